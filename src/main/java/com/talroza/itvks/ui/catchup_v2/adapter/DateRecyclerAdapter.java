/*
 * Shows dates as day/month with the weekday name in the given locale. The row at posCurrent gets
 * the highlight colour and selected state. Focus changes and clicks on a row both report that
 * row's date to the listener. Listeners are set again on every bind and keep the position from
 * that bind.
 */
package com.talroza.itvks.ui.catchup_v2.adapter;

import android.content.Context;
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
    /**
     * Position of the last non-current row that gained focus; starts at 0.
     */
    public int currentPosFocused = 0;
    List<Date> dateList;
    DateSelectionListener listener;
    Locale locale;
    /**
     * Until setPosCurrent is called, only a row at this index would be drawn as current.
     */
    int posCurrent = 1000;
    View currentSelectedView;
    Context context;

    public DateRecyclerAdapter(Context context, List<Date> dateList, DateSelectionListener listener, Locale locale) {
        this.dateList = dateList;
        this.listener = listener;
        this.locale = locale;
        this.context = context;
    }

    /**
     * Redraws every row so the highlight moves to the new index.
     */
    public void setPosCurrent(int posCurrent) {
        this.posCurrent = posCurrent;
        notifyDataSetChanged();
    }

    /**
     * Only moves the selected state; backgrounds are left unchanged.
     */
    public void setFocus(View view) {
        if (currentSelectedView != null) {
            currentSelectedView.setSelected(false);
        }
        view.setSelected(true);
        currentSelectedView = view;

    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_v2, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        if (position == posCurrent) {
            holder.itemView.setBackgroundResource(R.color.selected_background2);
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setBackgroundResource(R.color.img_full_opaque);
            holder.itemView.setSelected(false);
        }
        // The captured position is the one from this bind; it stays correct because setPosCurrent
        // rebinds all rows.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On a non-current row, gaining and losing focus both call onDateClicked, so
                // moving focus from one row to another reports both dates.
                if (position != posCurrent) {
                    if (hasFocus) {
                        currentPosFocused = position;
                        view.setBackgroundResource(R.color.selected_background2);
                    } else {
                        view.setBackgroundResource(R.color.img_full_opaque);
                    }
                    listener.onDateClicked(dateList.get(position));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDateClicked(dateList.get(position));

                }

            }
        });
        Date date = dateList.get(position);
        // For example, a Date on 5 March gives "05/03" in the year view and the weekday in
        // brackets in the date view.
        String name = new SimpleDateFormat("EEEE", locale).format(date);
        String dayMonth = DateFormat.format("dd", date) + "/" + DateFormat.format("MM", date);
        holder.year.setText(dayMonth);
        holder.date.setText("(" + name + ")");
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView date, year;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.txtDate);
            year = itemView.findViewById(R.id.txtYear);
        }
    }

    public interface DateSelectionListener {
        void onDateClicked(Date date);
    }
}
