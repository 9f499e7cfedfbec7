/*
 * Popup share panel at full width. The constructor wires the 分享 and 取消 buttons and sets the popup
 * to close on an outside touch. Callers set the content with setShareContent before showing the
 * panel, and can dim the activity with applayBlur. share builds an ACTION_SEND intent that carries
 * a PNG through FileProvider when the snapshot file exists, and text only otherwise; the text is
 * the title, followed by the link when there is one.
 */
package com.garlerel.identify.mtui.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.io.File;

import com.garlerel.identify.R;

/**
 * Bottom share panel. 分享 hands the title, link and optional snapshot to the system share
 * chooser. 取消 just closes the panel.
 */
public class CustomShareBoard extends PopupWindow {

    private Activity mActivity;
    // 分享类型，例如 "SHARE_EXPERT"
    private String mShareType;
    private String mTitle;
    private String mImagePath;
    private String mUrl;

    public CustomShareBoard(Activity activity) {
        super(activity);
        mActivity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.window_share_board, null);
        // Sharing reads the fields at tap time, so setShareContent can still change them after the
        // panel is built.
        contentView.findViewById(R.id.tv_share).setOnClickListener(v -> {
            share();
            dismiss();
        });
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a touch outside
        // or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public void setShareContent(String title, String imagePath, String url) {
        mTitle = title;
        mImagePath = imagePath;
        mUrl = url;
    }

    /**
     * Dims the activity behind the panel until the panel is dismissed.
     */
    public void applayBlur() {
        setWindowAlpha(0.5f);
        // Sets the popup's only dismiss listener, replacing any listener set before, so the
        // activity's full opacity comes back however the panel closes.
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    private void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, not just the area behind the panel.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    // 有截图时分享图片，否则只分享文字
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An empty or null path gives no file, so the text branch is taken.
        File image = TextUtils.isEmpty(mImagePath) ? null : new File(mImagePath);
        if (image != null && image.exists()) {
            intent.setType("image/png");
            // 通过FileProvider把截图交给别的应用
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", image));
            // Lets the app the user picks read the content URI without any storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // With title T and link U the text is "T U"; with no link it is the title alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(mUrl) ? mTitle : mTitle + " " + mUrl);
        // Always shows the system chooser, titled 分享, instead of going straight to a default app.
        mActivity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
