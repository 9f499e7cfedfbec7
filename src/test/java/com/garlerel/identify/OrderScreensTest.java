/*
 * Robolectric tests open the order status and order detail screens for order ids served by the
 * test server, then compare labels, visible rows, image and comment lists, and the activities each
 * tap starts, against the server's canned orders and comments. open builds an activity with an
 * order_id extra, and loaded also waits until the images RecyclerView has an adapter. rows forces
 * a 1000 by 1000 layout so RecyclerView children exist, and started checks and returns the next
 * started activity intent.
 */
package com.garlerel.identify;

import static com.garlerel.identify.utils.StringUtils.stampToDateM;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garlerel.identify.domain.CommentsUserResponse;
import com.garlerel.identify.mtui.activity.*;
import com.garlerel.identify.mtui.adapter.CommentUserAdapter;
import com.google.gson.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Arrays;

public class OrderScreensTest extends ServerTestBase {

    /**
     * Prefix that the served image URLs are expected to start with.
     */
    private static final String IMG = "http://localhost:18080/img/";

    private static View open(Class<? extends Activity> c, String orderId) {
        return Robolectric.buildActivity(c, new Intent().putExtra("order_id", orderId)).setup().get().getWindow().getDecorView();
    }

    private static View loaded(Class<? extends Activity> c, String orderId) {
        View v = open(c, orderId);
        // Treats a set images adapter as the sign that the screen has loaded its order.
        waitFor(() -> ((RecyclerView) v.findViewById(R.id.rv_images)).getAdapter() != null);
        return v;
    }

    private static RecyclerView rows(View v, int id) {
        RecyclerView r = v.findViewById(id);
        // Equals MeasureSpec.makeMeasureSpec(1000, EXACTLY), since the mode sits in the top bits
        // and the size in the low ones.
        int spec = 1000 | View.MeasureSpec.EXACTLY;
        r.measure(spec, spec);
        // Laying out creates the visible rows that getChildCount then counts.
        r.layout(0, 0, 1000, 1000);
        return r;
    }

