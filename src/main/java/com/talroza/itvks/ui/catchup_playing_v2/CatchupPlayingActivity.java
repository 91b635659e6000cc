/*
 * Plays one catch-up broadcast full-screen. onCreate reads a Broadcast from the JSON intent extra
 * "catch", builds a CatchupPresenter with this activity as its view, and hosts a
 * CatchupPlayingFragment that does the actual playback. Remote keys arrive in onKeyDown, which
 * forwards enter and center to the fragment's play/pause toggle and left and right to its
 * 30-second seeks.
 */
package com.talroza.itvks.ui.catchup_playing_v2;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.ui.catchup_v2.CatchupContract;
import com.talroza.itvks.ui.catchup_v2.CatchupPresenter;

import java.util.List;

public class CatchupPlayingActivity extends BaseActivity implements CatchupContract.View{

    CatchupPlayingFragment catchupPlayingFragment;
    private Broadcast broadcast;
    CatchupPresenter presenter;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // The player fragment is rebuilt below from the intent, so no saved fragment is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_playing_v2);
        // Immersive full-screen with status and navigation bars hidden, so the video fills the
        // display.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Bundle bundle = getIntent().getExtras();
        String json = "";
        if (bundle != null) {
            json = bundle.getString("catch");
        }
        Gson gson = new Gson();
        // The fragment reads this object's program name and links when its view is built.
        broadcast = gson.fromJson(json, Broadcast.class);
        // The shown code only uses the presenter to write playback logs, so the two contract
        // callbacks below stay empty.
        presenter = new CatchupPresenter(this);
         catchupPlayingFragment = new  CatchupPlayingFragment(broadcast,presenter);
        addFragment(catchupPlayingFragment);
    }
    public void addFragment(Fragment frag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.playingContainer, frag);
        // Because the add is on the back stack, the first Back press pops it inside
        // super.onBackPressed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity after super has popped the fragment, so one press leaves the screen
        // instead of showing an empty container.
        finish();
    }
    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        switch (keyCode) {
            // Enter and center break out of the switch, so after the toggle the key still reaches
            // super's default handling.
            case KeyEvent.KEYCODE_ENTER: {
                Log.d("binh", " KEYCODE_ENTER");
                catchupPlayingFragment.changePlayState();

                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                Log.d("binh", " KEYCODE_DPAD_CENTER");
                  catchupPlayingFragment.changePlayState();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                Log.d("binh", " KEYCODE_DPAD_LEFT");
           catchupPlayingFragment.setRewind();
                // Left and right return true to consume the key, so super never sees it.
                return  true;
            }case KeyEvent.KEYCODE_DPAD_RIGHT: {
                Log.d("binh", " KEYCODE_DPAD_RIGHT");
                catchupPlayingFragment.setFastForward();
                return  true;
            }
            default: {

                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Required by CatchupContract.View; this screen never asks for channel lists.
     */
    @Override
    public void onListChannelResponse(List<TvChannel> tvChannels) {

    }

    /**
     * Required by CatchupContract.View; this screen never asks for a schedule.
     */
    @Override
    public void onBroadcastScheduleResponse(List<Broadcast> broadcasts) {

    }

}
