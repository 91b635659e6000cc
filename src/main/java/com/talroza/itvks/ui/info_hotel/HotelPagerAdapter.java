/*
 * Pages through the given hotels with one IntroHotelFragment each; the page count equals the list
 * size.
 */
package com.talroza.itvks.ui.info_hotel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talroza.itvks.data.model.Hotel;

import java.util.List;

public class HotelPagerAdapter extends FragmentStatePagerAdapter {
    List<Hotel> hotels;

    public HotelPagerAdapter(@NonNull FragmentManager fm,List<Hotel> hotels) {
        super(fm);
        this.hotels = hotels;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called again for pages the state adapter destroyed off-screen, so each call makes a new
        // fragment for the hotel at that position.
        return IntroHotelFragment.getInstance(hotels.get(position));
    }

    @Override
    public int getCount() {
        return hotels.size();
    }
}
