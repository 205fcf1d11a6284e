/*
 * Shows one tab's paged order list and confirms receipt of single orders in it. newInstance stores
 * the tab index in the arguments, initView reads it back, and setData() requests a page from
 * "OrderList" with the current page number and that index. Each successful reply goes to the
 * adapter along with the page it answers. pageNum then advances while the server reports more
 * pages; otherwise hasMore turns false. Pull-to-refresh resets both values, and load-more asks
 * again only while hasMore holds. sureTaken posts a confirm request and, on success, has the
 * adapter refresh that row.
 */
package com.ralrarix.dea.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.model.BaseModel;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.adapter.OrderAdapter;
import com.ralrarix.dea.model.OrderModel;
import com.ralrarix.dea.parser.OrderParser;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class OrderItem extends BaseFragment implements OnMoreListener,SwipeRefreshLayout.OnRefreshListener {
    private SuperRecyclerView recyclerView;
    private OrderAdapter adapter;
    private ArrayList<OrderModel> orderModels = new ArrayList<>();
    private int position;
    /**
     * Page number sent with the next list request, starting at 1; a reply raises it only when the
     * server reports more pages.
     */
    private int pageNum=1;
    /**
     * Turns false once a reply has no pagination or reports no more pages; load-more then stops
     * until a refresh.
     */
    private boolean hasMore=true;
    public static OrderItem newInstance(int position) {
        OrderItem fragment = new OrderItem();
        // Also kept in the arguments, so a fragment rebuilt by the system without newInstance keeps
        // its tab.
        fragment.position=position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.order_item;
    }

    @Override
    protected void initView(View view) {
        // Requires the fragment to have been built through newInstance: without arguments,
        // getArguments() returns null and this line throws.
        position = getArguments().getInt("position");
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.super_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainGroup));
        // The adapter receives this fragment as well as the list.
        adapter = new OrderAdapter(mainGroup,this,orderModels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View view) {
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);
    }

    @Override
    protected void setData() {
        loadData(position);
    }

    /**
     * Hides the load-more spinner first, so it does not stay up when hasMore is false and no
     * request is made.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {//如果还有数据则加载
        recyclerView.hideMoreProgress();
        if(hasMore){
            loadData(position);
        }
    }

    @Override
    public void onRefresh() {
        // Starts over: page 1 is requested again and load-more is re-enabled. Example: after pages
        // 1 to 3 have loaded, pageNum is 4; a refresh sends page 1 and the adapter gets that page
        // as 1.
        pageNum=1;
        hasMore=true;
        loadData(position);
    }

    /**
     * The parameter shadows the field and is what getParams sends as the tab. pageNum, by
     * contrast, is read when Volley builds the body, so it is sent with whatever value it holds at
     * that moment.
     */
    public void loadData(final int position) {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "OrderList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData
                .getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        BaseModel baseModel = OrderParser.parser(s);
                        if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                            ArrayList<OrderModel> listData = (ArrayList<OrderModel>) baseModel.getResult();
                            // pageNum is passed before it is raised, so the adapter is told which
                            // page these rows belong to.
                            adapter.refresh(listData,pageNum);
                            // Example: page 1 says more pages exist, so pageNum becomes 2; page 2
                            // says none, so hasMore turns false and pageNum stays 2.
                            if(baseModel.getPagination()!=null&&baseModel.getPagination().isHasMore()){
                                pageNum++;
                            }else{
                                hasMore=false;
                            }
                        } else {
                            // Telling the list its data is unchanged also stops a pull-to-refresh.
                            adapter.notifyDataSetChanged();
                            cancelProgressDialog();
                            ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R
                                            .string.server_error) :
                                    baseModel.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        cancelProgressDialog();
                        volleyError.printStackTrace();
                        ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both numbers are sent as decimal strings; for example, page 2 of tab 1 sends "2"
                // and "1".
                return UrlUtil.getOrderList(mainGroup,""+pageNum,""+position);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /*确认收货*/
    public void sureTaken(final OrderAdapter adapter,final int position,final String orderId, final String takenCode) {
        showProgressDialog(getString(R.string.loading));
        URLData urlData = UrlConfigManager.findURL(mainGroup, "SureTaken");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData
                .getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        cancelProgressDialog();
                        BaseModel baseModel = BaseParser.parser(s);
                        if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                            ToastUtil.showToast(mainGroup, mainGroup.getString(R.string.done));
                            if(adapter!=null){
                                adapter.refreshItem(position);
                            }
                        } else {

                            ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? mainGroup
                                            .getString(R
                                                    .string.server_error) :
                                    baseModel.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        cancelProgressDialog();
                        volleyError.printStackTrace();
                        ToastUtil.showToast(mainGroup, mainGroup.getString(R.string.server_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A null or empty taken code is sent as "".
                return UrlUtil.getSureTaken(mainGroup, orderId, StringUtil.isEmpty(takenCode) ? "" : takenCode);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
