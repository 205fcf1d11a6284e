/*
 * Shows the bank card bound to the account and lets the user change it and post it back. On
 * display it fetches the current binding, the province list and the bank list, and it fills the
 * form from the binding. Province, city and bank are picked on three wheel pickers, each in its
 * own overlay container, and opening one container hides the other two. State passes through view
 * tags: each wheel's tag holds the last row the user settled on, and each selection field's tag
 * holds the id that submit sends. The city list is fetched again each time the province wheel
 * reports a selection, and the city picker opens only after that.
 */
package com.ralrarix.dea.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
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
import com.ralrarix.dea.model.BankCardModel;
import com.ralrarix.dea.model.BankModel;
import com.ralrarix.dea.model.CityModel;
import com.ralrarix.dea.model.ProvinceModel;
import com.ralrarix.dea.parser.BindParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener: onClick dispatches by view id across the selection fields, the
 * wheels, their cancel and confirm buttons, and the form's confirm button.
 */
public class BindBankcardFm extends BaseFragment implements View.OnClickListener {
    /**
     * Provinces in the order shown on the province wheel, so a wheel row number is also an index
     * into this list; null until the province reply arrives.
     */
    private ArrayList<ProvinceModel> provinceList;
    /**
     * Cities of the province last fetched, in wheel order; replaced by each accepted city reply
     * and read by city confirm.
     */
    private ArrayList<CityModel> cityModelList;
    /**
     * Banks in bank wheel order; null until the bank reply arrives.
     */
    private ArrayList<BankModel> bankList;

    @Override
    protected int initLayoutId() {
        return R.layout.bind_bankcard;
    }

    /**
     * Read-only selection fields: the text shows a name and the tag holds the matching id, which
     * is what submit sends.
     */
    private TextView selectProvinceEt, selectCityEt, selectBankEt;
    /**
     * Free-text fields sent as typed; submit checks none of them.
     */
    private EditText cardholderEt, bankcardNumberEt, bindNumberEt, bankAccountEt;

    /**
     * Each wheel's tag holds the Integer row from its last onWheelSelected, or null before the
     * first one; the city wheel's tag is also cleared when a new city list arrives.
     */
    private WheelCurvedPicker provinceWheel;
    private WheelCurvedPicker cityWheel;
    private WheelCurvedPicker bankWheel;

    /**
     * Only the visibility of these containers changes; the wheels keep their rows while hidden.
     */
    private RelativeLayout provinceWheelContainer, cityWheelContainer, bankWheelContainer;

