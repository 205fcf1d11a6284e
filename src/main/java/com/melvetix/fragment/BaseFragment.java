/*
 * Base class for the app's fragments. It fixes the order in which a subclass builds its view and
 * loads data once, and it offers a shared back handler and a progress dialog. onCreateView
 * inflates initLayoutId(), then calls initView before initEvent on the same view, and onStart
 * calls setData() only the first time. The host activity captured in onAttach is reused to hide
 * the keyboard and as the dialog's context, and progressHandler drives the dialog through message
 * code 200.
 */
package com.melvetix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetix.AppFragmentManager;
import com.melvetix.R;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.util.CommonUtil;
import com.melvetix.view.ProgressDialog;

public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;
    protected BaseFragmentActivity mainGroup;
    protected boolean isDestoryView = false;
    private boolean dataLoaded = false; // 是否已加载过数据，为true时onStart不再调用setData()

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseFragmentActivity. Every
        // attach also registers this fragment with AppFragmentManager.
        mainGroup = (BaseFragmentActivity) activity;
        AppFragmentManager.getAppManager().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(initLayoutId(), container, false);
        initView(view);
        initEvent(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set here and never cleared in this class, so it marks that the view has been torn down
        // at least once.
        isDestoryView = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // dataLoaded survives onDestroyView, so a fragment returning from the back stack keeps its
        // data instead of calling setData() again. Only a new instance loads again.
        if (!dataLoaded) {
            setData();
        }
        dataLoaded = true;
    }

    /**
     * 公共头部点击返回处理
     */
    protected View.OnClickListener onClickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mainGroup != null) {
                CommonUtil.setHideInputMethod(mainGroup);
            }
            // popBackStackImmediate runs at once, so the previous fragment is back before onClick
            // returns. The keyboard is hidden first, while the host is still known.
            getFragmentManager().popBackStackImmediate();
        }
    };

    public void setTitleText(TextView textView, String titleStr) {
        textView.setText(titleStr);
    }

    public void showProgressDialog(String title) {
        // A new dialog is built only when none is showing, so repeated calls while it is visible
        // still leave a single dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(mainGroup, R.style.progressDialog, title);
            // Drops any pending code-200 message so a queued request does not open a second dialog
            // later.
            progressHandler.removeMessages(200);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void cancelProgressDialog() {
        // Clearing first stops a delayed code-200 message from reopening the dialog after it is
        // dismissed.
        progressHandler.removeMessages(200);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Code 200 shows the loading
     * dialog and any other code dismisses it.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 200) {
                showProgressDialog(getString(R.string.loading));
            } else {
                cancelProgressDialog();
            }
            return false;
        }
    });

    /**
     * 初始化界面布局
     */
    protected abstract int initLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View parent);

    /**
     * 加载数据，首次onStart时调用
     */
    protected abstract void setData();

    /**
     * 初始化监听事件
     */
    protected abstract void initEvent(View parent);

    /**
     * 接收参数，默认空实现
     */
    public void setData(Object... objects) {

    }

    /**
     * 设置标题
     */
    protected void setTitle(View titleTV, String titleStr) {
        // Null views are skipped; a non-null view that is not a TextView throws
        // ClassCastException.
        if (titleTV != null) {
            ((TextView) titleTV).setText(titleStr);
        }
    }
}
