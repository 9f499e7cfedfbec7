/*
 * Shows one order. getIntentData reads the order id, initContent sets a three-column grid for the
 * images and a vertical list for the comments, and initData sends a single POST for the order
 * details. The inner listener parses the reply off the raw string and, when there is no error,
 * attaches fresh adapters to both lists. Nothing fetches again on resume, so the screen keeps the
 * data of its first load.
 */
package com.garlerel.identify.mtui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlerel.identify.R;
import com.garlerel.identify.constant.NetConstant;
import com.garlerel.identify.domain.OrderDetailResponse;
import com.garlerel.identify.mtui.adapter.CommentAdapter;
import com.garlerel.identify.mtui.adapter.ImageAdapter;
import com.garlerel.identify.task.StringToBeanTask;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One order, fetched by the "order_id" extra: its images (tap one for the gallery) and its comments.
 */
public class OrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;
    @ViewInject(R.id.rv_images)
    private RecyclerView mRvImages;
    @ViewInject(R.id.rv_comments)
    private RecyclerView mRvComments;

    private String mOrderId;

    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void getIntentData() {
        // getStringExtra gives null when the extra is missing; the value goes into the request
        // unchecked.
        mOrderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initTitle() {
        mTvTitle.setText("订单详情");
        setOnClickListener(mTvBack);
    }

    @Override
    protected void initContent() {
        // Three images per row.
        mRvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvComments.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initFooter() {
    }

    @Override
    protected void initData() {
        // Sent once, from onCreate; refreshData is empty, so coming back to this screen does not
        // reload the order.
        x.http().request(HttpMethod.POST, NetConstant.getUserOrderDetailParams(mContext, mOrderId), new OrderDetailListener());
    }

    @Override
    protected void attachData() {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onClick(View v) {
        // The back text is the only view registered for clicks here.
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * A non-static inner class, so it can reach the activity's lists and context.
     */
    private class OrderDetailListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<OrderDetailResponse> {

        @Override
        public void onSuccess(String result) {
            new StringToBeanTask<>(OrderDetailResponse.class, this).execute(result);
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
        public void onConvertSuccess(OrderDetailResponse response) {
            // On an error reply both lists stay without adapters, so the screen shows no images
            // and no comments.
            if (!response.isError()) {
                // Each successful reply replaces both adapters instead of updating existing ones.
                mRvImages.setAdapter(new ImageAdapter(OrderDetailActivity.this, response.getData().getImages()));
                mRvComments.setAdapter(new CommentAdapter(mContext, response.getData().getComments()));
            }
        }

        @Override
        public void onConvertFailed() {
        }
    }
}
