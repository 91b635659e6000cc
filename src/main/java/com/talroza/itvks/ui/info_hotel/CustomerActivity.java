/*
 * Full-screen hotel screen that asks HotelPresenter for the hotel list and, once the list arrives,
 * pages through it one hotel per page with a TabLayout of dots. The request starts in onCreate,
 * and its answer comes back through onListHotelResponse. That method either builds the pager or
 * shows a connection error dialog.
 */
package com.talroza.itvks.ui.info_hotel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.Hotel;

import java.util.List;

public class CustomerActivity extends BaseActivity implements HotelContract.View {
    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.tabDots)
    TabLayout tabLayout;
    CustomerAdapter customerAdapter;
    HotelContract.Presenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // Binding fills pager and tabLayout before the presenter is created, so both are set by
        // the time a response can reach setPager.
        ButterKnife.bind(this);
        presenter = new HotelPresenter(this);
        presenter.getListHotel();

        initView();
    }


    private void initView() {
        // Hides the navigation and status bars; IMMERSIVE keeps them hidden until the user swipes
        // in from an edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        pager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabDots);
    }

    private void setPager(List<Hotel> hotels) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HotelPagerAdapter hotelPagerAdapter = new HotelPagerAdapter(
                fragmentManager, hotels);

        pager.setAdapter(hotelPagerAdapter);

        // With autoRefresh set to true, the tabs are rebuilt whenever the adapter's data changes,
        // one dot per hotel.
        tabLayout.setupWithViewPager(pager, true);

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setTabsFromPagerAdapter(hotelPagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    @Override
    public void onListHotelResponse(List<Hotel> hotels) {
        // The presenter passes null when the request fails.
        if (hotels == null) {
            showDialog(getString(R.string.connect_server_error));
            return;
        }
        setPager(hotels);

    }
}
