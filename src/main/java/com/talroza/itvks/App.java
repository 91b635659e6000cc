/*
 * Sets up the application. attachBaseContext wraps the base context with UtilLocalHelper.setLocale
 * and "en". onCreate then gives the application context to Tools, starts Fresco with a pipeline
 * that resizes at decode time, and creates the SharePreferencesManager singleton. setLocale reads
 * the saved language code from that singleton and applies it to the base context's resources. It
 * can therefore only run after onCreate.
 */
package com.talroza.itvks;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.talroza.itvks.util.SharePreferencesManager;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.UtilLocalHelper;

import java.util.Locale;

public class App extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // Android calls attachBaseContext before onCreate, so this wrapped context is in place
        // before any setup below runs.
        super.attachBaseContext(UtilLocalHelper.setLocale(base, "en"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it does not tie Tools
        // to any one screen.
        Tools.setContext(getApplicationContext());

        // Network images are resized, rotated and downsampled at decode time, which cuts bitmap
        // memory. Java memory chunks and transcoder: no native library is needed.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(this,config);
        // Must run before SharePreferencesManager.getInstance(), which setLocale relies on.
        SharePreferencesManager.initializeInstance(getApplicationContext());
    }

    public void setLocale(){
        String language = SharePreferencesManager.getInstance().getValue(Constant.LANGUAGE_CODE);
        Log.e("AppLan", language+ "   "+ Build.VERSION.SDK_INT );
        Configuration configuration = new Configuration();
        // A null saved language would make the Locale constructor throw NullPointerException.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Both branches make the same updateConfiguration call; they differ only in how the locale
        // is put on the Configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        } else {
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }
}
