/*
 * Shows a title-less, dialog-style screen offering an app update. It reads a download URL and a
 * message from the launching intent and displays the message. On Install it starts a
 * FileDownloadTask with this activity as the listener. When the task reports a path through
 * onDownloaded, the APK is installed if that file exists; otherwise an error alert is shown.
 */
package com.mivavan.field_sales.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.R;

import app.tasks.FileDownloadTask;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;

import java.io.File;

public class AppVersionUpdateActivity extends Activity implements FileDownloadTask.DownloadListener{

    public String tag =  AppVersionUpdateActivity.class.getSimpleName();

    @BindView(R.id.alert_txt_msg)
    public TextView txtMsg;
    @BindView(R.id.alert_btn_cancel)
    public Button btnCancel;
    @BindView(R.id.alert_btn_install)
    public Button btnInstall;

    /**
     * Stays empty if the intent has no extras. getString returns null when a key is absent, which
     * is the case onClickInstall checks for.
     */
    public String url= "";
    public String remarks= "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.layout_appupdate_alert);

        // Bound after setContentView so the annotated views already exist.
        ButterKnife.bind(AppVersionUpdateActivity.this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            remarks = bundle.getString("gcm_remarks");
        }

        txtMsg.setText(remarks);
    }

    @OnClick(R.id.alert_btn_cancel)
    public void onClickCancel(){
        finish();
    }

    @Override
    public void onDownloaded(String apkFilePath) {
        String message = "onApkDownload=" + apkFilePath;
        // The path is checked on disk first, so a download that left no file shows an alert
        // instead of launching the installer.
        if(new File(apkFilePath).exists()){
            AppUtils.installApk(AppVersionUpdateActivity.this,apkFilePath);
        }else{
            CommonUtils.showAlertDialog(AppVersionUpdateActivity.this,getString(R.string.error_alert),getString(R.string.login_error_server_issue));
        }
    }

    @OnClick(R.id.alert_btn_install)
    public void onClickInstall(){
        if(url!=null) {
            if (NetworkUtils.isNetworkAvailable(AppVersionUpdateActivity.this)) {
                // Passing this activity as the listener is what routes the finished download back
                // to onDownloaded.
                FileDownloadTask fileDownloadTask = new FileDownloadTask(AppVersionUpdateActivity.this);
                fileDownloadTask.execute(url);
            }else{
                CommonUtils.showToast(getApplicationContext(),getString(R.string.login_error_network_error));
            }
        }else {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.err_try_after_some_time));
        }

    }
}