    private static Intent started(Class<?> c) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares class names so null covers both "no screen expected" and "nothing started".
        assertEquals(c == null ? null : c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    @Test
    public void statusDetailRowsAndButtonPerStatus() {
        // Order 100s is expected to carry status s, so these arrays give each status its label and
        // pay button text.
        String[] status = {"待鉴定", "已鉴定", "待支付", "已退款"}, button = {"催鉴定", "查看晒单", "支付", "查看退款"};
        String[] times = {"o_create_time", "pay_time", "identifyed_time"};
        int[] ids = {R.id.tv_order_create_time, R.id.tv_pay_create_time, R.id.tv_identify_create_time};
        for (int s = 0; s < 4; s++) {
            JsonObject o = (JsonObject) mServer.getData().getAsJsonArray("orders").get(s);
            View v = loaded(OrderStatusDetailActivity.class, "100" + s);
            // Even orders are private and odd ones public; the seven texts are joined so one
            // assertion checks the whole header.
            assertEquals("ID: 100" + s + status[s] + (s % 2 == 0 ? "私密" : "公开") + o.get("identifytype").getAsString()
                    + o.get("user_comment").getAsString() + "¥ " + o.get("price").getAsString() + button[s],
                    text(v, R.id.tv_order_id) + text(v, R.id.tv_identifyed) + text(v, R.id.tv_order_type) + text(v, R.id.tv_identify_type)
                    + text(v, R.id.tv_order_request) + text(v, R.id.tv_order_price) + text(v, R.id.tv_order_pay));
            // Creation time always shows, pay time for every status but 2, and identify time only
            // for statuses 1 and 3.
            boolean[] rows = {true, s != 2, s % 2 == 1};
            for (int t = 0; t < 3; t++) {
                // Hidden rows must also be empty, not just invisible.
                assertEquals(rows[t] ? stampToDateM(o.get(times[t]).getAsString()) : "", text(v, ids[t]));
                assertEquals(rows[t], v.findViewById(ids[t]).isShown());
            }
            // Delete is offered only for statuses 2 and 3.
            assertEquals(s >= 2, v.findViewById(R.id.tv_order_delete).isShown());
            assertEquals(o.getAsJsonArray("images").size(), rows(v, R.id.rv_images).getChildCount());
        }
    }

    @Test
    public void payButtonOpensNextScreenPerStatus() {
        // Statuses 0 and 3 start nothing; 1 opens the order detail and 2 the payment screen.
        Class<?>[] next = {null, OrderDetailActivity.class, UserPayActivity.class, null};
        for (int s = 0; s < 4; s++) {
            loaded(OrderStatusDetailActivity.class, "100" + s).findViewById(R.id.tv_order_pay).performClick();
            Intent i = started(next[s]);
            if (s == 1) assertEquals("1001", i.getStringExtra("order_id"));
            // Goods id, method and price are joined: "1002", "图片鉴定" and "25".
            if (s == 2) assertEquals("1002图片鉴定25", i.getStringExtra("goods_id")
                    + i.getStringExtra("identify_method") + i.getStringExtra("identify_method_prices"));
        }
    }

    @Test
    public void orderDetailShowsImagesAndDecodedComments() {
        View v = loaded(OrderDetailActivity.class, "1001");
        RecyclerView images = rows(v, R.id.rv_images);
        assertEquals(2, images.getChildCount());
        // Thumbnails are 100dp tall, converted with the device density and rounded.
        assertEquals(Math.round(100 * v.getResources().getDisplayMetrics().density), images.getChildAt(1).findViewById(R.id.sdv_image).getHeight());
        RecyclerView comments = rows(v, R.id.rv_comments);
        assertEquals(2, comments.getChildCount());
        View row = comments.getChildAt(1);
        // Comment fields are shown decoded, with the time formatted to the minute.
        assertEquals("鉴定师小王" + stampToDateM("1700220000000") + "同款，我的也是正品",
                text(row, R.id.tv_comment_name) + text(row, R.id.tv_comment_time) + text(row, R.id.tv_comment_content));
        // first comment empty: no rows
        v = loaded(OrderDetailActivity.class, "1000");
        // Order 1000 has one image, and with its first comment empty it shows no comment rows.
        assertEquals(1, rows(v, R.id.rv_images).getChildCount());
        assertEquals(0, rows(v, R.id.rv_comments).getChildCount());
    }

    @Test
    public void thumbnailOpensGalleryAtItsIndex() {
        rows(loaded(OrderDetailActivity.class, "1001"), R.id.rv_images).getChildAt(1).findViewById(R.id.sdv_image).performClick();
        Intent i = started(PhotoGalleryActivity.class);
        // The gallery gets the full URL list and the tapped index 1, and its pager opens on that
        // page.
        assertEquals(Arrays.asList(IMG + "watch_1.jpg", IMG + "watch_2.jpg"), i.getSerializableExtra("home_banner_img_urls"));
        assertEquals(1, i.getIntExtra("home_banner_img_index", -1));
        ViewPager pager = Robolectric.buildActivity(PhotoGalleryActivity.class, i).setup().get().findViewById(R.id.vp_photos);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void userCommentsOpenOrderAndDelete() {
        login("u1");
        // A bare host activity holds the adapter alone, so it is tested apart from any screen of
        // its own.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView r = new RecyclerView(host);
        r.setId(R.id.rv_comments);
        r.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(r);
        CommentUserAdapter ad = new CommentUserAdapter(host);
        int[] deleted = {0};
        // Counts the deletes the adapter reports back.
        ad.setDeleteListener(() -> deleted[0]++);
        JsonArray mine = mServer.getData().getAsJsonObject("user_comments").getAsJsonArray("u1");
        ad.setCommentList(Arrays.asList(new Gson().fromJson(mine, CommentsUserResponse.DataBean[].class)));
        r.setAdapter(ad);
        // User u1 has three comments, one row each.
        assertEquals(3, rows(r, R.id.rv_comments).getChildCount());
        View row = r.getChildAt(1);
        // Each row must fill the list's width.
        assertEquals(r.getWidth(), row.getWidth());
        SimpleDraweeView head = row.findViewById(R.id.sdv_order_head);
        // The controller text must contain the first image URL followed by a comma, so a longer
        // URL would not match.
        assertTrue(("" + head.getController()).contains(IMG + "shoe_1.jpg,"));
        assertEquals(stampToDateM("1700410000000") + "照片不清楚，已重新上传", text(row, R.id.tv_comment_time) + text(row, R.id.tv_comment_content));
        row.performClick();
        assertEquals("1002", started(OrderDetailActivity.class).getStringExtra("order_id"));
        row.findViewById(R.id.img_delete).performClick();
        // Confirms the delete dialog's positive button, which sends the delete to the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> deleted[0] == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Comment c3 must be gone from both the user's comment list and the served orders.
        assertFalse((mine + "" + mServer.getData().get("orders")).contains("c3"));
    }

    @Test
    public void unknownOrderLeavesStatusScreenUnset() {
        int[] answers = {0};
        // Counting executed tasks shows when the single answer has been handled, since with an
        // unknown id no view changes to wait for.
        ShadowPausedAsyncTask.overrideExecutor(task -> { answers[0]++; task.run(); });
        View v = open(OrderStatusDetailActivity.class, "9999");
        waitFor(() -> answers[0] == 1);
        // Every field stays empty and the pay time row stays hidden.
        assertEquals("", text(v, R.id.tv_order_id) + text(v, R.id.tv_identifyed) + text(v, R.id.tv_order_pay));
        assertFalse(v.findViewById(R.id.rl_pay_time).isShown());
        v.findViewById(R.id.tv_order_pay).performClick();
        // With no status loaded, tapping pay starts nothing.
        started(null);
    }

    @Test
    public void undecodableCommentNameShowsEmpty() {
        View row = rows(loaded(OrderDetailActivity.class, "1004"), R.id.rv_comments).getChildAt(0);
        // A comment name that fails to decode shows as empty while the content still shows.
        assertEquals("|名字编码损坏", text(row, R.id.tv_comment_name) + "|" + text(row, R.id.tv_comment_content));
    }
}
