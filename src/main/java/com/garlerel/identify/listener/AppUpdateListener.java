/*
 * Handles the reply of the app/update request in two steps. The HTTP callback receives the raw
 * body and passes it to StringToBeanTask, which reports back through onConvertSuccess. That method
 * compares the server's version code with the installed one and either asks to open the download
 * link or, when mShowNewest is set, tells the user they already have the newest version. Network
 * errors, cancellation and parse failures show nothing at all.
 */
package com.garlerel.identify.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garlerel.identify.domain.AppUpdateResponse;
import com.garlerel.identify.task.StringToBeanTask;
import com.garlerel.identify.utils.DialogUtils;

import org.xutils.common.Callback;

/**
 * Answer of the version check: a newer version on the server offers its download; the flag says
 * whether "already the newest" is told too.
 */
public class AppUpdateListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<AppUpdateResponse> {

    private Activity mActivity;
    private boolean mShowNewest;

    public AppUpdateListener(Activity activity, boolean showNewest) {
        this.mActivity = activity;
        this.mShowNewest = showNewest;
    }

    @Override
    public void onSuccess(String result) {
        // Parsing happens in StringToBeanTask; this listener gets the result back through
        // onConvertSuccess or onConvertFailed.
        new StringToBeanTask<>(AppUpdateResponse.class, this).execute(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onConvertSuccess(AppUpdateResponse response) {
        // A reply that reports an error ends the check silently, with no toast even when
        // mShowNewest is set.
        if (response.isError()) {
            return;
        }
        AppUpdateResponse.DataBean data = response.getData();
        // Only a strictly higher code counts as new. With a server code of 12 and 11 installed,
        // the dialog appears; with both at 12, only the optional toast is shown.
        if (data.getVersion_code() > getVersionCode()) {
            // Confirming sends the download URL to whatever app handles ACTION_VIEW for it,
            // usually a browser.
            DialogUtils.showConfirmDialog(mActivity, "发现新版本 " + data.getVersion_name(), "是否下载新版本？",
                    (dialog, which) -> mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownload_url()))));
        } else if (mShowNewest) {
            DialogUtils.showLongPromptToast(mActivity, "已是最新版本");
        }
    }

    @Override
    public void onConvertFailed() {
    }

    private int getVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package cannot be found, the installed version counts as 0, so
            // any positive server code looks newer.
            return 0;
        }
    }
}
