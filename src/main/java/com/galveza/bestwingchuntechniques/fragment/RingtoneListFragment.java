/*
 * A ringtone tab whose view is a list fed from the server's ringtones call. The adapter is created
 * in onCreateView, and the first load starts there. loadRingtones and onFavoritesChanged are the
 * hooks a subclass overrides to change the source and to react to favourite toggles.
 */
package com.galveza.bestwingchuntechniques.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.adapter.RingtoneAdapter;
import com.galveza.bestwingchuntechniques.utils.Injector;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingtoneListFragment extends Fragment {
    /**
     * Null until onCreateView runs; a subclass must check this before loading.
     */
    protected RingtoneAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RingtoneAdapter(this);
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter exists, because both the server callback and the favourites
        // subclass write into it.
        loadRingtones();
        return recyclerView;
    }

    protected void loadRingtones() {
        Injector.wallpaperService().getRingtones().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful()) {
                    adapter.setRingtones(response.body());
                } else {
                    // A non-success status takes the same toast path as a network failure.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // The callback can arrive after the fragment is detached, when there is no context
                // to show a toast with.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.message_load_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Called by the adapter once a row's favourite has flipped. */
    public void onFavoritesChanged() {
    }
}
