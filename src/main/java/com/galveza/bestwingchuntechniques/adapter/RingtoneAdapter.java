/*
 * Binds ringtone URLs to rows that have play, favourite and set-as-ringtone buttons. All playback
 * runs through the one MediaPlayer in Constant.ringtonePlayer together with the static playingUrl,
 * so every adapter instance agrees on which URL is playing. Each start or stop redraws all rows so
 * their Play or Stop labels follow. Favourite toggles go through DBHelper and are then reported to
 * the owning fragment, while set-as-ringtone hands off to the fragment's activity through
 * startActivityForResult.
 */
package com.galveza.bestwingchuntechniques.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.fragment.RingtoneListFragment;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.galveza.bestwingchuntechniques.utils.DBHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {
    /** The URL that Constant.ringtonePlayer plays. */
    private static String playingUrl;

    private final RingtoneListFragment fragment;
    private final DBHelper dbHelper;
    private List<String> ringtones = new ArrayList<>();

    public RingtoneAdapter(RingtoneListFragment fragment) {
        this.fragment = fragment;
        // Opened once per adapter and queried on every row bind.
        dbHelper = new DBHelper(fragment.getContext());
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setRingtones(List<String> ringtones) {
        this.ringtones = ringtones;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
        holder.bind(ringtones.get(position));
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    /**
     * Releases and clears the shared player if there is one, then redraws all rows so a Stop label
     * returns to Play. The redraw happens even when there is no player.
     */
    private void stopPlayer() {
        if (Constant.ringtonePlayer != null) {
            Constant.ringtonePlayer.release();
            Constant.ringtonePlayer = null;
        }
        notifyDataSetChanged();
    }

    private void play(String url) {
        // Must be read before stopPlayer clears the player. For example, with gong.wav playing, a
        // tap on gong.wav stops it and returns, while a tap on wooden dummy.wav stops gong.wav and
        // then starts the new URL.
        boolean wasPlaying = Constant.ringtonePlayer != null && url.equals(playingUrl);
        stopPlayer();
        if (wasPlaying) {
            return;
        }
        Constant.ringtonePlayer = new MediaPlayer();
        playingUrl = url;
        try {
            Constant.ringtonePlayer.setDataSource(url);
        } catch (Exception e) {
            // A data source the player rejects releases the player again, leaving nothing playing.
            stopPlayer();
            return;
        }
        // Playback starts only when asynchronous preparation ends, and completion releases the
        // player so the row shows Play again.
        Constant.ringtonePlayer.setOnPreparedListener(MediaPlayer::start);
        Constant.ringtonePlayer.setOnCompletionListener(finished -> stopPlayer());
        Constant.ringtonePlayer.prepareAsync();
    }

    private void favorite(String url) {
        // A stored URL is removed and an unknown one is added; onFavoritesChanged then lets a
        // favourites-only list reload.
        if (dbHelper.isFavoriteRingtone(url)) {
            dbHelper.removeRingtoneFromFav(url);
            Toast.makeText(fragment.getContext(), R.string.message_remove_favorite, Toast.LENGTH_SHORT).show();
        } else {
            dbHelper.addRingtoneToFav(url);
            Toast.makeText(fragment.getContext(), R.string.message_added_favorite, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
        fragment.onFavoritesChanged();
    }

    /** Requests go through the activity, so that it sees the request codes 111 and 112. */
    private void setAsRingtone(String url) {
        Activity activity = fragment.getActivity();
        // From API 23 on, if the write-settings grant is missing, the system page for this package
        // opens with request 111 and the URL is not kept, so the user must tap again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 111);
        } else {
            // Only the request code comes back from the picker, so the URL waits in this static
            // field for the 112 result.
            Constant.setAsRingtoneUrl = url;
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 112);
        }
    }

    class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        Button btnPlay;
        Button btnAddFavorite;
        /**
         * Set by bind. The click listeners read it at click time, so a recycled holder acts on the
         * row it currently shows.
         */
        String url;

        RingtoneViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textview_name);
            btnPlay = itemView.findViewById(R.id.btn_play);
            btnAddFavorite = itemView.findViewById(R.id.btn_add_favorite);
            btnPlay.setOnClickListener(v -> play(url));
            btnAddFavorite.setOnClickListener(v -> favorite(url));
            itemView.findViewById(R.id.btn_set_ringtone).setOnClickListener(v -> setAsRingtone(url));
        }

        void bind(String url) {
            this.url = url;
            // The label is the percent-decoded last path segment, so files/wooden%20dummy.wav
            // shows wooden dummy.wav. If decoding throws, the raw segment stays.
            String name = url.substring(url.lastIndexOf('/') + 1);
            try {
                name = URLDecoder.decode(name, "UTF-8");
            } catch (Exception ignored) {
            }
            textViewName.setText(name);
            // Uses the same check as play, so only the row whose URL matches a live player shows
            // Stop.
            boolean playing = Constant.ringtonePlayer != null && url.equals(playingUrl);
            btnPlay.setText(playing ? R.string.button_stop : R.string.button_play);
            btnAddFavorite.setText(dbHelper.isFavoriteRingtone(url) ? R.string.floating_button_remove_favorite : R.string.floating_button_favorite);
        }
    }
}
