/*
 * Shows a swipeable guide of images with a dot indicator. onCreate creates the presenter, reads
 * the saved language code (falling back to "en") and asks for the guide, then looks up the pager
 * and tab views. When the guide arrives, the pager is filled with one page per "image" item.
 * Weather and image results are ignored, and failures go to the base activity's error handling.
 */
package com.talroza.itvks.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.Guide;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.ui.guide.fragment.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GuideContract.View {
    GuideContract.Presenter presenter;

    ViewPager pager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        presenter = new GuidePresenter(this);
        //Get languages code
        SharedPreferences sharedPrefs = getSharedPreferences(
                Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        // Reads the language code saved in the app's shared preferences.
        String languageCode = sharedPrefs.getString(Constant.LANGUAGE_CODE, null);
        if(languageCode == null || languageCode.isEmpty()) languageCode = "en";
        // The request is asynchronous, so its result is delivered after onCreate returns and
        // initView has already set pager and tabLayout.
        presenter.getGuide(languageCode);
        initView();
    }

    private void initView() {
        //hide status bar and nav bar
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        pager = findViewById(R.id.imgPage);
        tabLayout = findViewById(R.id.tabDots);
    }


    @Override
    public void onResultGuide(Guide guide) {
        // A null guide comes from a failed or unsuccessful request; the pager is then left without
        // an adapter.
        if (guide == null) return;
        // Guide1Fragment shows its source as an image.
        List<String> sources = new ArrayList<>();
        for (Guide.Data item : guide.getData()) {
            // Items of other types are skipped, e.g. data typed image, video, image gives two
            // pages.
            if ("image".equals(item.getType())) sources.add(item.getSource());
        }
        pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), sources));
        // Passing true makes the dot tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(pager, true);
    }

    @Override
    public void onResultWeather(Weather body) {

    }

    @Override
    public void onResultImages(ImagesMain body) {

    }

    @Override
    public void onFailure(Throwable t) {
        // Failures are handed to the base activity's handleError.
        handleError(t);
    }
}
