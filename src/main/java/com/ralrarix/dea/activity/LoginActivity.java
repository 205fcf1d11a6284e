/*
 * Login screen with phone-number and SMS-code fields. The code button checks the number, starts a
 * 60-second countdown, disables itself and posts a send-code request. The confirm button checks
 * both fields and posts a login request. On success the user id and phone are saved through
 * AppUtil, and the main screen replaces this one. Both requests go through the application's
 * shared Volley queue.
 */
package com.ralrarix.dea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.model.BaseModel;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.util.AppUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.model.UserModel;
import com.ralrarix.dea.parser.UserParser;

import java.util.Map;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
  /**
   * The 10 extra milliseconds make the first tick, at about 60010 ms left, display "60" rather
   * than "59".
   */
  public static final int DELAY_TIME = 60010;

  private EditText phoneET;
  private EditText verfET;
  private Button verfBT;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int initLayoutId() {
    return R.layout.login;
  }

  /**
   * verfBT must be assigned here before initEvent attaches the click listener to it.
   */
  @Override
  protected void initView() {
    phoneET = (EditText) findViewById(R.id.phone_et);
    verfET = (EditText) findViewById(R.id.verf_et);
    verfBT = (Button) findViewById(R.id.verf_bt);
  }

  @Override
  protected void initEvent() {
    findViewById(R.id.confirm_bt).setOnClickListener(this);
    verfBT.setOnClickListener(this);
  }

  @Override
  protected void setData() {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.verf_bt:
        getSendAuthCode();
        break;
      case R.id.confirm_bt:
        login();
        break;
    }
  }

  /**
   * Checks run in order: empty phone, then phone format, then empty code. Only one message is
   * shown, and no request is sent unless all checks pass.
   */
  private void login(){
    final String mobileno = phoneET.getText().toString();
    if(StringUtil.isEmpty(mobileno)){
      ToastUtil.showToast(this,getString(R.string.mobile_no));
    }else if(!StringUtil.isMobile(mobileno)){
      ToastUtil.showToast(this,getString(R.string.mobile_regex));
    }else{
      final String verf = verfET.getText().toString();
      if(StringUtil.isEmpty(verf)){
        ToastUtil.showToast(this,getString(R.string.verf_null));
      }else{
        // Dismissed in both the success and the error callback.
        showProgressDialog(getString(R.string.requesting));

        URLData urlData = UrlConfigManager.findURL(this, "Logon");
        StringRequest stringRequest = new StringRequest(
            Request.Method.POST, urlData.getUrl(),
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                cancelProgressDialog();

                // The cast to UserModel relies on logonParser setting the result whenever the code
                // is 200.
                BaseModel baseModel = UserParser.logonParser(response);
                if(baseModel.getCode()==BaseParser.SUCCESS_CODE){
                  AppUtil.saveParam(AppUtil.U_ID,((UserModel)baseModel.getResult()).getUserId());
                  AppUtil.saveParam(AppUtil.U_PHOTO_NUMBER,mobileno);
                  startActivity(new Intent(LoginActivity.this,MainActivity.class));
                  // Finishing removes login from the back stack, so Back from the main screen does
                  // not return here.
                  finish();
                }else{
                  // Shows the server's message, or the generic error text when that message is
                  // empty or missing.
                  ToastUtil.showToast(LoginActivity.this, StringUtil.isEmpty(baseModel.getMessage())?getString(R.string.server_error):baseModel.getMessage());
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                cancelProgressDialog();
                ToastUtil.showToast(LoginActivity.this,getString(R.string.server_error));
              }
            }) {
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
            return UrlUtil.getLogon(LoginActivity.this,mobileno,verf);
          }
        };
        // 30-second timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
      }
    }
  }

  /**
   * Requests an SMS code, disabling the button during the countdown; a failed request says so and
   * frees the button at once.
   */
  private void getSendAuthCode(){
    final String mobileno = phoneET.getText().toString();
    if(StringUtil.isEmpty(mobileno)){
      ToastUtil.showToast(this,getString(R.string.mobile_no));
    }else if(!StringUtil.isMobile(mobileno)){
      ToastUtil.showToast(this,getString(R.string.mobile_regex));
    }else{
      // Starts before the request; a failed send cancels it.
      final CountDownTime countDownTime = new CountDownTime(DELAY_TIME,1000);
      countDownTime.start();
      verfBT.setClickable(false);
      URLData urlData = UrlConfigManager.findURL(this, "SendAuthCode");
      StringRequest stringRequest = new StringRequest(
              Request.Method.POST, urlData.getUrl(),
              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  // On success the countdown keeps running, and focus moves to the code field.
                  verfET.requestFocus();
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  error.printStackTrace();
                  // cancel does not call onFinish, so it is called directly to restore the label
                  // and re-enable the button.
                  countDownTime.cancel();
                  countDownTime.onFinish();
                  ToastUtil.showToast(LoginActivity.this,getString(R.string.server_error));
                }
              }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          return UrlUtil.getSendAuthCode(LoginActivity.this,mobileno,"1");
        }
      };
      stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
  }

  /**
   * Inner class so it can update verfBT. Each tick shows the whole seconds left, and finishing
   * restores the label and clickability.
   */
  class CountDownTime extends CountDownTimer {
    public CountDownTime(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      verfBT.setText(R.string.get_verf);
      verfBT.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 45300 ms left shows "45".
      verfBT.setText("" + millisUntilFinished / 1000);
    }
  }
}
