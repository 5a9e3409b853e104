/*
 * Sets up the shared preferences store when the process starts, before any screen runs, and gives
 * it the built-in banner and interstitial ad unit ids.
 */
package com.galveza.bestwingchuntechniques;

import android.app.Application;

import com.galveza.bestwingchuntechniques.model.WallpaperList;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.pixplicity.easyprefs.library.Prefs;

public class MyApp extends Application {

    /**
     * One list shared by the whole process; SlideImageActivity pages over it.
     */
    public static WallpaperList wallpaperList = new WallpaperList();

    @Override
    public void onCreate() {
        super.onCreate();
        // Every Prefs call below and in the screens needs this initialization to have run first.
        Prefs.initPrefs(this);
        // The shipped ad unit ids are stored once; a stored value is kept.
        if (!Prefs.contains(Constant.Banner)) {
            Prefs.putString(Constant.Banner, getString(R.string.banner_ad_unit_id));
        }
        if (!Prefs.contains(Constant.Interstitial)) {
            Prefs.putString(Constant.Interstitial, getString(R.string.interstitial_ad_unit_id));
        }
    }
}
