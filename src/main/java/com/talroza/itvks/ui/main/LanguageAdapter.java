/*
 * Fills a spinner or list with rows that each pair a flag drawable with a country name, both taken
 * from two parallel arrays at the same index. A row's background is tinted while it holds focus
 * and cleared when focus leaves.
 */
package com.talroza.itvks.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.itvks.R;

public class LanguageAdapter extends BaseAdapter {
    Context context;
    String countryNames[];
    int flags[];
    LayoutInflater inflater;

    public LanguageAdapter(Context applicationContext, int[] flags, String[] countryNames) {
        this.context = applicationContext;
        this.flags = flags;
        this.countryNames = countryNames;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The count comes from flags, so countryNames must be at least as long, or getItem and
        // getView throw for the extra positions.
        return flags.length;
    }

    @Override
    public Object getItem(int i) {
        return countryNames[i];
    }

    @Override
    public long getItemId(int i) {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, with no parent, and the recycled view passed in
        // is replaced.
        view = inflater.inflate(R.layout.custom_spinner_items, null);
        LinearLayout  llSpinner = view.findViewById(R.id.llSpiner) ;
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);
        // The row is highlighted while it has focus.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                llSpinner.setBackgroundColor(context.getResources().getColor(R.color.color_selected_chanel));
            } else {
                llSpinner.setBackground(null);
            }
        });
        icon.setImageResource(flags[i]);
        names.setText(countryNames[i]);
        return view;
    }
}
