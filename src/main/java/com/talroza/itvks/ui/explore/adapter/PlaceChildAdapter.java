/*
 * Lists Discovery.Places entries as cards with an image and a name. Focus only swaps the card's
 * background between a border drawable and a color. A click passes the entry and its bound
 * position to the listener. Unlike PlaceAdapter, focus changes are never reported to the listener.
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

public class PlaceChildAdapter extends RecyclerView.Adapter<PlaceChildAdapter.ViewHolder> {

    Context context;
    List<Discovery.Places> items;
    ExploreChildAdapterListener exploreAdapterListener;

    public PlaceChildAdapter(Context context, ExploreChildAdapterListener exploreAdapterListener) {
        this.context = context;
        this.exploreAdapterListener = exploreAdapterListener;
        items = new ArrayList<>();
    }

    /**
     * Keeps the given list as is; notifyDataSetChanged rebinds every row, so click positions match
     * the new list.
     */
    public void setItems(List<Discovery.Places> discoveries) {
        this.items = discoveries;
        notifyDataSetChanged();
    }

    @Override
    public PlaceChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceChildAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chill_place_explore, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Discovery.Places item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.svPlace.setImageURI(item.getImage());
        // Set on every bind because holders are recycled; the background also resets when focus
        // leaves.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_border_focus);
                } else {
                    holder.itemView.setBackgroundResource(R.color.img_full_opaque);
                }
            }
        });
        // The lambda captures item and position from this bind; if the row were reused without
        // rebinding, it would report stale values.
        holder.itemView.setOnClickListener(v->{
            exploreAdapterListener.onSelectPlaceChild(item,position);
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svPlace;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view id in item_chill_place_explore is svSpace, not svPlace.
            svPlace = itemView.findViewById(R.id.svSpace);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    public interface ExploreChildAdapterListener {
        void onSelectPlaceChild(Discovery.Places item,int index);
    }
}
