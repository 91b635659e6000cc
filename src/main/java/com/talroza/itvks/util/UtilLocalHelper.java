/*
 * Builds a context whose resources follow the language saved in the app's private preferences,
 * with English when nothing is saved. onAttach feeds the stored code into setLocale. setLocale
 * also changes the JVM-wide default locale as a side effect. getLanguage is package-private so
 * Utils can reuse the same lookup.
 */
package com.talroza.itvks.util;

import android.content.Context;
import android.content.res.Configuration;

import com.talroza.itvks.Constant;

import java.util.Locale;

/**
 * Wraps a base context with a locale. It reads the preferences file itself, because
 * App.attachBaseContext runs before SharePreferencesManager and Tools are set up.
 */
public class UtilLocalHelper {

    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    /**
     * Sets the default locale and returns a context whose resources use it. The language is not
     * stored.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Copying the current configuration keeps screen size, density and the other settings, so
        // only the locale changes; the passed context itself is left untouched and the new one is
        // returned.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * The stored language code, "en" when none is stored.
     */
    static String getLanguage(Context context) {
        return context.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constant.LANGUAGE_CODE, "en");
    }
}
