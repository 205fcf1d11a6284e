/*
 * Shows a web page in an embedded web view, filling the stored customer_u_id parameter into the
 * address as its dealerId query value. Through the BaseFragment hooks it supplies its layout, its
 * title and a back-button listener; setData does nothing.
 */
package com.ralrarix.dea.fragment;

import android.view.View;

import com.melvetix.fragment.BaseFragment;
import com.melvetix.util.AppUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.view.HWebView;
import com.ralrarix.dea.R;

/**
 * 描述:  销量统计
 */
public class ShowSalesVolumeWebFm extends BaseFragment{

    private HWebView showHwv;
    private String url = "http://sales.example/SalesStatistics/?dealerId=%s";

    @Override
    protected int initLayoutId() {
        return R.layout.show_sales_volume;
    }


    @Override
    protected void initView(View view) {
        showHwv = (HWebView) view.findViewById(R.id.show_sales_volume_hwv);
        setTitle(view.findViewById(R.id.title_tv),getString(R.string.show_sales_volume));

        // An empty parameter loads no page, so the web view stays blank instead of requesting an
        // address with an empty dealerId.
        if (!StringUtil.isEmpty(AppUtil.getParam("customer_u_id",""))){
            showHwv.getWebView().loadUrl(String.format(url,AppUtil.getParam("customer_u_id","")));
        }
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
    }

    @Override
    protected void setData() {

    }
}
