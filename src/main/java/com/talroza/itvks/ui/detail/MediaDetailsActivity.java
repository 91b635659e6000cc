/*
 * Detail screen that reads the MediaModel serialized into the launching intent under "Media" and
 * loads its image URL into the svMedia SimpleDraweeView, which has Fresco fetch and show the
 * image.
 */
package com.talroza.itvks.ui.detail;

import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.MediaModel;

/**
 * Shows the MediaModel passed in "Media". Its image is the shared element "hero" of MainActivity's
 * card.
 */
public class MediaDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_details);
        MediaModel media = (MediaModel) getIntent().getSerializableExtra("Media");
        ((SimpleDraweeView) findViewById(R.id.svMedia)).setImageURI(media.getImageUrl());
    }
}
