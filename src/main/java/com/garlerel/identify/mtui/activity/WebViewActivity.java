/*
 * Displays the page given by the "web_url" extra in a JavaScript-enabled WebView, titled with
 * "web_title", and lets a logged-in user share a snapshot of it. It fills in the hooks
 * BaseActivity calls: getIntentData reads the extras, initData opens a loading dialog, initTitle
 * and initContent set up the views, and attachData loads the URL and installs a WebViewClient that
 * closes the dialog when a page finishes. The share button renders the WebView to a bitmap once,
 * saves it, and opens a CustomShareBoard with that image, the URL and a prefixed title.
 */
package com.garlerel.identify.mtui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garlerel.identify.R;
import com.garlerel.identify.mtui.dialog.LoadingDialog;
import com.garlerel.identify.mtui.popupwindow.CustomShareBoard;
import com.garlerel.identify.utils.BitmapUtils;
import com.garlerel.identify.utils.DialogUtils;
import com.garlerel.identify.utils.StringUtils;
import com.garlerel.identify.utils.UserInfoUtils;

public class WebViewActivity extends BaseActivity {
    private String mUrl;
    private String mTitle;
    private WebView mWebView;

    private LoadingDialog mProgressDialog;
    private CustomShareBoard mShareBoard;
    /**
     * Path of the saved snapshot; it is set on the first share and reused afterwards, so later
     * shares send that first image even after the page has changed.
     */
    private String mImageFileAbsPath;


    @Override
    protected int setLayoutViewId() {
        return R.layout.activiy_webview;
    }

    @Override
    protected void getIntentData() {
        mUrl = getIntent().getStringExtra("web_url");
        mTitle = getIntent().getStringExtra("web_title");
    }

    @Override
    protected void initData() {
        // The dialog is created only once and stays open until onPageFinished dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.showLoadingDialog(mContext,
                    getString(R.string.data_download));
        }
    }

    @Override
    protected void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvBack = findViewById(R.id.tv_back);
        TextView tvRight = findViewById(R.id.tv_right);

        tvTitle.setText(mTitle);
        tvRight.setText("分享");
        tvRight.setVisibility(View.VISIBLE);
        // Both views are routed through BaseActivity's helper to this activity's onClick.
        this.setOnClickListener(tvBack, tvRight);
    }

    @Override
    protected void initContent() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initFooter() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                showShareBoard(mWebView, mUrl, mTitle);
                break;
            default:
        }
    }

    @Override
    protected void attachData() {
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            // keep navigation inside this WebView
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL has been handled, so the system does
                // not pick another app; the view then loads it itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires for every page, including links followed later, so the
                // dismiss call runs on each one.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen instead of stepping back through the WebView's history.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShareBoard(WebView webView, String shareURL, String shareTitle) {
        // A user who is not logged in is sent to LoginActivity with a toast, and nothing is
        // shared.
        if (!UserInfoUtils.checkUserLogin(this)) {
            Intent intent1 = new Intent(mContext, LoginActivity.class);
            jump(intent1);
            DialogUtils.showShortPromptToast(mContext, R.string.not_login);
            return;
        }

        mShareBoard = new CustomShareBoard(this);
        mShareBoard.setShareType("SHARE_EXPERT");

        // The WebView is captured only when no snapshot is cached.
        if (TextUtils.isEmpty(mImageFileAbsPath)) {
            Bitmap b = BitmapUtils.convertViewToBitmap(webView);
            mImageFileAbsPath = BitmapUtils.saveBitmap(this, b, "plaything_share.png");

        }
        String title = StringUtils.getString(getString(R.string.plaything_share_title_prefix), ": ", shareTitle);
        mShareBoard.setShareContent(title, mImageFileAbsPath, shareURL);
        mShareBoard.applayBlur();
        mShareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
