/*
 * Pager adapter that inflates one pager_item_explore page per position and adds it to the pager
 * container. setItems refills its own list in place. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager destroy and recreate every page. The
 * page count is fixed at three.
 */
package com.talroza.itvks.ui.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;

import java.util.ArrayList;
import java.util.List;

public class PaperPhotoExploreAdapter extends PagerAdapter {

    List<String> items;

    Context mContext;
    LayoutInflater mLayoutInflater;

    public PaperPhotoExploreAdapter(Context context) {
        this.mContext = context;
        items = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Copies the entries into the adapter's own list, so the caller's list is not retained.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the key, so identity comparison is
        // enough; the cast expects a LinearLayout root.
        return view == ((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item_explore, container, false);

        SimpleDraweeView ivProductCover = itemView.findViewById(R.id.ivProductCover);
        // PagerAdapter requires the page to be added to the container here.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem.
        container.removeView((LinearLayout) object);
    }

}
