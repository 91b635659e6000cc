/*
 * Displays each service as a card with its image and name in ServiceActivity's grid. Each holder
 * finds its views once and puts a focus listener on the card's container. That listener switches
 * the container between a focused background and a normal background. Binding sets the image and
 * the title for the item at the given position.
 */
package com.talroza.itvks.ui.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.service.Services;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewholder> {

    Context context;
    /**
     * The list passed in from the activity; its size sets the number of cards.
     */
    List<Services> items;

    public ServiceAdapter(Context context, List<Services> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ServiceViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        return new ServiceViewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewholder holder, int position) {
        // Each position maps directly to the element of the list at the same index.
        Services services = items.get(position);
        holder.constraintLayout.setOnClickListener((view) -> {

        });

        // The image is loaded from the URI string that getImage returns.
        holder.simpleDraweeView.setImageURI(services.getImage());
        holder.tvTitle.setText(services.getName());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; ServiceActivity creates this adapter only after its null
        // check.
        return items.size();
    }

    class ServiceViewholder extends RecyclerView.ViewHolder {
        TextView tvTitle ;
        ConstraintLayout constraintLayout;
        SimpleDraweeView simpleDraweeView;
        public ServiceViewholder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.ctlService);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            simpleDraweeView = itemView.findViewById(R.id.simpleDraweeView);

            // The focus listener is attached to the ctlService container rather than to itemView,
            // so the backgrounds change only when that container itself gains or loses focus.
            constraintLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Selected containers keep their current background; only unselected ones
                    // switch between shape_service_focus_rd5 and shape_background_service.
                    if (!view.isSelected())
                    {
                        if (hasFocus) {
                            view.setBackgroundResource(R.drawable.shape_service_focus_rd5);
                        }else
                        {
                            view.setBackgroundResource(R.drawable.shape_background_service);
                        }
                    }
                }
            });
        }
    }

}
