/*
 * Shows a row of dates with at most one selected item, styled with the img_full_opaque background
 * and color_text_service text, while other items use color_text_service as background and white
 * text. The selection is kept as a view (currentSelectedView), so the previous item can be
 * restyled on the next click, and as a position (selectedPosition), so onBindViewHolder can
 * restore the styling when views are recycled. A click selects an item and tells the listener,
 * resetSelected selects from code without telling it, and focus changes restyle only unselected
 * items.
 */
package com.talroza.itvks.ui.live_main;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateLiveRecyclerAdapter extends RecyclerView.Adapter<DateLiveRecyclerAdapter.DateViewHolder> {

	Context context;
    List<Date> dateList;
    DateSelectionListener listener;
    Locale locale;
    View currentSelectedView;
    /**
     * Stays NO_POSITION until the first click or resetSelected, so until then no item binds as
     * selected.
     */
    int selectedPosition = RecyclerView.NO_POSITION;
    public DateLiveRecyclerAdapter(Context context, List<Date> dateList, DateSelectionListener listener, Locale locale) {
        this.dateList = dateList;
        this.listener = listener;
        this.locale = locale;
        this.context = context;
    }
    /**
     * Marks a view selected from code, with the same styling as a click but without calling the
     * listener. It expects a non-null item view of this list, which contains txtDate.
     */
    public void resetSelected(View view) {
    	if (currentSelectedView != null) {
    		currentSelectedView.setBackgroundResource(R.color.color_text_service);
        	((TextView)(currentSelectedView.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.white));
        	currentSelectedView.setSelected(false);
    	}
    	view.setBackgroundResource(R.color.img_full_opaque);
        view.setSelected(true);
    	((TextView)(view.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.color_text_service));
        currentSelectedView = view;
        // The position is stored so that a later rebind of this date keeps the selected look even
        // after the view is recycled.
        selectedPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
    }
    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date_live, parent, false);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A selected item keeps its own styling. An unselected one gets the opaque
				// background and color_selected_chanel text while focused, and goes back to the
				// normal colors when focus leaves.
				if (!v.isSelected()) {
					if (hasFocus) {
						v.setBackgroundResource(R.color.img_full_opaque);
				    	((TextView)(v.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.color_selected_chanel));
					}
					else{
						((TextView)(v.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.white));
						v.setBackgroundResource(R.color.color_text_service);
					}
				}
				
			}
		});
        final DateViewHolder holder = new DateViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (currentSelectedView != null) {
            		currentSelectedView.setBackgroundResource(R.color.color_text_service);
                	((TextView)(currentSelectedView.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.white));
                	currentSelectedView.setSelected(false);
            	}
            	view.setBackgroundResource(R.color.img_full_opaque);
                view.setSelected(true);
            	((TextView)(view.findViewById(R.id.txtDate))).setTextColor(context.getResources().getColor(R.color.color_text_service));
                // The position is read at click time, not when the holder is created, because the
                // holder may since have been bound to another date. If it is NO_POSITION the
                // listener is skipped, but the view is still styled as selected.
                final int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    listener.onDateClicked(dateList.get(index));
                }
                currentSelectedView = view;
                selectedPosition = index;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
    	// Only the first date sends left focus to rcvMenu; the other items use the default focus
    	// search.
    	holder.itemView.setNextFocusLeftId(position == 0 ? R.id.rcvMenu : View.NO_ID);
    	// A recycled view takes the selection styling of the date it now shows.
    	boolean selected = position == selectedPosition;
    	holder.itemView.setSelected(selected);
    	holder.itemView.setBackgroundResource(selected ? R.color.img_full_opaque : R.color.color_text_service);
    	holder.date.setTextColor(context.getResources().getColor(selected ? R.color.color_text_service : R.color.white));
    	if (selected) {
    		currentSelectedView = holder.itemView;
    	}
        // A Monday 5 March shows as "Mon 05/03 " (trailing space included) in an English locale;
        // only the weekday name depends on the given locale.
        Date date = dateList.get(position);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", locale);
        String day = dayFormat.format(date);
        String monthNum  = (String) DateFormat.format("MM", date);
        String dayNum  = (String) DateFormat.format("dd", date);
        String tmpDate = dayNum + "/" + monthNum + " ";
        holder.date.setText(day + " " + tmpDate);
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    class DateViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView year;

        public DateViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txtDate);
        }
    }

    /**
     * Called only from a click on an item with a valid position, never from resetSelected or from
     * binding.
     */
    public interface DateSelectionListener{

        void onDateClicked(Date date);
    }
}
