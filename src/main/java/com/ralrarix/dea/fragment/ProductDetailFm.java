/*
 * Shows one product's detail page in a web view and lets the user change the product through
 * dialogs that post to the server with Volley. setData(Object...) stores the ProductModel and an
 * optional source tag. When that tag is "ShopFm", initView builds the stock dialog, initEvent
 * wires the stock, info and remove-import actions, and setData() shows the stock row; otherwise
 * only the import action is shown. The three request methods share productModel and the dialog
 * views, update the model and labels on success, and ask other screens to refresh through
 * RefreshTask.
 */
package com.ralrarix.dea.fragment;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.melvetix.util.BigDecimalUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.melvetix.view.HWebView;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.task.RefreshTask;

import java.util.Map;

/**
 * Clicks on the action labels come to this fragment's own onClick; the back control uses the
 * inherited listener instead.
 */
public class ProductDetailFm extends BaseFragment implements View.OnClickListener {

    /**
     * Hosts the product page loaded from the model's detail URL; it is reloaded after a successful
     * info update.
     */
    private HWebView hWebView;

    private TextView titleTv;

    private TextView stockTv;

    private TextView importProductTv;

    private TextView deleteImportTv;

    private TextView updateInfoTv;

    /**
     * Shows the stock preview; its tag holds the previewed total as a string, which updateStock
     * reads both for the request and after success.
     */
    private TextView resultTv;

    /**
     * Shows the limit message when a preview is refused and is cleared when a preview succeeds.
     */
    private TextView errorTv;

    private EditText stockEt;

    /**
     * The tags of addBt and subBt record the stock mode, with "1" on the active button and "0" on
     * the other.
     */
    private Button addBt;

    private Button subBt;

    private View addIvDialog;

    private View subIvDialog;

    private View updateStockTv;

    /**
     * Stock dialog, built only when fromType is "ShopFm"; otherwise it and its inner views stay
     * null.
     */
    private MaterialDialog dialog;

    /**
     * One confirmation dialog serves both importing and removing the import.
     */
    private MaterialDialog importProductDialog;

    /**
     * Edits the two prices and two flags; confirm does not close it until both prices are valid.
     */
    private MaterialDialog infoDialog;

    private EditText originalPriceEt;

    private TextView originalPriceErrorTv;

    private EditText actualPriceEt;

    private TextView actualPriceErrorTv;

    private EditText safetyStockEt;

    private CheckBox bogoCb;

    private CheckBox choiceCb;

    /**
     * Product being shown and edited; set by setData(Object...) and changed in place after
     * successful requests.
     */
    private ProductModel productModel;

    /**
     * Source tag: "ShopFm" turns on stock editing, info editing and remove-import, and any other
     * value shows only the import action.
     */
    private String fromType ;

    @Override
    protected int initLayoutId() {
        return R.layout.product_detail;
    }

