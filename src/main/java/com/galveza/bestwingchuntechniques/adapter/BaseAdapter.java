package com.galveza.bestwingchuntechniques.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** What the row holders call on the adapter that holds them. */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    /** Requests the shared interstitial. */
    public abstract void loadAds();
}
