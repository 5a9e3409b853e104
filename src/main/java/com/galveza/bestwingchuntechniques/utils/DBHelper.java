/*
 * Keeps favourites in one SQLite table keyed by a kind tag and an item string, so videos and
 * ringtones share storage without colliding. The public video and ringtone methods only fix the
 * kind and delegate to private helpers for lookup, insert and delete. Each call gets the database
 * through SQLiteOpenHelper on demand, which creates the table on first use.
 */
package com.galveza.bestwingchuntechniques.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The local favourites: videos by YouTube id, ringtones by URL. */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * These tags are what the kind column stores, so changing them would leave existing rows
     * unmatched.
     */
    private static final String VIDEO = "video";
    private static final String RINGTONE = "ringtone";

    public DBHelper(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per kind and item, so a video and a ringtone may both
        // be stored under the same string.
        db.execSQL("CREATE TABLE favorite (kind TEXT NOT NULL, item TEXT NOT NULL, PRIMARY KEY (kind, item))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavoriteVideo(String youtubeId) {
        return isFavorite(VIDEO, youtubeId);
    }

    public void addVideoToFav(String youtubeId) {
        addFavorite(VIDEO, youtubeId);
    }

    public void removeVideoFromFav(String youtubeId) {
        removeFavorite(VIDEO, youtubeId);
    }

    public boolean isFavoriteRingtone(String url) {
        return isFavorite(RINGTONE, url);
    }

    public void addRingtoneToFav(String url) {
        addFavorite(RINGTONE, url);
    }

    public void removeRingtoneFromFav(String url) {
        removeFavorite(RINGTONE, url);
    }

    /** The favourite ringtones' URLs, in the order they were added. */
    public List<String> getFavoriteRingtones() {
        List<String> urls = new ArrayList<>();
        // Ordering by rowid returns the rows in insertion order, and the cursor is closed even if
        // reading throws.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT item FROM favorite WHERE kind = ? ORDER BY rowid", new String[]{RINGTONE});
        try {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return urls;
    }

    private boolean isFavorite(String kind, String item) {
        // Counts matching rows; because of the primary key, the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorite", "kind = ? AND item = ?", new String[]{kind, item}) > 0;
    }

    private void addFavorite(String kind, String item) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("item", item);
        // Adding an existing favourite is silently ignored instead of failing on the key.
        getWritableDatabase().insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void removeFavorite(String kind, String item) {
        // Deleting a favourite that is not stored removes zero rows and throws nothing.
        getWritableDatabase().delete("favorite", "kind = ? AND item = ?", new String[]{kind, item});
    }
}
