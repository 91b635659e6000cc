/*
 * Shows a full-screen video player for one Place. The Place arrives as JSON in the "movie" intent
 * extra. It is parsed and given to a new ExplorePlayingFragment, which is added to the container.
 * Remote and D-pad keys are then forwarded to that fragment: center and Enter toggle playback,
 * left and right seek, and up and down move focus to the register button.
 */
package com.talroza.itvks.ui.explore.explore_playing;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.discovery.NewDiscovery;
import com.talroza.itvks.util.Utils;

public class ExplorePlayingActivity extends BaseActivity {
    ExplorePlayingFragment explorePlayingFragment;
    NewDiscovery.Place place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved fragments are restored, so
        // each creation starts with only the fragment added below.
        super.onCreate(null);
        Utils.updateLanguageCurrent(this);
        setContentView(R.layout.activity_playing);
        //hide status bar and nav bar
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);


        String placeJson = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            placeJson = extras.getString("movie");
        }
        // The "movie" extra holds a Place as JSON, the same key and format that
        // ExplorePlayingFragment.onRegister writes. If the extra is missing, place stays null
        // and is handed on as is.
        if (placeJson != null) {
            place = new Gson().fromJson(placeJson, NewDiscovery.Place.class);
        }
        // The fragment keeps this reference, and onKeyDown calls it for every forwarded key.
        explorePlayingFragment = new ExplorePlayingFragment(place);
        addFragment(explorePlayingFragment);
    }

    /**
     * The fragment goes on the back stack, so the first back press pops it before the activity
     * itself would handle back.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.playingContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment added in onCreate, and finish() then closes the activity anyway,
        // so one back press leaves the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each case calls into the fragment, whose methods use its player and views, so they rely
        // on the fragment's onCreateView having run. Left and right seek by 30 seconds.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.d("PlayerDebug", " KEYCODE_DPAD_CENTER");
                explorePlayingFragment.changePlayState();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("PlayerDebug", " KEYCODE_DPAD_CENTER");
                explorePlayingFragment.setRewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("PlayerDebug", " KEYCODE_DPAD_CENTER");
                explorePlayingFragment.setFastForward();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d("PlayerDebug", " KEYCODE_DPAD_UP");
                explorePlayingFragment.focusRegister();
                break;
            // Down does the same as up, so either vertical key puts focus on the register button.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d("PlayerDebug", " KEYCODE_DPAD_UP");
                explorePlayingFragment.focusRegister();
                break;
            case KeyEvent.KEYCODE_ENTER:
                Log.d("PlayerDebug", " KEYCODE_DPAD_CENTER");
                explorePlayingFragment.changePlayState();
                break;
            default:
                break;
        }
        // Forwarded keys still reach the default handling, since the superclass result is what
        // gets returned.
        return super.onKeyDown(keyCode, event);
    }

}