    /**
     * Builds every dialog once and caches its inner views in fields. The stock dialog exists only
     * if fromType is already "ShopFm" here, so setData(Object...) must run before this; otherwise
     * those fields stay null and the stock action is never wired.
     */
    @Override
    protected void initView(View view) {
        hWebView = (HWebView)view.findViewById(R.id.product_detail_hwv);

        titleTv = (TextView) view.findViewById(R.id.title_tv);

        stockTv = (TextView) view.findViewById(R.id.stock_tv);

        importProductTv = (TextView)view.findViewById(R.id.import_product_tv);

        updateStockTv = view.findViewById(R.id.update_stock_tv);

        updateInfoTv = (TextView)view.findViewById(R.id.update_info_tv);

        deleteImportTv = (TextView)view.findViewById(R.id.delete_import_tv);

        //ShopFm 修改库存
        if("ShopFm".equals(fromType)) {
            // The quantity typed in stockEt is applied as an addition or a subtraction, chosen by
            // the add and subtract buttons; confirm sends the change only for a non-empty field.
            dialog = new MaterialDialog.Builder(mainGroup)
                    .title(R.string.update_stock)
                    .customView(R.layout.dialog_stock_view, true)
                    .positiveText(R.string.confirm)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // An empty quantity only shows a toast; the dialog still closes
                            // because autoDismiss is left at its default here.
                            if (!StringUtil.isEmpty(stockEt.getText().toString())) {
                                updateStock();
                            } else {
                                ToastUtil.showToast(mainGroup, mainGroup.getString(R.string.please_input_num));
                            }
                        }
                    }).build();

            stockEt = (EditText) dialog.getCustomView().findViewById(R.id.stock_et);

            resultTv = (TextView) dialog.getCustomView().findViewById(R.id.result_tv);

            errorTv = (TextView) dialog.getCustomView().findViewById(R.id.error_tv);

            addBt = (Button) dialog.getCustomView().findViewById(R.id.add_bt);

            addBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calResultStock adds when addBt's tag is "1" and subtracts otherwise; the
                    // backgrounds show which mode is active.
                    addBt.setTag("1");
                    subBt.setTag("0");
                    addBt.setBackgroundResource(R.drawable.shape_orange);
                    subBt.setBackgroundResource(R.drawable.shape_gray_solid);
                    // Recomputes at once, so the preview follows the new mode without the number
                    // being edited.
                    calResultStock();
                }
            });

            subBt = (Button) dialog.getCustomView().findViewById(R.id.sub_bt);

            subBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBt.setTag("0");
                    subBt.setTag("1");
                    addBt.setBackgroundResource(R.drawable.shape_gray_solid);
                    subBt.setBackgroundResource(R.drawable.shape_orange);
                    calResultStock();
                }
            });

            stockEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs synchronously on every change, including setText calls from the step
                    // buttons and from calResultStock itself, so the preview always follows the
                    // field.
                    calResultStock();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            addIvDialog = dialog.getCustomView().findViewById(R.id.add_iv);

            addIvDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field's current integer is stepped by one and the cursor is moved to the
                    // end. The watcher then recomputes the result.
                    // An empty field counts as 0.
                    int amount = StringUtil.isEmpty(stockEt.getText().toString()) ? 0 : Integer.parseInt(stockEt.getText().toString());
                    stockEt.setText((amount + 1) + "");
                    stockEt.setSelection(stockEt.getText().toString().length());
                }
            });

            subIvDialog = dialog.getCustomView().findViewById(R.id.sub_iv);

            subIvDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int amount = StringUtil.isEmpty(stockEt.getText().toString()) ? 0 : Integer.parseInt(stockEt.getText().toString());
                    // Stepping down stops at 0, so this button never makes the field negative.
                    if (amount > 0) {
                        stockEt.setText((amount - 1) + "");
                        stockEt.setSelection(stockEt.getText().toString().length());
                    }
                }
            });
        }

        //导入取消导入
        importProductDialog = new MaterialDialog.Builder(mainGroup)
                .title(R.string.title_tip)
                .content(R.string.is_confirm)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Whether this imports or removes the import is decided inside
                        // importProduct from the model's current flag.
                        importProduct();
                    }
                }).build();

        //修改信息
        infoDialog = new MaterialDialog.Builder(mainGroup)
                .title(R.string.update_info)
                .customView(R.layout.dialog_info_view, true)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                // Confirm closes the dialog only once both prices pass, so a refused price stays
                // on screen with its error.
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Needed because autoDismiss is off; without it, cancel would leave the
                        // dialog open.
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The original price is checked first. If both prices are bad, only its
                        // error is shown; the actual-price error appears after the original is
                        // fixed and confirm is pressed again.
                        if (!StringUtil.isEmpty(originalPriceEt.getText().toString())&&StringUtil.isPrice(originalPriceEt.getText().toString())) {
                            if (!StringUtil.isEmpty(actualPriceEt.getText().toString())&&StringUtil.isPrice(actualPriceEt.getText().toString())) {
                                // Only this branch closes the dialog and sends the request,
                                // reading the prices straight from the fields and the flags from
                                // the checkboxes.
                                dialog.dismiss();
                                updateProductInfo(originalPriceEt.getText().toString(),actualPriceEt.getText().toString(), bogoCb.isChecked(), choiceCb.isChecked());
                            }else {
                                actualPriceErrorTv.setVisibility(View.VISIBLE);
                            }
                        }else{
                            originalPriceErrorTv.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();

        originalPriceErrorTv = (TextView)infoDialog.getCustomView().findViewById(R.id.original_price_error_tv);

        originalPriceEt = (EditText) infoDialog.getCustomView().findViewById(R.id.original_price_et);

        originalPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as invalid, so clearing the price shows the error at once;
                // a non-empty value hides the error only when StringUtil.isPrice accepts it.
                if(s!=null&&s.length()>0) {
                    if (!StringUtil.isPrice(s.toString())) {
                        originalPriceErrorTv.setVisibility(View.VISIBLE);
                    } else {
                        originalPriceErrorTv.setVisibility(View.GONE);
                    }
                }else{
                    originalPriceErrorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        actualPriceErrorTv = (TextView)infoDialog.getCustomView().findViewById(R.id.actual_price_error_tv);

        actualPriceEt = (EditText) infoDialog.getCustomView().findViewById(R.id.actual_price_et);

        actualPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the original price field.
                if(s!=null&&s.length()>0) {
                    if (!StringUtil.isPrice(s.toString())) {
                        actualPriceErrorTv.setVisibility(View.VISIBLE);
                    } else {
                        actualPriceErrorTv.setVisibility(View.GONE);
                    }
                }else{
                    actualPriceErrorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        safetyStockEt = (EditText) infoDialog.getCustomView().findViewById(R.id.safety_stock_et);

        bogoCb = (CheckBox) infoDialog.getCustomView().findViewById(R.id.bogo_cb);

        choiceCb = (CheckBox) infoDialog.getCustomView().findViewById(R.id.choice_cb);

    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);

        // Only the listeners for labels visible in the current mode are set, matching the
        // visibility chosen in setData().
        if("ShopFm".equals(fromType)){
            updateStockTv.setOnClickListener(this);
            updateInfoTv.setOnClickListener(this);
            deleteImportTv.setOnClickListener(this);
        }else{
            importProductTv.setOnClickListener(this);
        }

    }

    @Override
    protected void setData() {
        titleTv.setText(getString(R.string.product_detail));
        // Loads the product's detail URL; updateProductInfo reloads this page after a successful
        // edit.
        hWebView.getWebView().loadUrl(productModel.getProductDetail());
        if("ShopFm".equals(fromType)) {
            stockTv.setVisibility(View.VISIBLE);
            updateStockTv.setVisibility(View.VISIBLE);
            deleteImportTv.setVisibility(View.VISIBLE);
            updateInfoTv.setVisibility(View.VISIBLE);
            importProductTv.setVisibility(View.GONE);
            // Shows the stock stored in the model; updateStock rewrites this label after a
            // successful change.
            stockTv.setText(getString(R.string.stock_or_hand) + ":" + productModel.getStockOnHand());
        }else{
            stockTv.setVisibility(View.GONE);
            updateStockTv.setVisibility(View.GONE);
            deleteImportTv.setVisibility(View.GONE);
            updateInfoTv.setVisibility(View.GONE);
            importProductTv.setVisibility(View.VISIBLE);
            // The label follows the model's import flag; importProduct flips the flag and the
            // label after a successful request.
            if(productModel.isImport()){
                importProductTv.setText(getString(R.string.import_product_success));
            }else{
                importProductTv.setText(getString(R.string.import_product));
            }
        }
    }

    @Override
    public void setData(Object... objects) {
        // Expects a ProductModel first and an optional source tag second. A null or empty array
        // leaves both fields as they were, and a single argument keeps the previous fromType.
        super.setData(objects);
        if(objects!=null&&objects.length>0){
            productModel = (ProductModel)objects[0];
            if(objects.length>1)
              fromType = (String)objects[1];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_import_tv:
                // Removing the import goes through the same dialog as importing; the flag decides
                // the direction.
                importProductDialog.show();
                break;
            case R.id.update_info_tv:
                // Prefills the dialog from the model. Each setText fires the price watchers, so
                // the error labels match the formatted values before the dialog opens.
                originalPriceEt.setText(BigDecimalUtil.formatPrice(productModel.getOriginalPrice()));
                // Puts the cursor after the text, so typing appends.
                originalPriceEt.setSelection(originalPriceEt.getText().toString().length());
                actualPriceEt.setText(BigDecimalUtil.formatPrice(productModel.getActualPrice()));
                actualPriceEt.setSelection(actualPriceEt.getText().toString().length());
                choiceCb.setChecked(productModel.isChoice());
                bogoCb.setChecked(productModel.isBogo());
                infoDialog.show();
                break;
            case R.id.update_stock_tv:
                // Every opening starts from a quantity of 100. The watcher and the explicit call
                // both compute the preview; for example, stock 40 in add mode gives "40 + 100 =
                // 140" with tag "140".
                stockEt.setText("100");
                calResultStock();
                dialog.show();
                if(!StringUtil.isEmpty(stockEt.getText().toString())){
                    // Places the cursor at the end of the quantity once the dialog is shown.
                    stockEt.setSelection(stockEt.getText().toString().length());
                }
                break;
            case R.id.import_product_tv:
                importProductDialog.show();
                break;
        }
    }

    /**
     * 修改库存
     */
    public void updateStock() {

        // The request is skipped, with no message, only when the quantity reads exactly "0". An
        // empty field passes this check, but the dialog's confirm handler filters that case out
        // before calling.
        if(StringUtil.isEmpty(stockEt.getText().toString())||!"0".equals(stockEt.getText().toString()))
        {
            showProgressDialog(getString(R.string.loading));

            // The URL is found in the configuration by key; the request is a form POST whose
            // parameters come from getParams.
            URLData urlData = UrlConfigManager.findURL(mainGroup, "ReduceStock");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Responses can arrive after the fragment has left its activity. This
                            // check keeps getString and the views from being used then, and the
                            // response is dropped.
                            if (getActivity() != null && isAdded()) {
                                cancelProgressDialog();
                                BaseModel baseModel = BaseParser.parser(response);
                                if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                    RefreshTask.refreshShopFm();
                                    ToastUtil.showToast(mainGroup, getString(R.string.update_stock_success));
                                    // The new stock is taken from resultTv's tag, the total
                                    // calResultStock last computed, not from the server reply. The
                                    // model and the label therefore match the preview that was
                                    // confirmed.
                                    productModel.setStockOnHand(Integer.parseInt(resultTv.getTag().toString()));
                                    stockTv.setText(getString(R.string.stock_or_hand) + ":" + resultTv.getTag().toString());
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
                    // Sends the difference between the previewed total and the stock on hand, not
                    // the total: stock 50 with a preview of 20 sends "-30", and a preview of 150
                    // sends "100". Volley calls this when it builds the body, so the tag and the
                    // model are read at that time.
                    return UrlUtil.getReduceStock(mainGroup, productModel.getId(), (Integer.parseInt(resultTv.getTag().toString()) - productModel.getStockOnHand()) + "");
                }
            };
            // The timeout is 30 seconds with Volley's default retry count. A backoff multiplier of
            // 1.0 doubles the timeout on each retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            BaseApplication.getInstance().getRequestQueue().add(stringRequest);
        }
    }

    /**
     * 导入产品与取消导入
     */
    public void importProduct(){

        URLData urlData;

        // The endpoint follows the current flag: an imported product has its import removed,
        // otherwise it is imported. Both requests post the same parameters.
        if(productModel.isImport())
        {
            urlData = UrlConfigManager.findURL(mainGroup, "DeleteImportOne");
        }else
        {
            urlData = UrlConfigManager.findURL(mainGroup, "ImportOne");
        }

        showProgressDialog(getString(R.string.loading));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            cancelProgressDialog();
                            BaseModel baseModel = BaseParser.parser(response);
                            if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                // The flag is flipped only after success, so a failed request
                                // leaves the model and the labels unchanged.
                                productModel.setIsImport(!productModel.isImport());
                                // Lists elsewhere that show import state are asked to refresh.
                                RefreshTask.refreshShopFm();
                                RefreshTask.refreshShopSearchFm();
                                RefreshTask.refreshShopImportFm();
                                ToastUtil.showToast(mainGroup, getString(R.string.action_success));
                                // Both labels are set whichever mode is showing, because only one
                                // of them is visible. After a removal, the remove label reads as
                                // the import action.
                                if(productModel.isImport()){
                                    importProductTv.setText(getString(R.string.import_product_success));
                                    deleteImportTv.setText(getString(R.string.delete_import));
                                }else{
                                    importProductTv.setText(getString(R.string.import_product));
                                    deleteImportTv.setText(getString(R.string.import_product));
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 修改信息
     */
    public void updateProductInfo(final String originalPrice, final String actualPrice, final boolean  isBogo, final boolean isChoice) {

        // Prices are sent as the strings typed, already checked by the dialog; the model's price
        // and flag fields are not changed here.
        showProgressDialog(getString(R.string.requesting));

        URLData urlData = UrlConfigManager.findURL(mainGroup, "ProductUpdate");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && isAdded()) {
                            cancelProgressDialog();
                            BaseModel baseModel = BaseParser.parser(response);
                            if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                ToastUtil.showToast(mainGroup, getString(R.string.action_success));
                                RefreshTask.refreshShopFm();
                                // The model keeps its old prices, so only the page reload shows
                                // the server's new values; reopening the info dialog still
                                // prefills from the model.
                                hWebView.getWebView().reload();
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
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    cancelProgressDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.getProductUpdate(mainGroup, productModel.getId(), originalPrice,actualPrice, isBogo, isChoice);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 计算库存
     */
    public void calResultStock() {
        // Does nothing without a model or with an empty field; the preview then keeps its previous
        // text and tag.
        if (productModel != null) {
            if(!StringUtil.isEmpty(stockEt.getText().toString()))
            {
                int num = Integer.parseInt(stockEt.getText().toString());
                // Add mode is chosen only when addBt's tag is exactly "1"; any other tag means
                // subtract.
                if ("1".equals(addBt.getTag().toString())) {
                    // Totals above 999999999 are refused: the field is reset to "0" and the limit
                    // message is shown. Setting the text re-enters this method through the
                    // watcher, which previews stock + 0 and clears errorTv. The message is written
                    // after that nested call, so it stays visible.
                    if ((productModel.getStockOnHand() + num) > 999999999) {
                        stockEt.setText("0");
                        stockEt.setSelection(stockEt.getText().toString().length());
                        errorTv.setText(mainGroup.getString(R.string.error_max));
                    } else {
                        errorTv.setText("");
                        // The tag keeps the numeric total for updateStock and its response, and
                        // the text shows the sum; for example, stock 40 and 25 gives "40 + 25 =
                        // 65".
                        resultTv.setTag("" + (productModel.getStockOnHand() + num));
                        resultTv.setText(productModel.getStockOnHand() + " + " + num + " = " + (productModel.getStockOnHand() + num));
                    }
                } else {
                    // Subtraction below zero is refused the same way. Stock 40 and 50 resets the
                    // field to 0, the nested call previews "40 - 0 = 40", and then the minimum
                    // message is shown.
                    if ((productModel.getStockOnHand() - num) < 0) {
                        stockEt.setText("0");
                        stockEt.setSelection(stockEt.getText().toString().length());
                        errorTv.setText(mainGroup.getString(R.string.error_min));
                    } else {
                        errorTv.setText("");
                        resultTv.setTag("" + (productModel.getStockOnHand() - num));
                        resultTv.setText(productModel.getStockOnHand() + " - " + num + " = " + (productModel.getStockOnHand() - num));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Each pause clears the web view's cached resources, including disk files, and its back
        // history before the base class handles the pause.
        hWebView.getWebView().clearCache(true);
        hWebView.getWebView().clearHistory();
        super.onPause();
    }
}
