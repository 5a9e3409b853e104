package com.galveza.bestwingchuntechniques.utils;

import com.galveza.bestwingchuntechniques.model.Response;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The content server's calls. */
public interface WallpaperService {

    /** The main list in its order: a video has a youtubeID, any other entry is a wallpaper. */
    @GET("items")
    Call<List<JsonObject>> getItems();

    @GET("ringtones")
    Call<List<String>> getRingtones();

    @POST("like/{publisher}/{app}/{videoId}")
    Call<Response> addLike(@Path("publisher") String publisher, @Path("app") String app, @Path("videoId") String videoId);
}
