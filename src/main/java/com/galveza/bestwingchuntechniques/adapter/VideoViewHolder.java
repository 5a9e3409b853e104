/*
 * Binds one Video entry to a RecyclerView row and handles the row's three actions: open, like and
 * favorite. The adapter calls parsingData on each bind, which stores the current Video in the item
 * field. The click listeners are set up once in the constructor and read that field later, so
 * every action works on the most recently bound video. A thumbnail tap goes through
 * showInterstitial, which may show the interstitial shared in Constant before starting
 * VideoPlayerActivity. Likes are sent to a remote service, while favorites are kept in a local
 * DBHelper database keyed by the YouTube ID.
 */
package com.galveza.bestwingchuntechniques.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.activity.VideoPlayerActivity;
import com.galveza.bestwingchuntechniques.model.Response;
import com.galveza.bestwingchuntechniques.model.Video;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.DBHelper;
import com.galveza.bestwingchuntechniques.utils.Injector;
import com.google.android.gms.ads.AdListener;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import retrofit2.Call;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout;
    ImageView imageViewThumbnail;
    TextView textViewTotalView;
    TextView textViewTotalLike;
    TextView textViewTitle;
    ImageView imageviewLike;
    Button btnLike;
    Button btnAddFavorite;

    /**
     * Used only to ask for a fresh interstitial after one has been closed.
     */
    BaseAdapter adapter;
    /**
     * Set by parsingData and null until the first bind; like, favorite and openVideoPlayer all
     * read it.
     */
    Video item;


    /**
     * One database helper per holder, created from the row's context.
     */
    private DBHelper dbHelper;

    public VideoViewHolder(View itemView, BaseAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        rootLayout = itemView.findViewById(R.id.rootlayout);
        imageViewThumbnail = itemView.findViewById(R.id.imageview_thumbnail);
        textViewTotalView = itemView.findViewById(R.id.textview_total_view);
        textViewTotalLike = itemView.findViewById(R.id.textview_total_like);
        textViewTitle = itemView.findViewById(R.id.textview_title);
        imageviewLike = itemView.findViewById(R.id.imageview_like);
        btnLike = itemView.findViewById(R.id.btn_like);
        btnAddFavorite = itemView.findViewById(R.id.btn_add_favorite);

        dbHelper = new DBHelper(itemView.getContext());

        // Listeners are registered once per holder even though holders are recycled across
        // positions; the position they pass is only forwarded, and the actions use the bound item.
        imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial(getAdapterPosition());
            }
        });

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as state: a successful like changes it to "Thank you",
                // so later taps no longer match and send nothing.
                if (btnLike.getText().equals(itemView.getResources().getString(R.string.floating_button_like))) {
                    like(getAdapterPosition());
                }
            }
        });

        btnAddFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite(getAdapterPosition());
            }
        });

    }

    /**
     * The favorite label is recomputed from the database on every bind; otherwise a reused holder
     * would keep the previous video's label.
     */
    public void parsingData(final Video item) {
        this.item = item;
        imageViewThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textViewTotalView.setText(this.item.getTotalViews());
        textViewTotalLike.setText(this.item.getTotalLikes());
        textViewTitle.setText(this.item.getTitle());

        if (dbHelper.isFavoriteVideo(this.item.getYoutubeID())) {
            btnAddFavorite.setText(itemView.getResources().getString(R.string.floating_button_remove_favorite));
        } else {
            btnAddFavorite.setText(itemView.getResources().getString(R.string.floating_button_favorite));
        }

        final String imgUrl = this.item.getThumbnail();
        // Tries Picasso's cache first (NetworkPolicy.OFFLINE), and only on a cache miss does
        // onError repeat the load with the network allowed. If both attempts fail, the placeholder
        // stays.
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
    }

    /**
     * Shows a modal, non-cancelable dialog, then sends the like asynchronously. Both callbacks
     * dismiss the dialog, so it cannot outlive the request.
     */
    private void like(final int position) {

        pDialog = new ProgressDialog(itemView.getContext(), ProgressDialog.THEME_HOLO_LIGHT);
        pDialog.setMessage("Please Wait");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        String publisherName = itemView.getResources().getString(R.string.publisher_name);
        // Dots become dashes for the request, e.g. a package "com.example.app" is sent as
        // "com-example-app".
        String appName = itemView.getContext().getPackageName().replace('.', '-');
        String videoID = item.getYoutubeID();

        Injector.wallpaperService().addLike(publisherName, appName, videoID).enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                // onResponse runs for any HTTP answer, error statuses included, so the thank-you
                // label and toast appear whenever the server replies at all.
                Log.e("VIDEOVIEWHOLDER", response.message());

                btnLike.setText("Thank you");
                pDialog.dismiss();
                Toast.makeText(itemView.getContext(), "Thanks for your likes", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // The label is left unchanged on a network failure, so the user can tap Like
                // again.
                pDialog.dismiss();
                t.printStackTrace();
            }
        });

    }

    /**
     * Toggles by asking the database rather than reading the button label, then updates the label
     * and shows the matching toast, so the label follows the stored state.
     */
    private void favorite(final int position) {
        String videoID = item.getYoutubeID();
        if (dbHelper.isFavoriteVideo(videoID)) {
            dbHelper.removeVideoFromFav(videoID);
            btnAddFavorite.setText(itemView.getContext().getResources().getString(R.string.floating_button_favorite));
            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.message_remove_favorite), Toast.LENGTH_SHORT).show();

        } else {
            dbHelper.addVideoToFav(videoID);
            btnAddFavorite.setText(itemView.getContext().getResources().getString(R.string.floating_button_remove_favorite));
            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.message_added_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Constant.adCount is a global tap counter shared with wallpaper rows. An ad is attempted only
     * when the count is a multiple of the AD_SHOW preference: with AD_SHOW = 3, taps 3, 6 and 9
     * try an ad. Every other path, including an ad not yet created or not loaded, opens the player
     * at once.
     */
    private void showInterstitial(final int pos) {
        Constant.adCount++;
        int adShow = Prefs.getInt(Constant.AD_SHOW, Constant.DefaultAdShow);
        if (Constant.adCount % adShow == 0) {
            if (Constant.interstitialAd != null) {
                if (Constant.interstitialAd.isLoaded()) {
                    Constant.interstitialAd.show();
                    // Replaces the listener set in loadAds, so the video starts only after the ad
                    // is dismissed, and a new ad is requested for the next time.
                    Constant.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adapter.loadAds();
                            openVideoPlayer(pos);
                            super.onAdClosed();
                        }
                    });
                } else {
                    openVideoPlayer(pos);
                }
            } else {
                openVideoPlayer(pos);
            }
        } else {
            openVideoPlayer(pos);
        }
    }

    /**
     * Created anew on each like and dismissed by that request's callbacks.
     */
    private ProgressDialog pDialog;

    /**
     * The bound video's YouTube ID is the only extra passed to the player.
     */
    private void openVideoPlayer(int position) {
        Intent intent = new Intent(itemView.getContext(), VideoPlayerActivity.class);
        intent.putExtra(Constant.STR_YOUTUBE_VIDEO_ID, item.getYoutubeID());
        itemView.getContext().startActivity(intent);
    }
}