    @Override
    protected void initView(View view) {
        setTitle(view.findViewById(R.id.title_tv), getString(R.string.bind_bankcard));
        selectProvinceEt = (TextView) view.findViewById(R.id.select_province_et);
        selectCityEt = (TextView) view.findViewById(R.id.select_city_et);
        selectBankEt = (TextView) view.findViewById(R.id.select_bank_et);
        cardholderEt = (EditText) view.findViewById(R.id.cardholder_et);
        bankcardNumberEt = (EditText) view.findViewById(R.id.bankcard_number_et);
        bindNumberEt = (EditText) view.findViewById(R.id.bind_number_et);
        bankAccountEt = (EditText) view.findViewById(R.id.bank_account_et);

        provinceWheel = (WheelCurvedPicker) view.findViewById(R.id.province_wheel);
        cityWheel = (WheelCurvedPicker) view.findViewById(R.id.city_wheel);
        bankWheel = (WheelCurvedPicker) view.findViewById(R.id.bank_wheel);

        provinceWheelContainer = (RelativeLayout) view.findViewById(R.id.province_wheel_container);
        cityWheelContainer = (RelativeLayout) view.findViewById(R.id.city_wheel_container);
        bankWheelContainer = (RelativeLayout) view.findViewById(R.id.bank_wheel_container);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
        selectProvinceEt.setOnClickListener(this);
        selectCityEt.setOnClickListener(this);
        selectBankEt.setOnClickListener(this);

        // Tapping a wheel itself closes its container without taking the row, the same as its
        // cancel button.
        provinceWheel.setOnClickListener(this);
        cityWheel.setOnClickListener(this);
        bankWheel.setOnClickListener(this);

        view.findViewById(R.id.province_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.province_confirm_tv).setOnClickListener(this);

        view.findViewById(R.id.city_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.city_confirm_tv).setOnClickListener(this);

        view.findViewById(R.id.bank_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.bank_confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);


        provinceWheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // The row is stored before its cities are requested, so the reply check in
                // loadCityData compares against the row now selected; each selection event sends
                // its own city request.
                provinceWheel.setTag(position);
                loadCityData(position);
            }
        });

        cityWheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // Only records the row; the city is taken when city confirm is tapped.
                cityWheel.setTag(position);
            }
        });

        bankWheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // Only records the row; the bank is taken when bank confirm is tapped.
                bankWheel.setTag(position);
            }
        });
    }

    @Override
    protected void setData() {
        // Wheels start empty; a wheel whose reply fails or comes back empty keeps this empty list.
        provinceWheel.setData(new ArrayList<String>());
        cityWheel.setData(new ArrayList<String>());
        bankWheel.setData(new ArrayList<String>());
        // The three requests run in parallel and may answer in any order; none needs another,
        // since the form fields get names and ids from the binding and the wheels are filled
        // separately.
        loadData();
        loadProvinceData();
        loadBankData();
    }

    /**
     * Fetches the card already bound and copies it into the form when the reply has a success code
     * and data; a failed request is only logged, so the form stays empty with no message.
     */
    private void loadData() {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "BusinessGetBindingCard");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // The reply can come after the fragment has left its activity; getString and the
                // views need it attached, so such a reply is dropped.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                BaseModel baseModel = BindParser.bankCardParser(s);
                if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                    // A success code with no data leaves the form as it was, with no message.
                    if (baseModel.getData() != null) {
                        BankCardModel bankCardModel = (BankCardModel) baseModel.getResult();
                        loadDataSuccess(bankCardModel);
                    }
                } else {
                    // An error code shows the server's message, or the generic server error text
                    // when that message is null or empty.
                    ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, not when the request is
                // constructed.
                return UrlUtil.getU(mainGroup);
            }

        };
        // The timeout is 30 000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // waits 60 000 ms. That is at most about 90 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Names are copied in list order so wheel row i stands for provinceList index i; a null or
     * empty list leaves the wheel as it was.
     */
    private void loadProvinceSuccess() {
        if (provinceList == null || provinceList.size() <= 0) {
            return;
        }
        List<String> provinceNameList = new ArrayList<>();
        for (ProvinceModel provinceModel : provinceList) {
            provinceNameList.add(provinceModel.getProvinceName());
        }
        provinceWheel.setData(provinceNameList);
    }

    /**
     * Same mapping as for provinces: wheel row i stands for cityModelList index i.
     */
    private void loadCitySuccess() {
        // An empty list empties the wheel too, so no row of the old province's cities is left.
        if (cityModelList == null) {
            return;
        }
        List<String> cityNameList = new ArrayList<>();
        for (CityModel cityModel : cityModelList) {
            cityNameList.add(cityModel.getCityName());
        }
        cityWheel.setData(cityNameList);
        // The stored row belonged to the old list: the new one starts unscrolled.
        cityWheel.setTag(null);
    }

    /**
     * Row i stands for bankList index i; a null or empty list leaves the wheel as it was.
     */
    private void loadBankSuccess() {
        if (bankList == null || bankList.size() <= 0) {
            return;
        }
        List<String> bankNameList = new ArrayList<>();
        for (BankModel bankModel : bankList) {
            bankNameList.add(bankModel.getBankName());
        }
        bankWheel.setData(bankNameList);
    }

    /**
     * Names go to the text and ids to the tags, so a form left unchanged resubmits the same
     * province, city and bank ids. The province wheel's tag is not set here, so the city picker
     * still needs a selection on the province wheel first.
     */
    private void loadDataSuccess(BankCardModel bankCardModel) {
        selectProvinceEt.setText(bankCardModel.getProvincename());
        selectProvinceEt.setTag(bankCardModel.getProvinceid());
        selectCityEt.setText(bankCardModel.getCityname());
        selectCityEt.setTag(bankCardModel.getCityid());
        selectBankEt.setText(bankCardModel.getBankname());
        selectBankEt.setTag(bankCardModel.getBankid());
        cardholderEt.setText(bankCardModel.getCardholder());
        bankcardNumberEt.setText(bankCardModel.getCardnumber());
        bindNumberEt.setText(bankCardModel.getMobile());
        bankAccountEt.setText(bankCardModel.getBranchname());
    }

    /**
     * Fetches provinces and fills the province wheel on success; a failed request is only logged.
     */
    private void loadProvinceData() {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "ProvinceList");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                BaseModel baseModel = BindParser.provinceParser(s);
                if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                    // The list is stored only when getList is non-null; what is stored is
                    // getResult.
                    if (baseModel.getList() != null) {
                        provinceList = (ArrayList<ProvinceModel>) baseModel.getResult();
                        loadProvinceSuccess();
                    }
                } else {
                    ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.get(mainGroup);
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches the cities of the province at wheel row index. Example: the user settles on row 2
     * and then row 5; two requests go out, and a reply for row 2 arriving after the tag became 5
     * is dropped.
     */
    private void loadCityData(final int index) {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "CityList");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // A reply for a province the wheel has since left is dropped, so a late answer
                // cannot replace the current province's cities.
                if (getActivity() == null || !isAdded() || !Integer.valueOf(index).equals(provinceWheel.getTag())) {
                    return;
                }
                BaseModel baseModel = BindParser.cityParser(s);
                if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                    // Any non-null result replaces cityModelList, even an empty one.
                    if (baseModel.getResult() != null) {
                        cityModelList = (ArrayList<CityModel>) baseModel.getResult();
                        loadCitySuccess();
                    }
                } else {
                    ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The province id is looked up when Volley builds the body, from provinceList as
                // it is then; index is a row of the wheel filled from that list.
                return UrlUtil.getCityList(mainGroup, provinceList.get(index).getId());
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches banks and fills the bank wheel on success; a failed request is only logged.
     */
    private void loadBankData() {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "BankList");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                BaseModel baseModel = BindParser.bankParser(s);
                if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                    if (baseModel.getResult() != null) {
                        bankList = (ArrayList<BankModel>) baseModel.getResult();
                        loadBankSuccess();
                    }
                } else {
                    ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return UrlUtil.get(mainGroup);
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_province_et:
                // Hides the soft keyboard, then shows only the province container.
                CommonUtil.setHideInputMethod(mainGroup);
                provinceWheelContainer.setVisibility(View.VISIBLE);
                cityWheelContainer.setVisibility(View.GONE);
                bankWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.select_city_et:
                CommonUtil.setHideInputMethod(mainGroup);
                // The city picker needs a province row chosen on the wheel and a loaded province
                // list; a province filled in from the stored binding alone is not enough. If the
                // city reply is still pending, the city wheel opens empty.
                if (provinceWheel.getTag() == null || provinceList == null || provinceList.size() <= 0) {
                    ToastUtil.showToast(mainGroup, getString(R.string.frist_select_province));
                    return;
                } else {
                    cityWheelContainer.setVisibility(View.VISIBLE);
                    provinceWheelContainer.setVisibility(View.GONE);
                    bankWheelContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.select_bank_et:
                CommonUtil.setHideInputMethod(mainGroup);
                bankWheelContainer.setVisibility(View.VISIBLE);
                cityWheelContainer.setVisibility(View.GONE);
                provinceWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.confirm_btn:
                submit();
                break;
            case R.id.province_cancel_tv:
                provinceWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.province_confirm_tv:
                provinceWheelContainer.setVisibility(View.GONE);
                // With no selection event yet there is no row, and the shown province stays as it
                // was.
                if (provinceWheel.getTag() == null)
                    return;
                // The row indexes provinceList directly, since the wheel was filled from that list
                // in the same order.
                ProvinceModel provinceModel = provinceList.get((int) provinceWheel.getTag());
                // A city chosen for another province is cleared, so it is not sent with this one.
                if (!provinceModel.getId().equals(selectProvinceEt.getTag())) {
                    selectCityEt.setText("");
                    selectCityEt.setTag(null);
                }
                // The id in the tag is what submit sends as the province.
                selectProvinceEt.setText(provinceModel.getProvinceName());
                selectProvinceEt.setTag(provinceModel.getId());
                break;
            case R.id.province_wheel:
                provinceWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.city_cancel_tv:
                cityWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.city_confirm_tv:
                cityWheelContainer.setVisibility(View.GONE);
                // No row since the current city list arrived means no change to the shown city.
                if (cityWheel.getTag() == null)
                    return;
                // Example: with 4 cities loaded the wheel rows are 0 to 3, and row 3 picks
                // cityModelList.get(3).
                CityModel cityModel = cityModelList.get((int) cityWheel.getTag());
                selectCityEt.setText(cityModel.getCityName());
                selectCityEt.setTag(cityModel.getId());
                break;
            case R.id.city_wheel:
                cityWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.bank_cancel_tv:
                bankWheelContainer.setVisibility(View.GONE);
                break;
            case R.id.bank_confirm_tv:
                bankWheelContainer.setVisibility(View.GONE);
                // No selection event on the bank wheel means no change to the shown bank.
                if (bankWheel.getTag() == null)
                    return;
                // The row indexes bankList, whose order matches the wheel.
                BankModel bankModel = bankList.get((int) bankWheel.getTag());
                selectBankEt.setText(bankModel.getBankName());
                selectBankEt.setTag(bankModel.getId());
                break;
            case R.id.bank_wheel:
                bankWheelContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Checks province, city and bank in that order and shows a toast only for the first one
     * missing. When all three ids are present it posts them with the four text fields and, on a
     * success code, leaves the screen.
     */
    private void submit() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        final String provinceId;
        // A null tag becomes an empty string, so the single isEmpty check below covers both a
        // missing and an empty id.
        if (selectProvinceEt.getTag() != null)
            provinceId = selectProvinceEt.getTag().toString();
        else
            provinceId = "";
        final String cityId;
        if (selectCityEt.getTag() != null)
            cityId = selectCityEt.getTag().toString();
        else
            cityId = "";
        final String bankId;
        if (selectBankEt.getTag() != null)
            bankId = selectBankEt.getTag().toString();
        else
            bankId = "";
        if (StringUtil.isEmpty(provinceId)) {
            ToastUtil.showToast(mainGroup, getString(R.string.select_province));
        } else if (StringUtil.isEmpty(cityId)) {
            ToastUtil.showToast(mainGroup, getString(R.string.select_city));
        } else if (StringUtil.isEmpty(bankId)) {
            ToastUtil.showToast(mainGroup, getString(R.string.select_bank_account));
        } else {
            // The request is built only after all three ids passed; each tap of confirm that
            // passes sends a new request.
            URLData urlData = UrlConfigManager.findURL(mainGroup, "BusinessBindingCard");
            // The text fields are read here on the main thread, when confirm is tapped.
            final Map<String, String> params = UrlUtil.setBankCardInfo(mainGroup, provinceId, cityId, bankId, cardholderEt.getText().toString(), bankcardNumberEt.getText().toString(), bindNumberEt.getText().toString(), bankAccountEt.getText().toString());
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    // The generic parser is used here; only the code and message of the reply are
                    // read.
                    final BaseModel baseModelTemp = BaseParser.parser(s);
                    if (baseModelTemp.getCode() == BaseParser.SUCCESS_CODE) {
                        // The stock success text is used only when the message is null; an empty
                        // message is shown as it is.
                        ToastUtil.showToast(mainGroup, baseModelTemp.getMessage() == null ? getString(R.string.action_success) : baseModelTemp.getMessage());
                        // Pops this fragment off the back stack, returning to the screen beneath
                        // it.
                        getFragmentManager().popBackStack();
                    } else {
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModelTemp.getMessage()) ? getString(R.string.server_error) : baseModelTemp.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                // Unlike the loaders, a failed submit tells the user, but only while the fragment
                // is still attached.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    if (getActivity() != null && isAdded()) {
                        ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Returns the map built at tap time, so a retry under the retry policy sends
                    // the same values.
                    return params;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            BaseApplication.getInstance().getRequestQueue().add(stringRequest);
        }
    }
}
