/*
 * Robolectric tests that start a fresh MainActivity against ServerTest's server, find its list,
 * and wait for the asynchronous load before touching rows. Row actions are checked through the
 * intents they start, toasts, dialogs, the favourites database and the server's stored items.
 * Wallpapers sit at positions 0, 2 and 4, and videos at 1 and 3.
 */
package com.galveza.bestwingchuntechniques;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.galveza.bestwingchuntechniques.activity.MainActivity;
import com.galveza.bestwingchuntechniques.activity.SlideImageActivity;
import com.galveza.bestwingchuntechniques.activity.VideoPlayerActivity;
import com.galveza.bestwingchuntechniques.adapter.WallpaperAdapter;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.DBHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The launcher's list of wallpapers and videos and its row actions. Rows: W, V, W, V, W. */
public class MainListTest extends ServerTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void startLauncher() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view's first child is the code-built layout, and the list is that layout's
        // second child, after the ringtone button.
        list = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private View row(int position) throws Exception {
        // MainActivity sets the adapter only in its load callback, so no row exists before this
        // condition holds.
        waitFor(() -> list.getAdapter() != null);
        return row(list, position).itemView;
    }

    private Intent tap(int position, int thumbnailId) throws Exception {
        row(position).findViewById(thumbnailId).performClick();
        // Returns the next started intent, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherListsWallpapersAndVideosOfTheServer() throws Exception {
        View wallpaper = row(0);
        // These values come from the first server entry, which is a wallpaper.
        assertEquals("120", text(wallpaper, R.id.textview_total_view));
        assertEquals("14", text(wallpaper, R.id.textview_total_like));
        assertEquals("Stances", text(wallpaper, R.id.textview_category));
        waitFor(() -> wallpaper.getVisibility() == View.VISIBLE);
        View video = row(1);
        assertEquals("Chain punch drill", text(video, R.id.textview_title));
        assertEquals("300", text(video, R.id.textview_total_view));
        assertEquals("25", text(video, R.id.textview_total_like));
        // A video not yet in the favourites database shows the Favorite label.
        assertEquals("Favorite", text(video, R.id.btn_add_favorite));
        System.out.println("Launcher rows: " + list.getAdapter().getItemCount());
    }

    @Test
    public void interstitialRequestsStopAfterMoreThanEightFailures() throws Exception {
        // An empty ad unit id makes every interstitial request fail. The test expects nine
        // failures and then no new ad, so a second adapter leaves the same instance in place.
        Prefs.putString(Constant.Interstitial, "");
        new WallpaperAdapter(activity, new ArrayList<>());
        waitFor(() -> !Constant.interstitialAd.isLoading());
        assertEquals(9, Constant.interstitialFailedToLoadCount);
        InterstitialAd last = Constant.interstitialAd;
        new WallpaperAdapter(activity, new ArrayList<>());
        assertSame(last, Constant.interstitialAd);
    }

    @Test
    public void wallpaperTapAfterAVideoOpensTheSlideshowOnThatWallpaper() throws Exception {
        // Opening the video on row 1 first shows that the slideshow index counts wallpapers only.
        // Row 2 is the second wallpaper, so the pager opens at index 1 of a three-wallpaper list.
        tap(1, R.id.imageview_thumbnail);
        Intent intent = tap(2, R.id.item);
        assertEquals(SlideImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, MyApp.wallpaperList.getWallpaperItems().size());
        ViewPager pager = (ViewPager) Robolectric.buildActivity(SlideImageActivity.class, intent).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void videoTapOpensThePlayerOnItsId() throws Exception {
        // Row 3 is the second video.
        Intent intent = tap(3, R.id.imageview_thumbnail);
        assertEquals("chisao2", intent.getStringExtra(Constant.STR_YOUTUBE_VIDEO_ID));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/chisao2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void likeIsCountedByTheServerAndAFailedLikeKeepsTheLabel() throws Exception {
        Button like = row(1).findViewById(R.id.btn_like);
        like.performClick();
        // The label change is waited for because the like call is asynchronous.
        waitFor(() -> like.getText().equals("Thank you"));
        assertEquals("Thanks for your likes", ShadowToast.getTextOfLatestToast());
        // The server's stored like count for entry 1 rose from 25 to 26.
        assertEquals(26, server.items.get(1).getAsJsonObject().get("totalLikes").getAsInt());

        // With the server stopped, the like call fails. The test waits for the latest dialog to
        // close and expects the label to stay Like.
        server.stop();
        Button failing = row(3).findViewById(R.id.btn_like);
        failing.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Like", failing.getText().toString());
    }

    @Test
    public void favoriteFlipsTheLabelAndTheDatabase() throws Exception {
        Button favorite = row(1).findViewById(R.id.btn_add_favorite);
        DBHelper db = new DBHelper(activity);
        // Each tap flips both the stored favourite for the row's video id and the button label.
        favorite.performClick();
        assertTrue(db.isFavoriteVideo("chainpunch1"));
        assertEquals("Remove favorite", favorite.getText().toString());
        favorite.performClick();
        assertFalse(db.isFavoriteVideo("chainpunch1"));
        assertEquals("Favorite", favorite.getText().toString());
    }

    @Test
    public void everyAdShowthTapShowsTheInterstitialAndOpensAfterItCloses() throws Exception {
        // With pacing set to 2, the first tap on row 1 opens the player at once. The second tap on
        // row 2 starts nothing at first and opens the slideshow only later, after which a fresh
        // interstitial replaces the one shown.
        Prefs.putInt(Constant.AD_SHOW, 2);
        // The row lookup waits for the adapter, which the test expects to have begun loading the
        // interstitial by then.
        row(0);
        waitFor(() -> Constant.interstitialAd.isLoaded());
        InterstitialAd shown = Constant.interstitialAd;
        assertEquals(VideoPlayerActivity.class.getName(), tap(1, R.id.imageview_thumbnail).getComponent().getClassName());
        row(2).findViewById(R.id.item).performClick();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SlideImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, Constant.interstitialAd);
    }
}
