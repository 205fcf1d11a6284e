/*
 * Profile menu screen that shows a stored phone value and sends each row tap to another fragment
 * or activity. setData reads the phone from AppUtil's stored parameters. onClick pushes fragments
 * through mainGroup.addFragment, and the sales-volume row first checks for a stored customer id.
 */
package com.ralrarix.dea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.util.AppUtil;
import com.melvetix.util.StringUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.activity.LoginActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class MineFm extends BaseFragment implements View.OnClickListener{

  private TextView phoneNum;
  private SimpleDraweeView head;

  @Override
  protected int initLayoutId() {
    return R.layout.mine;
  }

  @Override
  protected void initView(View mainView) {
    phoneNum = (TextView) mainView.findViewById(R.id.phone_num);
    head = (SimpleDraweeView) mainView.findViewById(R.id.head);
  }

  @Override
  protected void initEvent(View mainView) {
    mainView.findViewById(R.id.set).setOnClickListener(this);
    mainView.findViewById(R.id.item_service_line_container).setOnClickListener(this);
    mainView.findViewById(R.id.item_help_container).setOnClickListener(this);
    mainView.findViewById(R.id.item_bind_bankcard_container).setOnClickListener(this);
    mainView.findViewById(R.id.item_business_information_container).setOnClickListener(this);
    mainView.findViewById(R.id.item_show_sales_volume_container).setOnClickListener(this);
  }

  @Override
  protected void setData() {
    // The key is read with an empty default, so the field is blank when nothing is stored.
    phoneNum.setText(AppUtil.getParam("customer_u_photo", ""));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.set:
        mainGroup.addFragment(new SetFm());
        break;
      case R.id.item_service_line_container:
        // Starts whatever activity the intent from MQIntentBuilder targets, rather than a fragment
        // in mainGroup.
        startActivity(new MQIntentBuilder(mainGroup).build());
        break;
      case R.id.item_bind_bankcard_container:
        mainGroup.addFragment(new BindBankcardFm());
        break;
      case R.id.item_business_information_container:
        mainGroup.addFragment(new BusinessInfoFm());
        break;
      case R.id.item_help_container:
        mainGroup.addFragment(new HelpFm());
        break;
      case R.id.item_show_sales_volume_container:
        // A missing or empty customer_u_id opens LoginActivity instead of the sales page. Nothing
        // reopens the page after login, so the user must tap the row again.
        if(StringUtil.isEmpty(AppUtil.getParam("customer_u_id", ""))){
          startActivity(new Intent(mainGroup,LoginActivity.class));
        }else {
          mainGroup.addFragment(new ShowSalesVolumeWebFm());
        }
        break;
    }
  }
}
