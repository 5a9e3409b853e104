/*
 * Lazily builds and caches the single Retrofit-backed WallpaperService.
 */
package com.galveza.bestwingchuntechniques.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Injector {
    private static WallpaperService service;
    /**
     * Holds the address the cached service was built for, and it is compared against
     * Constant.SERVER_URL on every call.
     */
    private static String serviceUrl;

    /** The service on Constant.SERVER_URL, built again when that address changes. */
    public static WallpaperService wallpaperService() {
        if (service == null || !Constant.SERVER_URL.equals(serviceUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(WallpaperService.class);
            serviceUrl = Constant.SERVER_URL;
        }
        return service;
    }
}
