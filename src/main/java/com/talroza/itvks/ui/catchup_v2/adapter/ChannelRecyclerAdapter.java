/*
 * Shows a numbered channel list built for remote-control focus and click. Each row uses one of
 * three backgrounds: the selected colour for the clicked channel, a focus colour for other focused
 * rows, and the default colour otherwise. A click moves the selection, records its adapter
 * position for later binds and passes the channel to the listener.
 */
package com.talroza.itvks.ui.catchup_v2.adapter;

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
     * Adapter position of the last row that gained focus while not selected; starts at 0.
     */
    public int currentPosFocused = 0;
    List<TvChannel> list;
    ChannelSelectionListener listener;

    /**
     * The row view currently drawn as selected, so the next click can clear it; both click and
     * bind update it.
     */
    View currentSelectedView;
    /** Adapter position of the clicked item, drawn as selected on every bind. */
    int posCurrent = RecyclerView.NO_POSITION;

    public ChannelRecyclerAdapter(List<TvChannel> list, ChannelSelectionListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_channel_v2, parent, false);
        view.setFocusable(true);
        // Rows take focus both from D-pad keys and in touch mode; in touch mode a first tap gives
        // focus rather than a click.
        view.setFocusableInTouchMode(true);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        // Attached once per holder; the position is read when the click happens, so it stays
        // correct after the row is rebound to another channel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old row is cleared before the new one is marked, so when the same row is
                // clicked twice it ends up selected.
                if (currentSelectedView != null) {
                    currentSelectedView.setBackgroundResource(R.color.img_full_opaque);
                    currentSelectedView.setSelected(false);
                }
                view.setBackgroundResource(R.color.selected_background);
                view.setSelected(true);
                // Only a bound holder reports a channel and moves posCurrent; an unbound one still
                // changes its look.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onChannelSelected(list.get(position));
                    posCurrent = position;
                }
                currentSelectedView = view;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {

        TvChannel tvChannel = list.get(position);
        // The number shown is the list position plus one, not a value from the channel, so a
        // channel's number follows list order.
        holder.txtChannelNumber.setText(String.valueOf(position + 1));
        holder.txtChannelName.setText(tvChannel.getName());
        // Reset on every bind, so a recycled view shows its own channel's selection.
        if (position == posCurrent) {
            holder.itemView.setBackgroundResource(R.color.selected_background);
            holder.itemView.setSelected(true);
            currentSelectedView = holder.itemView;
        } else {
            holder.itemView.setBackgroundResource(R.color.img_full_opaque);
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemMenu;
        TextView txtChannelName;
        TextView txtChannelNumber;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);

            itemMenu = itemView.findViewById(R.id.selectItem);
            txtChannelNumber = itemView.findViewById(R.id.txtChannelNumber);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);

            // Set once per holder; focus colours never overwrite the selected row's background.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // the selected item keeps its own background
                    if (!view.isSelected()) {
                        if (hasFocus) {
                            currentPosFocused = getAdapterPosition();
                            view.setBackgroundResource(R.color.background_gradient_start);
                            // The name view's selected state follows row focus.
                            view.findViewById(R.id.txtChannelName).setSelected(true);

                        } else {
                            view.setBackgroundResource(R.color.img_full_opaque);
                            view.findViewById(R.id.txtChannelName).setSelected(false);
                        }
                    }

                }

            });
        }
    }

    public interface ChannelSelectionListener {
        void onChannelSelected(TvChannel tvChannel);
    }
}
