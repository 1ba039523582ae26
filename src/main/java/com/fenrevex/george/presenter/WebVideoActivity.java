/*
 * Loads the URL from the intent in a WebView with JavaScript on and autoplay allowed, under a
 * header titled from the "title" extra. The WebView is paused and resumed with the activity so
 * playback stops while the screen is away, and it is destroyed with it.
 */
package com.fenrevex.george.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrevex.george.R;

/**
 * Plays a web video page (e.g. the quoting tutorial) under the shared header.
 */
public class WebVideoActivity extends BaseHeaderActivity {

    private WebView webView;

    public static Intent getIntentToMe(Context context, String title, String url) {
        Intent intent = new Intent(context, WebVideoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video);
        setHeaderView(getIntent().getStringExtra("title"), true, false);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the page start its video on load, without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a plain WebViewClient keeps links opening inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        // Stops the page's media while the activity is hidden; onResume starts it again.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView; it must not be touched after this.
        webView.destroy();
        super.onDestroy();
    }
}
