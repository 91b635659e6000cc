/*
 * Shows three price cards that get no data. Clicking any card calls the listener's onCallPrice
 * without saying which card was clicked. While a card is not selected, gaining focus sets its
 * background to colorPrimaryDark, and losing focus sets it to img_full_opaque.
 */
package com.talroza.itvks.ui.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;

public class PriceServiceAdapter extends RecyclerView.Adapter<PriceServiceAdapter.PriceViewholder> {

    PriceListener priceListener;

    public PriceServiceAdapter(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    @NonNull
    @Override
    public PriceViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_price_service, parent, false);
        return new PriceViewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceViewholder holder, int position) {
        // The same action is set for every position, since the cards carry no data of their own.
        holder.itemView.setOnClickListener((view) -> {
            priceListener.onCallPrice();
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three, whatever data exists.
        return 3;
    }

    class PriceViewholder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        public PriceViewholder(View itemView) {
            super(itemView);
            // The focus listener depends on no position, so it is set once when the holder is
            // created and stays in place when the holder is recycled.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // A selected card keeps its current background; only unselected cards react to
                    // focus changes.
                    if (!view.isSelected())
                    {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.colorPrimaryDark);
                        }
                        else
                        {

                            view.setBackgroundResource(R.color.img_full_opaque);
                        }
                    }
                }
            });
        }
    }

    public interface PriceListener{
        void onCallPrice();
    }

}
