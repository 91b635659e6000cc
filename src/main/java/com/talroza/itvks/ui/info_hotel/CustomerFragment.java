/*
 * Hotel overview screen. onCreateView finds the pager and dot indicator, attaches the hotel row
 * and photo adapters, and asks HotelPresenter for the list. onListHotelResponse fills the row and
 * the pager and selects the first hotel. Selecting a hotel, from the row or from that first call,
 * moves the pager to the same position and shows the hotel in the photo pager.
 */
package com.talroza.itvks.ui.info_hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.demono.AutoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseFragment;
import com.talroza.itvks.data.model.Hotel;

import java.util.Collections;
import java.util.List;

/**
 * CustomerActivity as a fragment of MainActivity2: a row of hotels, their pages with a dot
 * indicator, and the chosen hotel's photos, whose first page plays the hotel video.
 */
public class CustomerFragment extends BaseFragment implements HotelContract.View, HotelAdapter.HotelAdapterListener {
    ViewPager pager;
    TabLayout tabLayout;
    HotelAdapter hotelAdapter;
    PaperPhotoHotelAdapter photoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        pager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabDots);
        hotelAdapter = new HotelAdapter(getContext(), this);
        ((RecyclerView) view.findViewById(R.id.rcvHotel)).setAdapter(hotelAdapter);
        photoAdapter = new PaperPhotoHotelAdapter(getContext());
        ((AutoScrollViewPager) view.findViewById(R.id.autoScrollViewPager)).setAdapter(photoAdapter);
        new HotelPresenter(this).getListHotel();
        return view;
    }

    @Override
    public void onListHotelResponse(List<Hotel> hotels) {
        // The presenter passes null when the request fails.
        if (hotels == null) {
            showDialog(getString(R.string.connect_server_error));
            return;
        }
        hotelAdapter.setItems(hotels);
        pager.setAdapter(new HotelPagerAdapter(getChildFragmentManager(), hotels));
        // With autoRefresh true, the dots are rebuilt whenever the pager's adapter data changes.
        tabLayout.setupWithViewPager(pager, true);
        // Skipped for an empty list, where hotels.get(0) would throw.
        if (!hotels.isEmpty()) onSelectHotel(hotels.get(0), 0);
    }

    @Override
    public void onSelectHotel(Hotel hotel, int position) {
        // The row position doubles as the pager page, since both come from the same hotels list in
        // the same order.
        pager.setCurrentItem(position);
        photoAdapter.hotel = hotel;
        // The photo pager gets a one-item list holding only the hotel's main image.
        photoAdapter.setItems(Collections.singletonList(hotel.getImage()));
    }
}
