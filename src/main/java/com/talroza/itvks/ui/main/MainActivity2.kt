/*
 * Builds the main TV-style screen. A vertical menu in rcvMenu swaps fragments inside flMain, opens
 * other activities or installed apps, or asks the presenter for account info. The chosen language
 * is kept in shared preferences and applied by resetting the default Locale and then restarting
 * the activity. A connectivity receiver is registered in onCreate and removed in onDestroy; it
 * shows a no-internet dialog when the connection drops and restarts the activity when it comes
 * back. Live TV opens in two steps: the menu sets isOpeningLiveTV and requests channels from the
 * view model, and the listChannelData observer starts the player once that data arrives.
 */
package com.talroza.itvks.ui.main

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.talroza.itvks.Constant.LANGUAGE_CODE
import com.talroza.itvks.Constant.LAST_CHANNEL_NUMBER
import com.talroza.itvks.Constant.MENU_BROWSE_ID
import com.talroza.itvks.Constant.MENU_CATCHUP_ID
import com.talroza.itvks.Constant.MENU_EXPLORER_ID
import com.talroza.itvks.Constant.MENU_HOME_ID
import com.talroza.itvks.Constant.MENU_HOTEL_ID
import com.talroza.itvks.Constant.MENU_LIVE_ID
import com.talroza.itvks.Constant.MENU_NETFLIX_ID
import com.talroza.itvks.Constant.MENU_SERVICE_ID
import com.talroza.itvks.Constant.MENU_SETTING_ID
import com.talroza.itvks.Constant.MENU_USER_INFO_ID
import com.talroza.itvks.Constant.MENU_VOD_ID
import com.talroza.itvks.Constant.MENU_YOUTUBE_ID
import com.talroza.itvks.Constant.SHARE_PREF_NAME
import com.talroza.itvks.Constant.START_LIVE_TV_CODE
import com.talroza.itvks.R
import com.talroza.itvks.base.BaseActivity
import com.talroza.itvks.common.Common
import com.talroza.itvks.custom.MenuItem
import com.talroza.itvks.data.model.Box
import com.talroza.itvks.data.model.MenuModelItem
import com.talroza.itvks.data.model.service.Services
import com.talroza.itvks.data.network.NetworkStateReceiver
import com.talroza.itvks.databinding.ActivityMain2Binding
import com.talroza.itvks.ui.catchup.FullCatchupActivity
import com.talroza.itvks.ui.explore.ExploreFragment
import com.talroza.itvks.ui.guide.fragment.GuideHomeFragment
import com.talroza.itvks.ui.info_hotel.CustomerFragment
import com.talroza.itvks.ui.live_main.LiveMainFragment
import com.talroza.itvks.ui.main_movie.HomeMovieFragment
import com.talroza.itvks.ui.service.DetailServiceFragment
import com.talroza.itvks.ui.service.ServiceFragment
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity
import com.talroza.itvks.util.SharePreferencesManager
import com.talroza.itvks.util.Tools
import com.talroza.itvks.util.Utils
import es.dmoral.toasty.Toasty
import java.util.HashMap
import java.util.Locale

/**
 * Serves as the ServiceFragment listener for opening a service detail, the spinner listener for
 * picking a language, the network listener for connectivity changes, and the Main2Contract view
 * that receives account info from the presenter.
 */
