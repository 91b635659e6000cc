/*
 * Shows a full-screen menu of seven tiles whose focus and click events all come back to this
 * activity, told apart by view id. Focus swaps a tile's background between a highlight drawable
 * and a plain color; clicks start an in-app screen or launch another installed app by package
 * name. A clock text is set once at creation and then refreshed on each system minute tick, by a
 * receiver registered in onCreate and unregistered in onDestroy. The live tile doesn't navigate
 * itself: it asks the view model for the channel list, and the LiveData observer set up in
 * onCreate opens the player.
 */
package com.talroza.itvks.ui.main_menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.ui.catchup.FullCatchupActivity;
import com.talroza.itvks.ui.guide.GuideActivity;
import com.talroza.itvks.ui.main.MainActivity2ViewModel;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainMenuActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Tile containers looked up in onCreate; each one uses this activity as both its focus and its
     * click listener.
     */
    RelativeLayout liveTv, tvCatchup, movie, music, youtube, vtvcab, guide;
    TextView txtTime;
    BroadcastReceiver broadcastReceiver;
    MainActivity2ViewModel viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars. IMMERSIVE keeps them hidden while the user
        // interacts, until an edge swipe reveals them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        liveTv = findViewById(R.id.livetvItem);
        tvCatchup = findViewById(R.id.tvCatchupItem);
        movie = findViewById(R.id.movieItem);
        music = findViewById(R.id.musicItem);
        youtube = findViewById(R.id.youtubeItem);
        vtvcab = findViewById(R.id.vtvcabItem);
        guide = findViewById(R.id.guideItem);

        txtTime = findViewById(R.id.txtTime);

        liveTv.setOnFocusChangeListener(this);
        tvCatchup.setOnFocusChangeListener(this);
        movie.setOnFocusChangeListener(this);
        music.setOnFocusChangeListener(this);
        youtube.setOnFocusChangeListener(this);
        vtvcab.setOnFocusChangeListener(this);
        guide.setOnFocusChangeListener(this);

        liveTv.setOnClickListener(this);
        tvCatchup.setOnClickListener(this);
        movie.setOnClickListener(this);
        music.setOnClickListener(this);
        youtube.setOnClickListener(this);
        vtvcab.setOnClickListener(this);
        guide.setOnClickListener(this);

        // The format uses a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM. It is
        // final so the anonymous receiver below can capture it.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        txtTime.setText(dateFormat.format(new Date()));

        // Replaces the one-off text set above, so the clock stays at most one minute behind the
        // minute boundary.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // compareTo returning 0 means the action string equals ACTION_TIME_TICK; other
                // actions are ignored.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    txtTime.setText(dateFormat.format(new Date()));
                }
            }
        };

        // TIME_TICK can only be received by a receiver registered at runtime, not one declared in
        // the manifest. It must be unregistered in onDestroy or the activity leaks.
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The live tile opens the player with the channel list once it arrives.
        viewModel = new ViewModelProvider(this).get(MainActivity2ViewModel.class);
        // The observer is bound to this activity's lifecycle: values are delivered only while it
        // is at least started, and it is removed on destroy. The player gets 0 and the delivered
        // list.
        viewModel.getListChannelData().observe(this, channels -> TvPlayingActivity.start(this, 0, channels));

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focused tiles get the highlight drawable and unfocused ones the img_full_opaque color.
        // Ids outside the seven tiles fall to default and change nothing.
        switch (view.getId()) {
            case R.id.livetvItem:
                if (hasFocus) {
                    liveTv.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    liveTv.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.tvCatchupItem:
                if (hasFocus) {
                    tvCatchup.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    tvCatchup.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.movieItem:
                if (hasFocus) {
                    movie.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    movie.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.musicItem:
                if (hasFocus) {
                    music.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    music.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.youtubeItem:
                if (hasFocus) {
                    youtube.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    youtube.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.vtvcabItem:
                if (hasFocus) {
                    vtvcab.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    vtvcab.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            case R.id.guideItem:
                if (hasFocus) {
                    guide.setBackgroundResource(R.drawable.focus_bg);
                } else {
                    guide.setBackgroundResource(R.color.img_full_opaque);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tile id maps to one action; an unknown id does nothing.
        switch (view.getId()) {
            case R.id.livetvItem:
                // Only starts the channel load; navigation happens later in the observer
                // registered in onCreate.
                viewModel.getListChannel();
                break;
            case R.id.tvCatchupItem:
                startActivity(new Intent(getApplicationContext(), FullCatchupActivity.class));
                break;
            case R.id.movieItem:
                startActivity(new Intent(getApplicationContext(), MainMovieActivity.class));
                break;
            case R.id.musicItem:
                startActivity(new Intent(getApplicationContext(), MainMovieActivity.class));
                break;
            case R.id.youtubeItem:
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, so the else branch shows a long toast instead.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    Toast.makeText(getApplicationContext(), "Không tìm thấy ứng dụng Youtube", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.vtvcabItem:
                // Same launch-or-toast pattern as the tile above, with a different package name
                // and message.
                Intent launchIntentOnTv = getPackageManager().getLaunchIntentForPackage("com.vtvcab.onTV");
                if (launchIntentOnTv != null) {
                    startActivity(launchIntentOnTv);//null pointer check in case package name was not found
                } else {
                    Toast.makeText(getApplicationContext(), "Không tìm thấy ứng dụng VTVcab ON", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.guideItem:
                startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where onCreate never reached the registration.
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }
}
