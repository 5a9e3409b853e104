/*
 * Must be used in two steps: setContactUri has to come before downloadFile, because the worker
 * thread updates the contact it names. The file is copied into the app's external ringtone folder,
 * and its file URI is written as that contact's custom ringtone. One toast on the UI thread then
 * reports success or failure.
 */
package com.galveza.bestwingchuntechniques.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import okio.BufferedSink;
import okio.Okio;

/** Downloads a ringtone off the main thread and sets it as a contact's custom ringtone. */
public class SetContactRingtoneTask {
    private final Context context;
    private final Activity activity;
    private Uri contactUri;

    public SetContactRingtoneTask(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setContactUri(Uri contactUri) {
        this.contactUri = contactUri;
    }

    /** A null name falls back to the URL's last path segment. */
    public void downloadFile(final String url, String name) {
        // getLastPathSegment decodes the segment, so files/wooden%20dummy.wav saves as wooden
        // dummy.wav.
        final String fileName = name != null ? name : Uri.parse(url).getLastPathSegment();
        new Thread(() -> {
            int message = R.string.message_ringtone_set;
            try {
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName);
                // Both streams close even when the copy throws, and an existing file with that
                // name is overwritten.
                try (InputStream in = new URL(url).openStream(); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(Okio.source(in));
                }
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(file).toString());
                context.getContentResolver().update(contactUri, values, null, null);
            } catch (Exception e) {
                // Any failure, whether in the download, the file or the contact update, shows the
                // download-failed message; a download failure skips the contact update entirely.
                message = R.string.message_download_failed;
            }
            final int shown = message;
            // A toast must be shown from the UI thread, so it is posted there from this worker
            // thread.
            activity.runOnUiThread(() -> Toast.makeText(context, shown, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
