package com.galveza.bestwingchuntechniques;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galveza.bestwingchuntechniques.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Starts the content-server stand-in on this machine and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer();
        Constant.SERVER_URL = server.url();
        Constant.adCount = 0;
        Constant.interstitialFailedToLoadCount = 0;
        Constant.interstitialAd = null;
        Constant.ringtonePlayer = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and the clock (Picasso batches its results) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at a position, once the list has been laid out. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
