/*
 * Lists Discovery entries as cards showing a name, an image and a place count, and reports the
 * card that gains focus to the listener. Focus, not clicking, is the signal here. A focused card
 * gets a border drawable and triggers onFocusPlace, and losing focus switches it back to a color
 * background.
 */
package com.talroza.itvks.ui.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.discovery.Discovery;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {

    Context context;
    List<Discovery> items;
    ExploreAdapterListener exploreAdapterListener;

    public PlaceAdapter(Context context, ExploreAdapterListener exploreAdapterListener) {
        this.context = context;
        this.exploreAdapterListener = exploreAdapterListener;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy, and redraws every row.
     */
    public void setItems(List<Discovery> discoveries) {
        this.items = discoveries;
        notifyDataSetChanged();
    }

    @Override
    public PlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_explore, parent, false));

    }

    @Override
    public void onBindViewHolder(PlaceAdapter.ViewHolder holder, int position) {
        Discovery item = items.get(position);
        holder.tvName.setText(item.getName());
        // The place count is passed as a string, so an entry with 5 places formats
        // count_place_explore with "5"; getPlaces() must not be null.
        holder.tvIntro.setText(context.getString(R.string.count_place_explore, String.valueOf(item.getPlaces().size())));
        holder.svPlace.setImageURI(item.getImage());
        // The listener is replaced on each bind, so a recycled holder reports the item it
        // currently shows.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_border_focus);
                    // Fires every time focus arrives, so moving away and back calls onFocusPlace
                    // again for the same item.
                    exploreAdapterListener.onFocusPlace(item);
                } else {
                    holder.itemView.setBackgroundResource(R.color.img_full_opaque);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svPlace;
        TextView tvName, tvIntro;

        public ViewHolder(View itemView) {
            super(itemView);
            svPlace = itemView.findViewById(R.id.svPlace);
            tvName = itemView.findViewById(R.id.tvName);
            tvIntro = itemView.findViewById(R.id.tvIntro);
        }
    }

    /**
     * Nested inside this class, so it does not clash with ExploreAdapter's interface of the same
     * name.
     */
    public interface ExploreAdapterListener {
        void onFocusPlace(Discovery item);
    }
}
