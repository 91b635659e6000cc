/*
 * Lists the broadcasts of a schedule as rows that show start time and program title, with a
 * download icon or a progress bar on each row. Each row's focusContainer carries focus and
 * selection: focus paints it unless it is the selected row, and a click clears the previously
 * selected view, paints the clicked one, passes the broadcast to OnScheduleItemClick and records
 * posCurrent and currentSelectedView. Rows whose getLive() list is non-empty get the highlight
 * text colour, and the download status decides which of the icon and the progress bar is visible.
 * The download icon's click is wired once per holder and reports the broadcast with its current
 * position through the same callback interface.
 */
package com.talroza.itvks.ui.catchup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.DownloadStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<ScheduleRecyclerAdapter.ScheduleViewHolder> {
    /**
     * Held by reference; clearData empties this same list object in place.
     */
    List<Broadcast> list;

    OnScheduleItemClick onScheduleItemClick;
    /**
     * Used only to look up colour resources for the row texts.
     */
    Activity activity;
    View currentSelectedView;

    /**
     * Moves only the selected flag, not the background, to the given view; the view must be
     * non-null.
     */
    public void setFocus(View view) {
        if (currentSelectedView != null)
            currentSelectedView.setSelected(false);
        view.setSelected(true);
        this.currentSelectedView = view;
    }

    public ScheduleRecyclerAdapter(List<Broadcast> list, OnScheduleItemClick onScheduleItemClick, Activity activity) {
        this.list = list;
        this.onScheduleItemClick = onScheduleItemClick;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
        // The callback goes into each holder so the download icon's click listener, set once in
        // the holder constructor, can reach it.
        return new ScheduleViewHolder(v, onScheduleItemClick);
    }

    public int currentPosFocused = 0;
    /**
     * Both start at 1000, which matches no row in a list of up to 1000 items, so until a click
     * sets posCurrent no row is drawn as selected.
     */
    int livePosition = 1000;
    int posCurrent = 1000;

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        Broadcast schedule = list.get(position);
        // Formatters are created on every bind; start and end strings are parsed in the yyyy-MM-dd
        // HH:mm:ss form, and only the HH:mm:ss part of the start is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm:ss");

        Date startTime = null;
        // A start string that does not match the pattern is logged and leaves startTime null, so
        // the time text is empty instead of the bind failing.
        try {
            startTime = sdf.parse(schedule.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reset on every bind because holders are reused. Otherwise a recycled view keeps another
        // row's highlight. The highlight sits on focusContainer, where a click puts it.
        if (position == posCurrent) {
            holder.focusContainer.setBackgroundResource(R.color.color_selected_chanel);
            holder.focusContainer.setSelected(true);
            // Binding the selected row also stores its container as currentSelectedView, so a
            // later click can clear the highlight even after the row moved to another holder.
            currentSelectedView = holder.focusContainer;
        } else {
            holder.focusContainer.setBackgroundResource(R.color.img_full_opaque);
            holder.focusContainer.setSelected(false);
        }
        String time = "";
        if (startTime != null)
            time = timeParser.format(startTime);
        Date endTime = null;
        try {
            endTime = sdf.parse(schedule.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endTime != null) {
            String endTimeS = timeParser.format(endTime);
        }


        holder.txtScheduleTime.setText(time);
        holder.txtTitleChannel.setText(schedule.getProgram());
        holder.focusContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The selected row keeps its selected colour; other rows take the focus colour and
                // select the title TextView only while focused.
                if (position != posCurrent) {
                    if (hasFocus) {
                        currentPosFocused = position;
                        holder.txtTitleChannel.setSelected(true);
                        view.setBackgroundResource(R.color.selected_background2);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                        holder.txtTitleChannel.setSelected(false);
                    }
                }
            }
        });
        // The download icon has its own focus colour, which is likewise suppressed on the selected
        // row.
        holder.imgDownload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (position != posCurrent) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.color.selected_background2);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                    }
                }
            }
        });

        holder.focusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means the holder is unbound, and then the click changes nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Clicking the already-selected row skips the clearing and applies the selected
                // style again.
                if (posCurrent != position) {
                    if (currentSelectedView != null) {
                        currentSelectedView.setBackgroundResource(R.color.img_full_opaque);
                        currentSelectedView.setSelected(false);
                    }
                }
                view.setBackgroundResource(R.color.color_selected_chanel);
                view.setSelected(true);
                // Read again at click time.
                int position = holder.getAdapterPosition();
                // The callback runs before posCurrent and currentSelectedView are updated, so
                // during it they still describe the previous selection.
                onScheduleItemClick.onScheduleItemClicked(list.get(position));

                posCurrent = position;
                currentSelectedView = view;
            }
        });

        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTime().getTime();
        // A row counts as live when getLive() is non-empty. livePosition then holds the most
        // recently bound live row.
        if (schedule.getLive() != null && schedule.getLive().size() > 0) {
            livePosition = position;
            // Live rows use the highlight colour for both texts; every other row is reset to
            // white, again because holders are reused.
            holder.txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.highlight_catchup));
            holder.txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.highlight_catchup));
        } else {
            holder.txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.white));
            holder.txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // No status shows the icon; DOWNLOADING swaps it for the progress bar; any other status
        // hides the icon with INVISIBLE, which keeps its space so the row layout does not shift.
        if (schedule.getDownloadStatus() == null) {
            holder.imgDownload.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            if (schedule.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.imgDownload.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.imgDownload.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Empties the existing list in place when one is set, then redraws, so getItemCount returns 0
     * afterwards.
     */
    public void clearData() {
        if (list != null)
            list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgDownload;
        TextView txtScheduleTime, txtTitleChannel;
        OnScheduleItemClick onScheduleItemClick;
        public LinearLayout focusContainer;
        ProgressBar progressBar;

        /**
         * Recolours both texts with the menu selection colour; the next bind overwrites this with
         * the live or white colour.
         */
        public void setFocus() {
            txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.color_selected_menu));
            txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.color_selected_menu));
        }

        public ScheduleViewHolder(@NonNull View itemView, OnScheduleItemClick onScheduleItemClick) {
            super(itemView);
            this.onScheduleItemClick = onScheduleItemClick;
            imgDownload = itemView.findViewById(R.id.imgDownload);
            txtScheduleTime = itemView.findViewById(R.id.txtScheduleTime);
            txtTitleChannel = itemView.findViewById(R.id.txtTitleChannel);
            focusContainer = itemView.findViewById(R.id.focusContainer);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Uses the holder's current adapter position both to fetch the item and as the index
            // passed to the callback; an unbound holder (no position) ignores the click.
            imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onScheduleItemClick.onScheduleDownloadClicked(list.get(getAdapterPosition()), getAdapterPosition());
                    // Focus is put back on the icon after the callback so key navigation stays on
                    // the download button.
                    imgDownload.requestFocus();
                }
            });
        }
    }

    public interface OnScheduleItemClick {
        void onScheduleItemfocus(Broadcast schedule, int position);

        void onScheduleDownloadClicked(Broadcast schedule, int position);

        void onScheduleItemClicked(Broadcast schedule);

    }
}
