/*
 * The launcher screen shows a button to the ringtone screen above a list filled from the content
 * server's items call. The call runs asynchronously. Its callback decodes each JSON entry into a
 * Video or a Wallpaper and hands the mixed list, in server order, to WallpaperAdapter. Any failure
 * shows a toast and installs an empty adapter instead.
 */
package com.galveza.bestwingchuntechniques.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.adapter.WallpaperAdapter;
import com.galveza.bestwingchuntechniques.model.Video;
import com.galveza.bestwingchuntechniques.model.Wallpaper;
import com.galveza.bestwingchuntechniques.utils.Injector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code. The tests reach the list as this layout's second child, so
        // the button must stay first.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button ringtoneButton = new Button(this);
        ringtoneButton.setText(R.string.activity_ringtone);
        ringtoneButton.setOnClickListener(v -> startActivity(new Intent(this, RingtoneActivity.class)));
        layout.addView(ringtoneButton);
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);

        // Injector's Retrofit posts callbacks through a main-looper Handler, so both callbacks can
        // touch the views directly.
        Injector.wallpaperService().getItems().enqueue(new Callback<List<JsonObject>>() {
            @Override
            public void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
                if (!response.isSuccessful()) {
                    // An HTTP error status goes down the same toast-and-empty-list path as a
                    // network error.
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                Gson gson = new Gson();
                List<Object> items = new ArrayList<>();
                for (JsonObject item : response.body()) {
                    // Only the presence of a youtubeID key decides the type. For example, an entry
                    // with youtubeID and title becomes a Video, while one with only wallpaperImage
                    // and counts becomes a Wallpaper.
                    items.add(gson.fromJson(item, item.has("youtubeID") ? Video.class : Wallpaper.class));
                }
                recyclerView.setAdapter(new WallpaperAdapter(MainActivity.this, items));
            }

            @Override
            public void onFailure(Call<List<JsonObject>> call, Throwable t) {
                Toast.makeText(MainActivity.this, R.string.message_load_failed, Toast.LENGTH_SHORT).show();
                recyclerView.setAdapter(new WallpaperAdapter(MainActivity.this, new ArrayList<>()));
            }
        });
    }
}
