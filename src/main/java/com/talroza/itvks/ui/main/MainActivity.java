/*
 * Main screen of a TV launcher that wires a presenter's network results to a leanback menu row, a
 * clock, a video or image-slider banner and a self-update path. onCreate applies the stored
 * language and registers a clock receiver and a connectivity receiver. It then requests the menu
 * and update info at once, and the box info one second later after storage, permission and
 * internet checks. Each onStart requests images; onResultImages hands the video link to initVideo,
 * which switches between an HLS player and an auto-scrolling slider that hand control back and
 * forth. A newer APK is downloaded by DownloadFile and installed through su only after its
 * signatures match the running app's.
 */
package com.talroza.itvks.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.demono.AutoScrollViewPager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.talroza.itvks.BuildConfig;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.admin.DevAdminReceiver;
import com.talroza.itvks.base.LeanBackBaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.App;
import com.talroza.itvks.data.model.AppModel;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.MediaModel;
import com.talroza.itvks.data.model.MenuModel;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.data.network.NetworkStateReceiver;
import com.talroza.itvks.presenter.ImgCardPresenter;
import com.talroza.itvks.ui.catchup.FullCatchupActivity;
import com.talroza.itvks.ui.detail.MediaDetailsActivity;
import com.talroza.itvks.ui.explore.ExploreMainActivity;
import com.talroza.itvks.ui.guide.GuideActivity;
import com.talroza.itvks.ui.info_hotel.CustomerActivity;
import com.talroza.itvks.ui.live_main.LiveMainActivity;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.service.ServiceActivity;
import com.talroza.itvks.util.SharePreferencesManager;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and also receives spinner selections, clicks, EasyPermissions
 * results and connectivity events, so most work starts in these callbacks rather than in onCreate
 * itself.
 */
public class MainActivity extends LeanBackBaseActivity implements AdapterView.OnItemSelectedListener, MainContract.View, View.OnClickListener, EasyPermissions.PermissionCallbacks, NetworkStateReceiver.NetworkStateReceiverListener {
	/**
	 * Passed to EasyPermissions with the storage request; onPermissionsGranted does not check
	 * which request code it got.
	 */
	private final static int WRITE_REQUEST_CODE = 300;
	PaperPhotoProductAdapter paperSliderAdapter;
	AutoScrollViewPager autoScrollViewPager;
	private BackgroundManager mBackgroundManager;
	private DisplayMetrics mMetrics;
	BroadcastReceiver broadcastReceiver;
	TextView textView2;
	Spinner spin;
	/**
	 * countryNames and countryCode are parallel arrays, and the flags array in onCreate and the
	 * five welcome-dialog buttons use the same index order, so index 2 means 日本 and "ja"
	 * everywhere; reordering one array breaks the mapping.
	 */
	String[] countryNames = {"English", "Việt Nam", "日本", "대한민국", "中國"};
	String[] countryCode = {"en", "vi", "ja", "ko", "zh"};
	ImageView imgSetting;
	TextView txtExpiredDay, txtVersion;
	FrameLayout mainLoading;
	/**
	 * Only shown in txtVersion; the update check compares against BuildConfig.VERSION_CODE, not
	 * this string.
	 */
	String versionName = "2.3";
	/**
	 * Shared by onMenuResponse, which increments it even for a null response, and onInfoResponse,
	 * which increments it only for a non-null box. The loading overlay hides when it reaches
	 * exactly 2, for example menu first makes 1 and info then makes 2; any later response makes 3
	 * and changes nothing.
	 */
	int countApiResponse = 0;
	DevicePolicyManager mDPM;
	ComponentName mDeviceAdminSample;
	private Context mContext;
	private PlayerView video_player;
	/**
	 * Kept so the slider's delayed runnable can re-prepare the same HLS source on the current
	 * player without rebuilding it.
	 */
	private HlsMediaSource hlsMediaSource;
	private SimpleExoPlayer player;
	MainContract.Presenter presenter;
	private SimpleDraweeView svLogoHotel, svWeather;
	private TextView txtMacid, tvTempCurrent, tvAddres, txtTime;
	private ArrayObjectAdapter rowsAdapter;
	protected BrowseFragment mBrowseFragment;
	/**
	 * Null until onResultImages runs; the page listener, setImageSlider and the player's end
	 * handler all read the slider list from it.
	 */
	private ImagesMain imageAdver;
	private boolean isFirstLogin = false;
	private LinearLayout mainSetting;
	private NetworkStateReceiver networkStateReceiver;
	/**
	 * Set from Tools.isInternetAvailable in onCreate and cleared only by networkUnavailable;
	 * nothing else sets it true, so any later available event after a loss triggers reloadPlaying.
	 */
	private boolean networkConnected = false;
	/**
	 * Video URL from the last images result; null or empty means the banner stays on the image
	 * slider.
	 */
	private String linkVideo;
	private String ipDevice = "";
	/**
	 * Logo URL copied in onResultImages and passed to dialogWelcome; it stays empty if the info
	 * response arrives before the images response.
	 */
	private String logoHotel = "";
	String noInternet;

