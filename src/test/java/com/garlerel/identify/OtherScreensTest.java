/*
 * Robolectric tests of three smaller screens: the store screen's title and back button, that the
 * photo viewer starts, and the web page screen. The web page screen loads the URL and title passed
 * in its intent extras, shows a loading dialog until the page finishes, and shares the page only
 * for a logged-in user. openWebView builds every web screen with the same URL and title, so the
 * share test can check that both reach the share intent. Login state comes from
 * ServerTestBase.login, which writes user_id into the user_info preferences before the second
 * share click.
 */
package com.garlerel.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlerel.identify.mtui.activity.LoginActivity;
import com.garlerel.identify.mtui.activity.MyStoreActivity;
import com.garlerel.identify.mtui.activity.PhotoViewActivity;
import com.garlerel.identify.mtui.activity.WebViewActivity;
import com.garlerel.identify.mtui.dialog.LoadingDialog;
import com.garlerel.identify.mtui.popupwindow.CustomShareBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class OtherScreensTest extends ServerTestBase {

    /**
     * The shadow WebView records this URL through getLastLoadedUrl, and the share text must
     * contain it.
     */
    private static final String URL = "http://localhost/page.html";

    /**
     * The page goes in through the web_url and web_title extras, and setup() runs create, start
     * and resume, so the title, the page load and the loading dialog are in place before the
     * caller checks them.
     */
    private static WebViewActivity openWebView() {
        Intent intent = new Intent().putExtra("web_url", URL).putExtra("web_title", "鉴定知识");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void myStoreShowsTitleAndBackFinishes() {
        MyStoreActivity activity = Robolectric.setupActivity(MyStoreActivity.class);
        assertEquals("我的店铺", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoViewOpensWithoutLayout() {
        // Only checks that creating and resuming the activity does not end it; no views are looked
        // up.
        PhotoViewActivity activity = Robolectric.setupActivity(PhotoViewActivity.class);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webViewLoadsTheUrlUnderItsTitle() {
        WebViewActivity activity = openWebView();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("鉴定知识", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The loading dialog is expected to be the newest dialog Robolectric recorded, opened
        // while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The shadow WebView never finishes a page by itself, so the test calls the client's
        // onPageFinished to make the activity close the dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertFalse(loading.isShowing());
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        // A second instance is needed because the first is already finishing; this one tests the
        // hardware back key instead of the tv_back click.
        WebViewActivity other = openWebView();
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void shareNeedsLoginThenHandsPageToChooser() {
        WebViewActivity activity = openWebView();
        // No user_id is stored yet, so the share button must start LoginActivity and toast
        // not_login instead of opening the board.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());

        login("u1");
        activity.findViewById(R.id.tv_right).performClick();
        // The share board is a PopupWindow, found as the newest one the application shadow
        // recorded.
        PopupWindow board = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(board instanceof CustomShareBoard && board.isShowing());
        board.getContentView().findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT, so the subject, text and
        // image are read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is the share title prefix, then ": ", then the web_title, e.g. the prefix
        // followed by ": 鉴定知识".
        String title = activity.getString(R.string.plaything_share_title_prefix) + ": 鉴定知识";
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.getPath().endsWith("plaything_share.png"));
        // The image file must exist in the external cache dir under the same name that
        // EXTRA_STREAM points to.
        assertTrue(new File(activity.getExternalCacheDir(), "plaything_share.png").exists());
    }
}
