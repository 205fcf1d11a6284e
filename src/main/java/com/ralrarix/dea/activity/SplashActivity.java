/*
 * Fades in the splash layout with the alpha animation. One second after the animation ends, it
 * opens LoginActivity when no customer_u_id is stored and MainActivity otherwise, finishing the
 * splash in both cases. The delayed route is posted on mHandler so that onDestroy can cancel it.
 */
package com.ralrarix.dea.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvetix.AppManager;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.util.AppUtil;
import com.melvetix.util.StringUtil;
import com.ralrarix.dea.R;

/**
 *  启动界面
 */
public class SplashActivity extends BaseFragmentActivity {
	private View view;
	/**
	 * Created during construction on the main thread, so the delayed route also runs on the main
	 * thread.
	 */
	private Handler mHandler = new Handler();


	@Override
	protected int initLayoutId() {
		return R.layout.splash;
	}

	@Override
	protected void initView() {
		view = findViewById(R.id.root_container);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setData() {
		AppManager.getAppManager().addActivity(this);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The stored customer_u_id is read when the delay ends, not when the
						// splash started.
						if (StringUtil.isEmpty(AppUtil.getParam("customer_u_id",""))){
							goLogin();
						}else{
							goHome();
						}
					}
				}, 1000);
			}
		});

	}

	/**
	 * Leaving the splash drops the pending route, so no screen opens after the app was left.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void goHome() {
		openActivity(MainActivity.class);
		// Finishing removes the splash, so pressing back on the next screen does not return here.
		finish();
	}

	private void goLogin() {
		openActivity(LoginActivity.class);
		finish();
	}

}
