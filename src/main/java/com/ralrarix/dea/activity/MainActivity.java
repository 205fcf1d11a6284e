/*
 * Hosts the main screen: a TabHost with four tabs, each with its own inflated indicator and a
 * content view from the main_activity layout. It also registers the push alias, checks for a new
 * app version, handles the two-press back exit and opens the Meiqia chat and message-form screens.
 * The alias goes from setAlias through mHandler to JPushInterface, whose answer arrives in
 * mAliasCallback; that callback either records success in the jpush_alias_set parameter or queues
 * the same alias again. onActivityResult forwards results to the fragment named by
 * currFragmentTag, and version receives the answer of the VersionTask started in setData.
 */
package com.ralrarix.dea.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.download.VersionListener;
import com.melvetix.model.VersionModel;
import com.melvetix.util.AppUtil;
import com.melvetix.util.CommonUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.task.VersionTask;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements
		VersionListener {
	private static final String TAG = "com.ralrarix.customer.activitys.MainActivity";
	/**
	 * The what code for mHandler messages whose obj is the alias string to register with the push
	 * SDK.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	public TabHost tabHost;
	public TabWidget tabWidget;
	/**
	 * The pop_tv view inside the fourth tab's indicator, kept in a public field so it can be set
	 * after initView has run.
	 */
	public TextView shopCardPopTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int initLayoutId() {
		return R.layout.main_activity;
	}

	@Override
	protected void initView() {
		tabHost = (TabHost) findViewById(R.id.root_container);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);

		// A TabHost found with findViewById must have setup() called before any addTab, or adding
		// tabs fails.
		tabHost.setup();
		// Each tab inflates its own copy of tab_indicator because a view can be the indicator of
		// only one tab; with a null root the inflated view gets no layout params from a parent
		// here.
		View lay01 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, null);
		View lay02 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, null);
		View lay03 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, null);
		View lay04 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, null);

		TextView text01 = (TextView) lay01.findViewById(R.id.textView);
		TextView text02 = (TextView) lay02.findViewById(R.id.textView);
		TextView text03 = (TextView) lay03.findViewById(R.id.textView);
		TextView text04 = (TextView) lay04.findViewById(R.id.textView);

		// Only the top drawable is set, so each tab shows its selector icon above the text, and
		// the selector swaps the icon as the tab's state changes.
		text01.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_01_selector, 0, 0);
		text02.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_02_selector, 0, 0);
		text03.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_03_selector, 0, 0);
		text04.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_04_selector, 0, 0);

		shopCardPopTv = (TextView) lay04.findViewById(R.id.pop_tv);

		tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(lay01)
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(lay02)
				.setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(lay03)
				.setContent(R.id.tab3));
		tabHost.addTab(tabHost.newTabSpec("tab04").setIndicator(lay04)
				.setContent(R.id.tab4));

		// Tab 0, whose content is R.id.tab1, is shown first.
		tabHost.setCurrentTab(0);

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setData() {
		setAlias();
		loginRongIM();
		// The VersionTask answers later through version(), with this activity as its listener.
		VersionTask versionTask = new VersionTask(this);
		versionTask.setOnVersionListener(this);
		versionTask.getVersion();

	}

	public void loginRongIM() {
		if (isLogin()) {
		}
	}


	private void setAlias() {
		Log.e("-------alias-------", AppUtil.getParam("customer_u_id", "") + AppUtil.getParam("customer_u_photo", ""));
		// jpush_alias_set is written only after a successful callback, so once it is set, later
		// calls skip registration. The alias is the stored customer_u_id followed by the
		// getDeviceMacId value with its colons removed.
		if (StringUtil.isEmpty(AppUtil.getParam("jpush_alias_set", ""))) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, AppUtil.getParam("customer_u_id", "") + CommonUtil.getDeviceMacId(this).replace(":", "")));
		}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 records success. Code 6002 queues the alias the SDK reported, so the retry
			// registers the same value. Any other code ends this attempt, and because
			// jpush_alias_set stays empty, the next setAlias call tries again.
			switch (code) {
				case 0:
					AppUtil.saveParam("jpush_alias_set", "1");
					break;

				case 6002:
					// Retry setting the alias after a minute
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;

				default:
					logs = "Failed with errorCode = " + code;
					break;
			}

		}

	};
	/**
	 * MSG_SET_ALIAS messages sent by setAlias and by the 6002 retry arrive here, and this handler
	 * hands them to the push SDK, which answers through mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_SET_ALIAS) {
				// No tag set is passed, and the SDK reports the result through mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
			}
		}
	};

	/**
	 * Number of back presses seen in the current two-second window; the timer scheduled on the
	 * first press sets it back to 0.
	 */
	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The two-press exit applies only when no fragment is on the back stack; otherwise the
			// press goes to super. For example, a press at 0 s shows the toast and a second press
			// at 1.5 s exits, but a second press at 2.5 s finds the count reset and shows the
			// toast again.
			if (0 == getSupportFragmentManager().getBackStackEntryCount()) {
				switch (keyBackClickCount++) {
					case 0:
						ToastUtil.showToast(this, R.string.press_again_exit);
						// The timer thread writes keyBackClickCount with no synchronization. Each
						// first press creates a new Timer, which ends its thread once it has run.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								keyBackClickCount = 0;
								timer.cancel();
							}
						}, 2000);
						break;
					case 1:
						AppUtil.exitBackgroudRun();
						break;
				}
				// Presses beyond the second in the same window match no case but are still
				// consumed.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将该Activity内的activityResult传递给其子Fragment
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				currFragmentTag);
		// With no fragment under that tag, the result goes no further.
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void version(boolean isNewVersion, boolean isException,
						VersionModel versionModel) {
		// Only a newer version opens the update dialog; every other answer does nothing here.
		if (isNewVersion) {
			addUpdateDialog(versionModel);
		}

	}

	/**
	 * Takes a View so it can serve as a click handler; the view itself is not used.
	 */
	public void conversation(View v) {
		conversationWrapper();
	}

	private void conversationWrapper() {
		// The chat screen opens here only when write-storage access is already granted; otherwise
		// the permission is requested with WRITE_EXTERNAL_STORAGE_REQUEST_CODE and this call ends.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new
					String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		} else {
			conversation();
		}
	}

	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

	private void conversation() {
		// MQIntentBuilder builds the intent for the Meiqia chat screen.
		startActivity(new MQIntentBuilder(this).build());
	}
	/**
	 * Opens the message form directly, with no permission check.
	 */
	public void leaveMessageForm(View view){
		startActivity(new Intent(this, MQMessageFormActivity.class));
	}

}
