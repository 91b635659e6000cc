/*
 * Runs a guide home screen: it asks a presenter for guide entries, branding images and weather,
 * keeps an analog and text clock current, and shows one of two guide entries as an HLS video or an
 * image when its label is clicked. onViewCreated builds the presenter and player, then fires the
 * three presenter requests; their answers come back through onResultGuide, onResultImages and
 * onResultWeather. listGuide carries guide data from onResultGuide to the click handlers, and
 * isStop, set by onStart and onStop, gates the minute-tick clock refresh. Once location updates
 * are requested, each fix goes through onLocationChanged into a Geocoder lookup.
 */
package com.talroza.itvks.ui.guide.fragment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talroza.itvks.Constant
import com.talroza.itvks.R
import com.talroza.itvks.base.BaseFragment
import com.talroza.itvks.data.model.Guide
import com.talroza.itvks.data.model.ImagesMain
import com.talroza.itvks.data.model.Weather
import com.talroza.itvks.ui.guide.GuideContract
import com.talroza.itvks.ui.guide.GuidePresenter
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Implements LocationListener so that the fragment itself can be passed to
 * LocationManager.requestLocationUpdates and receive onLocationChanged.
 */
class GuideHomeFragment : BaseFragment(), GuideContract.View, LocationListener {
    val TAG = "GuideHomeFragment"
    lateinit var presenter: GuideContract.Presenter
    /**
     * Null until the presenter delivers a non-null Guide; while null, clicking either guide label
     * shows the container but loads nothing into it.
     */
    private var listGuide: List<Guide.Data>? = null

    private lateinit var tvCity: TextView
    private lateinit var tvTemp: TextView
    private lateinit var tvCurrentWeather: TextView
    private lateinit var svLogoHotel: AppCompatImageView
    private lateinit var weatherContainer: LinearLayout
    /**
     * A single player, created in onViewCreated and bound to the videoGuide PlayerView; playVideo
     * swaps its source, and lifecycle callbacks pause it, resume it or release it.
     */
    private var player: SimpleExoPlayer? = null
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * True between onStop and onStart; setTime returns early while it is set, so ticks that arrive
     * while the screen is stopped leave the text unchanged until the next tick after onStart.
     */
    private var isStop = false

