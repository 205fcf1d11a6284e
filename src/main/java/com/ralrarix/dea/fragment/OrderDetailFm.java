/*
 * Shows the details of one order and lets the user confirm receipt of it. setData(Object...)
 * stores the order id, and the no-argument setData() then posts it to the "OrderDetail" endpoint.
 * A successful reply is parsed into an OrderDetailModel, which adaptationData writes into the text
 * views and the product list, keeping the taken code as well. The confirm button opens a dialog
 * whose positive choice posts the stored order id and taken code to "SureTaken" and, on success,
 * pops this fragment off the back stack. So the id must be set before loading, and the taken code
 * is known only once a detail reply has arrived.
 */
package com.ralrarix.dea.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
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
import com.melvetix.util.CommonUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.melvetix.view.InterceptTouchScrollview;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.adapter.OrderShowAdapter;
import com.ralrarix.dea.model.OrderDetailModel;
import com.ralrarix.dea.parser.OrderDetailParser;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Map;

public class OrderDetailFm extends BaseFragment implements View.OnClickListener {
    private RecyclerView stateRecyclerView, productRecyclerView;
    /**
     * Filled from a detail reply by adaptationData; the texts are shown as the server sends them,
     * without formatting.
     */
    private TextView orderNumber, receivingCode, orderTime, distributionTime, distributionState,
            distributionMode, payMode, remarksInfo, receivingName, remarksPhoneNumber, deliveryAddress,
            productTotal;
    private InterceptTouchScrollview detailScrollview;
    private Button sureTaken, collection;

    /**
     * Looks up every view the later steps use; it has to run before initEvent and before any reply
     * is rendered, because those touch sureTaken and the text views without null checks.
     */
    protected void initView(View view) {
        setTitle(view.findViewById(R.id.title_tv), getString(R.string.order_detail));
        stateRecyclerView = (RecyclerView) view.findViewById(R.id.order_detail_recyclerView);
        detailScrollview = (InterceptTouchScrollview) view.findViewById(R.id.scrollview);
        orderNumber = (TextView) view.findViewById(R.id.order_number);
        receivingCode = (TextView) view.findViewById(R.id.receiving_code);
        orderTime = (TextView) view.findViewById(R.id.order_time);
        distributionTime = (TextView) view.findViewById(R.id.distribution_time);
        distributionMode = (TextView) view.findViewById(R.id.distribution_mode);
        payMode = (TextView) view.findViewById(R.id.pay_mode);
        remarksInfo = (TextView) view.findViewById(R.id.remarks_info);
        receivingName = (TextView) view.findViewById(R.id.receiving_name);
        remarksPhoneNumber = (TextView) view.findViewById(R.id.remarks_phone_number);
        deliveryAddress = (TextView) view.findViewById(R.id.delivery_address);
        sureTaken = (Button) view.findViewById(R.id.sure_taken);
        productRecyclerView = (RecyclerView) view.findViewById(R.id.product_rv);
        productTotal = (TextView) view.findViewById(R.id.product_total_tv);

        view.findViewById(R.id.common_menu).setVisibility(View.GONE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.order_detail;
    }

    /**
     * Back goes through the base fragment's onClickListenerBack, while the menu text and the
     * confirm button both route into this class's onClick, which tells them apart by view id.
     */
    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
        view.findViewById(R.id.common_menu_tv).setOnClickListener(this);
        sureTaken.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Reads orderID, so setData(Object...) has to have stored it first; otherwise null is
        // passed on as the id.
        loadOrderDetaiData(orderID);
    }

    /**
     * orderID comes from setData(Object...); takenCode is written only by adaptationData, so it
     * stays null until a detail reply has been rendered.
     */
    private String orderID, takenCode;

    private OrderShowAdapter adapter;

    @Override
    public void setData(Object... value) {
        super.setData(value);
        orderID = (String) value[0];
    }

