/*
 * Shows TV channels as focusable rows numbered from one, and tracks the selected row (posCurrent,
 * painted with the selected colour) apart from the focused row (currentPosFocused, painted with a
 * second colour). A click clears the view stored in currentSelectedView, paints the clicked row,
 * reports the channel and its position to ChannelSelectionListener, and then records the new
 * position and view so the next click can clear them. Bind-time styling reads posCurrent, so
 * setPosCurrent changes which row is drawn as selected on the next bind. setFocus and
 * setCurrentSelectedView only move the selected flag between views already on screen.
 */
package com.talroza.itvks.ui.catchup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.TvChannel;

import java.util.List;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter<ChannelRecyclerAdapter.ChannelViewHolder> {

    /**
     * Held by reference, not copied; getItemCount, every bind and every click read this list
     * directly.
     */
    List<TvChannel> list;
    /**
     * Set by the focus listener of any row other than the selected one, so it holds the last
     * focused non-selected row; starts at 0.
     */
    public int currentPosFocused = 0;
    /**
     * Index of the selected row; it starts at 0, so the first channel is drawn as selected until a
     * click or setPosCurrent changes it.
     */
    int posCurrent = 0;
    /**
     * The row view last marked selected; a click on another row clears its background and selected
     * flag first.
     */
    View currentSelectedView;
    ChannelSelectionListener listener;

    public void setCurrentSelectedView(View view) {
        this.currentSelectedView = view;
    }

    public void setPosCurrent(int posCurrent) {
        this.posCurrent = posCurrent;
    }

    /**
     * Moves only the selected flag, not the background colour, from the stored view to the given
     * one; the given view must be non-null.
     */
    public void setFocus(View view) {
        if (currentSelectedView != null)
            currentSelectedView.setSelected(false);
        view.setSelected(true);
        this.currentSelectedView = view;
    }

    public ChannelRecyclerAdapter(List<TvChannel> list, ChannelSelectionListener listener) {
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row; posCurrent is kept, so the same index stays
     * selected in the new list.
     */
    public void setList(List<TvChannel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_channel, parent, false);
        // Rows must be focusable, also in touch mode, so directional keys can move focus between
        // them and fire the focus listener set in the bind.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        TvChannel channel = list.get(position);
        // The number shown comes from the row index, not from channel data: index 0 shows "1",
        // index 4 shows "5".
        holder.txtChannelNumber.setText(String.valueOf(position + 1));
        holder.txtChannelName.setText(channel.getName());

        // Both branches set background and flag because holders are reused; a recycled view would
        // otherwise keep an earlier row's selected colour.
        if (position == posCurrent) {
            holder.itemView.setBackgroundResource(R.color.color_selected_chanel);
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setBackgroundResource(R.color.img_full_opaque);
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Uses the position captured at bind time; the selected row keeps its selected
                // colour on focus changes, while other rows switch between the focus colour and
                // the plain one.
                if (position != posCurrent) {
                    if (hasFocus) {
                        currentPosFocused = position;
                        view.setBackgroundResource(R.color.selected_background2);
                        holder.txtChannelName.setSelected(true);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                        holder.txtChannelName.setSelected(false);
                    }
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means the holder is no longer bound, and then the click changes nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Clicking the row that is already selected skips the clearing and just applies
                // the selected style again.
                if (posCurrent != position) {
                    if (currentSelectedView != null) {
                        currentSelectedView.setBackgroundResource(R.color.img_full_opaque);
                        currentSelectedView.setSelected(false);
                    }
                }
                view.setBackgroundResource(R.color.color_selected_chanel);
                view.setSelected(true);

                // The position is read again at click time because the bound one can be stale
                // after list changes.
                int position = holder.getAdapterPosition();
                // The listener runs before posCurrent and currentSelectedView are updated, so
                // during the callback they still describe the previous selection.
                listener.onChannelSelected(list.get(position), position);
                posCurrent = position;
                currentSelectedView = view;
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ChannelSelectionListener {
        void onChannelSelected(TvChannel channel, int position);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemMenu;
        TextView txtChannelNumber, txtChannelName;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            itemMenu = itemView.findViewById(R.id.selectItem);
            txtChannelNumber = itemView.findViewById(R.id.txtChannelNumber);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
        }

    }

}
