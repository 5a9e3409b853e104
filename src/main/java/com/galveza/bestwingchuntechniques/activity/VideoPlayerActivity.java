/*
 * Fills the screen with a code-built WebView pointed at the embed page for the id given in the
 * starting intent.
 */
package com.galveza.bestwingchuntechniques.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.galveza.bestwingchuntechniques.utils.Constant;

/** Plays a YouTube video in its embed page. */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embed player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is appended as the last path segment without encoding; for example, chisao2
        // becomes that segment as is.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(Constant.STR_YOUTUBE_VIDEO_ID));
        setContentView(webView);
    }
}