    /**
     * @return true if all permissions are granted, false if not
     */
    fun checkPermission(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (requireActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvCity = view.findViewById(R.id.tvCity)
        tvTemp = view.findViewById(R.id.tvTemp)
        tvCurrentWeather = view.findViewById(R.id.tvCurrentWeather)
        svLogoHotel = view.findViewById(R.id.svLogoHotel)
        weatherContainer = view.findViewById(R.id.weatherContainer)
        presenter = GuidePresenter(this)
        player = ExoPlayerFactory.newSimpleInstance(context)
        view.findViewById<PlayerView>(R.id.videoGuide).player = player
        view.findViewById<PlayerView>(R.id.videoGuide).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        val preferences =
            requireContext().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE)
        // A missing or empty stored language code falls back to "en"; the same code selects the
        // guide language.
        val code = preferences.getString(Constant.LANGUAGE_CODE, null)
            .let { if (it.isNullOrEmpty()) "en" else it }
        presenter.getGuide(code)
        presenter.getImages()
        presenter.getWeather("")

        view.findViewById<CustomAnalogClock>(R.id.analog_clock)
            .init(requireContext(), R.drawable.shape_bg_white_ovan, R.drawable.ic_line_hour, R.drawable.ic_line_minute, 0, false, false)
        view.findViewById<CustomAnalogClock>(R.id.analog_clock)
            .setAutoUpdate(true)

        // pstTimeZone is only logged; the clock is driven by the device default zone set below.
        val pstTimeZone = TimeZone.getTimeZone(code)
        val timeZone = TimeZone.getDefault()
        view.findViewById<CustomAnalogClock>(R.id.analog_clock).timezone = timeZone
        view.findViewById<CustomAnalogClock>(R.id.analog_clock).scale = 0.9F

        Log.e(TAG, "pstTimeZone:${pstTimeZone.displayName} ")
        Log.e(TAG, "timeZone:${timeZone.displayName} ")

        // Called once right away because ACTION_TIME_TICK only fires at minute boundaries, so
        // without this the time fields would stay empty for up to a minute.
        setTime()
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action!!
                if (action == Intent.ACTION_TIME_TICK) {
                    setTime()
                }
            }
        }

        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, not to ones
        // declared in the manifest, so registration must happen here; it is undone in
        // onDestroyView and onDestroy.
        requireActivity().registerReceiver(
            broadcastReceiver, IntentFilter(
                Intent.ACTION_TIME_TICK
            )
        )
        initControl()
    }

    private fun initControl() {
        // A focused label turns red and returns to white when focus leaves, marking which guide
        // entry a key-driven selection is on.
        view!!.findViewById<TextView>(R.id.tvFirstGuide).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view!!.findViewById<TextView>(R.id.tvFirstGuide).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.mdtp_red)
                    )
                } else {
                    view!!.findViewById<TextView>(R.id.tvFirstGuide).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                }
            }

        view!!.findViewById<TextView>(R.id.tvSecondGuide).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view!!.findViewById<TextView>(R.id.tvSecondGuide).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.mdtp_red)
                    )
                } else {
                    view!!.findViewById<TextView>(R.id.tvSecondGuide).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                }
            }

        // Hides the slider pager, shows the guide container, then pauses any current video before
        // loading entry 0: type "video" shows the PlayerView and streams the source, and any other
        // type shows the image view and loads the source with Glide.
        view!!.findViewById<TextView>(R.id.tvFirstGuide).setOnClickListener {
            view!!.findViewById<ViewPager>(R.id.pager).visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.guideContainer).visibility = View.VISIBLE
            player?.playWhenReady = false
            listGuide?.let {
                if (it.isNotEmpty()) {
                    if (it[0].type == "video") {
                        view!!.findViewById<PlayerView>(R.id.videoGuide).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatImageView>(R.id.imgGuide).visibility =
                            View.GONE
                        playVideo(it[0].source)
                    } else {
                        view!!.findViewById<PlayerView>(R.id.videoGuide).visibility = View.GONE
                        view!!.findViewById<AppCompatImageView>(R.id.imgGuide).visibility =
                            View.VISIBLE
                        Glide.with(context)
                            .load(it[0].source)
                            .into(view!!.findViewById<ImageView>(R.id.imgGuide))
                    }
                }
            }
        }

        // Same flow as the first label but for entry 1, so it needs at least two guide entries;
        // with one entry the container is shown empty.
        view!!.findViewById<TextView>(R.id.tvSecondGuide).setOnClickListener {
            view!!.findViewById<ViewPager>(R.id.pager).visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.guideContainer).visibility = View.VISIBLE
            player?.playWhenReady = false
            listGuide?.let {
                if (it.size >= 2) {
                    if (it[1].type == "video") {
                        view!!.findViewById<PlayerView>(R.id.videoGuide).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatImageView>(R.id.imgGuide).visibility =
                            View.GONE
                        playVideo(it[1].source)
                    } else {
                        view!!.findViewById<PlayerView>(R.id.videoGuide).visibility = View.GONE
                        view!!.findViewById<AppCompatImageView>(R.id.imgGuide).visibility =
                            View.VISIBLE
                        Glide.with(context)
                            .load(it[1].source)
                            .into(view!!.findViewById<ImageView>(R.id.imgGuide))
                    }
                }
            }
        }
    }

    /**
     * Builds an HLS source for the link and replaces whatever the player held before; chunkless
     * preparation lets ExoPlayer prepare from the playlist alone without first downloading media
     * segments.
     */
    private fun playVideo(link: String) {
        val bandwidthMeter = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(
            activity, Util.getUserAgent(activity, "Exo2"), bandwidthMeter
        )
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(Uri.parse(link))
        player?.prepare(mediaSource)
        // Playback starts as soon as enough data is buffered; onPause clears this flag and
        // onResume sets it again only while the video view is visible.
        player?.playWhenReady = true
    }

    private fun requestLocationUpdates() {
        Log.e(TAG, "requestLocationUpdates: ")
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val criteria = Criteria()
        // With enabledOnly false the returned provider may be disabled; the !! throws if no
        // provider matches the empty Criteria.
        val bestProvider = locationManager.getBestProvider(criteria, false)!!
        // Returns without registering when neither fine nor coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Asks for updates at most every 400 ms and only after a move of at least 1 metre,
        // delivered to onLocationChanged.
        locationManager.requestLocationUpdates(bestProvider, 400, 1.toFloat(), this)
    }

    private fun checkPermissionLocation() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Only fine location is requested, with request code 1; the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        } else {
            requestLocationUpdates()
        }
    }

    override fun onStart() {
        super.onStart()
        isStop = false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    private fun setTime() {
        // Tick broadcasts arrive on the main thread already, but posting to the UI thread keeps
        // view updates safe from any caller; a null activity skips the update entirely.
        activity?.runOnUiThread {
            if (isStop) {
                return@runOnUiThread
            }
            val date = Date(Calendar.getInstance().timeInMillis)
            view!!.findViewById<CustomAnalogClock>(R.id.analog_clock)
                .setTime(Calendar.getInstance().timeInMillis)
            // "hh:mm a" gives a 12-hour time such as "09:05 PM"; the last two characters ("PM") go
            // to tvTimeStt and the rest ("09:05 " with its trailing space) to tvTime.
            val sdfHour = SimpleDateFormat("hh:mm a")
            // The stored language code is read again on every tick: "vi" gives a day-first numeric
            // date, and any other value, including none, gives month name first.
            val sdfDate =
                if (requireContext().getSharedPreferences(
                        Constant.SHARE_PREF_NAME,
                        Context.MODE_PRIVATE
                    ).getString(Constant.LANGUAGE_CODE, null) == "vi"
                )
                    SimpleDateFormat("dd/MM/yyyy")
                else
                    SimpleDateFormat("MMMM/dd/yyyy")
            val sdfDay = SimpleDateFormat("EEEE")
            val time = sdfHour.format(date)
            val weekday = sdfDay.format(date)
            val dateText = sdfDate.format(date)
            val clockText = time.substring(0, time.length - 2)
            view!!.findViewById<AppCompatTextView>(R.id.tvTime).text = clockText
            val amPm = time.substring(time.length - 2)
            view!!.findViewById<AppCompatTextView>(R.id.tvTimeStt).text = amPm
            view!!.findViewById<AppCompatTextView>(R.id.tvDay).text = weekday
            view!!.findViewById<AppCompatTextView>(R.id.tvDate).text = dateText

            Log.e(TAG, "time Receive: $time = $weekday = $dateText")
        }
    }

    /**
     * Unregistering an already unregistered receiver throws IllegalArgumentException, which the
     * catch absorbs.
     */
    override fun onDestroy() {
        if (broadcastReceiver != null) {
            try {
                requireContext().unregisterReceiver(broadcastReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        player?.stop()
        player?.release()
        super.onDestroy()
    }

    /**
     * Each slider string becomes a page in GuidePagerAdapter, which uses the child fragment
     * manager so that its pages belong to this fragment.
     */
    private fun setPager(sliders: List<String>) {
        val adapter = GuidePagerAdapter(childFragmentManager, sliders)
        view!!.findViewById<ViewPager>(R.id.pager).adapter = adapter
        // Swallow all touches so the slider cannot be swiped manually
        view!!.findViewById<ViewPager>(R.id.pager).setOnTouchListener { _, _ -> true }
    }

    override fun onFailure(t: Throwable) {
        handleError(t)
    }

    /**
     * A null guide keeps whatever list was stored earlier.
     */
    override fun onResultGuide(guide: Guide?) {
        guide?.let {
            listGuide = it.data
        }
    }

    /**
     * The logo is loaded into svLogoHotel every time; the pager is only populated when sliders is
     * non-null.
     */
    override fun onResultImages(imagesMain: ImagesMain) {
        Log.e(TAG, "onResultImages: ${imagesMain.logo}")
        Glide.with(requireContext())
            .load(imagesMain.logo)
            .into(svLogoHotel)
        imagesMain.sliders?.let { listImgs ->
            setPager(listImgs)
        }
    }

    override fun onResultWeather(weather: Weather?) {
        tvCity.text = weather?.address
        // The temperature is rounded up to one decimal with CEILING, so 23.41 is shown as "23.5 ℃"
        // and -3.47 as "-3.4 ℃".
        tvTemp.text = "${weather?.main?.temp?.let { BigDecimal(it).setScale(1, RoundingMode.CEILING) }} ℃"
        tvCurrentWeather.text = weather?.weather?.main
        // Matches are case-sensitive substrings tested in order: a description containing "cloud"
        // gets the cloudy background, otherwise one containing "sun" gets the sunny one, and
        // anything else, including a null weather, gets the rainy one.
        if (weather?.weather?.main?.contains("cloud") == true) {
            weatherContainer.setBackgroundResource(R.drawable.bg_cloudly)
        } else if (weather?.weather?.main?.contains("sun") == true) {
            weatherContainer.setBackgroundResource(R.drawable.bg_sunny)
        } else {
            weatherContainer.setBackgroundResource(R.drawable.bg_rainy)
        }
    }

    override fun onLocationChanged(location: Location) {
        Log.e(TAG, "getLocation: ${location.latitude} -- ${location.longitude}")
        getLocation(location.latitude, location.longitude)
    }

    /**
     * Reverse-geocodes the fix to at most one Address and joins its address lines with spaces; the
     * joined text is only logged and never reaches the screen.
     */
    private fun getLocation(latitude: Double, longitude: Double) {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        val address = java.lang.StringBuilder()
        // IOException, which Geocoder throws when the lookup service or network is unavailable,
        // and NullPointerException from the !! are both swallowed, so a failed lookup leaves no
        // trace.
        try {
            val addresses: List<Address> = geocoder.getFromLocation(latitude, longitude, 1)
            val maxLine = addresses[0].maxAddressLineIndex
            if (maxLine > 0) {
                var i = 0
                while (i < maxLine) {
                    address.append(addresses[0].getAddressLine(i++)!!).append(" ")
                }
            }
            Log.e("TAG", "getLocation: $address")
        } catch (e: IOException) {
        } catch (e: NullPointerException) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Fine location is checked whatever the requestCode or grant results, so updates start
        // whenever fine permission is held after any permission request.
        if (checkPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            requestLocationUpdates()
        }
    }

    /**
     * Stops and releases the player and drops the tick receiver when the view goes away, since
     * both are bound to views that no longer exist.
     */
    override fun onDestroyView() {
        if (broadcastReceiver != null) {
            try {
                requireContext().unregisterReceiver(broadcastReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        player?.stop()
        player?.release()
        super.onDestroyView()
    }

    /**
     * Pauses video while the fragment is not in the foreground; the prepared source is kept so
     * onResume can continue from the same position.
     */
    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Only a guide video on screen plays on; an image guide keeps the paused video still. Has no
        // effect until playVideo has prepared a source.
        player?.playWhenReady = view?.findViewById<PlayerView>(R.id.videoGuide)?.visibility == View.VISIBLE
    }

    /**
     * Assigned only in requestLocationUpdates; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationManager: LocationManager
}
