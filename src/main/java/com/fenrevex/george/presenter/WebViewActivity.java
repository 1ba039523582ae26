package com.fenrevex.george.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrevex.george.R;

/**
 * Shows a web page, or a piece of HTML the caller holds, under the header's title.
 */
public class WebViewActivity extends BaseHeaderActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "urlOrHtml";
    private static final String EXTRA_SHOW_RIGHT = "showRight";

    private WebView webView;

    /**
     * @param urlOrHtml an http(s)/file URL, or HTML text
     * @param showRight shows the header's right button, which reloads the page
     */
    public static Intent getIntentToMe(Context context, String title, String urlOrHtml, boolean showRight) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, urlOrHtml);
        intent.putExtra(EXTRA_SHOW_RIGHT, showRight);
        return intent;
    }

    /**
     * Empty title and no reload button.
     */
    public static Intent getIntentToMe(Context context, String url) {
        return getIntentToMe(context, "", url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        setHeaderViewRightText("刷新");
        // setHeaderView then shows the 刷新 button only when the caller asked for it.
        setHeaderView(intent.getStringExtra(EXTRA_TITLE), true, intent.getBooleanExtra(EXTRA_SHOW_RIGHT, false));

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // A missing extra becomes empty text, shown as a blank HTML page.
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (content == null) {
            content = "";
        }
        String lower = content.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
            webView.loadUrl(content.trim());
        } else {
            // The HTML is loaded untrimmed, and with a null base URL, relative links and resources
            // in it have no base to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onHeaderViewRightClick() {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are left one by one first; only with no history left
        // does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
