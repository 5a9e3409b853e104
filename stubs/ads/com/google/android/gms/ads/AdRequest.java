// Stand-in for Google Mobile Ads (not rebuilt here): only the members that the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Answers a load on the main looper, as if from the network: an empty unit id fails. */
    static void load(final String adUnitId, final Consumer<Boolean> done, final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean loaded = adUnitId != null && !adUnitId.isEmpty();
            done.accept(loaded);
            AdListener adListener = listener.get();
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
