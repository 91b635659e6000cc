/*
 * Static helpers for activities: reapplying the saved language to an activity's resources,
 * grouping thousands in numbers, and hiding the soft keyboard.
 */
package com.talroza.itvks.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.Locale;

public class Utils {

    /**
     * Applies the stored language to the activity's base resources, like the private
     * updateLanguageCurrent(String) of the activities. A null activity is ignored.
     */
    public static void updateLanguageCurrent(Activity activity) {
        if (activity == null) return;
        // A fresh Configuration, not a copy, so only the locale is set; updateConfiguration
        // changes the base resources in place instead of returning a new context as setLocale
        // does.
        Configuration config = new Configuration();
        Locale locale = new Locale(UtilLocalHelper.getLanguage(activity));
        Locale.setDefault(locale);
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Groups thousands in the default locale, for example 150000 gives "150,000" in English.
     */
    public static String formatNumber(double number) {
        // The pattern has no fraction digits and DecimalFormat rounds half to even, so 1234.5
        // gives "1,234" and 1235.5 gives "1,236".
        return new DecimalFormat("#,###").format(number);
    }

    public static void hideKeyboard(Activity activity) {
        // The decor view's token works whichever view holds focus; unlike updateLanguageCurrent, a
        // null activity is not checked for here.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
