/*
 * Settings screen that offers an about page, an update check and a switch back to the login
 * screen, and shows the installed version once data is set. The update check hands this fragment
 * to a VersionTask as its listener. The check button is made unclickable while the check runs, and
 * version() closes the progress dialog and makes the button clickable again.
 */
package com.ralrarix.dea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetix.download.VersionListener;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.model.VersionModel;
import com.melvetix.util.AppUtil;
import com.melvetix.util.CommonUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.activity.LoginActivity;
import com.ralrarix.dea.task.VersionTask;

/**
 * 设置APP
 */
public class SetFm extends BaseFragment implements View.OnClickListener, VersionListener {

    private TextView memoryNum;

    private TextView versionTv;

    private View uploadVersion;

    @Override
    protected int initLayoutId() {
        return R.layout.set_app;
    }

    @Override
    protected void initView(View view) {
        memoryNum = (TextView) view.findViewById(R.id.cache_num);

        versionTv = (TextView) view.findViewById(R.id.version_tv);
        // The cache size label starts out blank.
        memoryNum.setText("");
        uploadVersion = view.findViewById(R.id.check_version);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
        view.findViewById(R.id.about_me).setOnClickListener(this);
        view.findViewById(R.id.clean_memory).setOnClickListener(this);
        view.findViewById(R.id.exit_or_change).setOnClickListener(this);
        view.findViewById(R.id.check_version).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // 0: no PackageManager flags.
        versionTv.setText(CommonUtil.getVersionCode(mainGroup, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_me:
                mainGroup.addFragment(new AboutMeFm());
                break;
            case R.id.check_version:
                showProgressDialog(getString(R.string.loading));
                VersionTask versionTask = new VersionTask(mainGroup);
                versionTask.setOnVersionListener(this);
                versionTask.getVersion();
                // Until version() answers, further taps cannot start a second, overlapping check.
                uploadVersion.setClickable(false);
                break;
            case R.id.exit_or_change:
                // The login screen is started before the exit calls and finish, so it is already
                // launched when this activity closes.
                startActivity(new Intent(mainGroup, LoginActivity.class));
                AppUtil.exitApp();
                mainGroup.finish();
                break;
        }
    }

    @Override
    public void version(boolean isNewVersion, boolean isException, VersionModel versionModel) {
        cancelProgressDialog();
        if (isNewVersion) {
            mainGroup.addUpdateDialog(versionModel);
        } else {
            // A failed check says so; only a check that found nothing new reads "already latest".
            if (isException)
                ToastUtil.showToast(mainGroup, getString(R.string.server_error));
            else
                ToastUtil.showToast(mainGroup, getString(R.string.version_not_new));
        }
        // Every answer restores clicks, so the version can be checked again after an update dialog.
        uploadVersion.setClickable(true);
    }

}
