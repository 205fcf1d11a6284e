/*
 * Base for the app's fragment-hosting screens. onCreate registers the screen with AppManager, sets
 * the layout, then calls the abstract hooks in a fixed order: views, listeners, data. It also
 * keeps one reusable progress dialog and pushes full-screen fragments on the back stack. Login
 * means a saved user id is present, and an update dialog offers a newer version.
 */
package com.melvetix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvetix.AppManager;
import com.melvetix.R;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.model.VersionModel;
import com.melvetix.util.AppUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.view.ProgressDialog;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    /**
     * Tag of the fragment added last by addFragment; activity results are forwarded to it.
     */
    protected String currFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes this screen one of those AppManager.finishAllActivity finishes.
        AppManager.getAppManager().addActivity(this);
        setContentView(initLayoutId());
        // The order matters: initView can only find views after setContentView, initEvent attaches
        // listeners to those views, and setData runs last with everything in place.
        initView();
        initEvent();
        setData();
    }

    public void showProgressDialog(String title) {
        // A dialog already on screen is kept, so repeated calls show only one, and the new title
        // is not applied.
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = new ProgressDialog(this, R.style.progressDialog, title);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // progressDialog is null until the first showProgressDialog, so calling this first does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 是否已登录: a user id is saved
     */
    public boolean isLogin() {
        return !StringUtil.isEmpty(AppUtil.getParam(AppUtil.U_ID, ""));
    }

    /**
     * Shows the fragment over the whole screen on the back stack, so back returns to the screen
     * below.
     */
    public void addFragment(Fragment fragment) {
        // The class name serves as both the fragment tag and the back-stack name. Adding two
        // fragments of one class gives them the same tag.
        currFragmentTag = fragment.getClass().getName();
        // android.R.id.content is the root of the activity's content, so the fragment is laid over
        // the whole layout.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, currFragmentTag)
                .addToBackStack(currFragmentTag)
                .commit();
    }

    /**
     * Hands the objects to the fragment's setData(Object...) before showing it.
     */
    public void addFragment(Fragment fragment, Object... objects) {
        ((BaseFragment) fragment).setData(objects);
        // Data is handed over before the transaction, so the fragment already holds it when it is
        // shown. The cast above throws ClassCastException unless fragment is a BaseFragment.
        addFragment(fragment);
    }

    /**
     * 版本更新提示: confirm opens the download address
     */
    public void addUpdateDialog(final VersionModel versionModel) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.version_update_title, versionModel.getVersionName()))
                .content(versionModel.getVersionInfo())
                .positiveText(R.string.version_update_confirm)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_VIEW lets the system choose an app for the address, usually a
                        // browser for a web link.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(versionModel.getDownloadUrl())));
                    }
                })
                .show();
    }

    /**
     * 初始化界面布局
     */
    protected abstract int initLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化监听事件
     */
    protected abstract void initEvent();

    /**
     * 加载数据
     */
    protected abstract void setData();
}
