/*
 * Lists one schedule's broadcasts with their start time and program title. In catchup mode each
 * row also shows a download icon or a spinner based on its download status, and greys its text
 * when it has no link. Clicks go to OnScheduleItemClick: the row's main container reports the
 * broadcast, and the download icon reports it together with its position. Both the main container
 * and the download icon take focus highlights.
 */
package com.talroza.itvks.ui.catchup_v2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.DownloadStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<ScheduleRecyclerAdapter.ScheduleViewHolder> {
    /**
     * Read only during binding; setCatchup does not notify, so rows change only when they are next
     * bound.
     */
    boolean isCatchup = false;
    public int currentPosFocused = 0;
    List<Broadcast> list;
    OnScheduleItemClick onScheduleItemClick;
    View currentSelectedView;

    Activity activity;


    public ScheduleRecyclerAdapter(List<Broadcast> list, OnScheduleItemClick onScheduleItemClick, Activity activity) {
        this.list = list;
        this.onScheduleItemClick = onScheduleItemClick;
        this.activity = activity;
    }

    /**
     * Clears the same list object the constructor received, so the caller's list is emptied too.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Broadcast> getList() {
        return list;
    }

    public void setCatchup(boolean catchup) {
        isCatchup = catchup;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_schedule, parent, false);

        return new ScheduleViewHolder(view, onScheduleItemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        Broadcast broadcast = list.get(position);
        Date startTime;
        Date endTime;
        // Both formats use the default locale and time zone; a start of the full pattern ending
        // "20:30:00" shows "20:30:00", and an unparseable start shows empty text.
        SimpleDateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = "";
        try {
            startTime = formatFull.parse(broadcast.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
            startTime = null;
        }
        if (startTime != null) {

            formattedTime = format.format(startTime);
        }
        try {
            endTime = formatFull.parse(broadcast.getEndTime());
        } catch (ParseException e) {
            endTime = null;
            e.printStackTrace();
        }
        if (endTime != null) {
            format.format(endTime);
        }

        if (isCatchup) {

            // No status shows the icon, DOWNLOADING shows the spinner, and any other status hides
            // the icon while keeping its space.
            if (broadcast.getDownloadStatus() == null) {
                holder.downloadContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (broadcast.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.downloadContainer.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

            } else {
                holder.downloadContainer.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

            // A broadcast without a link is greyed; one with a link is white.
            if (broadcast.getLink() == null) {
                holder.txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.lb_grey));
                holder.txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.lb_grey));
            } else {
                holder.txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.white));
                holder.txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else {
            // Outside catchup mode the download icon and spinner are hidden and the text is white,
            // whatever a previous bind set on this recycled view.
            holder.downloadContainer.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.txtScheduleTime.setTextColor(activity.getResources().getColor(R.color.white));
            holder.txtTitleChannel.setTextColor(activity.getResources().getColor(R.color.white));

        }


        holder.txtScheduleTime.setText(formattedTime);
        holder.txtTitleChannel.setText(broadcast.getProgram());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleChannel;
        TextView txtScheduleTime;
        OnScheduleItemClick onScheduleItemClick;
        LinearLayout catchupContainer;
        ImageView downloadContainer;
        ProgressBar progressBar;

        public ScheduleViewHolder(@NonNull View itemView, OnScheduleItemClick onScheduleItemClick) {
            super(itemView);

            // Kept per holder and set from the adapter's listener in onCreateViewHolder.
            this.onScheduleItemClick = onScheduleItemClick;
            txtTitleChannel = itemView.findViewById(R.id.txtTitleChannel);
            txtScheduleTime = itemView.findViewById(R.id.txtScheduleTime);
            catchupContainer = itemView.findViewById(R.id.catchupContainer);
            downloadContainer = itemView.findViewById(R.id.downloadContainer);
            progressBar = itemView.findViewById(R.id.progressBar);

            catchupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it matches the current
                    // binding.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onScheduleItemClick.onScheduleItemClicked(list.get(getAdapterPosition()));

                }
            });
            downloadContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is passed so the caller can update that one row. Focus then
                    // returns to the row's main container, because once a status is set the icon
                    // is no longer shown. An unbound holder (no position) ignores the click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onScheduleItemClick.onScheduleDownloadClicked(list.get(getAdapterPosition()), getAdapterPosition());
                    catchupContainer.requestFocus();
                }
            });
            catchupContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus) {
                        // Records the focused row for both the main container and the download
                        // icon.
                        currentPosFocused = getAdapterPosition();
                        view.setBackgroundResource(R.color.selected_background2);
                        view.findViewById(R.id.txtTitleChannel).setSelected(true);
                    } else {
                        view.findViewById(R.id.txtTitleChannel).setSelected(false);
                        view.setBackgroundResource(R.color.img_full_opaque);
                    }
                }
            });
            // The highlight is on the icon only, so it shows separately from the row's own focus
            // colour.
            downloadContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        currentPosFocused = getAdapterPosition();
                        downloadContainer.setBackgroundResource(R.color.selected_background2);

                    } else {
                        downloadContainer.setBackgroundResource(R.color.img_full_opaque);

                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen: the first method handles a chosen broadcast, the second a
     * download request with its row position.
     */
    public interface OnScheduleItemClick {
        void onScheduleItemClicked(Broadcast broadcast);

        void onScheduleDownloadClicked(Broadcast broadcast, int itemPosition);

    }
}
