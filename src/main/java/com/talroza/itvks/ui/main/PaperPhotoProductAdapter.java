/*
 * Pages through a list of image URLs in a ViewPager, inflating one page per position and loading
 * its image with Fresco at a requested decode size. setItems replaces the whole list. Because
 * every page reports POSITION_NONE, the pager drops and rebuilds its pages on each data change.
 * Pages are created in instantiateItem and added to the container, then removed again in
 * destroyItem, with the page view itself serving as the key object.
 */
package com.talroza.itvks.ui.main;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.talroza.itvks.R;

import java.util.ArrayList;
import java.util.List;

public class PaperPhotoProductAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<String> items;
    CallBackPhotoAdapter callBackPhotoAdapter;
    private HlsMediaSource hlsMediaSource;
    private SimpleExoPlayer player;

    public PaperPhotoProductAdapter(Context context, CallBackPhotoAdapter callBackPhotoAdapter) {
        this.mContext = context;
        // items starts empty, so getCount returns 0 until setItems is called; setItems copies into
        // this list rather than keeping the caller's list.
        items = new ArrayList<>();
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callBackPhotoAdapter = callBackPhotoAdapter;
    }

    public PaperPhotoProductAdapter(Context context) {
        this.mContext = context;
        items = new ArrayList<>();
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Relies on pager_item's root being a LinearLayout; any other root type makes this cast,
        // and the one in destroyItem, throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        SimpleDraweeView ivProductCover = itemView.findViewById(R.id.ivProductCover);
        ivProductCover.setVisibility(View.VISIBLE);
        Log.e("TAG", "setUI Hotel:  " + items.get(position));
        // ResizeOptions asks Fresco to downsample the decoded bitmap toward 796x388 pixels, which
        // lowers memory use for large source images.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(items.get(position)))
                .setResizeOptions(new ResizeOptions(796, 388))
                .build();

        // Passing in the view's previous controller lets Fresco recycle it instead of building a
        // new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ivProductCover.getController())
                .setImageRequest(imageRequest)
                .build();
        ivProductCover.setController(controller);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    interface CallBackPhotoAdapter {
        void onCallEndVideo();
    }
}
