/*
 * Shows a list of TvChannel objects as numbered rows in a RecyclerView and forwards user actions
 * to an ItemClickListener. Each row has a main area plus history and live buttons, and clicks on
 * them call onItemClicked, onChannelHistory or onChannelFuture with the channel at the row's
 * current adapter position. Focus changes swap background colours and record the focused row in
 * currentPosFocused, which the fragment's layout manager reads. setList replaces the whole list
 * and rebinds every row.
 */
package com.talroza.itvks.ui.tvplaying.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.TvChannel;

import java.util.List;

/**
 * Adapter for the channel picker. It keeps the focused row in currentPosFocused so the fragment's
 * layout manager can tell when focus reaches the edge of the visible rows.
 */
public class SelectChannelAdapter extends RecyclerView.Adapter<SelectChannelAdapter.SelectionViewHolder> {
    List<TvChannel> list;
    ItemClickListener itemClickListener;
    /**
     * Starts at 0 and is written only when a row's main area gains focus, so it keeps its old
     * value when focus moves to a row's buttons or leaves the list.
     */
    public int currentPosFocused = 0;

    public SelectChannelAdapter(List<TvChannel> list, ItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;

    }

    /**
     * Swaps the list reference rather than copying it; later clicks also read this new list,
     * because the holders look up list at click time.
     */
    public void setList(List<TvChannel> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    public interface ItemClickListener {
        void onItemClicked(TvChannel tvChannel, int pos);

        void onChannelHistory(TvChannel tvChannel, int pos);

        void onChannelFuture(TvChannel tvChannel);
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_channel, parent, false);
        return new SelectionViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        // Keeps RecyclerView from returning this holder to its pool for reuse at other positions.
        holder.setIsRecyclable(false);
        final TvChannel tvChannel = list.get(position);
        // Pads one-digit numbers: position 0 shows 01, position 8 shows 09, position 9 shows 10
        // and position 99 shows 100.
        if (position < 9) {
            holder.txtChannelNumber.setText("0" + String.valueOf(position + 1));
        } else {
            holder.txtChannelNumber.setText(String.valueOf(position + 1));
        }

        holder.txtChannelName.setText(tvChannel.getName());
        // The logo is hidden on every bind, so a row shows only its number and name.
        holder.imgChannelLogo.setVisibility(View.GONE);
    }

    /**
     * Returns null only for an empty list; on a non-empty list an out-of-range position still
     * throws from List.get.
     */
    public TvChannel getItem(int position) {
        if (list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * A non-static inner class, so its click and focus code reads the enclosing adapter's list and
     * writes its currentPosFocused directly.
     */
    class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout itemMenu;
        TextView txtChannelNumber;
        ImageView imgChannelLogo;
        TextView txtChannelName;
        ImageView btnHistory;
        ImageView btnLive;
        ItemClickListener itemClickListener;

        public SelectionViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            itemMenu = itemView.findViewById(R.id.selectItem);
            txtChannelNumber = itemView.findViewById(R.id.txtChannelNumber);
            imgChannelLogo = itemView.findViewById(R.id.imgChannelLogo);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
            btnHistory = itemView.findViewById(R.id.btnHistory);
            btnLive = itemView.findViewById(R.id.btnLive);

            this.itemClickListener = itemClickListener;
            itemMenu.setOnClickListener(this);
            // Each handler skips the event when getAdapterPosition is NO_POSITION, which happens
            // when the holder is no longer tied to an item, so list.get is never called with -1.
            btnHistory.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) itemClickListener.onChannelHistory(list.get(getAdapterPosition()), getAdapterPosition());
            });
            btnLive.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) itemClickListener.onChannelFuture(list.get(getAdapterPosition()));
            });

            btnHistory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        btnHistory.setBackgroundResource(R.color.selected_background2);
                    } else {
                        btnHistory.setBackgroundResource(R.color.img_full_opaque);
                    }
                }
            });
            btnLive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        btnLive.setBackgroundResource(R.color.selected_background2);
                    } else {
                        btnLive.setBackgroundResource(R.color.img_full_opaque);
                    }
                }
            });

            itemMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The fragment compares this value with the first and last visible
                        // positions on every up or down focus move.
                        currentPosFocused = getAdapterPosition();
                        view.setBackgroundResource(R.color.selected_background2);

                        txtChannelName.setSelected(true);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                        txtChannelName.setSelected(false);
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            itemClickListener.onItemClicked(list.get(getAdapterPosition()), getAdapterPosition());
        }

    }


}
