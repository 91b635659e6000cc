/*
 * Pager adapter for hotel photos: setItems replaces its own copy of the URL list, and
 * instantiateItem inflates a page, shows the image through Fresco and adds the page to the
 * container.
 */
package com.talroza.itvks.ui.info_hotel;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.util.Log;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Hotel;
import com.talroza.itvks.ui.info_hotel.hotel_playing.HotelPlayingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages one image per URL in items. The first page also shows a play button that opens
 * HotelPlayingActivity with the video of hotel.
 */
public class PaperPhotoHotelAdapter extends PagerAdapter {

    private HlsMediaSource hlsMediaSource;
    private SimpleExoPlayer player;
    Context mContext;
    Hotel hotel;
    List<String> items;
    LayoutInflater mLayoutInflater;

    public PaperPhotoHotelAdapter(Context mContext) {
        this.mContext = mContext;
        // The adapter owns this list; setItems copies into it, so later changes to the caller's
        // list do not reach the pager.
        this.items = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Pages are the root views returned by instantiateItem, which the cast expects to be
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //Inflate pager_item.xml
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        SimpleDraweeView drawee = itemView.findViewById(R.id.ivProductCover);
        FrameLayout btn_play_game = itemView.findViewById(R.id.btn_play_game);
        // Only page 0 shows the play button; its click opens HotelPlayingActivity with the video
        // URL and name of the hotel field.
        if (position == 0) {
            btn_play_game.setVisibility(View.VISIBLE);
            Log.e("PaperPhotoProductAdapter","play video");
            btn_play_game.setOnClickListener((view) -> {
                HotelPlayingActivity.start(mContext, hotel.getVideo(), hotel.getName());

            });
        }


        Log.e("PaperPhotoProductAdapter","view image");
        // The image is decoded at most 750 by 500 pixels to limit memory use.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(items.get(position)))
                .setResizeOptions(new ResizeOptions(750, 500))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(drawee.getController())
                .setImageRequest(imageRequest)
                .build();
        drawee.setController(controller);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so the list
        // set by setItems is shown.
        return POSITION_NONE;
    }

    /**
     * A single callback for the end of a video.
     */
    interface CallBackPhotoAdapter {
       void onCallEndVideo();
    }
}
