/*
 * Robolectric tests of the transaction orders screen against the stub server. They cover its four
 * tabs, its menu, the buttons each row shows by order state and role, paging, empty and error
 * cases, and the screens a row's buttons start. open logs in a user and builds the activity with
 * an optional tab extra, keeping the controller for later newIntent, pause and resume calls. rows
 * finds a tab's page as a ViewPager fragment by its switcher tag and waits through waitFor until
 * that tab's list holds the expected count. buttons sums up each row as button letters plus status
 * text, so a whole tab fits in one string.
 */
package com.garlerel.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.garlerel.identify.mtui.activity.*;
import com.garlerel.identify.mtui.dialog.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class UserTransactionTest extends ServerTestBase {
    /**
     * Order matters: the button at index i shows as the letter at index i of "DLPRSG" in buttons,
     * e.g. tv_order_pay becomes P.
     */
    private static final int[] BUTTONS = {R.id.tv_order_delete, R.id.tv_look_postage, R.id.tv_order_pay,
            R.id.tv_receive_confirm, R.id.tv_deliver_confirm, R.id.tv_give_refund};

    private ActivityController<UserTransactionActivity> mController;
    private UserTransactionActivity mActivity;

    private void open(String user, int tab) {
        login(user);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserTransactionActivity.class);
        // A negative tab leaves the extra out, to test the screen's default tab.
        if (tab >= 0) i.putExtra("transaction_page_index", tab);
        mController = Robolectric.buildActivity(UserTransactionActivity.class, i).setup();
        mActivity = mController.get();
    }

    private View page(int tab) {
        // Uses the tag form that FragmentPagerAdapter gives its fragments, "android:switcher:" +
        // pager id + ":" + position; a page not created yet gives null.
        android.support.v4.app.Fragment f = mActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + tab);
        return f == null ? null : f.getView();
    }

    private ListView list(int tab) {
        return page(tab).findViewById(R.id.lv_list);
    }

    private void tab(int tab) {
        ((ViewGroup) mActivity.findViewById(R.id.vpi_identify)).getChildAt(tab).performClick();
    }

    // waits for n rows on the tab; returns them as the list's adapter binds them
    private View[] rows(int tab, int n) {
        waitFor(() -> page(tab) != null && list(tab).getCount() == n);
        View[] r = new View[n];
        // Rows are built fresh from the adapter with no convert view, so they exist even if the
        // ListView has not laid them out.
        for (int i = 0; i < n; i++) r[i] = row(list(tab), i);
        return r;
    }

    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    // the row's visible buttons as letters ("-": operate area gone), then its status
    private static String buttons(View row) {
        // When the operate area is hidden, the result starts with "-" and no letters are added,
        // e.g. "-交易成功". Otherwise the visible buttons follow in BUTTONS order, e.g. "DP等待买家付款" for
        // delete and pay.
        boolean on = row.findViewById(R.id.ll_order_operate).getVisibility() == View.VISIBLE;
        String s = on ? "" : "-";
        for (int i = 0; i < BUTTONS.length && on; i++)
            if (row.findViewById(BUTTONS[i]).getVisibility() == View.VISIBLE) s += "DLPRSG".charAt(i);
        return s + text(row, R.id.tv_status_desc);
    }

    // the next screen started, checked to be of class to; returns its extras' values
    private String next(Class<?> to, String... keys) {
        // Takes the next started intent off the queue, so each call checks a later screen start in
        // order.
        Intent i = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        String s = "";
        // Values are joined with single spaces and trimmed, e.g. order_id 2001 and user_id u2 give
        // "2001 u2".
        for (String k : keys) s += " " + i.getExtras().get(k);
        return s.trim();
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, which is the one the last row
        // button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pull(SwipeRefreshLayout srl) {
        // SwipeRefreshLayout calls its listener only after a real drag, so the test sets
        // refreshing itself and calls the private mListener by reflection. It then waits until the
        // screen clears the flag after its reload.
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        waitFor(() -> !srl.isRefreshing());
    }

    private static int icon(View row) {
        // Compares the drawable resource the icon was created from, as the shadow records it.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_user_type)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsTitleAndNewIntent() {
        open("u1", 2);
        // The tab extra given at creation selects page 2 directly.
        assertEquals(2, mActivity.<ViewPager>findViewById(R.id.vp_container).getCurrentItem());
        open("u1", -1);
        ViewPager vp = mActivity.findViewById(R.id.vp_container);
        assertEquals("交易订单", text(mActivity.getWindow().getDecorView(), R.id.tv_title));
        ViewGroup tabs = mActivity.findViewById(R.id.vpi_identify);
        String t = "";
        for (int i = 0; i < tabs.getChildCount(); i++) t += ((TextView) tabs.getChildAt(i)).getText();
        assertEquals("待付款待发货待收货已完成", t);
        assertEquals(0, vp.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        // A new intent on the live activity must move both the pager and the tab selection to page
        // 3.
        mController.newIntent(new Intent(mActivity, UserTransactionActivity.class).putExtra("transaction_page_index", 3));
        assertEquals(3, vp.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
    }

    @Test
    public void menuRows() {
        open("u1", 0);
        // Picks menu items 1, 2 and 0, reopening the popup each time; the idle lets the popup show
        // before its list is read.
        for (int p : new int[]{1, 2, 0}) {
            mActivity.findViewById(R.id.tv_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView menu = shadowOf(mActivity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_menu);
            menu.performItemClick(menu.getChildAt(p), p, p);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof LookKefuDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("join_home", next(MainActivity2.class, "intent_action"));
        next(UserFeedBackCommitActivity.class);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void rowsAndButtonsPerTabAndRole() {
        open("u1", 0);
        View[][] r = new View[4][];
        // Expected row counts per tab for u1. The stub serves five rows per page, so tab 0 fills
        // exactly its first page.
        int[] n = {5, 3, 2, 3};
        String s = "";
        for (int t = 0; t < 4; t++) {
            tab(t);
            r[t] = rows(t, n[t]);
            for (View v : r[t]) s += buttons(v) + ",";
        }
        // The same status text gets different buttons by row, e.g. on tab 1 "SG", "S" and "-" all
        // show 买家已付款. The tab 3 row "交易失败" has its operate area visible but no button, while its
        // neighbours show "-".
        assertEquals("DP等待买家付款,".repeat(5) + "SG买家已付款,S买家已付款,-买家已付款,LR卖家已发货,G卖家已发货,-交易成功,交易失败,-交易失败,", s);
        assertEquals("卖家超时未发货", text(r[3][1], R.id.tv_cancel_reason));
        // Row 0's price 25.00 plus postage 10.00 gives the total of 35.00.
        assertEquals("张三 ¥25.00 共1件商品 合计: ¥35.00 (含运费 ¥10.00) 私密 转卖", text(r[0][0], R.id.tv_sell_name, R.id.tv_order_price,
                R.id.tv_order_count, R.id.tv_total_price, R.id.tv_order_postage, R.id.tv_order_type, R.id.tv_transaction_type));
        assertEquals(R.drawable.icon_store_person, icon(r[0][0]));
        assertEquals(R.drawable.icon_store_company, icon(r[0][1]));
        assertEquals(R.drawable.icon_store_no, icon(r[1][0]));
    }

    @Test
    public void endAppendsNextPageAndPullReplaces() {
        open("u1", 0);
        rows(0, 5);
        ListView lv = list(0);
        assertEquals(View.VISIBLE, lv.getVisibility());
        // Flinging to the list end makes the screen fetch the next page; two seconds of looper
        // time let the fling run out first.
        lv.fling(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 2 adds one row after the five of page 1, making six.
        View[] r = rows(0, 6);
        assertEquals("名牌手提包 复古相机", text(r[0], R.id.tv_transaction_name) + " " + text(r[5], R.id.tv_transaction_name));
        assertEquals("-等待买家付款", buttons(r[5]));
        pull(page(0).findViewById(R.id.srl_list));
        // Pulling reloads page 1 only, so the five rows of page 1 replace all six.
        assertEquals(5, lv.getCount());
    }

    @Test
    public void noDataServerErrorAndFailure() {
        // u9 gets an empty first page, so the no-data view replaces the list.
        open("u9", 0);
        waitFor(() -> page(0).findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(0).getVisibility());
        // The stub answers a user_id that is not among its users with an error whose message,
        // 用户不存在, the screen shows as a toast; the list stays empty and the loading view is hidden.
        open("u404", 1);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(1).getCount());
        assertEquals(View.GONE, page(1).findViewById(R.id.tv_loading).getVisibility());
        pull(page(1).findViewById(R.id.srl_list));
        // With the server stopped, the pull's request fails and the screen toasts request_timeout.
        mServer.stop();
        pull(page(1).findViewById(R.id.srl_list));
        assertEquals(mActivity.getString(R.string.request_timeout), ShadowToast.getTextOfLatestToast());
        // The server is still stopped, and a fresh open must still end with tab 2's loading view
        // hidden.
        open("u1", 2);
        waitFor(() -> page(2) != null && page(2).findViewById(R.id.tv_loading).getVisibility() == View.GONE);
    }

    @Test
    public void cancelReloadsWithoutIt() {
        open("u1", 0);
        // Cancelling row 0 first asks for confirmation in an alert titled 订单取消.
        rows(0, 5)[0].findViewById(R.id.tv_order_delete).performClick();
        assertEquals("订单取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the reload, the old row 1 moves up to 0. Page 1 now takes the first row of the
        // former page 2, so 复古相机 moves from sixth place to fifth and the tab still shows five
        // rows.
        waitFor(() -> "机械手表".equals(text(row(list(0), 0), R.id.tv_transaction_name)));
        assertEquals("复古相机", text(rows(0, 5)[4], R.id.tv_transaction_name));
    }

    @Test
    public void actionsOpenScreensAndPostage() {
        open("u1", 0);
        View t1 = rows(0, 5)[0];
        t1.findViewById(R.id.tv_order_pay).performClick();
        // Pay opens SubmitResellActivity with the order, the other user and the resell name, price
        // and postage, e.g. 25 and 10.
        assertEquals("2001 u2 名牌手提包 25 10", next(SubmitResellActivity.class, "order_id", "user_id", "ORDER_RESELL_NAME",
                "ORDER_RESELL_PRICE", "ORDER_RESELL_POSTAGE_PRICE"));
        t1.performClick();
        // A row click opens the detail with type 0, the order, the transaction id and the 35 total
        // as pay price.
        assertEquals("0 2001 t1 35", next(TransactionDetailActivity.class, "TRANSACTION_TYPE", "order_id", "TRANSACTION_ID",
                "TRANSACTION_PAY_PRICE"));
        tab(1);
        View t7 = rows(1, 3)[0];
        t7.findViewById(R.id.tv_deliver_confirm).performClick();
        assertEquals("2007 t7 u2", next(DeliveryActivity.class, "order_id", "TRANSACTION_ID", "TRANSACTION_TO_USER_ID"));
        t7.findViewById(R.id.tv_give_refund).performClick();
        assertEquals("t7 90 尺寸与描述不符", next(GiveRefundActivity.class, "TRANSACTION_ID", "TRANSACTION_PAY_PRICE",
                "TRANSACTION_REFUND_REASON"));
        tab(2);
        // The postage button of the first tab-2 row opens a LookPostageDialog with the express
        // company and number.
        rows(2, 2)[0].findViewById(R.id.tv_look_postage).performClick();
        LookPostageDialog d = (LookPostageDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("快递公司：顺丰速运 快递单号：SF1234567890", text(d.getWindow().getDecorView(), R.id.tv_express_company, R.id.tv_express_number));
    }

    @Test
    public void receiveMovesToCompletedTab() {
        open("u1", 2);
        View t10 = rows(2, 2)[0];
        t10.findViewById(R.id.tv_receive_confirm).performClick();
        confirm();
        // Receiving makes the activity start itself with a tab index; peek leaves that intent
        // queued so next can still check it below.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        // The test hands the intent back through pause, newIntent and resume, so the same activity
        // switches to tab 3.
        mController.pause().newIntent(shadowOf(mActivity).peekNextStartedActivity()).resume();
        assertEquals("3", next(UserTransactionActivity.class, "transaction_page_index"));
        assertEquals(3, mActivity.<ViewPager>findViewById(R.id.vp_container).getCurrentItem());
        // The received order is now in state 3, so it appears first on tab 3, which holds four
        // rows, as 交易成功.
        assertEquals("羊绒大衣 交易成功", text(rows(3, 4)[0], R.id.tv_transaction_name, R.id.tv_status_desc));
        // The kept row view still has its button; a second receive reaches the stub's state check,
        // which now fails because the order is no longer waiting to be received.
        t10.findViewById(R.id.tv_receive_confirm).performClick();
        confirm();
        waitFor(() -> "该交易不在待收货状态".equals(ShadowToast.getTextOfLatestToast()));
    }
}
