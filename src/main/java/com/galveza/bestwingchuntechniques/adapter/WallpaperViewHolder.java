/*
 * Binds a Wallpaper row and opens the full-screen slideshow when it is tapped. The row starts
 * hidden and becomes visible only after its thumbnail loads. parsingData receives the adapter's
 * whole mixed list and picks its own entry by adapter position. On a tap, showInterstitial applies
 * the same shared ad-counter rule as video rows. slideIntent then copies every wallpaper into
 * MyApp.wallpaperList and starts SlideImageActivity with the index converted into that
 * wallpaper-only list.
 */
package com.galveza.bestwingchuntechniques.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveza.bestwingchuntechniques.MyApp;
import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.activity.SlideImageActivity;
import com.galveza.bestwingchuntechniques.model.Video;
import com.galveza.bestwingchuntechniques.model.Wallpaper;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout;
    ImageView imageViewThumbnail;
    TextView textViewTotalView;
    TextView textViewTotalLike;
    TextView textViewCategory;
    ImageView imageviewLike;

    BaseAdapter adapter;
    /**
     * Kept so slideIntent can rebuild the wallpaper-only list and count videos before the tapped
     * row.
     */
    List<Object> itemList;
    Wallpaper item;

    public WallpaperViewHolder(View itemView, BaseAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        // Hidden until a thumbnail load succeeds; if both the cached and the network load fail,
        // the row stays GONE.
        itemView.setVisibility(View.GONE);
        rootLayout = itemView.findViewById(R.id.rootlayout);
        imageViewThumbnail = itemView.findViewById(R.id.item);
        textViewTotalView = itemView.findViewById(R.id.textview_total_view);
        textViewTotalLike = itemView.findViewById(R.id.textview_total_like);
        textViewCategory = itemView.findViewById(R.id.textview_category);
        imageviewLike = itemView.findViewById(R.id.imageview_like);

    }

    public void parsingData(List<Object> itemList) {
        this.itemList = itemList;
        // The entry is looked up by the holder's current adapter position, not by the position
        // passed to onBindViewHolder.
        item = (Wallpaper) this.itemList.get(getAdapterPosition());
        imageViewThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textViewTotalView.setText(item.getTotalViews());
        textViewTotalLike.setText(item.getTotalLikes());
        textViewCategory.setText(item.getCategoryName());
        // Only spaces and '#' are percent-encoded, e.g. "my pic#1.jpg" becomes "my%20pic%231.jpg".
        final String imgUrl = item.getWallpaperImageThumb().replace(" ", "%20").replace("#", "%23");

        // Tries Picasso's cache first, and the network only after a cache miss; only a success
        // shows the row.
        Picasso.with(itemView.getContext()).load(imgUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.placeholder).into(imageViewThumbnail, new Callback() {
            @Override
            public void onSuccess() {
                itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                Picasso.with(itemView.getContext()).load(imgUrl).placeholder(R.drawable.placeholder).into(imageViewThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        itemView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        // Set again on every bind, replacing the previous listener on this view.
        imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial(getAdapterPosition());

            }
        });

    }

    /**
     * Uses the same global counter as video rows, so taps on both row types count toward one ad
     * cycle.
     */
    private void showInterstitial(final int pos) {
        Constant.adCount++;
        int adShow = Prefs.getInt(Constant.AD_SHOW, Constant.DefaultAdShow);
        if (Constant.adCount % adShow == 0) {
            if (Constant.interstitialAd != null) {
                if (Constant.interstitialAd.isLoaded()) {
                    Constant.interstitialAd.show();
                    // Replaces the adapter's listener, so the slideshow opens only after the ad is
                    // closed, and a fresh ad is requested.
                    Constant.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adapter.loadAds();
                            slideIntent(pos);
                            super.onAdClosed();
                        }
                    });
                } else {
                    slideIntent(pos);
                }
            } else {
                slideIntent(pos);
            }
        } else {
            slideIntent(pos);
        }
    }

    private void slideIntent(int position) {
        // The shared list is cleared first so it holds exactly the wallpapers of the current list,
        // in order.
        MyApp.wallpaperList.getWallpaperItems().clear();
        // Videos up to the clicked item are counted so the position maps into the wallpaper-only list
        int vidCount=0;
        for(int i=0;i<itemList.size();i++){
            Object object=itemList.get(i);
            if(object instanceof Wallpaper){
                MyApp.wallpaperList.getWallpaperItems().add((Wallpaper) object);
            }
            if(i <= position){
                if(object instanceof Video){
                    vidCount++;
                }
            }
        }
        Intent intent = new Intent(itemView.getContext(), SlideImageActivity.class);
        // For the list [W, V, W, V, W] with position 4, the videos at 1 and 3 give vidCount 2, so
        // index 2 is sent: the third wallpaper in the wallpaper-only list.
        intent.putExtra(Constant.STR_IMAGE_POSITION_ID, position-vidCount);
        itemView.getContext().startActivity(intent);
    }

}
