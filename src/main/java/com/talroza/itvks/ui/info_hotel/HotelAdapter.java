/*
 * RecyclerView adapter that shows hotels as focusable tiles with an image, a name and an address,
 * and reports a clicked tile to a HotelAdapterListener. The list starts empty and is replaced
 * whole by setItems. Focus changes restyle the title text.
 */
package com.talroza.itvks.ui.info_hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Hotel;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.ViewHolder> {
    private HlsMediaSource hlsMediaSource;
    private SimpleExoPlayer player;
    Context context;
    List<Hotel> items = new ArrayList<>();
    HotelAdapterListener hotelAdapterListener;


    public HotelAdapter(Context context, HotelAdapterListener hotelAdapterListener) {
        this.context = context;
        this.hotelAdapterListener = hotelAdapterListener;
    }

    public void setItems(List<Hotel> items) {
        // Holds the caller's list as given; notifyDataSetChanged rebinds every visible row, which
        // also refreshes the positions captured by the click listeners.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotelAdapter.ViewHolder holder, int position) {
        // Focused: the title is marked selected and drawn in the service text colour. Unfocused:
        // it goes back to unselected white text.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.tvTitle.setSelected(true);
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_text_service));
            } else {
                holder.tvTitle.setSelected(false);
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            }
        });
        // Indexes the list directly, which is valid because RecyclerView only binds positions
        // below getItemCount, which is items.size().
        final Hotel hotel = items.get(position);
        holder.simpleDraweeView2.setImageURI(hotel.getImage());
        holder.tvTitle.setText(hotel.getName());
        holder.tvContent.setText(hotel.getAddress());

        // The lambda captures the hotel and position of this bind, so the listener receives the
        // row as it was last bound.
        holder.itemView.setOnClickListener(v -> {
            hotelAdapterListener.onSelectHotel(hotel, position);
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFocus(View itemView) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView2;
        TextView tvTitle, tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView2 = itemView.findViewById(R.id.simpleDraweeView2);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
        }

    }

    /**
     * Receives the clicked hotel together with its adapter position.
     */
    public interface HotelAdapterListener {
        void onSelectHotel(Hotel hotel, int position);
    }
}
