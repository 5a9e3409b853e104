/*
 * Process-wide preference keys, intent extra keys and mutable static state shared by screens,
 * adapters and the ringtone task.
 */
package com.galveza.bestwingchuntechniques.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.gms.ads.InterstitialAd;

public class Constant {
    /** The content server's address. */
    public static String SERVER_URL = "http://127.0.0.1:8080/";

    /**
     * MyApp seeds both ad unit ids under these keys at startup, and it keeps any value already
     * stored.
     */
    public static final String Banner = "banner_ad_unit_id";
    public static final String Interstitial = "interstitial_ad_unit_id";
    public static final String AD_SHOW = "ad_show";
    public static final int DefaultAdShow = 3;

    public static final String STR_IMAGE_POSITION_ID = "image_position";
    public static final String STR_YOUTUBE_VIDEO_ID = "youtube_video_id";

    public static int adCount = 0;
    public static int interstitialFailedToLoadCount = 0;
    public static InterstitialAd interstitialAd;

    public static Context context;
    /**
     * Null whenever nothing is playing or loading. RingtoneAdapter creates it and releases it.
     */
    public static MediaPlayer ringtonePlayer;
    public static int playerLength;
    public static boolean playerPaused;
    /**
     * RingtoneAdapter writes this before the contact picker opens, and the URL is read once the
     * pick returns.
     */
    public static String setAsRingtoneUrl;
}
