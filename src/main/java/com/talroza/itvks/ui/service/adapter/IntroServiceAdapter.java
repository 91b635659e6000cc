/*
 * Lists bookable service items, each row showing a title, a description, an image and a price
 * followed by " VND". Each row's booking button turns white when focused and returns to
 * color_text_service when unfocused. Clicking the button passes that row's item to the listener.
 * Focusing the button of the row bound at position 0 also calls onFocusFirstItem, so the host can
 * react when focus reaches the start of the list.
 */
package com.talroza.itvks.ui.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.service.Services;
import com.talroza.itvks.util.Utils;

import java.util.List;

public class IntroServiceAdapter extends RecyclerView.Adapter<IntroServiceAdapter.ViewHolder> {
    Context context;
    List<Services.ItemService> items;
    /**
     * Receives booking clicks and the first-item focus event; it is called without a null check,
     * so it must be set.
     */
    IntroServiceListener introServiceListener;

    public IntroServiceAdapter(Context context,IntroServiceListener introServiceListener, List<Services.ItemService> items) {
        this.context = context;
        this.items = items;
        this.introServiceListener = introServiceListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_intro_service, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Services.ItemService itemService = items.get(position);
        // Both listeners are replaced on every bind, so a recycled holder reacts only for the row
        // it currently shows. The position captured here is the one given at bind time.
        holder.btnBookingService.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
              if (position == 0){
                  introServiceListener.onFocusFirstItem();
              }
              holder.btnBookingService.setTextColor(context.getColor(R.color.white));
            } else {
                holder.btnBookingService.setTextColor(context.getColor(R.color.color_text_service));
            }
        });
        holder.btnBookingService.setOnClickListener((view) -> {
            // The item captured at bind time is the one passed to onBookingService.
            introServiceListener.onBookingService(itemService);
        });

        holder.tvTitle.setText(itemService.getName());
        holder.tvContent.setText(itemService.getDescription());

        holder.simpleDraweeView2.setImageURI(itemService.getImage());
        // The price text is whatever Utils.formatNumber returns for the price, followed by a space
        // and "VND".
        String price =  Utils.formatNumber(itemService.getPrice()) + " VND";
        holder.tvPrice.setText(price);
    }

    @Override
    public int getItemCount() {
        // The item count is taken from the list passed in, so that list must not be null.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent, tvPrice, btnBookingService;
        SimpleDraweeView simpleDraweeView2;
        public ViewHolder(View itemView) {
            super(itemView);
            btnBookingService = itemView.findViewById(R.id.btnBookingService);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            simpleDraweeView2 = itemView.findViewById(R.id.simpleDraweeView2);
        }
    }

    /**
     * Implemented by the screen hosting this list; it reports booking clicks and focus reaching
     * the first item.
     */
    public interface IntroServiceListener{
        void onBookingService(Services.ItemService itemService);
        void onFocusFirstItem();
    }

}