	/**
	 * Order matters here: the browse fragment, views and the background manager must exist before
	 * the presenter is created, because its menu callback builds rows into mBrowseFragment and
	 * sizes backgrounds with mMetrics.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.updateLanguageCurrent(this);
		setContentView(R.layout.activity_main);
		mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		networkConnected = Tools.isInternetAvailable();

		mDeviceAdminSample = new ComponentName(this, DevAdminReceiver.class);
		Tools.setContext(getApplicationContext());
		video_player = findViewById(R.id.video_player);
		getLocalIpAddress();
		noInternet = getResources().getString(R.string.no_internet);
		// A missing stored code is replaced by "en" and saved. A stored code is applied to the
		// resources without a restart, because the restart path in changeLanguage is only for user
		// changes.
		String langCode = getCurrentLanguageCode();
		Log.e("CheckLanguage", "=" + langCode);
		if (langCode == null) {
			setLanguageCode("en");
			langCode = "en";
		} else {
			updateLanguageCurrent(langCode);
		}
		// Paired with removeNetworkReceiver in onDestroy; connectivity changes then reach
		// networkAvailable and networkUnavailable.
		addNetworkReceiver();
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		mContext = this;
		mBrowseFragment = (BrowseFragment) getFragmentManager().findFragmentById(R.id.browse_fragment);
		autoScrollViewPager = findViewById(R.id.autoScrollViewPager);
		// The pager is disabled and only changes pages through startAutoScroll in setImageSlider.
		autoScrollViewPager.setEnabled(false);
		svLogoHotel = findViewById(R.id.svLogoHotel);

		mBrowseFragment.setHeadersState(BrowseFragment.HEADERS_HIDDEN);
		prepareBackgroundManager();
		autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// on the last slide, switch back to the video after a delay
				if (position == imageAdver.getSliders().size() - 1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.e("autoScrollViewPager", "onPageScrolled: " + position);
							// With no video link the switch is skipped and the slider keeps
							// wrapping, because setCycle(true) is on.
							if (linkVideo != null && !linkVideo.isEmpty()) {
								// Re-prepares the stored source on the player built by the last
								// initVideo call, so the video restarts from its beginning.
								player.prepare(hlsMediaSource);
								player.setPlayWhenReady(true);
								autoScrollViewPager.stopAutoScroll();
								autoScrollViewPager.setVisibility(View.INVISIBLE);
								video_player.setVisibility(View.VISIBLE);
							}
						}
					}, 9000);
				}
			}

			@Override
			public void onPageSelected(int position) {
				Log.e("autoScrollViewPager", "onPageSelected: " + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		txtMacid = findViewById(R.id.txtMacid);
		tvTempCurrent = findViewById(R.id.tvTempCurrent);
		svWeather = findViewById(R.id.svWeatherImage);
		tvAddres = findViewById(R.id.tvAddres);
		txtTime = findViewById(R.id.txtTime);

		textView2 = findViewById(R.id.textView2);
		// The 12-hour pattern with AM/PM gives, for 14:05, "02:05 PM"; the same formatter is
		// captured by the tick receiver below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String strDate = dateFormat.format(new Date());

		txtTime.setText(strDate);
		textView2.setText(strDate);
		mainSetting = findViewById(R.id.mainSetting);
		mainSetting.setOnClickListener(this);
		txtVersion = findViewById(R.id.txtVersion);
		txtVersion.setText(versionName);
		txtExpiredDay = findViewById(R.id.txtExpiredDay);
		mainLoading = findViewById(R.id.mainLoading);

		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
		// textView2 follows the clock minute by minute while txtTime keeps the value set at
		// creation.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
					Date date = new Date();
					String strDate = dateFormat.format(date);
					textView2.setText(strDate);
					Log.e("Timecurrent", strDate);
				}
			}
		};
		// Unregistered in onDestroy; the null check there covers the case where onCreate did not
		// get this far.
		registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Drawable order must match countryNames so each row shows its own flag.
		int flags[] = {R.drawable.english, R.drawable.vietnam, R.drawable.japan, R.drawable.korea, R.drawable.china};
		spin = findViewById(R.id.languageSpiner);
		spin.setOnItemSelectedListener(this);
		LanguageAdapter languageAdapter = new LanguageAdapter(getApplicationContext(), flags, countryNames);
		spin.setAdapter(languageAdapter);
		// setSelection causes onItemSelected, which only restarts when the code differs from the
		// stored one. A stored code not in countryCode leaves row 0 selected, so onItemSelected
		// then switches to "en" and restarts.
		for (int i = 0; i < countryCode.length; i++) {
			if (countryCode[i].equals(langCode)) {
				spin.setSelection(i);
			}
		}
		spin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					spin.setBackgroundResource(R.color.selected_background);
				} else {
					spin.setBackgroundResource(R.color.img_full_opaque);
				}
			}
		});

		// getMenu and updateApk start here, and their results come back through onMenuResponse and
		// onUpdateApkResponse.
		presenter = new MainPresenter(this);
		presenter.getMenu();
		presenter.updateApk();
		// One second later, getInfo is requested only when an SD card is present, the write
		// permission is held and the internet is up. A missing permission triggers the request
		// instead, and onPermissionsGranted then asks for menu and info; with no card only a toast
		// appears.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Tools.isSDCardPresent()) {
					if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (Tools.isInternetAvailable()){
							presenter.getInfo();}
							else {
							showDialog(noInternet);
							mainLoading.setVisibility(View.GONE);
						}
					} else {
						EasyPermissions.requestPermissions(MainActivity.this, getString(R.string.write_file), WRITE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						return;
					}
				} else {
					Toast.makeText(getApplicationContext(), "SD Card not found",
							Toast.LENGTH_LONG).show();
				}
			}
		}, 1000);


	}

	/**
	 * Releases any previous player first so only one player decodes at a time. A null or empty URL
	 * shows the slider instead; otherwise a fresh player is built for the HLS URL. Callers must
	 * set imageAdver first, because the slider path reads it.
	 */
	void initVideo(String videoUrl) {
		video_player.setVisibility(View.VISIBLE);
		autoScrollViewPager.setVisibility(View.INVISIBLE);
		if (player != null) {
			player.setPlayWhenReady(false);
			player.release();
		}
		if (videoUrl == null || videoUrl.isEmpty()) {
			video_player.setVisibility(View.GONE);
			autoScrollViewPager.setVisibility(View.VISIBLE);
			setImageSlider();
		} else {
			player = ExoPlayerFactory.newSimpleInstance(this);
			video_player.setPlayer(player);
			// The user agent is built by ExoPlayer's Util from the app's package info plus the
			// given name.
			DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "itv-ks"));
			// Chunkless preparation lets ExoPlayer prepare from the HLS playlists alone when they
			// declare enough format information, without first downloading media segments.
			hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(videoUrl));
			player.addListener(new Player.EventListener() {
				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// When the stream ends and images exist, the player pauses and the slider
					// takes over; the slider's last-page listener later re-prepares the video, so
					// the two alternate.
					if (playbackState == Player.STATE_ENDED) {
						Log.e("video_player", "STATE_ENDED");
						if (imageAdver != null) {
							player.setPlayWhenReady(false);
							autoScrollViewPager.setVisibility(View.VISIBLE);
							video_player.setVisibility(View.INVISIBLE);
							setImageSlider();
						}
					}
				}

				@Override
				public void onPlayerError(ExoPlaybackException error) {
					Log.e("video_player", "onPlayerError");
					video_player.setVisibility(View.GONE);
					autoScrollViewPager.setVisibility(View.VISIBLE);
					setImageSlider();
				}
			});
			// playWhenReady is set before prepare, so playback starts as soon as the first data is
			// buffered.
			player.setPlayWhenReady(true);
			player.prepare(hlsMediaSource);
		}
	}

	/**
	 * Builds a new adapter on each call and restarts auto-scroll with a 10000 ms page interval; it
	 * requires imageAdver to be non-null.
	 */
	private void setImageSlider() {
		paperSliderAdapter = new PaperPhotoProductAdapter(this);
		autoScrollViewPager.setAdapter(paperSliderAdapter);
		autoScrollViewPager.setCycle(true);
		paperSliderAdapter.setItems(imageAdver.getSliders());
		autoScrollViewPager.startAutoScroll(10000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.e("onTouchEvent", "ACTION_DOWN");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player is released when the screen is stopped, and a fresh one is created when images
		// arrive again after onStart.
		if (player != null) {
			player.release();
		}
	}


	/**
	 * Only pauses, keeping the player, so onResume can resume the same stream with
	 * setPlayWhenReady(true).
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.setPlayWhenReady(false);
		}
		
	}


	/**
	 * Images are requested on every start, so returning from another screen rebuilds the player
	 * through onResultImages and initVideo; offline, only the no-internet dialog appears.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (Tools.isInternetAvailable()) {
			presenter.getImages();
		} else {
			showDialog(noInternet);
		}
	}

	/**
	 * Opens the system screen that asks the user to enable DevAdminReceiver as a device
	 * administrator, with request code 2 and an explanation string.
	 */
	void activateDeviceAdmin() {
		Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
		i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.add_admin_extra_app_text));
		startActivityForResult(i, 2);
	}

	/**
	 * Returns the first non-loopback IPv4 address found while walking every interface in
	 * enumeration order, or null when none exists or the lookup throws.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface networkinterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					System.out.println("ip1--:" + inetAddress);
					System.out.println("ip2--:" + inetAddress.getHostAddress());
					// for getting IPV4 format
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						String ipAddress = inetAddress.getHostAddress().toString();
						System.out.println("ip---::" + ipAddress);
						return ipAddress;
					}
				}
			}
		} catch (Exception ex) {
			Log.e("IP Address", ex.toString());
		}
		return null;
	}

	/**
	 * Registered for CONNECTIVITY_ACTION; this activity is added as a listener before registration
	 * so no event is missed.
	 */
	private void addNetworkReceiver() {
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);
		this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void removeNetworkReceiver() {
		networkStateReceiver.removeListener(this);
		this.unregisterReceiver(networkStateReceiver);
	}

	/**
	 * Attaches the leanback background to this window and caches the display size, which the
	 * selection listener uses as the target bitmap size.
	 */
	private void prepareBackgroundManager() {

		mBackgroundManager = BackgroundManager.getInstance(this);
		mBackgroundManager.attach(this.getWindow());
		mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
	}

	/**
	 * Puts every menu card into a single row with header id 0 and no name, since headers are
	 * disabled; rowsAdapter must already exist, as buildRowsAdapter ensures.
	 */
	private void addMyRow(List<MenuModel> menuModels) {
		ArrayObjectAdapter imgCardRow = new ArrayObjectAdapter(new ImgCardPresenter());
		for (MenuModel m : menuModels) {
			imgCardRow.add(m);
		}
		HeaderItem header = new HeaderItem(0, null);
		rowsAdapter.add(new ListRow(header, imgCardRow));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		removeNetworkReceiver();
	}

	/**
	 * Restarts only when the chosen row's code differs from the stored one; for example, picking
	 * row 2 while "en" is stored calls changeLanguage("ja").
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		if (!getCurrentLanguageCode().equals(countryCode[position])) {
			changeLanguage(countryCode[position]);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/**
	 * Sets the default locale, updates the resources, stores the code, then finishes and
	 * relaunches MainActivity so every view is inflated again with the new strings.
	 */
	private void changeLanguage(String language) {
		Configuration cf = new Configuration();
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		cf.locale = locale;
		getBaseContext().getResources().updateConfiguration(cf, null);
		setLanguageCode(language);
		finish();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Applies a locale to the resources with no save and no restart; onCreate uses it for a code
	 * already stored.
	 */
	private void updateLanguageCurrent(String language) {
		Configuration cf = new Configuration();
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		cf.locale = locale;
		getBaseContext().getResources().updateConfiguration(cf, getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * apply() writes to disk asynchronously, but the in-memory preferences change at once, so
	 * getCurrentLanguageCode sees the new value immediately.
	 */
	private void setLanguageCode(String language) {
		SharedPreferences preferences = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constant.LANGUAGE_CODE, language);
		editor.apply();
	}

	/**
	 * Returns null when no language has ever been stored, which onCreate treats as the first run.
	 */
	private String getCurrentLanguageCode() {
		SharedPreferences preferences = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE);
		String languageCode = preferences.getString(Constant.LANGUAGE_CODE, null);
		return languageCode;

	}

	/**
	 * Restores immersive mode, recreates the presenter if needed and resumes a paused player.
	 * After 3 s it hides the loading overlay when offline, because no response would arrive to
	 * hide it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		if (presenter == null) {
			presenter = new MainPresenter(this);
		}
		if (player != null) {
			player.setPlayWhenReady(true);
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Tools.isInternetAvailable()) {
					if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					} else {
					}
				} else {
					mainLoading.setVisibility(View.GONE);
				}
			}
		}, 3000);

	}

	/**
	 * Immersive flags are reapplied on every focus change, because a non-sticky immersive mode
	 * clears them once the system bars are revealed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Moves focus between the language spinner and the menu rows: up goes to the spinner and down
	 * to the rows. Left leaves the spinner and right leaves a focused LinearLayout such as
	 * mainSetting. The key still goes to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_UP:
				spin.requestFocus();
				Log.e("onKeyDown", "KEYCODE_DPAD_UP");
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Log.e("onKeyDown", "KEYCODE_DPAD_LEFT");
				mBrowseFragment.getView().requestFocus();
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (getCurrentFocus() instanceof Spinner) {
					Log.e("onKeyDown", "KEYCODE_DPAD_LEFT");
					mBrowseFragment.getView().requestFocus();

				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (getCurrentFocus() instanceof LinearLayout) {
					Log.e("onKeyDown", "KEYCODE_DPAD_RIGHT");
					mBrowseFragment.getView().requestFocus();

				}
				break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the row adapter on each menu response and attaches click and selection listeners
	 * that dispatch on the item's runtime type.
	 */
	private void buildRowsAdapter(List<MenuModel> menuModels) {
		rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
		addMyRow(menuModels);
		mBrowseFragment.setAdapter(rowsAdapter);
		// set default selected position of row
		mBrowseFragment.setSelectedPosition(0);
		mBrowseFragment.setHeadersState(BrowseFragment.HEADERS_DISABLED);
		mBrowseFragment.setOnItemViewClickedListener(new OnItemViewClickedListener() {

			@Override
			public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
				// Media items open the detail screen with a shared-element transition named
				// "hero", which assumes the card's view is an ImageCardView.
				if (item instanceof MediaModel) {
					MediaModel media = (MediaModel) item;
					Intent intent = new Intent(mContext, MediaDetailsActivity.class);
					intent.putExtra("Media", media);
					ImageCardView cardView = (ImageCardView) itemViewHolder.view;
					Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, cardView.getMainImageView(), "hero").toBundle();
					startActivity(intent, bundle);
				}
				else if (item instanceof AppModel) {
					// App items launch their package only when the package manager returns a
					// launch intent; otherwise the click does nothing.
					AppModel app = (AppModel) item;
					Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
					if (intent != null) {
						mContext.startActivity(intent);
					}
				}

				else if (item instanceof MenuModel) {
					MenuModel menu = (MenuModel) item;
					String key = menu.getKey();
					Intent intent;
					// Dispatches on the card key; "movie" and "music" open the same screen, and a
					// key with no case does nothing.
					switch (key) {
						case "info_hotel":
							startActivity(new Intent(MainActivity.this, CustomerActivity.class));
							break;
						case "live":
							intent = new Intent(getApplicationContext(), LiveMainActivity.class);
							startActivity(intent);
							break;
						case "catch":
							intent = new Intent(getApplicationContext(), FullCatchupActivity.class);
							startActivity(intent);
							break;
						case "movie":
							intent = new Intent(getApplicationContext(), MainMovieActivity.class);
							mContext.startActivity(intent);

							break;
						case "music":
							intent = new Intent(getApplicationContext(), MainMovieActivity.class);
							mContext.startActivity(intent);
							break;

						case "explore":
							intent = new Intent(getApplicationContext(), ExploreMainActivity.class);
							mContext.startActivity(intent);
							break;
						case "bar":
							intent = new Intent(getApplicationContext(), ServiceActivity.class);
							mContext.startActivity(intent);
							break;
						case "guide":
							intent = new Intent(getApplicationContext(), GuideActivity.class);
							mContext.startActivity(intent);
							break;


						// Launches another installed app by package name and shows a not-found
						// toast when it has no launch intent.
						case "vtvcab":
							Intent vtvCab = getPackageManager().getLaunchIntentForPackage("com.vtvcab.onTV");
							if (vtvCab != null) {
								startActivity(vtvCab);
							} else {
								Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.not_found_vtvcab), Toast.LENGTH_LONG).show();
							}
							break;

						case "youtube":

							// The first package name is tried first, then the second; only when
							// neither can be launched does the toast appear.
							Intent youtube = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
							Intent youtubeTV = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube.tv");
							if (youtube != null) {
								startActivity(youtube);
							} else if (youtube == null && youtubeTV != null) {
								startActivity(youtubeTV);
							} else {
								Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.not_found_youtube), Toast.LENGTH_LONG).show();
							}
							break;
						default:
							break;
					}
				}
			}
		});
		// Selecting a media card loads its image, centre-cropped to the screen size, as the window
		// background; any other item, including every menu card, clears it.
		mBrowseFragment.setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
			@Override
			public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

				if (item instanceof MediaModel) {
					MediaModel media = (MediaModel) item;
					int width = mMetrics.widthPixels;
					int height = mMetrics.heightPixels;
					Glide.with(mContext).load(media.getImageUrl()).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(width, height) {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							mBackgroundManager.setBitmap(resource);
						}
					});
				} else {
					mBackgroundManager.setBitmap(null);
				}
			}
		});
	}

	@Override
	public void onMenuResponse(JsonObject menuResponse) {
		List<MenuModel> menuModels = new ArrayList<>();
		// Counted before the null check, so a failed menu request still brings the overlay one
		// step closer to hiding.
		countApiResponse++;
		if (countApiResponse == 2) {
			mainLoading.setVisibility(View.GONE);
		}
		if (menuResponse == null) {
			return;
		} else {
			// The seven cards are fixed here; the response is used only to decide whether to build
			// them.
			menuModels.add(new MenuModel("info_hotel", mContext.getString(R.string.live_tv), ContextCompat.getDrawable(mContext, R.drawable.menu_info)));
			menuModels.add(new MenuModel("live", mContext.getString(R.string.live_tv), ContextCompat.getDrawable(mContext, R.drawable.menu_live)));
			menuModels.add(new MenuModel("movie", mContext.getString(R.string.main_movie), ContextCompat.getDrawable(mContext, R.drawable.menu_vod)));
			menuModels.add(new MenuModel("bar", mContext.getString(R.string.music), ContextCompat.getDrawable(mContext, R.drawable.menu_services)));
			menuModels.add(new MenuModel("explore", mContext.getString(R.string.music), ContextCompat.getDrawable(mContext, R.drawable.menu_explorer)));
			menuModels.add(new MenuModel("youtube", mContext.getString(R.string.youtube), ContextCompat.getDrawable(mContext, R.drawable.menu_youtube)));
			menuModels.add(new MenuModel("guide", mContext.getString(R.string.guide), ContextCompat.getDrawable(mContext, R.drawable.menu_manual)));
			buildRowsAdapter(menuModels);
		}
	}

	/**
	 * A null box returns before the counter moves, so the overlay then depends on other responses.
	 * The box id goes into Common for later requests.
	 */
	@Override
	public void onInfoResponse(Box box, Branch branch) {
		if (box == null) {
			return;
		} else {
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			countApiResponse++;
			if (countApiResponse == 2) {
				mainLoading.setVisibility(View.GONE);
			}
			Common.setBoxId(String.valueOf(box.getId()));
			Calendar calendar = Calendar.getInstance();
			Date currentDate = calendar.getTime();
			String nameCurrent = SharePreferencesManager.getInstance().getValue("name_current");
			txtMacid.setText(box.getDescription());
			// The welcome dialog appears only when the box description differs from the stored
			// "name_current", which is then updated, so the same description shows the dialog
			// once.
			if (!nameCurrent.equals(box.getDescription())) {
				dialogWelcome(logoHotel, box.getDescription(), box.getRoom().getName());
				SharePreferencesManager.getInstance().setValue("name_current", box.getDescription());
			}
		}
	}

	@Override
	public void onUpdateApkResponse(App apkResponse) {
		// The update downloads and installs with no prompt, but only when the server's versionCode
		// is above this build's. showUpdateDialog is the path that asks the user first.
		if (apkResponse.getVersionCode() > BuildConfig.VERSION_CODE) {
			Toast.makeText(mContext, "Start downloading the update", Toast.LENGTH_SHORT).show();
			new DownloadFile().execute(apkResponse.getLink());
		}
	}

	/**
	 * Stores the images and video link before calling initVideo, because both initVideo and the
	 * slider read these fields.
	 */
	@Override
	public void onResultImages(ImagesMain imagesMain) {
		this.imageAdver = imagesMain;
		this.linkVideo = imagesMain.getVideo();
		svLogoHotel.setImageURI(imageAdver.getLogo());
		logoHotel = imageAdver.getLogo();

		initVideo(imagesMain.getVideo());
		Log.e("SizeCoverMain", "w:" + autoScrollViewPager.getMeasuredWidth() + "   h:" + autoScrollViewPager.getMeasuredHeight());
		Log.e("SizeLogoMain", "w:" + svLogoHotel.getMeasuredWidth() + "   h:" + svLogoHotel.getMeasuredHeight());
	}

	/**
	 * Fills the address, current temperature and weather icon views straight from the response.
	 */
	@Override
	public void onResultWeather(Weather weatherResponse) {
		tvAddres.setText(weatherResponse.getAddress());
		tvTempCurrent.setText(weatherResponse.getMain().getTemp());
		svWeather.setImageURI(weatherResponse.getWeather().getIcon());

	}

	/**
	 * A non-cancelable prompt: cancel only dismisses it, while update starts the same DownloadFile
	 * task as the automatic path.
	 */
	public void showUpdateDialog(final App apkResponse) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(getResources().getString(R.string.update_message));
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.update_button),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DownloadFile().execute(apkResponse.getLink());
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The settings tile opens the system Settings screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mainSetting) {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
		}
	}

	/**
	 * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
	 * onPermissionsDenied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Menu and info are requested together here. With the getMenu call from onCreate, two menu
		// responses can arrive, and countApiResponse counts them like any other response.
		if (Tools.isInternetAvailable()) {
			presenter.getMenu();
			presenter.getInfo();
		} else {
			mainLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.d("dowload", "Permission has been denied");
	}

	/**
	 * Runs the download on a background thread and the install on the UI thread in onPostExecute.
	 * isDownloaded carries success from one to the other.
	 */
	private class DownloadFile extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		private String fileName;
		private String folder;
		private boolean isDownloaded;

		/**
		 * Before starting background thread
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Downloading file in background thread
		 */
		@Override
		protected String doInBackground(String... f_url) {
			// Only the first URL argument is used. The first connection only reads the content
			// length, and the bytes are read through a second stream opened by url.openStream.
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lengthOfFile = connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);

				// Output stream
				fileName = "AndroidTV.apk";

				// The app's private files directory is used, so writing the APK needs no storage
				// permission.
				folder = getApplicationContext().getFilesDir() + File.separator + "androidtv/";
				File directory = new File(folder);

				if (!directory.exists()) {
					directory.mkdirs();
				}

				OutputStream output = new FileOutputStream(folder + fileName);

				byte data[] = new byte[1024];
				long total = 0;

				// The percentage uses a long total, so large files do not overflow; for example,
				// 5,000,000 of 10,000,000 bytes gives 50.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					Log.d("download", "Progress: " + (int) ((total * 100) / lengthOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// Set only after both streams close without an exception; any failure logs and
				// returns the fallback message with the flag left false.
				isDownloaded = true;
				return "Downloaded at: " + folder + fileName;

			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}
			return "Something went wrong";
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * Only a finished download is installed. install checks again that the file exists and that
		 * its signature matches before anything is installed.
		 */
		@Override
		protected void onPostExecute(String message) {
			if (!isDownloaded) return;

			// Rebuilds the same path that doInBackground wrote to.
			folder = getApplicationContext().getFilesDir() + File.separator + "androidtv/";
			File directory = new File(folder);

			File apkFile = new File(directory, "AndroidTV.apk");
			Uri uriTmp = Uri.fromFile(apkFile);

			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(getApplicationContext(), "com.talroza.itvks.provider", apkFile);
			} else {
				uri = uriTmp;
			}

			Log.e("Apk download:", folder);

			Toast.makeText(mContext, "start installation", Toast.LENGTH_SHORT).show();
			// install runs pm through su and waits for it to finish; its result is only logged.
			Boolean installed = install(folder + "AndroidTV.apk");
			Log.e("UpdateApk", "stt:" + installed);

		}
	}

	/**
	 * Runs pm install -r through su -c and waits; the exit code decides which line is logged. The
	 * method is synchronized, so overlapping calls run one after another.
	 */
	private synchronized void runRootUpdate(String fileName) {
		// same as: adb shell pm install -r <apk path>
		String command = "pm install -r " + fileName;

		Process process;
		try {
			process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
			process.waitFor();
			if (process.exitValue() == 0) {
				Log.e("", " Successfully installed updated app");
			} else {
				Log.e("", "updated app fail");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns true only when the file exists, its signatures match, the su process exits with 0
	 * and no stderr line contains "Failure". The pm flags -r and -d allow replacing and
	 * downgrading the installed package.
	 */
	private Boolean install(String apkFilePath) {
		boolean state = false;
		File apk = new File(apkFilePath);
		if (apk.exists()) {
			if (!hasSameSignatureAsApp(apkFilePath)) {
				Log.e("UpdateApk", "signature mismatch");
				return state;
			}
			boolean failure = false;
			try {
				Process process = null;
				process = Runtime.getRuntime().exec(new String[]{"su", "-c", "pm install -r -d " + apkFilePath});
				process.waitFor();
				// stderr is read after waitFor, so a pm that exits 0 but prints "Failure ..."
				// still makes the result false.
				BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
				String line;
				while ((line = errorReader.readLine()) != null) {
					if (line.contains("Failure")) {
						failure = true;
					}
				}
				if (process.exitValue() != 0 || failure) return state;
			} catch (Exception e) {
				e.printStackTrace();
				return state;
			}
			state = true;
		}
		return state;
	}

	/**
	 * Accepts the APK only when both the archive and the installed app report at least one
	 * signature and the two arrays are equal element by element, in the same order. A missing
	 * archive, an empty signature list or any exception gives false, and install then refuses the
	 * file.
	 */
	private boolean hasSameSignatureAsApp(String apkFilePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			// Arrays.equals compares element by element with Signature.equals, which compares the
			// encoded certificate bytes.
			return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
		} catch (Exception e) {
			Log.e("UpdateApk", e.toString());
			return false;
		}
	}

	/**
	 * Starts a root shell, writes the argument as one command line followed by exit, collects
	 * stderr until the stream ends and waits for the shell; the argument is run as a command, not
	 * treated as a path.
	 */
	private void instalarApk(String apkName) {

		Process process;
		try {
			// Perform su to get root privilege
			process = Runtime.getRuntime().exec("su");

			InputStream es = process.getErrorStream();

			DataOutputStream dos = new DataOutputStream(process.getOutputStream());
			dos.writeBytes(apkName + "\n");
			dos.writeBytes("exit\n");
			dos.flush();

			byte[] buffer = new byte[4096];
			String errorOutput = new String();
			int read;
			while ((read = es.read(buffer)) > 0)
				errorOutput += new String(buffer, 0, read);

			process.waitFor();

		} catch (IOException e) {
			Log.v("Debug.TAG", e.toString());
		} catch (InterruptedException e) {
			Log.v("Debug.TAG", e.toString());
		}
	}


	/**
	 * A relaunch happens only when networkConnected is false. That is the case after an unavailable
	 * event, or when there was no internet in onCreate.
	 */
	@Override
	public void networkAvailable() {
		Log.e("Check network", "networkAvailable");
		if (!networkConnected) {
			reloadPlaying();
		}

	}

	@Override
	public void networkUnavailable() {
		// Clearing the flag makes the next networkAvailable call relaunch the screen.
		networkConnected = false;
		Log.e("Check network", "networkUnavailable");
	}

	/**
	 * Relaunches only when a token is stored. It sets the MacAddress header in Common first, so
	 * requests from the new instance carry it; with no token nothing happens.
	 */
	private void reloadPlaying() {
		SharedPreferences pre = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE);
		String token = pre.getString(Constant.TOKEN, null);
		if (token != null) {
			Log.e("CheckToken", "token" + token);
			HashMap<String, String> headers = new HashMap<>();
			headers.put("MacAddress", Tools.getMacAddress());
			Common.setHeaders(headers);
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		}
	}

	/**
	 * Shows the guest's logo, name and room with five language buttons. Each button dismisses the
	 * dialog and calls changeLanguage with the countryCode index for that language, which restarts
	 * the activity.
	 */
	private void dialogWelcome(String logoUrl, String nameUser, String nameRoom) {
		Log.e("dialogWelcome", logoUrl + " /" + nameUser);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.screen_welcome);
		int width = getResources().getDisplayMetrics().widthPixels;
		SimpleDraweeView logoUser = dialog.findViewById(R.id.logoUser);
		TextView tvNameUser = dialog.findViewById(R.id.tvNameUser);
		TextView tvRoom = dialog.findViewById(R.id.tvAddres);
		logoUser.setImageURI(logoUrl);
		tvRoom.setText(nameRoom);
		tvNameUser.setText(nameUser);

		LinearLayout tvEnglish = dialog.findViewById(R.id.tvEnglish);
		LinearLayout tvJapan= dialog.findViewById(R.id.tvJapan);
		LinearLayout tvKorean = dialog.findViewById(R.id.tvKorean);
		LinearLayout tvVietNam = dialog.findViewById(R.id.tvVietNam);
		LinearLayout tvChina = dialog.findViewById(R.id.tvChina);
		tvEnglish.setOnClickListener(v -> {
			dialog.dismiss();
			changeLanguage(countryCode[0]);
		});
		tvVietNam.setOnClickListener(v -> {
			dialog.dismiss();
			changeLanguage(countryCode[1]);
		});
		tvJapan.setOnClickListener(v -> {
			dialog.dismiss();
			changeLanguage(countryCode[2]);
		});
		tvKorean.setOnClickListener(v -> {
			dialog.dismiss();
			changeLanguage(countryCode[3]);
		});
		tvChina.setOnClickListener(v -> {
			dialog.dismiss();
			changeLanguage(countryCode[4]);
		});


		dialog.show();

	}


}
