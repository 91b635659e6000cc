package com.talroza.itvks.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.MenuModel;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.data.model.TVModel;

/**
 * Creates and fills Leanback ImageCardView cards for rows holding MovieModel, MenuModel or TVModel
 * items, and each type gets its own image size and text layout. onCreateViewHolder stores the
 * parent's context in mContext for later binds, widens the spacing in the row's grid and builds a
 * card whose whole background follows its selection state. onBindViewHolder first resets the size
 * and text visibility, then a type branch overrides them. Menu cards use a local drawable, while
 * movie and TV cards load their image with Glide. onUnbindViewHolder clears the main and badge
 * images.
 */
public class ImgCardPresenter extends Presenter {
    private Drawable mDefaultCardImage;


    private Context mContext;

    /**
     * The default image area, used for items matching none of the three types; the pairs below
     * replace it per type.
     */
    private int CARD_WIDTH = 313;
    private int CARD_HEIGHT = 290;
    private int TV_CARD_WIDTH = 300;
    private int TV_CARD_HEIGHT = 200;
    private int MOVIE_CARD_WIDTH = 200;
    private int MOVIE_CARD_HEIGHT = 300;
    private int MENU_CARD_WIDTH = 190;
    private int MENU_CARD_HEIGHT = 190;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        mContext = parent.getContext();

        mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.pic_default);

        // Requires the parent to contain a view with id row_content; its item margin is set to 55
        // pixels each time a card is created.
        HorizontalGridView horizontalGridView = parent.findViewById(R.id.row_content);
        horizontalGridView.setItemMargin(55);

        final int defaultBackground = mContext.getResources().getColor(R.color.colorPrimary);
        final int selectedBackground = mContext.getResources().getColor(R.color.selected_background);

        ImageCardView cardView = new ImageCardView(mContext) {
            // Every activation request becomes setActivated(false), so the card never enters the
            // activated state, including after the setActivated(true) call below.
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(false);
            }

            @Override
            public void setSelected(boolean selected) {
                // Repaints before super.setSelected runs: selected_background when true,
                // colorPrimary when false, applied to the entire card view rather than just its
                // info area.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }

            private void updateCardBackgroundColor(ImageCardView view, boolean selected) {
                int color = selected ? selectedBackground : defaultBackground;
                Log.e("ImageCardView", "selected:" + selected);
                setBackgroundColor(color);
            }
        };
        cardView.setBackgroundColor(defaultBackground);
        cardView.setActivated(true);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Default size and shown texts. Each type branch below replaces them for its own items.
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        cardView.findViewById(R.id.info_field).setVisibility(View.VISIBLE);
        cardView.findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        cardView.findViewById(R.id.content_text).setVisibility(View.VISIBLE);
        if (item instanceof MovieModel) {
            // Movie cards get a size 14 title in search_opaque, the actors as content text and a
            // 200 by 300 image area.
            MovieModel model = (MovieModel) item;

            cardView.setTitleText(model.getName());
            TextView titleTextView = cardView.findViewById(R.id.title_text);
            TextView contentTextView = cardView.findViewById(R.id.content_text);
            titleTextView.setTextSize(14);
            contentTextView.setTextSize(11);
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.search_opaque));
            cardView.setContentText(model.getProperties().getActors());
            Log.e("onBindViewHolder1", model.getName() + "/" + model.getProperties().getDescription());
            // 更新image尺寸
            cardView.setMainImageDimensions(MOVIE_CARD_WIDTH, MOVIE_CARD_HEIGHT);
            cardView.setInfoVisibility( View.VISIBLE);
            // The tv drawable needs Context.getDrawable, available from API 21; below that the
            // card goes straight to the Glide request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.getMainImageView().setImageDrawable(cardView.getContext().getDrawable(R.drawable.tv));
            }
            Glide.with(cardView.getMainImageView().getContext())
                    .load(model.getImages())
                    .crossFade()
                    .into(cardView.getMainImageView());
        }
        // Menu cards show only the model's drawable; the start of this method undoes the GONE states
        // set here for a recycled card.
        if (item instanceof MenuModel) {
            MenuModel model = (MenuModel) item;
            cardView.findViewById(R.id.info_field).setVisibility(View.GONE);
            // The card type is set on the card itself and stays in effect for later items bound to
            // it; it is the type ImageCardView's style gives every card, so other items keep it.
            cardView.setCardType(ImageCardView.CARD_TYPE_INFO_UNDER);

            int width, height;
            // API 26 and above reads the *_hight_level integers and older versions read the plain
            // ones; setMainImageDimensions takes both pairs as pixel sizes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                width = mContext.getResources().getInteger(R.integer.with_menu_hight_level);
                height = mContext.getResources().getInteger(R.integer.hieght_menu_hight_level);
            } else {
                width = mContext.getResources().getInteger(R.integer.with_menu);
                height = mContext.getResources().getInteger(R.integer.hieght_menu);
            }
            // 更新image尺寸
            cardView.setMainImageDimensions(width, height);
            cardView.setTitleText(model.getTitle());
            TextView titleTextView = cardView.findViewById(R.id.title_text);
            TextView contentTextView = cardView.findViewById(R.id.content_text);
            // These title settings have no visible effect while the title is GONE. They remain on
            // the text view for later items, because no branch resets the alignment or the caps.
            titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            titleTextView.setAllCaps(true);
            titleTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            // content_text is looked up again under a second name; both variables point to the
            // same view.
            TextView extraTextView = cardView.findViewById(R.id.content_text);
            extraTextView.setVisibility(View.GONE);
            // The image is set directly from the model's drawable, with no Glide request.
            cardView.getMainImageView().setImageDrawable(model.getImage());


            // Makes the image's bottom edge its baseline; this setting also stays on the card for
            // later items.
            cardView.getMainImageView().setBaselineAlignBottom(true);
        }
        if (item instanceof TVModel) {
            // 更新image尺寸
            cardView.setMainImageDimensions(TV_CARD_WIDTH, TV_CARD_HEIGHT);

            TVModel model = (TVModel) item;

            cardView.setTitleText(model.getTitle());
            Log.e("onBindViewHolder1", model.getTitle());
            Glide.with(cardView.getMainImageView().getContext())
                    .load(model.getImageUrl())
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
