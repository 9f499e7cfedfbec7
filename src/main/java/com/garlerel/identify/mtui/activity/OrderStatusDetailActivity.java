/*
 * Shows one order's details, keyed by the order_id intent extra. initData POSTs a detail request,
 * and its listener parses the body through StringToBeanTask. On success it stores the data in
 * mData and fills the views through showContent. The status string "0" to "3" decides which
 * timestamp rows appear, the action button's label and whether the delete view shows. The same
 * status decides what showOrderNext does when that button is tapped. onResume and onPause bracket
 * Umeng page tracking under the class's simple name.
 */
package com.garlerel.identify.mtui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.identify.R;
import com.garlerel.identify.constant.NetConstant;
import com.garlerel.identify.domain.UserOrderDetailResponse;
import com.garlerel.identify.mtui.adapter.ImageAdapter;
import com.garlerel.identify.task.StringToBeanTask;
import com.garlerel.identify.utils.DataTypeUtils;
import com.garlerel.identify.utils.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderStatusDetailActivity extends BaseActivity {
    //返回
    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    //鉴定时间
    @ViewInject(R.id.rl_identify_time)
    private RelativeLayout mRlIdentifyTime;
    //支付时间
    @ViewInject(R.id.rl_pay_time)
    private RelativeLayout mRlPayTime;
    //订单号
    @ViewInject(R.id.tv_order_id)
    private TextView mTvOrderId;
    //  订单类型
    @ViewInject(R.id.tv_order_type)
    private TextView mTvOrderType;
    //订单价格
    @ViewInject(R.id.tv_order_price)
    private TextView mTvOrderPrice;
    //     鉴定方法
    @ViewInject(R.id.tv_identify_type)
    private TextView mTvIdentifyType;
    // 鉴定状态
    @ViewInject(R.id.tv_identifyed)
    private TextView mTvIdentifyed;
    //订单第一波支付时间
    @ViewInject(R.id.tv_pay_create_time)
    private TextView mTvPayCreateTime;
    //鉴定时间文本
    @ViewInject(R.id.tv_identify_create_time)
    private TextView mTvIdentifyTime;
    //创建时间文本
    @ViewInject(R.id.tv_order_create_time)
    private TextView mTvOrderCreateTime;
    //订单要求
    @ViewInject(R.id.tv_order_request)
    private TextView mTvOrderRequest;
    //删除订单
    @ViewInject(R.id.tv_order_delete)
    private TextView mTvOrderDelete;
    //订单支付
    @ViewInject(R.id.tv_order_pay)
    private TextView mTvOrderPay;
    @ViewInject(R.id.rv_images)
    private RecyclerView mRvImages;


    private String mOrderId;
    /**
     * Used as the Umeng page name, with onPageStart and onPageEnd paired across onResume and
     * onPause.
     */
    private String mPageName = OrderStatusDetailActivity.class.getSimpleName();
    /**
     * Set only by a successful detail response. showOrderNext reads it and does nothing while it is null.
     */
    private UserOrderDetailResponse.DataBean mData;


    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_order_status_detail;
    }


    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // initData sends whatever value this holds, so the extra must be read before the request
        // is built.
        mOrderId = intent.getStringExtra("order_id");
    }


    @Override
    protected void initTitle() {

    }


    @Override
    protected void initData() {
        // 订单详情查询
        RequestParams params = NetConstant.getUserOrderDetailParams(mContext, mOrderId);
        x.http().request(HttpMethod.POST, params, new UserOrderDetailListener());

    }

    @Override
    protected void initContent() {
        setOnClickListener(mTvBack, mTvOrderPay);
        // Order images fill a vertical grid three columns wide. For example, 7 images lay out as
        // rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvImages.setLayoutManager(gridLayoutManager);
    }

    /**
     * Fills the detail views from one response. It is called only from onConvertSuccess, after
     * mData has been set to the same object.
     */
    private void showContent(UserOrderDetailResponse.DataBean dataBean) {

        mTvOrderId.setText("ID: " + dataBean.getOr_id());

        mTvIdentifyed.setText(DataTypeUtils.getIdentifyStatusString(dataBean.getIdentifyed()));
        mTvOrderType.setText(DataTypeUtils.getOrderTypeString(dataBean.getOrdertype()));
        mTvIdentifyType.setText(dataBean.getIdentifytype());
        mTvOrderRequest.setText(dataBean.getUser_comment());
        mTvOrderPrice.setText("¥ " + dataBean.getPrice());

        mTvOrderCreateTime.setText(StringUtils.stampToDateM(dataBean.getO_create_time()));
        // Statuses "1" and "3" show both the payment and identify time rows, and "0" shows only
        // the payment row. For any other status this method changes neither row's visibility.
        if ("1".equals(dataBean.getIdentifyed()) || "3".equals(dataBean.getIdentifyed())) {
            mRlPayTime.setVisibility(View.VISIBLE);
            mTvPayCreateTime.setText(StringUtils.stampToDateM(dataBean.getPay_time()));
            mRlIdentifyTime.setVisibility(View.VISIBLE);
            mTvIdentifyTime.setText(StringUtils.stampToDateM(dataBean.getIdentifyed_time()));
        } else if ("0".equals(dataBean.getIdentifyed())) {
            mRlPayTime.setVisibility(View.VISIBLE);
            mTvPayCreateTime.setText(StringUtils.stampToDateM(dataBean.getPay_time()));
        }

        // The status must be a numeric string here: parseInt throws NumberFormatException
        // otherwise, before the images are bound. Labels match showOrderNext: "2" shows delete and
        // 支付, which opens payment. "1" shows 查看晒单, which opens the order detail screen. "0" gets
        // 催鉴定 and "3" gets delete plus 查看退款, both of which do nothing on tap.
        if (2 == (Integer.parseInt(dataBean.getIdentifyed()))) {
            mTvOrderDelete.setVisibility(View.VISIBLE);
            mTvOrderPay.setText("支付");
        } else if (Integer.parseInt(dataBean.getIdentifyed()) == 0) {
            mTvOrderPay.setText("催鉴定");
        } else if (1 == (Integer.parseInt(dataBean.getIdentifyed()))) {
            mTvOrderPay.setText("查看晒单");
        } else if (3 == Integer.parseInt(dataBean.getIdentifyed())) {
            mTvOrderDelete.setVisibility(View.VISIBLE);
            mTvOrderPay.setText("查看退款");
        }

        // A new adapter is created for each successful load, so the grid always shows the latest
        // response's image list.
        ImageAdapter userImageAdapter = new ImageAdapter();
        userImageAdapter.setUserImageList(dataBean.getImages());
        mRvImages.setAdapter(userImageAdapter);

    }


    @Override
    protected void initFooter() {

    }


    @Override
    protected void attachData() {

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

            case R.id.tv_order_pay:
                showOrderNext();
                break;

        }
    }

    /**
     * Maps the status text to a number, with -1 for anything else, which does nothing. Case 0
     * falls through to 3, and both do nothing. 1 opens the order detail screen. 2 opens payment,
     * passing the order id under "goods_id" along with the identify method and price. Before the
     * detail has loaded (or after it failed) there is nothing to act on.
     */
    public void showOrderNext() {

        if (mData == null) {
            return;
        }
        int i;
        switch (mData.getIdentifyed()) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            case "3":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:

            case 3:
                break;
            case 1:
                Intent intent1 = new Intent(mContext, OrderDetailActivity.class);
                intent1.putExtra("order_id", mData.getOr_id());
                jump(intent1);
                break;

            case 2:
                Intent intent2 = new Intent(mContext, UserPayActivity.class);
                intent2.putExtra("goods_id", mData.getOr_id());
                intent2.putExtra("identify_method", mData.getIdentifytype());
                intent2.putExtra("identify_method_prices", mData.getPrice());
                jump(intent2);
                break;

        }
    }


    /**
     * super runs first, then the page and session start calls. onPause mirrors this order with the
     * end calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private class UserOrderDetailListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<UserOrderDetailResponse> {

        /**
         * A null body is dropped, so onConvertSuccess never runs and mData stays null. Errors,
         * cancellation and failed conversion are ignored the same way.
         */
        @Override
        public void onSuccess(String result) {
            if (result != null) {
                StringToBeanTask<UserOrderDetailResponse> task = new StringToBeanTask<>(UserOrderDetailResponse.class, this);
                task.execute(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onConvertSuccess(UserOrderDetailResponse response) {
            // An error response leaves mData null and the views as laid out, so taps on the action
            // button do nothing.
            if (!response.isError()) {
                mData = response.getData();
                showContent(response.getData());

            }
        }

        @Override
        public void onConvertFailed() {

        }
    }
}
