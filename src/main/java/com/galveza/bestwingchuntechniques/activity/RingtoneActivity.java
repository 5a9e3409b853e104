/*
 * Hosts the ringtone screen: a toolbar, a two-tab pager with the ringtone list and the favorites,
 * and an optional banner ad whose height is added to the pager's bottom margin once it loads. The
 * activity stores itself in Constant.context and reads Constant.setAsRingtoneUrl and the shared
 * Constant.ringtonePlayer, so it shares state with other code through these static fields. When
 * the contact picker returns under request code 112, the chosen contact's lookup URI and a file
 * name taken from that URL go to SetContactRingtoneTask to download and apply. onPause and
 * onResume pause and restart the shared player around the activity leaving the foreground.
 */
package com.galveza.bestwingchuntechniques.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.adapter.ViewPagerAdapter;
import com.galveza.bestwingchuntechniques.fragment.RingtoneFavoriteFragment;
import com.galveza.bestwingchuntechniques.fragment.RingtoneListFragment;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.Helper;
import com.galveza.bestwingchuntechniques.utils.SetContactRingtoneTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;

import java.net.URLDecoder;

public class RingtoneActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the banner AdView, which setupAds adds only when an ad unit id is stored.
     */
    private RelativeLayout bannerContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        // Set first so that the dialog built in onActivityResult, which uses Constant.context, has
        // this activity as its context.
        Constant.context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar on the line
        // above.
        getSupportActionBar().setTitle(getResources().getString(R.string.activity_ringtone));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        bannerContainer = findViewById(R.id.banner_container);


        // Runs before the KitKat block below. If the ad loads later, onAdLoaded replaces the pager
        // margin set there with one that also includes the banner height.
        setupAds();

        // From KitKat on, the window draws under the status bar. The toolbar is pushed down by
        // the status bar height and the pager gets a matching bottom margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,Helper.getStatusBarHeight(this),0,0);
            toolbar.setLayoutParams(layoutParams);

            CoordinatorLayout.LayoutParams viewPagerParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
            viewPagerParams.setMargins(0,0,0,Helper.getStatusBarHeight(this));
            viewPager.setLayoutParams(viewPagerParams);
        }

        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the pager's adapter, so setupViewPager must run
        // first to give the pager that adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Nothing is created when the stored banner id is empty, which leaves adView null and the
     * container empty.
     */
    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String banner = Prefs.getString(Constant.Banner,"");
        if (!banner.isEmpty()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(banner);
            adView.loadAd(adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerContainer.addView(adView, adParams);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {

                    CoordinatorLayout.LayoutParams viewPagerParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
                    int pixels= AdSize.SMART_BANNER.getHeightInPixels(RingtoneActivity.this);
                    // Example: with a 24 px status bar and a 50 px banner, the bottom margin
                    // becomes 24 + 50 + 8 = 82 px, which keeps the pager's content above the
                    // banner.
                    viewPagerParams.setMargins(0,0,0,Helper.getStatusBarHeight(RingtoneActivity.this) + pixels + 8);
                    viewPager.setLayoutParams(viewPagerParams);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs follow insertion order: the list is the first tab and favorites is the second.
        adapter.addFragment(new RingtoneListFragment(), getString(R.string.activity_ringtone));
        adapter.addFragment(new RingtoneFavoriteFragment(), getString(R.string.fragment_favorite_title));
        viewPager.setAdapter(adapter);
    }

    /* Used for setting ringtone to contacts*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 111 only shows an informational dialog, and its result code is not checked.
        if(requestCode == 111){

            AlertDialog.Builder builder = new AlertDialog.Builder(Constant.context);
            builder.setTitle("Access Already Allowed")
                    .setMessage("Please select the file you want to use as ringtone")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if(requestCode == 112){

            // A cancelled or failed pick is ignored, so only RESULT_OK reaches data.getData().
            if (resultCode == RESULT_OK) {
                Uri contact = data.getData();
                String[] projection = { ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY };
                Cursor curContacts = getContentResolver().query(contact, projection, null, null, null);
                if (curContacts == null) {
                    return;
                }
                try {
                    if (curContacts.moveToFirst()) {
                        // Columns 0 and 1 are _ID and LOOKUP_KEY, in the order given by the
                        // projection above.
                        Uri uriLookup = ContactsContract.Contacts.getLookupUri(curContacts.getLong(0), curContacts.getString(1));
                        if (uriLookup != null) {

                            final String url = Constant.setAsRingtoneUrl;
                            String sourceName = null;

                            try {
                                // The name is the URL-decoded text after the last '/', so for
                                // .../my%20tone.mp3 it is "my tone.mp3". With no '/', lastIndexOf
                                // gives -1 and the whole URL is decoded. If decoding throws,
                                // sourceName stays null.
                                sourceName = URLDecoder.decode(url.substring(url.lastIndexOf('/')+1), "UTF-8");
                            } catch (Exception ignored) {
                            }

                            // The task gets both the application context and this activity. The
                            // contact URI is set before downloadFile is called.
                            SetContactRingtoneTask setContactRingtoneTask = new SetContactRingtoneTask(this.getApplicationContext(), this);
                            setContactRingtoneTask.setContactUri(uriLookup);
                            setContactRingtoneTask.downloadFile(url, sourceName);
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the cursor reads or from starting the task ends here as a
                    // download-failed toast.
                    Toast.makeText(this, R.string.message_download_failed, Toast.LENGTH_SHORT).show();
                } finally {
                    // The cursor is closed on every path.
                    curContacts.close();
                }
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flag is written on every pause. A player that was not playing therefore clears any
        // earlier flag, and onResume will not restart it.
        Constant.playerPaused = Constant.ringtonePlayer != null && Constant.ringtonePlayer.isPlaying();
        if (Constant.playerPaused){
            Constant.ringtonePlayer.pause();
            // The position is read after pausing, so onResume seeks back to where playback
            // stopped.
            Constant.playerLength = Constant.ringtonePlayer.getCurrentPosition();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a player that onPause paused is restarted, from the position saved there.
        if (Constant.playerPaused && Constant.ringtonePlayer != null && !Constant.ringtonePlayer.isPlaying()){
            Constant.ringtonePlayer.seekTo(Constant.playerLength);
            Constant.ringtonePlayer.start();
        }
    }
}
