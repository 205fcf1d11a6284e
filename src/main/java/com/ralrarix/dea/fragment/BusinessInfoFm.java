/*
 * Loads and edits a business's settings: an open switch, opening and closing times, a minimum
 * value and a service phone. setData calls loadData, which POSTs to the "BusinessGetSetting" URL
 * and fills the views from the parsed BusinessModel. The confirm button calls setBusinessInfo,
 * which reads the current view values and POSTs them to "BusinessSetting". Each time text view
 * keeps a TimeModel in its tag, set either from the loaded model or by the picker, and that tag
 * presets the picker the next time it opens. initEvent uses views found in initView, so initView
 * must run first.
 */
package com.ralrarix.dea.fragment;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.ralrarix.dea.model.BusinessModel;
import com.ralrarix.dea.model.TimeModel;
import com.ralrarix.dea.parser.BusinessParser;

import java.util.Map;

public class BusinessInfoFm extends BaseFragment implements View.OnClickListener{

  private Switch isBusinessSwitch;
  /**
   * The tag of this view and of businessEndTimeTv holds a TimeModel, or null when nothing has been
   * loaded or picked yet.
   */
  private TextView businessStartTimeTv;
  private TextView businessEndTimeTv;
  private EditText businessMinNumberEt;
  private EditText phoneNumberServiceEt;

  /**
   * A new dialog is built on every tap, so these fields only hold the most recently built one;
   * they are not reused between taps.
   */
  private TimePickerDialog startDialog;
  private TimePickerDialog endDialog;

  @Override
  protected int initLayoutId() {
    return R.layout.business_info;
  }

  @Override
  protected void initView(View mainView) {
    isBusinessSwitch = (Switch) mainView.findViewById(R.id.is_business_switch);
    businessStartTimeTv = (TextView) mainView.findViewById(R.id.business_start_time_tv);
    businessEndTimeTv = (TextView) mainView.findViewById(R.id.business_end_time_tv);
    businessMinNumberEt = (EditText) mainView.findViewById(R.id.business_min_number_et);
    phoneNumberServiceEt = (EditText) mainView.findViewById(R.id.phone_number_service_et);
  }

  @Override
  protected void initEvent(View mainView) {
    setTitle(mainView.findViewById(R.id.title_tv),
        getString(R.string.business_information));
    mainView.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
    mainView.findViewById(R.id.confirm_btn).setOnClickListener(this);
    businessStartTimeTv.setOnClickListener(this);
    businessEndTimeTv.setOnClickListener(this);
  }

  @Override
  protected void setData() {
    loadData();
  }

  @Override
  public void onClick(View v) {
    // Shared by both time cases; it is read from the tapped view's tag and only presets the
    // picker.
    TimeModel tempModel;
    switch (v.getId()) {
      case R.id.confirm_btn:
        setBusinessInfo();
        break;
      case R.id.business_start_time_tv:
        tempModel = (TimeModel) businessStartTimeTv.getTag();
        // A null tag means neither a load nor the picker has set a time, so the picker opens at
        // 00:00.
        if (tempModel == null) {
          startDialog = initTimeDialog(businessStartTimeTv, 0, 0);
        } else {
          startDialog = initTimeDialog(businessStartTimeTv, tempModel.getHourOfDay(),
                                       tempModel.getMinute());
        }
        startDialog.show();
        break;
      case R.id.business_end_time_tv:
        tempModel = (TimeModel) businessEndTimeTv.getTag();
        if (tempModel == null) {
          endDialog = initTimeDialog(businessEndTimeTv, 0, 0);
        } else {
          endDialog = initTimeDialog(businessEndTimeTv, tempModel.getHourOfDay(), tempModel.getMinute());
        }
        endDialog.show();
        break;
    }
  }

