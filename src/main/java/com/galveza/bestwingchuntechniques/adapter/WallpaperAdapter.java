/*
 * Feeds a RecyclerView from one mixed List<Object> that holds both Wallpaper and Video entries.
 * getItemViewType picks the row type from each entry's class, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the entry to it. It also loads the single
 * interstitial ad kept in Constant.interstitialAd, which both holder types show and then ask to
 * reload through loadAds.
 */
package com.galveza.bestwingchuntechniques.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.model.Video;
import com.galveza.bestwingchuntechniques.model.Wallpaper;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.DBHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class WallpaperAdapter extends BaseAdapter {
    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static int ITEM_WALLPAPER = 0;
    private static int ITEM_VIDEO = 1;
    private List<Object> itemList;

    private DBHelper dbHelper;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than ITEM_WALLPAPER gets a video row.
        if (viewType == ITEM_WALLPAPER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_item, parent, false);
            holder = new WallpaperViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            holder = new VideoViewHolder(v, this);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both the holder type and the entry type are checked, so a mismatch leaves the row
        // unbound. The wallpaper holder receives the whole list because it finds its own entry by
        // adapter position and later builds the slideshow from it.
        if (holder instanceof WallpaperViewHolder) {
            if (itemList.get(position) instanceof Wallpaper) {
                ((WallpaperViewHolder) holder).parsingData(itemList);
            }
        } else {
            if (holder instanceof VideoViewHolder) {
                if (itemList.get(position) instanceof Video) {
                    ((VideoViewHolder) holder).parsingData((Video) itemList.get(position));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Video, including a null entry, is treated as a wallpaper row.
        if (itemList.get(position) instanceof Video) {
            return ITEM_VIDEO;
        } else {
            return ITEM_WALLPAPER;
        }
    }

    /**
     * Stores the context needed to create ads and starts loading the first interstitial at
     * construction.
     */
    public WallpaperAdapter(Context context, List<Object> wallpaperItemList) {
        this.itemList = wallpaperItemList;
        this.context = context;
        dbHelper = new DBHelper(context);
        loadAds();

    }

    @Override
    public void loadAds() {
        // Skips the call while an ad is still loading; otherwise a new InterstitialAd replaces the
        // global one.
        if (Constant.interstitialAd == null || !Constant.interstitialAd.isLoading()) {
            // Each failed load increments the shared failure counter and retries while the counter
            // is at most 8. Once it passes 8, neither the retry nor any later call creates a new
            // ad.
            if (Constant.interstitialFailedToLoadCount <= 8) {
                // The ad unit ID comes from preferences, with an empty string if none is stored.
                String adUnitId = Prefs.getString(Constant.Interstitial, "");
                Constant.interstitialAd = new InterstitialAd(context);
                Constant.interstitialAd.setAdUnitId(adUnitId);
                Constant.interstitialAd.loadAd(new AdRequest.Builder().build());
                // A holder replaces this listener with its own onAdClosed listener when it shows
                // the ad.
                Constant.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Constant.interstitialFailedToLoadCount++;
                        if (Constant.interstitialFailedToLoadCount <= 8) {
                            loadAds();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("Wallpaper Adapter", "Interstitial Successfully Loaded");
                    }
                });

            }
        }
    }


    /**
     * True only for the position one past the last index.
     */
    public boolean isHeader(int position) {
        return position == itemList.size();
    }

}