class MainActivity2 : BaseActivity(), ServiceFragment.ServiceFragmentListener, AdapterView.OnItemSelectedListener,
    NetworkStateReceiver.NetworkStateReceiverListener,Main2Contract.View {
    lateinit var binding: ActivityMain2Binding
    /**
     * Last known connectivity, set in onCreate before the receiver is registered, so that only
     * true/false transitions trigger the dialog or a reload.
     */
    private var networkConnected = false
    private lateinit var networkStateReceiver: NetworkStateReceiver
    /**
     * Kept so a second dialog is not stacked on a visible one, and so reloadPlaying can dismiss
     * it.
     */
    private var dialogNoInternet: Dialog? = null
    private lateinit var viewModel: MainActivity2ViewModel
    /**
     * Set only by the live TV menu entry; the observer acts only while it is true and then clears
     * it, so later emissions of listChannelData do not start the player again.
     */
    private var isOpeningLiveTV = false
    private var menuAdapter: MainMenuAdapter? = null
    private lateinit var presenter:Main2Presenter
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so any locale change it makes is in place
        // when the layout's strings are resolved.
        Utils.updateLanguageCurrent(this@MainActivity2)
        super.onCreate(savedInstanceState)
        Tools.setContext(applicationContext)
        // Read before the receiver is registered, so networkAvailable and networkUnavailable
        // compare against the state at startup.
        networkConnected = Tools.isInternetAvailable()
        presenter= Main2Presenter(this)
        addNetworkReceiver()
        if (!networkConnected) {
            showDialogNoInternet()
        }
        // Hides both the status bar and the navigation bar, and keeps the immersive mode.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        // The binding must exist before initView, which reads rcvMenu from it.
        binding = DataBindingUtil.setContentView(this@MainActivity2, R.layout.activity_main2)
        viewModel = ViewModelProviders.of(this).get(MainActivity2ViewModel::class.java)
        initView()
        initObserver()
    }
    private fun initView() {
        // The first callback handles a click on a menu entry by running its action and moving the
        // highlight. The second callback receives a language position and calls changeLanguage
        // only when the code differs, because changeLanguage restarts the activity.
        menuAdapter = MainMenuAdapter(
            getMenuData(), { pos, viewItem ->
                handleMenuItemSelected(pos)
                setItemSelect(viewItem)
            },
            { pos ->
                if (getCurrentLanguageCode() != countryCode[pos]) {
                    changeLanguage(countryCode[pos])
                }
            }
        )
        // The custom layout manager lets D-pad focus leave the last menu entry and reach the
        // language selector row that follows it.
        binding.rcvMenu.layoutManager = object : LinearLayoutManager(applicationContext) {
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                // Moving down from the last menu item hands focus to the language selector below it
                if (direction == View.FOCUS_DOWN) {
                    try {
                        // For example, with 11 menu entries the last index is 10, so the language
                        // holder is looked up at adapter position 11.
                        if (menuAdapter?.currentFocusPos == menuAdapter?.menuList?.size?.minus(1)) {
                            menuAdapter?.currentFocusPos?.let { position ->
                                binding.rcvMenu.postDelayed({
                                    val holder =
                                        binding.rcvMenu.findViewHolderForAdapterPosition(position + 1)
                                    if (holder is MainMenuAdapter.ChangeLanguageViewHolder) {
                                        holder.requestFocus()
                                    }
                                }, 200)
                            }
                        }
                    } catch (e: Exception) {
                        // The message is force-unwrapped, so an exception with a null message
                        // throws again here.
                        Log.e("onInterceptFocusSearch", e.message!!)
                        e.printStackTrace()
                    }
                }
                // The default search result is still returned, and the delayed request above then
                // takes focus from it.
                return super.onInterceptFocusSearch(focused, direction)
            }
        }
        binding.rcvMenu.adapter = menuAdapter
        // Posted 30 ms so the RecyclerView has a chance to bind its holders. Live TV is triggered
        // by id, and the holder at position 1 is highlighted because getMenuData places the live
        // entry second.
        binding.rcvMenu.postDelayed({
            handleMenuItemSelected(MENU_LIVE_ID)
            val holder =
                binding.rcvMenu.findViewHolderForAdapterPosition(1) as MainMenuAdapter.MenuViewHolder
            setItemSelect(holder.viewBinding.menuHome)
        }, 30)
        initLanguage()
    }

    /**
     * When a result comes back for START_LIVE_TV_CODE, home is shown and the entry at position 0,
     * which is home in getMenuData, is highlighted. It uses the same 30 ms post as initView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == START_LIVE_TV_CODE) {
            binding.rcvMenu.postDelayed({
                handleMenuItemSelected(MENU_HOME_ID)
                val holder =
                    binding.rcvMenu.findViewHolderForAdapterPosition(0) as MainMenuAdapter.MenuViewHolder
                setItemSelect(holder.viewBinding.menuHome)
            }, 30)
        }
    }

    private fun initObserver() {
        // Observed with this activity as lifecycle owner; each emission only matters while a live
        // TV open is pending.
        viewModel.listChannelData.observe(this) {
            Log.e("binh", "observer listChannelData")
            if (isOpeningLiveTV) {
                val numberChannelCurrent =
                    SharePreferencesManager.getInstance().getValueInt(LAST_CHANNEL_NUMBER, 0)
                TvPlayingActivity.start(
                    this,
                    numberChannelCurrent,
                    it
                )
                isOpeningLiveTV = false
            }
        }
    }

    /**
     * Time in ms of the last accepted live TV request, used for a 1 s debounce. For example,
     * presses 400 ms apart make only one request, while presses 1200 ms apart make two.
     */
    private var lastSelectTVMenu = 0L
    private fun handleMenuItemSelected(id: Int) {
        // Fragment entries each pass a new instance with a fixed tag. showFragment discards that
        // instance when a fragment with the tag is already added.
        when (id) {
            MENU_HOME_ID -> showFragment(GuideHomeFragment(), "GuideHomeFragment")
            MENU_HOTEL_ID -> showFragment(CustomerFragment(), "CustomerFragment")
            MENU_LIVE_ID -> {
                if (System.currentTimeMillis() - lastSelectTVMenu > 1000) {
                    lastSelectTVMenu = System.currentTimeMillis()
                    Log.e("binh", "getListChannel")
                    isOpeningLiveTV = true
                    viewModel.getListChannel()
                }
            }
            // Catch-up opens its own activity, yet the caller still moves the menu highlight onto
            // this entry.
            MENU_CATCHUP_ID -> startActivity(Intent(applicationContext, FullCatchupActivity::class.java))
            MENU_VOD_ID -> showFragment(HomeMovieFragment(), "HomeMovieFragment")
            MENU_SERVICE_ID -> showFragment(ServiceFragment(), "ServiceFragment")
            MENU_EXPLORER_ID -> showFragment(ExploreFragment(), "ExploreFragment")
            MENU_NETFLIX_ID -> menuNetflixSelect()
            MENU_YOUTUBE_ID -> menuYoutubeSelected()
            MENU_BROWSE_ID -> menuBrowserSelected()
            // The reply comes back through onInfoResponse, which shows the account dialog.
            MENU_USER_INFO_ID -> presenter.getInfo()
            MENU_SETTING_ID -> startActivity(Intent(Settings.ACTION_SETTINGS))
            else -> Toasty.error(this, "This feature still not handle yet")
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is missing or has no launcher
     * activity; in that case a long toast is shown instead.
     */
    private fun menuBrowserSelected() {
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.android.chrome")
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage)
        } else {
            Toast.makeText(applicationContext, applicationContext.getString(R.string.not_found_browser), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Tries the phone package first, then the TV package, and shows the not-found toast only when
     * both are missing.
     */
    private fun menuYoutubeSelected() {
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.google.android.youtube")
        val launchIntentForPackageForYoutubeTV = packageManager.getLaunchIntentForPackage("com.google.android.youtube.tv")
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage)
        } else if(launchIntentForPackageForYoutubeTV != null){
            startActivity(launchIntentForPackageForYoutubeTV)            
        }else {
            Toast.makeText(applicationContext, applicationContext.getString(R.string.not_found_youtube), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Uses the same fallback order as the YouTube entry: phone package, then TV package, then the
     * not-found toast.
     */
    private fun menuNetflixSelect() {
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.netflix.mediaclient")
        val launchIntentForPackageForNetflixTV = packageManager.getLaunchIntentForPackage("com.netflix.ninja")
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage)
        } else if(launchIntentForPackageForNetflixTV != null){
            startActivity(launchIntentForPackageForNetflixTV)
        } else {
            Toast.makeText(applicationContext, applicationContext.getString(R.string.not_found_netflix), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * List order sets adapter positions: home is 0 and live is 1. initView and onActivityResult
     * rely on both. The language selector row comes after the last of these 11 entries.
     */
    private fun getMenuData(): ArrayList<MenuModelItem> {
        return arrayListOf(
            MenuModelItem(MENU_HOME_ID, R.drawable.ic_menu_home, R.drawable.ic_menu_home_selected, getString(R.string.home)),
            MenuModelItem(MENU_LIVE_ID, R.drawable.ic_menu_tv, R.drawable.ic_menu_tv_selected, getString(R.string.live_tv)),
            MenuModelItem(MENU_CATCHUP_ID, R.drawable.ic_menu_catchup, R.drawable.ic_menu_catchup_selected, getString(R.string.catchup)),
            MenuModelItem(MENU_VOD_ID, R.drawable.ic_menu_vod, R.drawable.ic_menu_vod_selected, getString(R.string.vod)),
            MenuModelItem(MENU_SERVICE_ID, R.drawable.ic_menu_service, R.drawable.ic_menu_service_selected, getString(R.string.service)),
            MenuModelItem(MENU_EXPLORER_ID, R.drawable.ic_menu_explore, R.drawable.ic_menu_explore_selected, getString(R.string.explore)),
            MenuModelItem(MENU_NETFLIX_ID, R.drawable.ic_menu_netfix, R.drawable.ic_menu_netfix_selected, getString(R.string.netflix)),
            MenuModelItem(MENU_YOUTUBE_ID, R.drawable.ic_menu_utube, R.drawable.ic_menu_utube_selected, getString(R.string.youtube)),
            MenuModelItem(MENU_BROWSE_ID, R.drawable.ic_menu_browser, R.drawable.ic_menu_browser_selected, getString(R.string.browser)),
            MenuModelItem(MENU_USER_INFO_ID, R.drawable.ic_menu_info_user, R.drawable.ic_menu_info_user_selected, getString(R.string.user_info)),
            MenuModelItem(MENU_SETTING_ID, R.drawable.ic_menu_setting, R.drawable.ic_menu_setting_selected, getString(R.string.button_setting)),
        )
    }


    /**
     * Listens for CONNECTIVITY_ACTION broadcasts, which the receiver turns into networkAvailable
     * or networkUnavailable calls on this activity.
     */
    private fun addNetworkReceiver() {
        networkStateReceiver = NetworkStateReceiver()
        networkStateReceiver.addListener(this)
        this.registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun removeNetworkReceiver() {
        networkStateReceiver.removeListener(this)
        this.unregisterReceiver(networkStateReceiver)
    }

    /**
     * Undoes the single registration made in onCreate; each instance registers once and
     * unregisters once.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeNetworkReceiver()
    }

    /**
     * On any top-level menu fragment, back closes the activity instead of unwinding the back stack
     * entries added by showFragment. Other fragments, such as the service detail, pop back as
     * usual.
     */
    override fun onBackPressed() {
        Log.e("TAG", "onBackPressed: " + supportFragmentManager.backStackEntryCount)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.flMain)
        if (currentFragment is GuideHomeFragment
            || currentFragment is CustomerFragment
            || currentFragment is LiveMainFragment
            || currentFragment is HomeMovieFragment
            || currentFragment is ServiceFragment
            || currentFragment is ExploreFragment
        ) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * When no code is stored, "en" is saved without touching resources; otherwise the stored code
     * is applied without a restart.
     */
    private fun initLanguage() {
        val languageCurrent = getCurrentLanguageCode()
        Log.e("CheckLanguage", "=" + languageCurrent)
        if (languageCurrent == null) setLanguageCode("en")
        else updateLanguageCurrent(languageCurrent)
    }

    var viewCurrentSelect: MenuItem? = null
    /**
     * Reselecting the current view does nothing. The new view is selected before the old one is
     * cleared. The cast requires every passed view to be a MenuItem.
     */
    private fun setItemSelect(viewSelect: View) {
        if (viewSelect == viewCurrentSelect) return
        viewSelect.isSelected = true
        viewCurrentSelect?.isSelected = false
        viewCurrentSelect = viewSelect as MenuItem

    }

    /**
     * An already added fragment with the tag is shown again. Otherwise frm replaces the content of
     * flMain and a back stack entry named by the tag is pushed, so frm may be null only when the
     * tag is already added.
     */
    fun showFragment(frm: Fragment?, tag: String) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null && (fragment.isAdded)) {
            transaction.show(fragment)
        } else {
            transaction.replace(R.id.flMain, frm!!, tag)
            transaction.addToBackStack(tag)
        }
        // The list is read before commit, so it holds the fragments that were present before this
        // transaction. Every one except the shown fragment is hidden.
        val list = fragmentManager.fragments
        if (list.size > 0) {
            for (f in list) {
                if (f !== fragment && f.isAdded) {
                    transaction.hide(f)
                }
            }
        }
        transaction.commit()
    }

    override fun onSelectService(services: Services) {
        // Pushed with its own tag, so back from the detail returns to the previous fragment.
        showFragment(DetailServiceFragment.getInstance(services), "DetailServiceFragment")
    }

    /**
     * Both arrays are indexed by the same position that the spinner or the menu's language
     * callback supplies.
     */
    var countryNames = arrayOf("English", "VietNam", "日本", "한국", "中国")
    var countryCode = arrayOf("vi", "en", "ja", "ko", "zh")

    /**
     * Spinner path; applies the same rule as the adapter's language callback and skips an
     * unchanged code.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.e("TAG", "onItemSelected: $position")
        if (getCurrentLanguageCode() != countryCode[position]) {
            changeLanguage(countryCode[position])
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Shows account details in a borderless dialog; the presenter delivers box through
     * onInfoResponse.
     */
    private fun infoHotel(box: Box?) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.view_info_hotel)
        val tvNameUser = dialog.findViewById<AppCompatTextView>(R.id.tvNameUser)
        val tvMac = dialog.findViewById<AppCompatTextView>(R.id.tvMac)
        val tvExpiredDate = dialog.findViewById<AppCompatTextView>(R.id.tvExpiredDate)
        val btnClose = dialog.findViewById<AppCompatTextView>(R.id.btnClose)
        // Focus colours matter on a remote-driven screen: white while focused, the service text
        // colour otherwise.
        btnClose.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                btnClose.setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
            } else {
                btnClose.setTextColor(
                    resources.getColor(
                        R.color.color_text_service
                    )
                )
            }
        }
        tvNameUser.text = "Account: ${box?.macAddress}"
        val deviceId = Tools.getDeviceId(applicationContext)
        // The device id is upper-cased with the default Locale, which may have been changed by the
        // language setting.
        val uppercaseId = deviceId.uppercase(Locale.getDefault())
        tvMac.text = "DeviceId: ${uppercaseId}"
        tvExpiredDate.text = "Expired Date: ${box?.expiredDate}"
        btnClose.setOnClickListener { dialog.dismiss() }
        // Width is 60% of the screen. For example, a 1920 px wide display gives a dialog 1152 px
        // wide, with height fitted to the content.
        val width = (resources.displayMetrics.widthPixels * 0.6).toInt()
        dialog.window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Updates the default Locale and the base resources, stores the code, then finishes this
     * instance and starts a fresh one, so every view is inflated again in the new language. For
     * example, a spinner position of 2 selects "ja".
     */
    private fun changeLanguage(lang: String) {
        val config = Configuration()
        val locale = Locale(lang)
        Locale.setDefault(locale)
        config.locale = locale
        baseContext.resources.updateConfiguration(config, null)
        setLanguageCode(lang)
        finish()
        val intent = Intent(applicationContext, MainActivity2::class.java)
        startActivity(intent)
    }

    /**
     * Applies the stored code in place, with no restart, and passes the current display metrics
     * along with the configuration.
     */
    private fun updateLanguageCurrent(lang: String) {
        val config = Configuration()
        val locale = Locale(lang)
        Locale.setDefault(locale)
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * apply() writes the change asynchronously; the in-memory value can be read back at once.
     */
    private fun setLanguageCode(languageCode: String) {
        val sharePreferences = getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE)
        val editor = sharePreferences.edit()
        editor.putString(LANGUAGE_CODE, languageCode)
        editor.apply()
    }

    /**
     * Returns null only when no code has been saved yet; initLanguage checks for that case.
     */
    private fun getCurrentLanguageCode(): String? {
        val sharePreferences = getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE)
        return sharePreferences.getString(LANGUAGE_CODE, null)
    }

    /**
     * A restart happens only on the change from disconnected to connected, so repeated "available"
     * broadcasts do nothing.
     */
    override fun networkAvailable() {
        if (!networkConnected) reloadPlaying()
        networkConnected = true
    }

    /**
     * The dialog appears only on the change from connected to disconnected; the flag is then
     * cleared either way.
     */
    override fun networkUnavailable() {
        if (networkConnected) {
            showDialogNoInternet()
        }
        networkConnected = false
    }

    private fun showDialogNoInternet() {
        // A dialog that is already showing is kept as it is, so no duplicate is stacked.
        if (dialogNoInternet?.isShowing == true) return
        dialogNoInternet = Dialog(this)
        dialogNoInternet?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogNoInternet?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogNoInternet?.setContentView(R.layout.view_disconnect_internet)
        val btnTryAgain = dialogNoInternet?.findViewById<TextView>(R.id.btnTryAgain)
        btnTryAgain?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                btnTryAgain.setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
            } else {
                btnTryAgain.setTextColor(
                    resources.getColor(
                        R.color.color_text_service
                    )
                )
            }
        }
        // Try Again reloads whatever the connectivity is at that moment.
        btnTryAgain?.setOnClickListener {
            dialogNoInternet?.dismiss()
            reloadPlaying()
        }
        val width = (resources.displayMetrics.widthPixels * 0.6).toInt()
        dialogNoInternet?.window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialogNoInternet?.show()
    }

    /**
     * Dismisses any no-internet dialog and sets the MacAddress request header through Common. It
     * then starts a new instance of this activity and finishes the current one.
     */
    private fun reloadPlaying() {
        dialogNoInternet?.dismiss()
        getSharedPreferences(SHARE_PREF_NAME, MODE_PRIVATE)
        val header: MutableMap<String, String> = HashMap()
        val macAddress: String = Tools.getMacAddress()
        header["MacAddress"] = macAddress
        Common.setHeaders(header)
        val intent = Intent(applicationContext, MainActivity2::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Presenter callback for the user info menu entry; box is passed straight to the dialog.
     */
    override fun onInfoResponse(box: Box?) {
        infoHotel(box)
    }
}