  /**
   * Builds a 24-hour picker (the last argument is true) bound to the given view, with mainGroup as
   * its context. Its listener writes the chosen time into that view only; nothing is sent until
   * confirm is pressed.
   */
  private TimePickerDialog initTimeDialog(final TextView textView, int hour, int minute) {
    return new TimePickerDialog(mainGroup, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-padded, so 9:05 shows as "09:05". The same text is what gets submitted.
        textView.setText(String.format("%02d:%02d", hourOfDay, minute));
        // The tag is updated together with the text, so reopening the picker starts at the time
        // just chosen; picking 9:05 makes the next dialog open at 9:05.
        textView.setTag(new TimeModel(hourOfDay, minute));
      }
    }, hour, minute, true);
  }

  /**
   * 加载数据成功
   *
   * @param businessModel 数据
   */
  private void loadDataSuccess(BusinessModel businessModel) {
    // A null model leaves every view as the layout defined it.
    if (businessModel != null) {
      businessStartTimeTv.setText(businessModel.getOpentime());
      // The tag comes from the model so the picker opens at the loaded time. If getOpentimeModel
      // gives null, the picker falls back to 00:00.
      businessStartTimeTv.setTag(businessModel.getOpentimeModel());
      businessEndTimeTv.setText(businessModel.getClosetime());
      businessEndTimeTv.setTag(businessModel.getClosetimeModel());
      isBusinessSwitch.setChecked(businessModel.isopen());
      businessMinNumberEt.setText(businessModel.getMinimum());
      phoneNumberServiceEt.setText(businessModel.getServicephone());
    }
  }

  /** 请求数据 */
  private void loadData() {
    URLData url = UrlConfigManager.findURL(mainGroup, "BusinessGetSetting");
    StringRequest request = new StringRequest(StringRequest.Method.POST, url.getUrl(),
                                              new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String jSon) {
                                                  // The response can arrive after the fragment has
                                                  // been removed. getString and the views are not
                                                  // usable then, so the result is dropped.
                                                  if (getActivity() == null || !isAdded()) {
                                                    return;
                                                  }
                                                  // BusinessParser is used here so that getResult
                                                  // yields a BusinessModel; the submit path only needs
                                                  // BaseParser's code and message.
                                                  BaseModel baseModel = BusinessParser.parser(jSon);
                                                  if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                                    // A success with null data leaves the views
                                                    // unchanged and shows no message.
                                                    if (baseModel.getData() != null) {
                                                      BusinessModel businessModel = (BusinessModel) baseModel.getResult();
                                                      loadDataSuccess(businessModel);
                                                    }
                                                  } else {
                                                    // An empty or missing server message falls back to
                                                    // the generic server_error text.
                                                    ToastUtil.showToast(mainGroup,
                                                                        StringUtil.isEmpty(
                                                                            baseModel.getMessage())
                                                                        ? getString(R.string.server_error)
                                                                        : baseModel.getMessage());
                                                  }
                                                }
                                              }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // The trace is printed even when the fragment is gone; only the toast needs it attached.
        volleyError.printStackTrace();
        if (getActivity() != null && isAdded()) {
          ToastUtil.showToast(mainGroup, getString(R.string.server_error));
        }
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        // Volley sends these values as the form body of the POST; this request sends only what
        // UrlUtil.getU builds, with no field values.
        return UrlUtil.getU(mainGroup);
      }
    };
    // 30 s timeout, one retry, backoff multiplier 1.0, so the retry waits 60 s. A POST may
    // therefore reach the server twice.
    request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    // The queue comes from the application singleton, so requests continue after this fragment is
    // closed; the isAdded checks in the callbacks handle that case.
    BaseApplication.getInstance().getRequestQueue().add(request);
  }

  /** 提交数据 */
  private void setBusinessInfo() {
    // The key selects the submit endpoint, separate from the "BusinessGetSetting" key used by
    // loadData.
    URLData url = UrlConfigManager.findURL(mainGroup, "BusinessSetting");
    // Values are read here on the main thread, when confirm is pressed. Times go as shown text,
    // e.g. "09:05", and the switch as "true" or "false".
    final Map<String, String> map = UrlUtil.setBusinessInfo(mainGroup,
                                                          businessStartTimeTv.getText().toString(),
                                                          businessEndTimeTv.getText().toString(),
                                                          isBusinessSwitch.isChecked() + "",
                                                          businessMinNumberEt.getText().toString(),
                                                          phoneNumberServiceEt.getText().toString());
    StringRequest request = new StringRequest(StringRequest.Method.POST, url.getUrl(),
                                              new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String jSon) {
                                                  if (getActivity() == null || !isAdded()) {
                                                    return;
                                                  }
                                                  BaseModel baseModel = BaseParser.parser(jSon);

                                                  // On success the keyboard is hidden, since the user
                                                  // usually presses confirm right after typing in one
                                                  // of the EditTexts.
                                                  if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                                    CommonUtil.setHideInputMethod(mainGroup);
                                                    // Only a null message falls back to action_success;
                                                    // any other server text is shown as sent.
                                                    ToastUtil.showToast(mainGroup, baseModel.getMessage()
                                                                                    == null
                                                            ? getString(R.string.action_success)
                                                            : baseModel.getMessage());
                                                  } else {
                                                    ToastUtil.showToast(mainGroup,
                                                                        StringUtil.isEmpty(
                                                                            baseModel.getMessage())
                                                                        ? getString(R.string.server_error)
                                                                        : baseModel.getMessage());
                                                  }
                                                }
                                              }, new Response.ErrorListener() {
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
        // The map was built when confirm was pressed. Edits made while the request is in flight
        // are not included, and a retry sends the same values.
        return map;
      }
    };
    // Same policy as loadData: 30 s timeout and one retry.
    request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    BaseApplication.getInstance().getRequestQueue().add(request);
  }
}
