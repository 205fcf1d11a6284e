package com.melvetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Layout view of the web screens: holds a WebView that opens every page inside itself.
 */
public class HWebView extends FrameLayout {
    private WebView webView;

    public HWebView(Context context) {
        super(context);
        initView(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // No WebSettings are changed here, so JavaScript stays at its default of off.
        webView = new WebView(context);
        // Links load in this view instead of leaving the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        // The WebView fills the frame, and the web screens reach it through getWebView.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
