/*
 * Shows NewDiscovery entries as cards with an image and a title, and tracks which entry is
 * selected. A click reports the entry's places and index to the listener. It then moves posSelect
 * and rebinds the old and new rows, so only the selected row gets the red title background. Focus
 * changes on other rows toggle the title's selected state and record the focused index in
 * currentPosFocused.
 */
package com.talroza.itvks.ui.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.discovery.NewDiscovery;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ViewHolder> {


    /**
     * Index of the most recently focused row other than the selected one; it is public for outside
     * reads and starts at 0.
     */
    public int currentPosFocused = 0;
    public List<NewDiscovery> items;
    private SimpleExoPlayer player;
    private HlsMediaSource hlsMediaSource;
    Context context;
    ExploreAdapterListener exploreAdapterListener;
    /**
     * Selected row index; it starts at 0, so the first row shows as selected before any click.
     */
    private int posSelect = 0;

    public ExploreAdapter(Context context, ExploreAdapterListener exploreAdapterListener) {
        this.items = new ArrayList<>();
        this.context = context;
        this.exploreAdapterListener = exploreAdapterListener;
    }


    /**
     * Stores the caller's list itself, so later edits to it appear only after another notify call.
     */
    public void setItems(List<NewDiscovery> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public ExploreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore, parent, false));
    }

    @Override
    public void onBindViewHolder(ExploreAdapter.ViewHolder holder, int position) {
        // Focus events on the selected row are ignored, so its title keeps the selected state set
        // below.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (position != posSelect) {
                if (hasFocus) {
                    currentPosFocused = position;
                    holder.tvTitle.setSelected(true);
                } else {
                    holder.tvTitle.setSelected(false);
                }
            }
        });
        // Both branches set state because rows are recycled; with posSelect 2, row 2 gets the red
        // drawable and every other row gets the plain one.
        if (position == posSelect) {
            holder.tvTitle.setSelected(true);
            holder.tvTitle.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_item_explore_red));
        } else {
            holder.tvTitle.setSelected(false);
            holder.tvTitle.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_item_explore));
        }

        NewDiscovery item = items.get(position);
        holder.simpleDraweeView2.setImageURI(item.getImage());
        holder.tvTitle.setText(item.getName());
        holder.tvContent.setText(item.getName());
        // Order matters: the old posSelect is notified before it changes, then the new one. For
        // example, with 0 selected, a click on row 3 redraws row 0 plain and row 3 red.
        holder.itemView.setOnClickListener(v -> {
            exploreAdapterListener.onSelectExplore(item.getPlaces(), position);
            notifyItemChanged(posSelect);
            posSelect = position;
            notifyItemChanged(posSelect);
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView2;
        TextView tvTitle, tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView2 = itemView.findViewById(R.id.simpleDraweeView2);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }

    public interface ExploreAdapterListener {
        /**
         * index is the adapter position the clicked row was bound at.
         */
        void onSelectExplore(List<NewDiscovery.Place> categoryPlaces, int index);
    }


}
