/*
 * Shared keys and values: the SharedPreferences file name, its keys for login, token, language,
 * user, activation and last channel, menu ids, content-type tags, account status codes, player
 * buffer sizes and log event names. The fields before NUMBER_MOVIE_LIMIT are not final, so any
 * code can reassign them at runtime. Those from NUMBER_MOVIE_LIMIT on are final constants.
 */
package com.talroza.itvks;

public class Constant {
    public static String AUTO_LOGIN ="auto_login";
    public static String TOKEN ="token";
    public static String LANGUAGE_CODE ="language";
    public static String KEY_USER_NAME ="key_username";
    public static String KEY_ACTIVATE_APP ="key_activate";
    public static String SHARE_PREF_NAME ="tvmax411";

    public static String LIVE_TV_TITLE ="Live TV";
    public static int START_LIVE_TV_CODE =1368;
    public static String VTV_CHANNEL ="Kênh VTV";

    public static String LAST_CHANNEL ="lastchannel";
    public static String LAST_CHANNEL_NUMBER ="lastchannelnumber";




    /**
     * Menu ids run from 0 (home) to 11 and each is distinct; a new menu entry needs an id not
     * already used.
     */
    public static int MENU_LIVE_ID = 1;
    public static int MENU_HOTEL_ID = 2;
    public static int MENU_CATCHUP_ID = 3;
    public static int MENU_VOD_ID = 4;
    public static int MENU_SERVICE_ID = 5;
    public static int MENU_EXPLORER_ID = 6;
    public static int MENU_NETFLIX_ID = 7;
    public static int MENU_YOUTUBE_ID = 8;
    public static int MENU_BROWSE_ID = 9;
    public static int MENU_USER_INFO_ID = 10;
    public static int MENU_SETTING_ID = 11;
    public static int MENU_HOME_ID = 0;



    /**
     * Kept as the text "150", not an int, so callers get a String.
     */
    public static final String NUMBER_MOVIE_LIMIT ="150";

    public static final String INFO_HOTEL = "info_hotel";
    public static final String LIVE = "live";
    public static final String INFO = "info";
    public static final String GUIDE = "guide";
    public static final String CATCH = "catch";
    public static final String MOVIE = "movie";
    public static final String EPISODE = "esopide";
    public static final String MUSIC = "music";
    public static final String EXPLORE = "explore";
    public static final String VTVCAB = "vtvcab";
    public static final String YOUTUBE = "youtube";
    public static final String BAR = "bar";



    /**
     * Status codes 401 to 404, one per account state.
     */
    public static final int ACC_PAUSE = 401;
    public static final int ACC_CANCEL = 402;
    public static final int ACC_END = 403;
    public static final int ACC_NOTFOUND = 404;

    /**
     * The order must hold: start buffer 6000 is less than resume buffer 7000, and both are below
     * the minimum 20000, which is below the maximum 40000.
     */
    public static final int MIN_BUFFER_DURATION = 20000;
    public static final int MAX_BUFFER_DURATION = 40000;
    public static final int MIN_PLAYBACK_START_BUFFER = 6000;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 7000;

    //Log
    public static final String LOG_CHANNEL_PLAY ="CHANNEL_PLAY";
    public static final String LOG_CHANNEL_DIE_ONE ="CHANNEL_DIE_ONE";
    public static final String LOG_CHANNEL_DIE_ALL ="CHANNEL_DIE_ALL";
    public static final String LOG_CHANNEL_CATCHUP ="CHANNEL_CATCHUP";
}
