/*
 * Shows a two-level product category browser beside a paged product list, and lets the user import
 * or un-import each product. setData starts the chain: loadProductType fetches the top-level
 * categories, marks the first one selected, then calls loadProduct and loadProductChildType for
 * it. The fields cid, pageNumber and hasMore hold the shared paging state: loadProduct records
 * cid, each product reply moves pageNumber on while the server reports more, and onRefresh,
 * onMoreAsked and reloadData all reuse that state. The adapters are handed this fragment, and
 * public methods such as switchProductType, setPageNumber, goProductDetail and importProduct are
 * the entry points they can call.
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
import com.ralrarix.dea.adapter.ProductChildTypeAdapter;
import com.ralrarix.dea.adapter.ProductImportAdapter;
import com.ralrarix.dea.adapter.ProductTypeAdapter;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.model.ProductTypeModel;
import com.ralrarix.dea.parser.ProductParser;
import com.ralrarix.dea.task.RefreshTask;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, so taps on the menu and the
 * category switch, pull-down and reaching the list end all come back through onClick, onRefresh
 * and onMoreAsked.
 */
public class ShopImportFm extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    /**
     * Drives the top-level category column; switchProductType picks the selected row in it by
     * index.
     */
    private ProductTypeAdapter adapter;

    /**
     * Drives the three-column grid of subcategories, which loadProductChildType fills with an
     * "all" entry followed by the server's children.
     */
    private ProductChildTypeAdapter childAdapter;

    private ProductImportAdapter productAdapter;

    private RecyclerView productTypeRv;

    private RecyclerView productChildTypeRv;

    private SuperRecyclerView productRv;

    private TextView titleTv, commonMenuTv;

    private View productChildTypeContainer, allProductSwitchContainer, allProductArrowIv;

    /**
     * Replaced wholesale by each successful reply in loadProductType, and the adapter is refreshed
     * with the new list.
     */
    private ArrayList<ProductTypeModel> productTypeList = new ArrayList<ProductTypeModel>();

    /**
     * Only ever cleared and refilled in place by loadProductChildType; the field is never
     * reassigned.
     */
    private ArrayList<ProductTypeModel> productChildTypeList = new ArrayList<ProductTypeModel>();

    /**
     * Cleared when a product load starts, then replaced by the list parsed from the page that
     * arrives.
     */
    private ArrayList<ProductModel> productList = new ArrayList<ProductModel>();

    /**
     * The 1-based page the next loadProduct asks for. Example: the first load sends 1; the reply
     * reports more, so it becomes 2; onMoreAsked then sends 2; a reply without more leaves it at 2
     * and sets hasMore false.
     */
    private int pageNumber = 1;

    /**
     * Gates onMoreAsked; set false once a reply carries no pagination or reports no further page.
     */
    private boolean hasMore = true;

    /**
     * Parent category whose children were last requested; a child-category reply for another
     * parent is dropped.
     */
    private String pid;

    /**
     * Category whose products are listed, set at the start of loadProduct; it stays empty until
     * the first loadProduct, which reloadData uses to decide what to reload.
     */
    private String cid;

    @Override
    protected int initLayoutId() {
        return R.layout.shop_import;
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
        // Subcategories are laid out three per row.
        productChildTypeRv.setLayoutManager(new GridLayoutManager(mainGroup, 3));
        childAdapter = new ProductChildTypeAdapter(this, productChildTypeList);
        productChildTypeRv.setAdapter(childAdapter);

        productRv = (SuperRecyclerView) view.findViewById(R.id.product_rv);
        productRv.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        productRv.setLayoutManager(new LinearLayoutManager(mainGroup));
        productAdapter = new ProductImportAdapter(mainGroup, this, productList);
        productRv.setAdapter(productAdapter);
    }

    @Override
    protected void initEvent(View view) {
        allProductSwitchContainer.setOnClickListener(this);
        productRv.setRefreshListener(this);
        productRv.setOnMoreListener(this);
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
        view.findViewById(R.id.common_menu).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The menu button reads as search; onClick opens ShopSearchFm from it.
        commonMenuTv.setText(getString(R.string.search));
        loadProductType();
    }

    /**
     * Looks for the top-level category whose getId equals the model's getCid and tells the adapter
     * its index; only the first match is used, and a null model, an empty list or no match changes
     * nothing.
     */
    public void switchProductType(ProductTypeModel productTypeModel) {
        if (productTypeModel != null && productTypeList != null && productTypeList.size() > 0) {
            int len = productTypeList.size();
            for (int i = 0; i < len; i++) {
                if (productTypeModel.getCid().equals(productTypeList.get(i).getId())) {
                    adapter.switchProductType(i);
                    break;
                }
            }
        }
    }

    /**
     * Overwrites the page that the next loadProduct sends, since getParams reads this field when
     * the request body is built.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * The product travels only as the argument to addFragment here.
     */
    public void goProductDetail(ProductModel productModel) {
        mainGroup.addFragment(new ProductDetailFm(), productModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_menu:
                mainGroup.addFragment(new ShopSearchFm());
                break;
            case R.id.all_product_switch_container:
                // Any state other than GONE counts as open, so the tap hides the grid and points
                // the arrow down.
                if (productChildTypeContainer.getVisibility() == View.GONE) {
                    productChildTypeContainer.setVisibility(View.VISIBLE);
                    allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_up);
                } else {
                    productChildTypeContainer.setVisibility(View.GONE);
                    allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_down);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 for the current category, re-allowing load-more.
        pageNumber = 1;
        hasMore = true;
        loadProduct(cid);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The load-more spinner is hidden before the check, so it does not linger once hasMore is
        // false.
        productRv.hideMoreProgress();
        if (hasMore) {
            loadProduct(cid);
        }
    }

    /**
     * Targets the row after the given one, so that next row is brought into view as well.
     */
    public void scrollToPosition(int position) {
        productTypeRv.smoothScrollToPosition(position + 1);
    }

    /**
     * Only hides the subcategory grid; the arrow image is left as it is.
     */
    public void switchProductChildTypeView() {
        productChildTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Empties the product list and restarts paging before choosing what to fetch again.
     */
    public void reloadData() {
        if (productList != null) {
            productList.clear();

        }

        hasMore = true;
        pageNumber = 1;

        // With a category already chosen only its products reload; otherwise the whole chain
        // restarts from the category list.
        if (!StringUtil.isEmpty(cid)) {
            loadProduct(cid);
        } else {
            loadProductType();
        }
    }

    public void loadProductType() {
        // Fetches the top-level categories; a successful reply then drives the first product and
        // subcategory loads.
        URLData urlData = UrlConfigManager.findURL(mainGroup, "CategoryList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that arrives after the fragment left its activity is dropped without
                // touching any view.
                if (getActivity() != null && isAdded()) {
                    BaseModel baseModel = ProductParser.productTypeParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {
                            productTypeList = (ArrayList<ProductTypeModel>) baseModel.getResult();

                            if (productTypeList != null && productTypeList.size() > 0) {
                                // loadProduct runs before loadProductChildType because it sets cid
                                // at once; when the child reply arrives, its "all" entry takes
                                // that id. Example: a first category with id "5" makes cid "5", so
                                // the "all" entry also gets id "5".
                                productTypeList.get(0).setIsSelected(true);
                                loadProduct(productTypeList.get(0).getId());
                                loadProductChildType(productTypeList.get(0).getId());
                            }
                            // Runs even when the server list is empty, so the column shows
                            // whatever the reply held.
                            adapter.refresh(productTypeList);
                        }
                    } else {
                        // The server's message is shown when present, otherwise a generic error
                        // string.
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed category load is only logged; nothing is shown and nothing retries.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Passes "0" in the slot where loadProductChildType passes a parent category id.
                return UrlUtil.getProductTypeList(mainGroup, "0");
            }
        };
        // 30 s timeout, one retry, backoff multiplier 1.0, so the retry waits 60 s. One
        // attempt can take up to about 90 s in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches the subcategories of one parent and fills the grid with an "all" entry followed by
     * them.
     */
    public void loadProductChildType(final String pid) {
        // Recorded before the request; getParams reads the final parameter, and the reply is kept
        // only while this field still names it.
        this.pid = pid;

        if (productChildTypeList != null) {
            productChildTypeList.clear();
            // The grid is hidden while its list is empty; onClick shows it again on demand.
            productChildTypeContainer.setVisibility(View.GONE);
        }
        URLData urlData = UrlConfigManager.findURL(mainGroup, "CategoryList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a parent that is no longer the latest one asked for is dropped, so
                // two quick picks do not both fill the list.
                if (getActivity() != null && isAdded() && Objects.equals(pid, ShopImportFm.this.pid)) {
                    BaseModel baseModel = ProductParser.productTypeParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {

                            ProductTypeModel productTypeModel = new ProductTypeModel();
                            productTypeModel.setIsSelected(false);
                            // The "all" entry takes the current cid, not pid, so picking it lists
                            // the products of whatever category loadProduct last set.
                            productTypeModel.setId(cid);
                            productTypeModel.setName(getString(R.string.all));
                            productChildTypeList.add(productTypeModel);

                            // The list was cleared before the request; only the latest call's
                            // reply adds here.
                            productChildTypeList.addAll((ArrayList<ProductTypeModel>) baseModel.getResult());
                            // The adapter is refreshed with the same list object it was built
                            // with.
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
     * Requests one page of products for a category; which page depends on pageNumber at the time
     * the body is built.
     */
    public void loadProduct(final String cid) {
        if (productList != null) {
            // The list is cleared on every call, including load-more calls from onMoreAsked.
            productList.clear();
        }

        // Stored for onRefresh, onMoreAsked and reloadData; inside getParams the parameter of the
        // same name shadows this field.
        this.cid = cid;

        // Resets the arrow to its closed image; the grid's visibility is left to
        // loadProductChildType and onClick.
        allProductArrowIv.setBackgroundResource(R.mipmap.gray_arrow_down);
        URLData urlData = UrlConfigManager.findURL(mainGroup, "ProductSearch");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    // Stops the pull-to-refresh spinner whatever the reply holds.
                    productRv.hideProgress();
                    BaseModel baseModel = ProductParser.productParser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        if (baseModel.getResult() != null) {
                            productList = (ArrayList<ProductModel>) baseModel.getResult();
                            // pageNumber here is still the page just fetched, because it is only
                            // advanced a few lines below.
                            productAdapter.refresh(productList, pageNumber);
                            // Jumps back to the top only for a first page that has items.
                            if (pageNumber == 1 && (productList != null && productList.size() > 0)) {
                                productRv.getRecyclerView().smoothScrollToPosition(0);
                            }

                            // A missing pagination object counts the same as no further page.
                            if (baseModel.getPagination() != null && baseModel.getPagination().isHasMore()) {
                                hasMore = true;
                                pageNumber++;
                            } else {
                                // pageNumber is left unchanged, so a later onRefresh is needed to
                                // fetch again.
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
                // Sends an empty keyword, the category parameter and the page number as text, read
                // when Volley builds the body, not when the request is created.
                return UrlUtil.getProductSearch(mainGroup, "", cid, pageNumber + "");
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Toggles one product's import state on the server and updates its row at the given adapter
     * position.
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

        // The progress dialog stays up until the reply or the error handler closes it.
        showProgressDialog(getString(R.string.loading));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();

                    BaseModel baseModel = BaseParser.parser(response);

                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        // Asks RefreshTask to refresh the shop screen after the change succeeds.
                        RefreshTask.refreshShopFm();
                        ToastUtil.showToast(mainGroup, getString(R.string.action_success));
                        // The payload is the opposite of the product's current flag; productModel
                        // itself is not changed in this method.
                        productAdapter.notifyItemChanged(position, !productModel.isImport());
                    } else {
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The dialog is closed and an error toast shown only while the fragment is still
                // attached.
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    cancelProgressDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same product id goes to either endpoint; only the URL differs.
                return UrlUtil.getImportProduct(mainGroup, productModel.getId());
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
