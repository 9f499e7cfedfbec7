/*
 * Robolectric tests drive MainActivity2 through its bottom tabs, badge counts, version check,
 * identify popup, back key, new intents, permission requests and finish broadcast, and also test
 * StringToBeanTask alone. The server-backed cases use ServerTestBase's login, waitFor, text and
 * mServer helpers, polling with waitFor until the answer shows on screen and comparing against the
 * canned server data. Tab checks read the fragment in the container only after idling the main
 * looper, so pending fragment transactions have run.
 */
package com.garlerel.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlerel.identify.constant.AppConstant;
import com.garlerel.identify.domain.BooleanResponse;
import com.garlerel.identify.mtui.activity.MainActivity2;
import com.garlerel.identify.mtui.fragment.FindFragment;
import com.garlerel.identify.mtui.fragment.HomeFragment;
import com.garlerel.identify.mtui.fragment.LeTaoFragment;
import com.garlerel.identify.mtui.fragment.UserFragment;
import com.garlerel.identify.mtui.popupwindow.IdentifyWindow;
import com.garlerel.identify.task.StringToBeanTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity2Test extends ServerTestBase {

    /**
     * Idles the main looper first so a fragment transaction committed by a tab click has run
     * before the container is read.
     */
    private static Object tabFragment(MainActivity2 activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void opensOnHomeTab() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        assertTrue(activity.findViewById(R.id.tv_home).isSelected());
        assertTrue(tabFragment(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_title).getVisibility());
        // Home shows the shared header with its title and no back arrow.
        assertEquals(activity.getString(R.string.home), text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_back).getVisibility());
    }

    @Test
    public void tabsSwitchFragmentSelectionAndHeader() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        View header = activity.findViewById(R.id.layout_title);
        // Each click below checks fragment, selection and header; the tao and user tabs hide the
        // header while home and find show it.
        activity.findViewById(R.id.tv_tao).performClick();
        assertTrue(tabFragment(activity) instanceof LeTaoFragment);
        assertTrue(activity.findViewById(R.id.tv_tao).isSelected());
        assertFalse(activity.findViewById(R.id.tv_home).isSelected());
        assertEquals(View.GONE, header.getVisibility());
        activity.findViewById(R.id.tv_find).performClick();
        assertTrue(tabFragment(activity) instanceof FindFragment);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(activity.getString(R.string.find), text(activity.getWindow().getDecorView(), R.id.tv_title));
        activity.findViewById(R.id.tv_user).performClick();
        Object user = tabFragment(activity);
        assertTrue(user instanceof UserFragment);
        assertTrue(activity.findViewById(R.id.tv_user).isSelected());
        assertEquals(View.GONE, header.getVisibility());
        // Tapping the tab that is already selected keeps the same fragment instance instead of
        // making a new one.
        activity.findViewById(R.id.tv_user).performClick();
        assertSame(user, tabFragment(activity));
        activity.findViewById(R.id.tv_home).performClick();
        assertTrue(tabFragment(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void badgeShowsServerCountsOfTheUser() {
        // The badge shows the sum of the two server counts: 5 unpaid plus 2 resell gives "7".
        login("u1");
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        TextView bubble = activity.findViewById(R.id.tv_bubble_payment);
        // waitFor is needed because the counts arrive after setup has returned.
        waitFor(() -> bubble.getVisibility() == View.VISIBLE);
        assertEquals(5, AppConstant.notPayCount);
        assertEquals(2, AppConstant.resellCount);
        assertEquals("7", bubble.getText().toString());

        // A second user whose counts are zero resets both counts and leaves the badge invisible,
        // not gone.
        login("u9");
        activity = Robolectric.setupActivity(MainActivity2.class);
        waitFor(() -> AppConstant.notPayCount == 0);
        assertEquals(0, AppConstant.resellCount);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_bubble_payment).getVisibility());
    }

    @Test
    public void badgeUntouchedWhenLoggedOutOrOnServerError() {
        // The empty id is the logged-out case and the other id is the server-error case of this
        // test.
        for (String user : new String[]{"", "unknown-user"}) {
            login(user);
            // A value the test can recognise: still -1 afterwards means the count was never
            // written.
            AppConstant.notPayCount = -1;
            MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
            // the version check's dialog shows once the server has answered
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(-1, AppConstant.notPayCount);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_bubble_payment).getVisibility());
            // Clears the recorded dialog so the next round's wait sees only its own dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        Robolectric.setupActivity(MainActivity2.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With the default server data the offered version is newer, so the dialog title names it.
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ShadowAlertDialog.reset();
        // Serving version_code 1 is expected to yield no update dialog at all.
        mServer.getData().getAsJsonObject("version").addProperty("version_code", 1);
        login("u1");
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // Waiting on the badge shows the server has answered; the extra idles give any later
        // dialog time to post before asserting none.
        waitFor(() -> activity.findViewById(R.id.tv_bubble_payment).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void identifyButtonShowsTheSameWindow() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        activity.findViewById(R.id.iv_identify).performClick();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The button must open an IdentifyWindow, not some other popup.
        assertTrue(window instanceof IdentifyWindow && window.isShowing());
        window.dismiss();
        activity.findViewById(R.id.iv_identify).performClick();
        // After a dismiss, a second tap reshows the same instance, so the window is built once and
        // reused.
        assertSame(window, shadowOf(activity.getApplication()).getLatestPopupWindow());
        assertTrue(window.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // The first back press returns true and only toasts a hint; the second press finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinHomeIntentReturnsToHome() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 activity = controller.get();
        activity.findViewById(R.id.tv_find).performClick();
        // pause, newIntent and resume bring the running activity to the front with a new intent;
        // an unrelated intent_action leaves the tab alone.
        controller.pause().newIntent(new Intent().putExtra("intent_action", "other")).resume();
        assertTrue(tabFragment(activity) instanceof FindFragment);
        // join_home switches back to home and reselects its tab.
        controller.pause().newIntent(new Intent().putExtra("intent_action", "join_home")).resume();
        assertTrue(tabFragment(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tv_home).isSelected());
    }

    @Test
    public void asksStorageThenCamera() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // 100 is MPermissionUtil.REQUEST_CODE_STORAGE, requested during setup.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // An answer with empty arrays is enough to trigger the camera request.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void finishBroadcastClosesTheScreen() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // setPackage keeps the broadcast inside this app; idling the looper delivers it.
        activity.sendBroadcast(new Intent(AppConstant.ACTION_FINISH).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No receivers remain, so the activity has unregistered its receiver while finishing.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(AppConstant.ACTION_FINISH)).isEmpty());
    }

    @Test
    public void stringToBeanTaskConvertsOrFails() {
        List<Object> results = new ArrayList<>();
        StringToBeanTask.ConvertListener<BooleanResponse> listener = new StringToBeanTask.ConvertListener<BooleanResponse>() {
            @Override
            public void onConvertSuccess(BooleanResponse bean) {
                results.add(bean.getMessage());
            }

            @Override
            public void onConvertFailed() {
                results.add("failed");
            }
        };
        // Valid JSON reaches onConvertSuccess with the parsed message.
        new StringToBeanTask<>(BooleanResponse.class, listener).execute("{\"message\":\"删除成功\"}");
        waitFor(() -> results.size() == 1);
        // Text that is not JSON ends in onConvertFailed rather than an exception.
        new StringToBeanTask<>(BooleanResponse.class, listener).execute("not json");
        waitFor(() -> results.size() == 2);
        // The results list keeps callback order, proving success first and failure second.
        assertEquals(List.of("删除成功", "failed"), results);
    }
}
