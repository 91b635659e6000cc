/*
 * RecyclerView adapter for customer detail rows, each with a map button that changes background on
 * focus and an auto-scrolling photo pager. Rows carry no data of their own: the count is fixed and
 * every row shows the same three photos.
 */
package com.talroza.itvks.ui.info_hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.demono.AutoScrollViewPager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.talroza.itvks.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {
    Context context;
    private SimpleExoPlayer player;

    private HlsMediaSource hlsMediaSource;

    public CustomerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CustomerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerAdapter.ViewHolder holder, int position) {
        // Focus drives the highlight; setting the listener on each bind replaces any listener from
        // an earlier position, so a recycled holder keeps only one.
        holder.btnMap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.btnMap.setBackgroundResource(R.color.selected_background);
                } else {
                    holder.btnMap.setBackgroundResource(R.color.detail_background);
                }
            }
        });
        // Called on every bind, so a recycled row gets a new photo adapter and its auto-scroll is
        // started again.
        holder.setPager(context);

    }

    @Override
    public int getItemCount() {
        // Fixed row count, independent of any data.
        return 4;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        Button btnMap;
        AutoScrollViewPager autoScrollViewPager;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btnMap = itemView.findViewById(R.id.btnMap);
            autoScrollViewPager = itemView.findViewById(R.id.autoScrollViewPager);
        }

        public void setPager(Context context) {
            PaperPhotoHotelAdapter photoAdapter = new PaperPhotoHotelAdapter(context);
            List<String> list = new ArrayList<>();
            list.add("https://photos.example/gallery/photo-1.jpg");
            list.add("https://photos.example/gallery/photo-2.jpg");
            list.add("https://photos.example/gallery/photo-3.jpg");
            photoAdapter.setItems(list);
            autoScrollViewPager.setAdapter(photoAdapter);
            // Cycling makes the pager wrap from the last photo back to the first instead of
            // stopping there.
            autoScrollViewPager.setCycle(true);
            autoScrollViewPager.startAutoScroll(10000);
        }
    }
}
