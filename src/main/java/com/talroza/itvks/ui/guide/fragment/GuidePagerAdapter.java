/*
 * Feeds a ViewPager one Guide1Fragment per slider source string, with the page count equal to the
 * list size.
 */
package com.talroza.itvks.ui.guide.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {
    List<String> sliders;
    public GuidePagerAdapter(@NonNull FragmentManager fm,List<String> sliders) {
        super(fm);
        this.sliders = sliders;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The state adapter can destroy off-screen fragments and call this again, so each call
        // builds a new fragment from the list entry.
        return Guide1Fragment.getInstance(sliders.get(position));
    }

    @Override
    public int getCount() {
        return sliders.size();
    }
}