    /**
     * Writes one reply into the views and keeps its taken code for a later confirm. The model's
     * address, products and status are dereferenced without null checks, so each of them must be
     * present in the reply.
     */
    private void adaptationData(OrderDetailModel orderDetailModel) {
        orderNumber.setText(orderDetailModel.getNumber());
        receivingCode.setText(orderDetailModel.getTakenCode());
        orderTime.setText(orderDetailModel.getCreateDate());
        remarksInfo.setText(orderDetailModel.getRemark());
        payMode.setText(orderDetailModel.getPayType());
        takenCode = orderDetailModel.getTakenCode();
        receivingName.setText(orderDetailModel.getAddress().getContactPerson());
        remarksPhoneNumber.setText(orderDetailModel.getAddress().getContactPhone());
        StringBuffer stringBuffer = new StringBuffer();
        // The server can send the literal text "null" for missing parts, so both an empty value
        // and that text are skipped rather than shown. Example: city "null", area "X", detail "Y"
        // gives "XY"; detail "null" gives "X".
        if (!StringUtil.isEmpty(orderDetailModel.getAddress().getCityName())&&!orderDetailModel.getAddress().getCityName().equals("null")) {
            stringBuffer.append(orderDetailModel.getAddress().getCityName());
        }
        if (!StringUtil.isEmpty(orderDetailModel.getAddress().getMapArea())&&!orderDetailModel.getAddress().getMapArea().equals("null")) {
            stringBuffer.append(orderDetailModel.getAddress().getMapArea());
        }

        if (!StringUtil.isEmpty(orderDetailModel.getAddress().getDetailAddress())&&!orderDetailModel.getAddress().getDetailAddress().equals("null")) {
            stringBuffer.append(orderDetailModel.getAddress().getDetailAddress());
        }

        deliveryAddress.setText(stringBuffer.toString());
        // A new adapter is built on every load, so a reload replaces the product list rather than
        // adding to it.
        adapter = new OrderShowAdapter(orderDetailModel.getProducts());
        productRecyclerView.setLayoutManager(new LinearLayoutManager(mainGroup));
        productRecyclerView.setAdapter(adapter);
        // Prefixes the ￥ sign to the amount formatted by BigDecimalUtil.formatPrice and shows it
        // in red.
        productTotal.setText("￥" + BigDecimalUtil.formatPrice(orderDetailModel.getTotalAmount()));
        productTotal.setTextColor(Color.RED);
        // Only status "10" hides the confirm button and only "5" shows it; any other status leaves
        // the button as the layout or an earlier reply left it.
        if (orderDetailModel.getStatus().equals("10")) {
            sureTaken.setVisibility(View.GONE);
        } else if (orderDetailModel.getStatus().equals("5")) {
            sureTaken.setVisibility(View.VISIBLE);
        }
    }

    /*订单详情*/
    public void loadOrderDetaiData(final String orderID) {
        showProgressDialog(getString(R.string.loading));
        URLData urlData = UrlConfigManager.findURL(mainGroup, "OrderDetail");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData
                .getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A reply can arrive after the fragment has left its activity; getString
                        // and the views would then fail, so the reply is dropped.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        // Closed before parsing, so the dialog goes away whatever code comes back.
                        cancelProgressDialog();
                        BaseModel baseModel = OrderDetailParser.parser(s);
                        if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                            if (baseModel.getResult() != null) {
                                OrderDetailModel orderDetailModel = (OrderDetailModel) baseModel.getResult();
                                adaptationData(orderDetailModel);
                                // list height: one 67dp row per product
                                int productTotalHeight = CommonUtil.dip2px(mainGroup, 67.0f) * orderDetailModel.getProducts().size();
                                // An empty product list gives a height of 0.
                                productRecyclerView.getLayoutParams().height = productTotalHeight;
                            }
                        } else {
                            // Shows the server's message, or the generic server error text when
                            // that message is empty.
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
                        cancelProgressDialog();
                        volleyError.printStackTrace();
                        ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, and it uses the id passed
                // into loadOrderDetaiData rather than the field.
                return UrlUtil.orderDetail(mainGroup, orderID);
            }
        };
        // 30-second timeout and one retry, whose timeout the multiplier 1.0 doubles, so a failed
        // request is sent at most twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.sure_taken:
                // The confirm request is sent only from the dialog's positive button; cancel just
                // closes the dialog.
                new AlertDialogWrapper.Builder(mainGroup)
                        .setTitle(R.string.title_tip)
                        .setMessage(R.string.confirm_receipt)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the takenCode from the last rendered reply; before any
                                // reply it is null and is sent as an empty string.
                                sureTaken(takenCode);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.common_menu_tv:
                // Starts the activity whose intent MQIntentBuilder builds from this activity
                // context.
                startActivity(new MQIntentBuilder(mainGroup).build());
                break;
        }
    }

    /**
     * Posts the confirm-receipt request for the order stored in orderID with the given taken code.
     * No loading dialog is shown here; on success a toast appears and the fragment is popped.
     */
    private void sureTaken(final String takenCode) {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "SureTaken");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData
                .getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }

                        BaseModel baseModel = BaseParser.parser(s);
                        if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                            ToastUtil.showToast(mainGroup, getString(R.string.done));
                            // Removes this fragment at once, so the user returns to the screen
                            // below it on the back stack.
                            getFragmentManager().popBackStackImmediate();
                        } else {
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
                        cancelProgressDialog();
                        volleyError.printStackTrace();
                        ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The order id is read from the field when the body is built, and a null or empty
                // taken code is sent as "".
                return UrlUtil.getSureTaken(mainGroup, orderID, StringUtil.isEmpty(takenCode) ? "" : takenCode);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
