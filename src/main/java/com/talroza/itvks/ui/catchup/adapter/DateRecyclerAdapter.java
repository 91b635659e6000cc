/*
 * Shows dates as focusable rows, each with the weekday name in the given locale and the day and
 * month as dd/MM. A click clears the stored selected view, paints the clicked row, passes its date
 * to DateSelectionListener and records the new position and view. Bind-time styling reads
 * posCurrent, which starts at 0, so the first date shows as selected until a click. Focus painting
 * is skipped for any view whose selected flag is set, so the selected row keeps its colour.
 */
package com.talroza.itvks.ui.catchup.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateRecyclerAdapter extends RecyclerView.Adapter<DateRecyclerAdapter.DateViewHolder> {

    List<Date> dateList;

    public int currentPosFocused = 0;
    DateSelectionListener listener;
    /**
     * Used only for the weekday name; the day and month digits come from DateFormat and do not use
     * it.
     */
    Locale locale;
    int posCurrent = 0;
    View currentSelectedView;

    public void setCurrentSelectedView(View view) {
        this.currentSelectedView = view;
    }

    public DateRecyclerAdapter(List<Date> dateList, DateSelectionListener listener, Locale locale) {
        this.dateList = dateList;
        this.listener = listener;
        this.locale = locale;
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return new DateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        // This check reads the view's own selected flag, which the bind and click code set, so it
        // follows the latest selection without a rebind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!view.isSelected()) {
                    if (hasFocus) {
                        currentPosFocused = position;
                        view.setBackgroundResource(R.color.selected_background2);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                    }
                }

            }
        });
        // Both branches run on every bind because holders are reused and must not keep an earlier
        // row's style.
        if (position == posCurrent) {
            holder.itemView.setBackgroundResource(R.color.color_selected_chanel);
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setBackgroundResource(R.color.img_full_opaque);
            holder.itemView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the position selected by the previous click with the position captured
                // when this holder was bound.
                if (posCurrent != position) {
                    if (currentSelectedView != null) {
                        currentSelectedView.setBackgroundResource(R.color.img_full_opaque);
                        currentSelectedView.setSelected(false);
                    }
                }

                view.setBackgroundResource(R.color.color_selected_chanel);
                view.setSelected(true);

                // Read again at click time because the bound position can be stale after list
                // changes; the listener is called only while the holder is still bound.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    listener.onDateClicked(dateList.get(position));
                posCurrent = position;
                currentSelectedView = view;
            }
        });

        Date date = dateList.get(position);
        // A new formatter is built on each bind; "EEEE" gives the full weekday name in the
        // adapter's locale.
        String day = new SimpleDateFormat("EEEE", locale).format(date);
        String dd = (String) DateFormat.format("dd", date);
        String mm = (String) DateFormat.format("MM", date);
        // For the fifth of March this gives "05/03"; the dd/MM text goes into the view held in
        // year, and the weekday into the one held in date.
        String dateText = dd + "/" + mm;
        holder.year.setText(dateText);
        holder.date.setText(day);
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    public interface DateSelectionListener {
        void onDateClicked(Date date);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView date, year;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txtDate);
            year = itemView.findViewById(R.id.txtYear);
        }
    }
}
