/*
 * Hosts a full-screen player screen: start puts a stream URL and a title into the launch intent,
 * and onCreate reads them back and places a HotelPlayingFragment built from them in
 * playingContainer. The D-pad center, left and right keys go to that fragment to toggle playback
 * or seek by 30 seconds, and a single back press closes the whole screen.
 */
package com.talroza.itvks.ui.info_hotel.hotel_playing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.util.Utils;

public class HotelPlayingActivity extends BaseActivity{
	
    /**
     * Both extras are always set here, so onCreate finds them; any other way of launching this
     * activity must supply the same two keys.
     */
    public static void start(Context context, String link, String nameHotel) {
        Intent intent = new Intent(context, HotelPlayingActivity.class);
        intent.putExtra("nameHotel", nameHotel);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }
	/**
	 * Both start as empty strings, but onCreate overwrites them with whatever the intent holds,
	 * which is null for a missing key.
	 */
	String nameHotel="", link="";
	HotelPlayingFragment hotelPlayingFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The player fragment is built again from the intent below, so none is restored.
		super.onCreate(null);
		Utils.updateLanguageCurrent(this);
        setContentView(R.layout.activity_playing);
        // immersive, fullscreen, hidden navigation
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
		Bundle bundle=getIntent().getExtras();
		nameHotel = bundle.getString("nameHotel");
		link =  bundle.getString("link");
		hotelPlayingFragment = new HotelPlayingFragment(link, nameHotel);
		addFragment(hotelPlayingFragment);
	}
	public void addFragment(Fragment fragment){
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction transaction = fragmentManager.beginTransaction();
	    transaction.add(R.id.playingContainer,fragment);
	    transaction.addToBackStack(null);
	    transaction.commit();
	}
	@Override
	public void onBackPressed()
	{
	    // The fragment was added to the back stack, so super first pops it; finish then closes the
	    // activity as well, and one press leaves the screen.
	    super.onBackPressed();
	    finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Center toggles play/pause, left seeks 30 s back and right 30 s forward; every key,
	    // handled here or not, is still passed to super, whose result is returned.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	            Log.d("binh", " KEYCODE_DPAD_CENTER");
	            hotelPlayingFragment.changePlayState();
	            break;
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	            Log.d("binh", " KEYCODE_DPAD_CENTER");
	            hotelPlayingFragment.setRewind();
	            break;
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	            Log.d("binh", " KEYCODE_DPAD_CENTER");
	            hotelPlayingFragment.setFastForward();
	   
	            break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
