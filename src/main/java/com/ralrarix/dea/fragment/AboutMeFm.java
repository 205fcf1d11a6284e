/*
 * Shows an about page: the title bar is set, and the embedded web view loads the URL that
 * UrlConfigManager finds under the "AboutUrl" key.
 */
package com.ralrarix.dea.fragment;

import android.view.View;

import com.melvetix.fragment.BaseFragment;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.view.HWebView;
import com.ralrarix.dea.R;

public class AboutMeFm extends BaseFragment {
    private HWebView webView;

    @Override
    protected int initLayoutId() {
        return R.layout.about_me;
    }

    @Override
    protected void initView(View layout) {
        webView = (HWebView) layout.findViewById(R.id.about_hweb);
        setTitle(layout.findViewById(R.id.title_tv), getString(R.string.about_me));
        URLData urlData = UrlConfigManager.findURL(mainGroup, "AboutUrl");
        webView.getWebView().loadUrl(urlData.getUrl());
    }

    @Override
    protected void initEvent(View layout) {
        // The back button uses the listener provided by the base fragment.
        layout.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
    }

    @Override
    protected void setData() {

    }
}
