/*
 * Starts ServiceActivity against TestServer's data and checks that its grid lists the six service
 * categories in the order the server sends them.
 */
package com.talroza.itvks.ui.service;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The older screen, as MainActivity's "bar" item starts it: the server's categories in a grid. */
    @Test
    public void gridShowsCategories() {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvServie);
        // The test waits until all six categories are bound, because the grid fills in after the
        // request returns.
        TestServer.waitFor(() -> grid.getChildCount() == 6);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // The list is compared in full, so any change in the number, order or names of categories
        // fails the test.
        assertEquals(List.of("Restaurant", "Massage", "Children play area", "Pool", "Gym", "Housekeeping"), names);
    }
}
