package com.galveza.bestwingchuntechniques.utils;

import android.content.Context;

public class Helper {

    /** The platform's status bar height in pixels, 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
