/*
 * Robolectric tests of RingtoneActivity against ServerTest's server. They cover the toolbar, tabs
 * and banner layout, the server list with shared playback, the favourite tab, and the
 * set-as-ringtone flow through the write-settings and contact-picker results. start builds a fresh
 * activity, so a test can change preferences and start again.
 */
package com.galveza.bestwingchuntechniques;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.bestwingchuntechniques.activity.RingtoneActivity;
import com.galveza.bestwingchuntechniques.adapter.ViewPagerAdapter;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.Helper;
import com.google.android.gms.ads.AdSize;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class RingtoneActivityTest extends ServerTest {
    /**
     * Kept so a test can pause and resume the running activity.
     */
    private ActivityController<RingtoneActivity> controller;
    private RingtoneActivity activity;

    private void start() {
        controller = Robolectric.buildActivity(RingtoneActivity.class).setup();
        activity = controller.get();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    private RecyclerView page(int index) {
        // Each tab page's fragment view is its RecyclerView, as RingtoneListFragment builds it.
        return (RecyclerView) ((ViewPagerAdapter) pager().getAdapter()).getItem(index).getView();
    }

    private View ringtoneRow(int index, int position) throws Exception {
        // The list loads asynchronously, so this waits until the page holds more rows than the
        // asked position.
        waitFor(() -> page(index).getAdapter().getItemCount() > position);
        return row(page(index), position).itemView;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenShowsTitleTabsAndABannerThatThePagesEndAbove() throws Exception {
        start();
        assertEquals("Ringtone", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Favorite", tabs.getTabAt(1).getText());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        // The bottom margin is expected only after queued main-thread work has run.
        shadowOf(activity.getMainLooper()).idle();
        // The expected margin is the status bar height plus the smart banner height plus 8, all in
        // pixels at the xhdpi density set above.
        int margin = Helper.getStatusBarHeight(activity) + AdSize.SMART_BANNER.getHeightInPixels(activity) + 8;
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) pager().getLayoutParams()).bottomMargin);
        // The home item is expected to finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());

        // With an empty stored banner id, a fresh start is expected to add no banner view.
        Prefs.putString(Constant.Banner, "");
        start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void listShowsTheServerRingtonesAndPlaysThroughTheSharedPlayer() throws Exception {
        start();
        View first = ringtoneRow(0, 0);
        // Row names are decoded last path segments, so %20 shows as a space.
        assertEquals("wooden dummy.wav", text(first, R.id.textview_name));
        assertEquals("gong.wav", text(ringtoneRow(0, 1), R.id.textview_name));
        // Gives the shadow player a 60-second source at this URL with no preparation delay, so it
        // can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/wooden%20dummy.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        first.findViewById(R.id.btn_play).performClick();
        waitFor(() -> Constant.ringtonePlayer.isPlaying());
        // Pausing the activity is expected to pause the shared player, and resuming it to restart
        // playback.
        controller.pause();
        assertFalse(Constant.ringtonePlayer.isPlaying());
        controller.resume();
        assertTrue(Constant.ringtonePlayer.isPlaying());
        // A second tap on the playing row stops it and clears the shared player.
        first.findViewById(R.id.btn_play).performClick();
        assertNull(Constant.ringtonePlayer);
    }

    @Test
    public void favoriteRingtoneShowsInTheFavoriteTabUntilUnfavorited() throws Exception {
        start();
        // Favouriting row 1, gong.wav, makes it the only entry on the favourite tab. Unfavouriting
        // it there empties the tab at once, because onFavoritesChanged reloads from the database.
        ringtoneRow(0, 1).findViewById(R.id.btn_add_favorite).performClick();
        pager().setCurrentItem(1);
        View favorite = ringtoneRow(1, 0);
        assertEquals("gong.wav", text(favorite, R.id.textview_name));
        assertEquals(1, page(1).getAdapter().getItemCount());
        favorite.findViewById(R.id.btn_add_favorite).performClick();
        assertEquals(0, page(1).getAdapter().getItemCount());
    }

    private void allowWriteSettings(int mode) {
        // Sets this app's write-settings app-op mode, which the test uses to deny or grant access.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    private ShadowActivity.IntentForResult setAsRingtone() throws Exception {
        ringtoneRow(0, 0).findViewById(R.id.btn_set_ringtone).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void setAsRingtoneAsksForAccessThenSetsTheDownloadOnThePickedContact() throws Exception {
        start();
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        ShadowActivity.IntentForResult request = setAsRingtone();
        // Denied access sends request 111, and cancelling it is expected to show a dialog.
        assertEquals(111, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // A one-row contact cursor with id 7 and lookup key lookup7 answers the lookup of the
        // picked contact.
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY));
        contact.setResults(new Object[][]{{7L, "lookup7"}});
        shadowOf(activity.getContentResolver()).setCursor(contact);
        // The test reads this list after the updates have happened, so it expects later updates to
        // appear in it.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(activity.getApplicationContext().getContentResolver()).getUpdateStatements();
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
        request = setAsRingtone();
        // Once access is granted, the same button opens the picker with request 112, and returning
        // contact 7 starts the download of row 0's URL.
        assertEquals(112, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ringtone set for the contact", ShadowToast.getTextOfLatestToast());
        // The contact is expected to be updated through the lookup URI built from id 7 and
        // lookup7.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "lookup7"), updates.get(0).getUri());
        // The custom ringtone value is a file URI. Its file must carry the decoded name and hold
        // exactly the served bytes.
        File file = new File(Uri.parse(updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)).getPath());
        assertEquals("wooden dummy.wav", file.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/wooden dummy.wav")), Files.readAllBytes(file.toPath()));

        ShadowToast.reset();
        request = setAsRingtone();
        // The URL is replaced after the request but before the result, which shows that it is read
        // when the pick returns. The missing file then gives the failure toast and no second
        // contact update.
        Constant.setAsRingtoneUrl = server.url() + "files/missing.wav";
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not download the ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates.size());
    }
}
