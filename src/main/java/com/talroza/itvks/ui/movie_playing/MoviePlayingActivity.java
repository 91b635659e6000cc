/*
 * Full-screen host for playback. It reads the movie JSON and the "esopide" stream index from its
 * intent, then builds a MoviePlayingFragment for them and adds it to the container. Remote keys
 * reach the fragment through onKeyDown: Enter and center toggle play and pause, and right and left
 * seek forward and back.
 */
package com.talroza.itvks.ui.movie_playing;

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
import com.talroza.itvks.data.model.MovieModel;

public class MoviePlayingActivity extends BaseActivity {

    private MovieModel movieModel ;

    int streamPos ;

    MoviePlayingFragment moviePlayingFragment ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null drops any saved state, so no fragment is restored from an earlier instance
        // and a fresh MoviePlayingFragment is always added below.
        super.onCreate(null);
        setContentView(R.layout.activity_playing);

        // Hides the status and navigation bars, and immersive mode keeps them hidden until the
        // user swipes from an edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );




        Bundle extras = getIntent().getExtras();
        String movieData = "" ;
        if(extras != null) {
            movieData = extras.getString("movie") ;
            // getInt returns 0 when the key is absent, so an intent without the index plays the
            // first stream.
            streamPos = extras.getInt("esopide") ;
        }

        movieModel = new Gson().fromJson(movieData, MovieModel.class);


        moviePlayingFragment = new MoviePlayingFragment(movieModel, streamPos);
        addFragment(moviePlayingFragment);
    }


    public void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.playingContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super pops the fragment off the back stack first, then finish closes the activity as
        // well, so one Back press leaves the player.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.d("alex", " KEYCODE_DPAD_CENTER");
                moviePlayingFragment.changePlayState();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("alex", " KEYCODE_DPAD_CENTER");
                moviePlayingFragment.setFastForward();

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("alex", " KEYCODE_DPAD_CENTER");
                moviePlayingFragment.setRewind();
                break;
        }

        // Returning super's result lets the default key handling still run after the fragment has
        // reacted.
        return super.onKeyDown(keyCode, event);
    }
}
