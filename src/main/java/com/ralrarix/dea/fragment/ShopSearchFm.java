/*
 * Searches products by a typed keyword and lists the paged results with the same import toggle as
 * the category screen. The keyboard's search action calls onRefresh, which resets paging and calls
 * loadProduct; reaching the list end calls onMoreAsked, which fetches the next page while hasMore
 * holds. loadProduct copies the text box into kw, and getParams sends kw with pageNumber when
 * Volley builds the request body. A successful import change calls both RefreshTask refresh hooks.
 */
package com.ralrarix.dea.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.melvetix.util.CommonUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.adapter.ProductImportAdapter;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.parser.ProductParser;
import com.ralrarix.dea.task.RefreshTask;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as its own click, pull-to-refresh and load-more listener, so every load path ends in
 * loadProduct.
 */
public class ShopSearchFm extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView productRv;

    /**
     * The title bar's edit box, read afresh on every loadProduct.
     */
    private EditText searchKey;

    private ProductImportAdapter adapter;

    private ArrayList<ProductModel> productList = new ArrayList<ProductModel>();

    /**
     * The 1-based page the next search asks for; advanced after each reply that reports more
     * pages.
     */
    private int pageNumber = 1;

    private boolean hasMore = true;

    /**
     * cid is never set, so a search sends "0" as its category.
     */
    private String cid, kw;

    @Override
    protected int initLayoutId() {
        return R.layout.shop_search;
    }

    @Override
    protected void initView(View view) {
        searchKey = (EditText) view.findViewById(R.id.title_edit);
        productRv = (SuperRecyclerView) view.findViewById(R.id.product_rv);
        productRv.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        productRv.setLayoutManager(new LinearLayoutManager(mainGroup));
        adapter = new ProductImportAdapter(mainGroup, this, productList);
        productRv.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_menu).setOnClickListener(this);
        // Only the keyboard's search action starts a search; returning false leaves any further
        // handling of the key to the framework.
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh();
                    // The keyboard is hidden after the search is sent.
                    CommonUtil.setInputMethod(mainGroup, searchKey, false);
                }
                return false;
            }
        });

        productRv.setRefreshListener(this);
        productRv.setOnMoreListener(this);
    }

    @Override
    protected void setData() {
        // Opens the keyboard on the edit box as soon as the screen's data is set, ready for
        // typing.
        CommonUtil.setInputMethod(mainGroup, searchKey, true);
    }

    /**
     * The product is handed to the detail screen twice: through its setData and as the argument to
     * addFragment.
     */
    public void goProductDetail(ProductModel productModel) {
        ProductDetailFm productDetailFm = new ProductDetailFm();
        productDetailFm.setData(productModel);
        mainGroup.addFragment(productDetailFm, productModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_menu:
                // The menu button returns to the previous screen by popping the back stack at
                // once.
                getFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with load-more allowed, then searches with the current text.
        pageNumber = 1;
        hasMore = true;
        loadProduct();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The load-more spinner is hidden before the check, so it does not linger once hasMore is
        // false.
        productRv.hideMoreProgress();
        if (hasMore) {
            loadProduct();
        }
    }

    /**
     * Does nothing at all while the fragment is detached, including leaving any spinner as it is.
     */
    public void loadProduct() {
        if (getActivity() != null && isAdded()) {
            // The keyword is taken from the box on each call, so a load-more call uses the current
            // text, not the text of the first page.
            kw = searchKey.getText().toString();

            // An empty keyword with no category sends no request, and the refresh spinner is
            // hidden at once.
            if (!StringUtil.isEmpty(kw) || !StringUtil.isEmpty(cid)) {
                URLData urlData = UrlConfigManager.findURL(mainGroup, "ProductSearch");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            productRv.hideProgress();
                            BaseModel baseModel = ProductParser.productParser(response);
                            if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                if (baseModel.getResult() != null) {
                                    // The field now points at this page's list only.
                                    productList = (ArrayList<ProductModel>) baseModel.getResult();
                                    // pageNumber is still the page just fetched here, because it
                                    // is advanced after this call.
                                    adapter.refresh(productList, pageNumber);

                                    if (baseModel.getPagination() != null && baseModel.getPagination().isHasMore()) {
                                        // hasMore is never set back to true on this path; a new
                                        // search goes through onRefresh, which resets it.
                                        pageNumber++;
                                    } else {
                                        hasMore = false;
                                    }
                                }
                            } else {
                                ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (getActivity() != null && isAdded()) {
                            // Telling the list its data is unchanged hides its spinners.
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // kw is a field, so the body carries its value at build time; an empty cid
                        // is sent as "0".
                        return UrlUtil.getProductSearch(mainGroup, kw, StringUtil.isEmpty(cid) ? "0" : cid, pageNumber + "");
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                BaseApplication.getInstance().getRequestQueue().add(stringRequest);
            } else {
                productRv.setRefreshing(false);
            }
        }
    }

    /**
     * Toggles one product's import state on the server and updates its row in the results.
     */
    public void importProduct(final ProductModel productModel, final int position) {
        URLData urlData;
        // An imported product goes to the endpoint that removes it; any other goes to the one that
        // adds it.
        if (productModel.isImport()) {
            urlData = UrlConfigManager.findURL(mainGroup, "DeleteImportOne");
        } else {
            urlData = UrlConfigManager.findURL(mainGroup, "ImportOne");
        }

        showProgressDialog(getString(R.string.loading));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();

                    BaseModel baseModel = BaseParser.parser(response);

                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        RefreshTask.refreshShopFm();
                        // Unlike the category screen's version, this also calls
                        // refreshShopImportFm.
                        RefreshTask.refreshShopImportFm();
                        ToastUtil.showToast(mainGroup, getString(R.string.action_success));
                        // The payload is the opposite of the product's current flag; productModel
                        // itself is not changed here.
                        adapter.notifyItemChanged(position, !productModel.isImport());
                    } else {
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    cancelProgressDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.getImportProduct(mainGroup, productModel.getId());
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
