package com.talroza.itvks.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.ListAds;
import com.talroza.itvks.data.model.MovieModel;

/**
 * Builds and fills Leanback ImageCardView cards for rows that mix MovieModel and ListAds items.
 * onCreateViewHolder makes a card whose info area changes color with selection, and it records the
 * parent's context in mContext. onBindViewHolder reads mContext for its colors, so this presenter
 * must create a card before any bind. Binding fixes a 192 by 272 image area, then sets the title,
 * the text styles and an image that Glide loads from the item's images or avatar. Unbinding sets
 * the main and badge images to null before the card is reused.
 */
public class ImgCardMoviePresenter extends Presenter {
    private Drawable mDefaultCardImage;


    /**
     * Overwritten each time a card is created, so it holds the context of the most recent parent.
     */
    private Context mContext;

    private int MOVIE_CARD_WIDTH = 192;
    private int MOVIE_CARD_HEIGHT = 272;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        mContext = parent.getContext();

        mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.pic_default);
        final int selectedBackground = mContext.getResources().getColor(R.color.selected_background);
        final int defaultBackground = mContext.getResources().getColor(R.color.colorPrimary);

        // Each setSelected call first repaints the info area, with selected_background when true
        // and colorPrimary when false, then lets ImageCardView apply its own selection handling.
        ImageCardView cardView = new ImageCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }

            private void updateCardBackgroundColor(ImageCardView view, boolean selected) {
                int color = selected ? selectedBackground : defaultBackground;
                View infoField = findViewById(R.id.info_field);
                infoField.setBackgroundColor(color);
            }
        };

        // Gives new cards the unselected color from the start, before any setSelected call.
        cardView.findViewById(R.id.info_field).setBackgroundColor(defaultBackground);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Applied to every item, including types that neither branch below handles; FIT_CENTER
        // keeps the image's aspect ratio inside 192 by 272.
        cardView.setMainImageDimensions(MOVIE_CARD_WIDTH, MOVIE_CARD_HEIGHT);
        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_CENTER);

        if (item instanceof MovieModel) {
            MovieModel model = (MovieModel) item;

            cardView.setTitleText(model.getName());
            TextView titleTextView = cardView.findViewById(R.id.title_text);
            TextView contentTextView = cardView.findViewById(R.id.content_text);
            titleTextView.setTextSize(18);
            // The content line is hidden even though the actors text is still set on it below.
            contentTextView.setVisibility(View.GONE);
            contentTextView.setTextSize(11);
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            cardView.setContentText(model.getProperties().getActors());
            Log.e("onBindViewHolder1", model.getName() + "/" + model.getProperties().getDescription());
            cardView.setInfoVisibility(View.VISIBLE);

            // Context.getDrawable exists from API 21, so older devices skip the tv drawable and go
            // straight to the Glide load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.getMainImageView().setImageDrawable(cardView.getContext().getDrawable(R.drawable.tv));
            }
            Glide.with(cardView.getMainImageView().getContext())
                    .load(model.getImages())
                    .crossFade()
                    .into(cardView.getMainImageView());
        }

        // Ads items get a size 16 title, take their image from getAvatar and set no content text.
        if (item instanceof ListAds) {
            ListAds model = (ListAds) item;

            Log.e("onBindViewHolder2", model.getName() + "/");
            cardView.setTitleText(model.getName());
            TextView titleTextView = cardView.findViewById(R.id.title_text);
            TextView contentTextView = cardView.findViewById(R.id.content_text);
            titleTextView.setTextSize(16);
            contentTextView.setTextSize(11);
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));

            cardView.setInfoVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.getMainImageView().setImageDrawable(cardView.getContext().getDrawable(R.drawable.tv));
            }

            Glide.with(cardView.getMainImageView().getContext())
                    .load(model.getAvatar())
                    .crossFade()
                    .into(cardView.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
