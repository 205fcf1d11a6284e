/*
 * Store product screen with a list of top-level categories, a collapsible three-column grid of
 * child categories, and a paged product list with pull-to-refresh and load-more. setData loads the
 * top-level categories, and the first one is marked selected. Its id then feeds loadProduct and,
 * after that, loadProductChildType. The fields cid and pid remember the category being listed and
 * the parent whose children were asked for, while pageNumber and hasMore carry paging state that
 * loadProduct's replies advance. The adapters are handed this fragment, so they can call its
 * public methods, including the stock and product updates, which post one request each and change
 * a single row on success.
 */
package com.ralrarix.dea.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.adapter.ProductAdapter;
import com.ralrarix.dea.adapter.ProductChildTypeAdapter;
import com.ralrarix.dea.adapter.ProductTypeAdapter;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.model.ProductTypeModel;
import com.ralrarix.dea.parser.ProductParser;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * 门店商品
 */
public class ShopFm extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private TextView titleTv;

    private TextView commonMenuTv;

    private RecyclerView productTypeRv;

    private RecyclerView productChildTypeRv;

    private SuperRecyclerView productRv;

    private View allProductSwitchContainer;

    private View productChildTypeContainer;

    private View allProductArrowIv;

    /**
     * Top-level categories. loadProductType swaps in the parsed list as a new object and passes it
     * to the adapter, which was built with this first instance.
     */
    private ArrayList<ProductTypeModel> productTypeList = new ArrayList<ProductTypeModel>();

    /**
     * Children of pid, cleared on every loadProductChildType call; after a reply, its first entry
     * is a made-up "all" item.
     */
    private ArrayList<ProductTypeModel> productChildTypeList = new ArrayList<ProductTypeModel>();

    /**
     * Holds only the page most recently parsed; each loadProduct reply replaces it and hands it to
     * the adapter together with pageNumber.
     */
    private ArrayList<ProductModel> productList = new ArrayList<ProductModel>();

    private ProductChildTypeAdapter childAdapter;

    private ProductTypeAdapter adapter;

    private ProductAdapter productAdapter;

    /**
     * Category whose products are listed; loadProduct sets it, and pull-to-refresh, load-more and
     * reloadData reuse it.
     */
    private String cid;

    /**
     * Parent whose children were last requested; a child-category reply is applied only while it
     * still matches.
     */
    private String pid;

    /**
     * Page to request next, starting at 1; it grows by one after each reply that reports more
     * pages.
     */
    private int pageNumber = 1;

    /**
     * Cleared when a product reply has no pagination or reports no more pages; load-more requests
     * then stop until a refresh or reload resets it.
     */
    private boolean hasMore = true;

    @Override
    protected int initLayoutId() {
        return R.layout.shop;
    }

    @Override
    protected void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        commonMenuTv = (TextView) view.findViewById(R.id.common_menu_tv);

        productChildTypeContainer = view.findViewById(R.id.product_child_type_container);
        allProductArrowIv = view.findViewById(R.id.all_product_arrow_iv);
        allProductSwitchContainer = view.findViewById(R.id.all_product_switch_container);
        productTypeRv = (RecyclerView) view.findViewById(R.id.product_type_rv);
        productTypeRv.setLayoutManager(new LinearLayoutManager(mainGroup));
        adapter = new ProductTypeAdapter(this, productTypeList);
        productTypeRv.setAdapter(adapter);

        productChildTypeRv = (RecyclerView) view.findViewById(R.id.product_child_type_rv);
        // Child categories are laid out three to a row.
        productChildTypeRv.setLayoutManager(new GridLayoutManager(mainGroup, 3));
        childAdapter = new ProductChildTypeAdapter(this, productChildTypeList);
        productChildTypeRv.setAdapter(childAdapter);

        productRv = (SuperRecyclerView) view.findViewById(R.id.product_rv);
        productRv.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        productRv.setLayoutManager(new LinearLayoutManager(mainGroup));
        productAdapter = new ProductAdapter(mainGroup, this, productList);
        productRv.setAdapter(productAdapter);
    }

    @Override
    protected void initEvent(View view) {
        allProductSwitchContainer.setOnClickListener(this);
        productRv.setRefreshListener(this);
        productRv.setOnMoreListener(this);
        view.findViewById(R.id.common_menu).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        commonMenuTv.setText(getString(R.string.import_product));
        // Loading the categories starts the chain that also loads the first category's products
        // and children.
        loadProductType();
    }

    /**
     * 切换商品种类
     */
    public void switchProductType(ProductTypeModel productTypeModel) {
        // Looks for the top-level category whose id equals the given model's cid and has the
        // adapter select that row; for a cid of "7" among ids "3" and "7", it selects index 1. A
        // null model, an empty list or no match does nothing.
        if (productTypeModel != null) {
            if (productTypeList != null && productTypeList.size() > 0) {
                for (int i = 0, len = productTypeList.size(); i < len; i++) {
                    if (productTypeModel.getCid().equals(productTypeList.get(i).getId())) {
                        adapter.switchProductType(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置页码
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void goProductDetail(ProductModel productModel) {
        // The model is flagged as imported before the detail screen opens with it under the tag
        // "ShopFm".
        productModel.setIsImport(true);
        mainGroup.addFragment(new ProductDetailFm(), productModel, "ShopFm");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_menu:
                mainGroup.addFragment(new ShopImportFm());
                break;
            case R.id.all_product_switch_container:
                // Each tap flips the child-category grid between hidden and shown, and the arrow
                // points up while the grid is shown.
                if (productChildTypeContainer.getVisibility() == View.GONE) {
                    productChildTypeContainer.setVisibility(View.VISIBLE);
                    allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_up);
                } else {
                    productChildTypeContainer.setVisibility(View.GONE);
                    allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_down);
                }
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Starts the current category again from page 1; loadProduct clears the list before
        // asking.
        pageNumber = 1;
        hasMore = true;
        loadProduct(cid);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The load-more spinner is hidden first, so when there are no more pages the list simply
        // stops without a request.
        productRv.hideMoreProgress();
        if (hasMore) {
            loadProduct(cid);
        }
    }

    public void scrollToPosition(int position) {

        // Scrolls one row past the given position: position 2 scrolls to row 3.
        productTypeRv.smoothScrollToPosition(position + 1);
    }

    public void switchProductChildTypeView() {
        productChildTypeContainer.setVisibility(View.GONE);
    }

    /**
     * If a category is already chosen, only its products are reloaded from page 1. If none is, as
     * when the category request failed, the whole chain starts again from the categories.
     */
    public void reloadData() {
        if (productList != null) {
            productList.clear();
        }
        hasMore = true;
        pageNumber = 1;
        if (!StringUtil.isEmpty(cid)) {
            loadProduct(cid);
        } else {
            loadProductType();
        }
    }

    /**
     * 查询商品种类
     */
    public void loadProductType() {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "CategoryList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    BaseModel baseModel = ProductParser.productTypeParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {
                            // Replaces the field with the parsed list rather than filling the old
                            // one, so the adapter must be given the new list through refresh.
                            productTypeList = (ArrayList<ProductTypeModel>) baseModel.getResult();
                            if (productTypeList != null && productTypeList.size() > 0) {
                                // If the list is empty, no products or children are requested, but
                                // the adapter is still refreshed.
                                productTypeList.get(0).setIsSelected(true);
                                loadProduct(productTypeList.get(0).getId());
                                loadProductChildType(productTypeList.get(0).getId());
                            }
                            adapter.refresh(productTypeList);
                        }
                    } else {
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Category failures are only logged; no toast is shown, and nothing is retried
                // beyond the retry policy.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Asks for categories whose parent id is "0", the same slot that
                // loadProductChildType fills with a real parent id.
                return UrlUtil.getProductTypeList(mainGroup, "0");
            }
        };

        // 30-second timeout with one retry; every request in this class uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * 查询商品子种类
     */
    public void loadProductChildType(final String pid) {
        // Stored so a reply for an earlier parent is dropped; the request sends the final
        // parameter passed to this call.
        this.pid = pid;
        // The old children are cleared and the grid is hidden before the request, so the previous
        // parent's items never show during the wait.
        if (productChildTypeList != null) {
            productChildTypeList.clear();
            productChildTypeContainer.setVisibility(View.GONE);
        }

        URLData urlData = UrlConfigManager.findURL(mainGroup, "CategoryList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a parent that is no longer the latest one asked for is dropped, so
                // two quick picks do not both fill the list.
                if (getActivity() != null && isAdded() && Objects.equals(pid, ShopFm.this.pid)) {
                    BaseModel baseModel = ProductParser.productTypeParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {
                            ProductTypeModel productTypeModel = new ProductTypeModel();
                            productTypeModel.setIsSelected(false);
                            // The "all" entry takes cid, not pid. On the first load, loadProduct
                            // ran just before this call, so for a first category with id "5" both
                            // values are "5", and choosing "all" lists that category's products.
                            productTypeModel.setId(cid);
                            productTypeModel.setName(getString(R.string.all));
                            productChildTypeList.add(productTypeModel);
                            // Children from the reply follow the "all" entry.
                            productChildTypeList.addAll((ArrayList<ProductTypeModel>) baseModel.getResult());
                            childAdapter.refresh(productChildTypeList);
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.getProductTypeList(mainGroup, pid);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * 查询商品
     */
    public void loadProduct(final String cid) {
        // The shown page is cleared and cid is stored before the request, so getParams and later
        // refreshes use this category.
        if (productList != null) {
            productList.clear();
        }
        this.cid = cid;
        // The arrow is reset to point down, but the grid's visibility is left as it is.
        allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_down);

        URLData urlData = UrlConfigManager.findURL(mainGroup, "ProductList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    // Stops the pull-to-refresh spinner whatever the reply says.
                    productRv.hideProgress();
                    BaseModel baseModel = ProductParser.productParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {
                            productList = (ArrayList<ProductModel>) baseModel.getResult();
                            productAdapter.refresh(productList, pageNumber);
                            // Only a first page that has items scrolls the list back to the top;
                            // later pages keep their position.
                            if (pageNumber == 1 && productList != null && productList.size() > 0) {
                                productRv.getRecyclerView().smoothScrollToPosition(0);
                            }
                            // Example: a first-page reply that reports more pages leaves hasMore
                            // true and moves pageNumber to 2, so the next load-more asks for page
                            // 2. A reply without pagination counts as the last page.
                            if (baseModel.getPagination() != null && baseModel.getPagination().isHasMore()) {
                                hasMore = true;
                                pageNumber += 1;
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
                    productAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // pageNumber is read here, when Volley builds the body, not at the moment
                // loadProduct was called.
                return UrlUtil.getProductSearch(mainGroup, "", cid, pageNumber + "");
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 调整库存
     */
    public void updateStock(final int position, final ProductModel productModel, final int targetStockOnHand) {
        // Sends the change in stock rather than the target: with 10 on hand and a target of 7, the
        // amount sent is "-3". On success, the row is updated through notifyItemChanged with the
        // target as its payload.
        showProgressDialog(getString(R.string.loading));

        URLData urlData = UrlConfigManager.findURL(mainGroup, "ReduceStock");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();
                    BaseModel baseModel = BaseParser.parser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        productAdapter.notifyItemChanged(position, targetStockOnHand);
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
                return UrlUtil.getReduceStock(mainGroup, productModel.getId(), (targetStockOnHand - productModel.getStockOnHand()) + "");
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 修改商品信息
     */
    public void updateProductInfo(final ProductModel productModel, final int position, final String originalPrice, final String actualPrice, final boolean isBogo, final boolean isChoice) {
        // Sends the new prices and the two flags for one product; on success, the adapter row gets
        // the same values without a reload.
        showProgressDialog(getString(R.string.requesting));

        URLData urlData = UrlConfigManager.findURL(mainGroup, "ProductUpdate");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();
                    BaseModel baseModel = BaseParser.parser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        ToastUtil.showToast(mainGroup, getString(R.string.action_success));
                        productAdapter.refreshItem(position, originalPrice, actualPrice, isBogo, isChoice);
                    } else {
                        // After a rejected or failed update, the current category is reloaded from
                        // page 1 so the rows drop any edits not saved on the server.
                        onRefresh();
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (getActivity() != null && isAdded()) {
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    // A transport error triggers the same reload as a rejected reply, and the
                    // dialog is closed after the reload starts.
                    onRefresh();
                    cancelProgressDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.getProductUpdate(mainGroup, productModel.getId(), originalPrice, actualPrice, isBogo, isChoice);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
