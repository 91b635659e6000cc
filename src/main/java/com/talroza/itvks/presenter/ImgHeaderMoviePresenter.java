package com.talroza.itvks.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.talroza.itvks.R;

/**
 * Draws each browse row header with the item_main_menu layout and shows the ListRow header's name
 * in a label. The label turns selected_background when focused and white otherwise. Header views
 * fade with selection: the alpha read at creation is the floor, and onSelectLevelChanged raises it
 * toward fully opaque. The context passed to the constructor supplies the label colors.
 */
public class ImgHeaderMoviePresenter extends RowHeaderPresenter {
    private float mUnselectedAlpha;
    Context context;

    public ImgHeaderMoviePresenter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With base and pbase both 1, the fraction comes back unscaled.
        mUnselectedAlpha = parent.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_main_menu, null);
        view.setAlpha(mUnselectedAlpha);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Every item must be a ListRow; any other row type fails this cast.
        ListRow rowItem = (ListRow) item;
        HeaderItem headerItem = rowItem.getHeaderItem();
        final View view = viewHolder.view;
        view.setFocusable(true);
        Log.e("tvTitleMovie", headerItem.getName());
        TextView label = view.findViewById(R.id.tvTitleMovie);

        label.setText(headerItem.getName());

        // Set on every bind, replacing the listener left by a recycled header.
        label.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    label.setTextColor(context.getResources().getColor(R.color.selected_background));
                } else {
                    label.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    protected void onSelectLevelChanged(ViewHolder holder) {
        // Linear mix between the unselected alpha and 1: with 0.5 and level 0.5, the alpha is 0.5
        // + 0.5 × 0.5 = 0.75.
        holder.view.setAlpha(mUnselectedAlpha + holder.getSelectLevel() * (1.0f - mUnselectedAlpha));
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {}

}
