/*
 * Help screen that shows a service phone number and opens the dialer with it when its row is
 * tapped. The number is written out in both setData and onClick, so both places must change
 * together for the shown and dialled numbers to match.
 */
package com.ralrarix.dea.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melvetix.fragment.BaseFragment;
import com.ralrarix.dea.R;

public class HelpFm extends BaseFragment implements View.OnClickListener {

  private TextView photoNum;

  @Override
  protected int initLayoutId() {
    return R.layout.help;
  }

  @Override
  protected void initView(View mainView) {
    setTitle(mainView.findViewById(R.id.title_tv), getString(R.string.help));
    photoNum = (TextView) mainView.findViewById(R.id.service_photo_num);
  }

  @Override
  protected void initEvent(View mainView) {
    mainView.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
    mainView.findViewById(R.id.service_photo_num_layout).setOnClickListener(this);
    mainView.findViewById(R.id.common_problem).setOnClickListener(this);
  }

  @Override
  protected void setData() {
    // The number is inserted into the phone_service format string, so that resource must contain a
    // placeholder for it.
    photoNum.setText(String.format(getString(R.string.phone_service), "10000000000"));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.service_photo_num_layout:
        // Only the phone row has a case here. Taps on any other view registered with this listener
        // fall through and do nothing.
        goCallPhoto("10000000000");
        break;
    }
  }

  private void goCallPhoto(String photoNum) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
    // call permission is needed.
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + photoNum));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
}
