/*
 * Shows one tab of the user's orders as a paged list, filtered by the type number passed to
 * createUserTransactionFragment. The base list fragment drives loading: configNetRequestParams
 * reads the type and builds the request, startNetPagerDataRequest posts it, and
 * UserTransactionListener turns the reply into Transaction objects, fills mData and calls
 * updateContentUI. UserTransactionAdapter draws each order from mData. It picks the status text
 * and action buttons from the type and from whether the stored user id matches the order's listed
 * user. The buttons open other screens or send cancel and receive requests, and those listeners
 * share the one mProgressDialog field.
 */
package com.garlerel.identify.mtui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garlerel.identify.R;
import com.garlerel.identify.constant.NetConstant;
import com.garlerel.identify.domain.BooleanResponse;
import com.garlerel.identify.domain.StringDataResponse;
import com.garlerel.identify.domain.Transaction;
import com.garlerel.identify.mtui.activity.DeliveryActivity;
import com.garlerel.identify.mtui.activity.GiveRefundActivity;
import com.garlerel.identify.mtui.activity.SubmitResellActivity;
import com.garlerel.identify.mtui.activity.TransactionDetailActivity;
import com.garlerel.identify.mtui.activity.UserTransactionActivity;
import com.garlerel.identify.mtui.dialog.LoadingDialog;
import com.garlerel.identify.mtui.dialog.LookPostageDialog;
import com.garlerel.identify.task.StringToBeanTask;
import com.garlerel.identify.utils.DataTypeUtils;
import com.garlerel.identify.utils.DialogUtils;
import com.garlerel.identify.utils.StringUtils;
import com.garlerel.identify.utils.UmengUtils;
import com.garlerel.identify.utils.UserInfoUtils;

import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的交易Fragment
 *
 */

public class UserTransactionFragment extends BasePagerLoadListViewFragment {
    /**
     * Key used both for the fragment's argument bundle and for the type extra sent to
     * TransactionDetailActivity.
     */
    private final static String TRANSACTION_TYPE = "TRANSACTION_TYPE";

    //订单是否是公开的
    private final static String IS_PUBLIC_ZERO = "0";
    private final static String IS_PUBLIC_ONE = "1";

    private UserTransactionAdapter mAdapter;

    /**
     * Page name reported to UmengUtils in onResume and onPause.
     */
    private String mPageName = UserTransactionFragment.class.getSimpleName();
    //0 待付款，1待发货，2待收货，3已完成
    private int mType;

    /**
     * Rows shown by the adapter; stays null until the first good reply, which is why the adapter's
     * count and item methods check for null.
     */
    private List<Transaction.DataBean> mData;
    /**
     * Loading dialog shared by the cancel and receive requests; each confirm action replaces it
     * with a new dialog before sending.
     */
    private LoadingDialog mProgressDialog;

    /**
     * Stores only the type in the arguments bundle, which configNetRequestParams reads back later;
     * arguments are kept when Android re-creates the fragment.
     */
    public static UserTransactionFragment createUserTransactionFragment(int transactionType, Dialog progressDialog) {
        UserTransactionFragment userTransactionFragment = new UserTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TRANSACTION_TYPE, transactionType);
        userTransactionFragment.setArguments(bundle);
        return userTransactionFragment;
    }

    /**
     * Gives no URL string; the list request in this class is sent with mParams instead.
     */
    @Override
    protected String configUrl() {
        return null;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Created once and reused, so every call hands the base class the same adapter over mData.
        if (mAdapter == null) {
            mAdapter = new UserTransactionAdapter();
        }
        return mAdapter;
    }

    @Override
    protected RequestParams configNetRequestParams() {
        // Reads the tab type from the arguments, falling back to 0, and keeps it in mType for
        // getView and the row clicks.
        mType = getArguments().getInt(TRANSACTION_TYPE, 0);
        return NetConstant.getUserTransactionParams(mContext, String.valueOf(mType));
    }

    /**
     * 分页加载网络请求，当用户需要分页加载时调用，适用与ListView或GridView
     *  @param currentPage 当前页数参数
     *
     */
    @Override
    protected void startNetPagerDataRequest(int currentPage) {
        // A first-page load hides any earlier failure view before the request starts.
        if(currentPage==1){
            mLoadFailedUI.setVisibility(View.GONE);
        }
        Log.i("check","orderType: "+mType);
        // currentPage is not added to mParams here; it travels with the listener so the reply
        // knows which page it fills.
        x.http().request(HttpMethod.POST, mParams, new UserTransactionListener(currentPage));
    }

    @Override
    protected void loadData() {
        // A full reload always restarts from page 1, which makes the reply clear mData before
        // adding rows.
        mCurrentPage = 1;
        startPageLoadRequest(mCurrentPage);
    }

    /**
     * Handles one list request; pageIndex remembers which page was asked for, since the reply is
     * converted off to StringToBeanTask and comes back later.
     */
    private class UserTransactionListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<Transaction> {
        private int pageIndex;

        public UserTransactionListener(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(String result) {
            // A null body starts no conversion, so none of the UI updates in onConvertSuccess run
            // for it.
            if (result != null) {
                StringToBeanTask<Transaction> stringToBeanTask = new StringToBeanTask<>(Transaction.class, this);
                stringToBeanTask.execute(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Ends the refresh spinner and loading view but leaves mData and mCurrentPage as they
            // were.
            DialogUtils.showLongPromptToast(mContext, R.string.request_timeout);
            mSwipyRefreshLayout.setRefreshing(false);
            mLoadingUI.setVisibility(View.GONE);

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onConvertSuccess(Transaction transaction) {
            // The spinner stops on every converted reply, error or not.
            mSwipyRefreshLayout.setRefreshing(false);
            // A server-side error shows the server's message, hides the loading view and stops
            // here, so neither the list nor the page counter changes.
            if (transaction.isError()) {
                DialogUtils.showLongPromptToast(mContext, transaction.getMessage());
                mLoadingUI.setVisibility(View.GONE);
                return;
            }
            // Only the first page decides between the empty view and the list; later pages just
            // append.
            if (pageIndex == 1) {
                mLoadingUI.setVisibility(View.GONE);
                // An empty first page shows the no-data view and returns before mData is cleared,
                // so the old rows stay in mData.
                if (transaction == null || transaction.isError() || transaction.getData() == null || transaction.getData().size() == 0) {
                    handleNoDataUI();
                    return;
                }
                mLoadFailedUI.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            List<Transaction.DataBean> results = transaction.getData();
            // This listener sets mCurrentPage only after a good reply. If page 2 loaded and page 3
            // then fails, mCurrentPage stays 2.
            mCurrentPage = pageIndex;
            if (mData == null) {
                mData = new LinkedList<>();
            }
            // Page 1 replaces the list and later pages append. Ten rows on page 1 and ten on page
            // 2 give 20; a refresh that returns ten leaves 10.
            if (mCurrentPage == 1) {
                mData.clear();
            }
            if (results != null && results.size() > 0) {
                mData.addAll(results);
            }
            updateContentUI();
        }

        @Override
        public void onConvertFailed() {
            // An answer that can't be read fails like a request that got none.
            onError(null, false);
        }
    }

    /**
     * Binds one order per row from mData, using the tab type in mType to pick the buttons.
     */
    private class UserTransactionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mData != null) {
                return mData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's ViewHolder from its tag and inflates a new row only when
            // none is given.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_my_transaction, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Transaction.DataBean transaction = mData.get(position);
            // Icon by user type: "1" and "2" get their own icons, while empty or any other value
            // gets the plain one.
            if (TextUtils.isEmpty(transaction.getUser().getU_user_type())) {
                holder.userType.setImageDrawable(mContext.getDrawable(R.drawable.icon_store_no));
            } else if ("1".equals(transaction.getUser().getU_user_type())) {
                holder.userType.setImageDrawable(mContext.getDrawable(R.drawable.icon_store_person));
            } else if ("2".equals(transaction.getUser().getU_user_type())) {
                holder.userType.setImageDrawable(mContext.getDrawable(R.drawable.icon_store_company));
            } else {
                holder.userType.setImageDrawable(mContext.getDrawable(R.drawable.icon_store_no));
            }

            // The name arrives URL-encoded; if decoding throws, seller stays null and the name
            // view is set to null.
            String seller = null;
            try {
                seller = URLDecoder.decode(transaction.getUser().getU_name(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.sellName.setText(seller);
            holder.sdvOrderHead.setImageURI(transaction.getPic_head_url());
            holder.tranName.setText(transaction.getRe_name());
            holder.orderType.setText(DataTypeUtils.getOrderTypeString(transaction.getOrdertype()));
            holder.transType.setText(transaction.getTransaction().getTrans_type());
            // Prices are shown with ".00" added to the raw value, so a price of 25 reads "¥25.00".
            holder.orderPrice.setText("¥" + transaction.getRe_price() + ".00");
            holder.orderCount.setText("共" + transaction.getTransaction().getTr_counts() + "件商品");
            holder.totalPrice.setText("合计: ¥" + transaction.getTransaction().getPay_price() + ".00");
            holder.postagePrice.setText("(含运费 ¥" + transaction.getRe_postage_price() + ".00)");

            //outstanding pay
            if (mType == 0) {
                // When the stored user id equals the order's listed user, the pending order gets
                // no buttons; anyone else sees cancel and pay.
                if (UserInfoUtils.getUserId(mContext).equals(transaction.getUser().getU_id())) {
                    holder.orderOperate.setVisibility(View.GONE);
                } else {
                    // Each branch that shows the button bar sets all six buttons, because a
                    // recycled row keeps whatever visibility the previous order left.
                    holder.orderOperate.setVisibility(View.VISIBLE);
                    holder.orderCancel.setVisibility(View.VISIBLE);
                    holder.lookPostage.setVisibility(View.GONE);
                    holder.orderPay.setVisibility(View.VISIBLE);
                    holder.receiveConfirm.setVisibility(View.GONE);
                    holder.deliverConfirm.setVisibility(View.GONE);
                    holder.giveRefund.setVisibility(View.GONE);
                }
                // The cancel-reason view here holds the text StringUtils.stampToTime30min builds
                // from the order's create time.
                holder.cancelReason.setText(StringUtils.stampToTime30min(transaction.getTransaction().getCreate_time()));
                holder.tranStatus.setText("等待买家付款");
            }
            //waiting deliver goods
            else if (1 == mType) {
                holder.tranStatus.setText("买家已付款");
                // Only the listed user gets buttons on a paid order: always deliver, and refund
                // too when the refund-apply flag is "1".
                if (UserInfoUtils.getUserId(mContext).equals(transaction.getUser().getU_id())) {
                    holder.orderOperate.setVisibility(View.VISIBLE);
                    if ("1".equals(transaction.getTransaction().getTrans_apply_refund())) {
                        holder.giveRefund.setVisibility(View.VISIBLE);
                    } else {
                        holder.giveRefund.setVisibility(View.GONE);
                    }
                    holder.deliverConfirm.setVisibility(View.VISIBLE);
                    holder.orderCancel.setVisibility(View.GONE);
                    holder.lookPostage.setVisibility(View.GONE);
                    holder.orderPay.setVisibility(View.GONE);
                    holder.receiveConfirm.setVisibility(View.GONE);
                } else {
                    holder.orderOperate.setVisibility(View.GONE);
                }
            }
            //waiting receive goods
            else if (2 == mType) {
                if (UserInfoUtils.getUserId(mContext).equals(transaction.getUser().getU_id())) {
                    // For the listed user a shipped order shows a bar only when a refund was
                    // applied for, and then only the refund button.
                    if ("1".equals(transaction.getTransaction().getTrans_apply_refund())) {
                        holder.orderOperate.setVisibility(View.VISIBLE);
                        holder.giveRefund.setVisibility(View.VISIBLE);
                        holder.orderCancel.setVisibility(View.GONE);
                        holder.lookPostage.setVisibility(View.GONE);
                        holder.orderPay.setVisibility(View.GONE);
                        holder.receiveConfirm.setVisibility(View.GONE);
                        holder.deliverConfirm.setVisibility(View.GONE);
                    } else {
                        holder.orderOperate.setVisibility(View.GONE);
                    }

                } else {
                    // Other users on a shipped order can track the parcel or confirm receipt.
                    holder.orderOperate.setVisibility(View.VISIBLE);
                    holder.orderCancel.setVisibility(View.GONE);
                    holder.lookPostage.setVisibility(View.VISIBLE);
                    holder.orderPay.setVisibility(View.GONE);
                    holder.receiveConfirm.setVisibility(View.VISIBLE);
                    holder.deliverConfirm.setVisibility(View.GONE);
                    holder.giveRefund.setVisibility(View.GONE);
                }
                holder.tranStatus.setText("卖家已发货");
            } else if (3 == mType) {
                // A finished order counts as successful only when it has no delivery cancel reason
                // and its refund flag is not "1". An empty reason with refund flag "1" shows
                // "交易失败" with the bar hidden.
                if (TextUtils.isEmpty(transaction.getTransaction().getDelivery_cancel_res()) && !"1".equals(transaction.getTransaction().getTrans_is_refund())) {
                    holder.tranStatus.setText("交易成功");
                    holder.orderOperate.setVisibility(View.GONE);
                } else {
                    holder.tranStatus.setText("交易失败");
                    // The bar is shown only to carry the cancel reason text; every button in it is
                    // hidden below.
                    if (!TextUtils.isEmpty(transaction.getTransaction().getDelivery_cancel_res())) {
                        holder.orderOperate.setVisibility(View.VISIBLE);
                        holder.cancelReason.setText("" + transaction.getTransaction().getDelivery_cancel_res());
                    } else {
                        holder.orderOperate.setVisibility(View.GONE);
                    }

                    holder.orderCancel.setVisibility(View.GONE);
                    holder.lookPostage.setVisibility(View.GONE);
                    holder.orderPay.setVisibility(View.GONE);
                    holder.receiveConfirm.setVisibility(View.GONE);
                    holder.deliverConfirm.setVisibility(View.GONE);
                    holder.giveRefund.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on every bind, so a recycled row acts on the order it now
            // shows and not on the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TransactionDetailActivity.class);
                    // The detail screen gets the same type key and value this tab was created
                    // with, plus the order's fields as strings.
                    intent.putExtra(TRANSACTION_TYPE, mType);
                    intent.putExtra("order_id", transaction.getOr_id());
                    intent.putExtra("TRANSACTION_ID", transaction.getTransaction().getTr_id());
                    intent.putExtra("TRANSACTION_COUNTS", transaction.getTransaction().getTr_counts() + "");
                    intent.putExtra("ORDER_PIC_HEAD_URL", transaction.getPic_head_url());
                    intent.putExtra("USER_TYPE", transaction.getUser().getU_user_type());
                    intent.putExtra("user_name", transaction.getUser().getU_name());
                    intent.putExtra("user_id", transaction.getUser().getU_id());
                    intent.putExtra("ORDER_RESELL_NAME", transaction.getRe_name());
                    intent.putExtra("ORDER_RESELL_PRICE", transaction.getRe_price() + "");
                    intent.putExtra("ORDER_RESELL_POSTAGE_PRICE", transaction.getRe_postage_price() + "");
                    intent.putExtra("TRANSACTION_PAY_PRICE", transaction.getTransaction().getPay_price());

                    intent.putExtra("TRANSACTION_DELIVERY_CANCEL_REAS", transaction.getTransaction().getDelivery_cancel_res());
                    intent.putExtra("TRANSACTION_IS_REFUND", transaction.getTransaction().getTrans_is_refund());
                    intent.putExtra("TRANSACTION_DELIVERY_EXPRESS_COMPANY", transaction.getTransaction().getExpress_company());
                    intent.putExtra("TRANSACTION_DELIVERY_EXPRESS_NUMBER", transaction.getTransaction().getExpress_number());

                    jump(intent);
                }
            });
            //取消订单
            holder.orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showConfirmDialog(mContext, "订单取消", "确定取消吗？取消后不可恢复", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading dialog opens only after the user confirms;
                            // OrderDeleteListener closes it when the reply comes.
                            mProgressDialog = DialogUtils.showLoadingDialog(mContext, "正在取消...");
                            x.http().request(HttpMethod.POST, NetConstant.getDeleteTransactionParams(mContext, transaction.getTransaction().getTr_id()), new OrderDeleteListener());
                        }
                    });
                }
            });
            //订单付款
            holder.orderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Payment happens in SubmitResellActivity, which gets the order and resale
                    // fields this row shows.
                    Intent intent = new Intent(mContext, SubmitResellActivity.class);
                    intent.putExtra("order_id", transaction.getOr_id());
                    intent.putExtra("ORDER_PIC_HEAD_URL", transaction.getPic_head_url());
                    intent.putExtra("USER_TYPE", transaction.getUser().getU_user_type());
                    intent.putExtra("user_name", transaction.getUser().getU_name());
                    intent.putExtra("user_id", transaction.getUser().getU_id());
                    intent.putExtra("ORDER_RESELL_NAME", transaction.getRe_name());
                    intent.putExtra("ORDER_RESELL_PRICE", transaction.getRe_price() + "");
                    intent.putExtra("ORDER_RESELL_POSTAGE_PRICE", transaction.getRe_postage_price() + "");
                    jump(intent);
                }
            });
            //卖家确认发货
            holder.deliverConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delivery needs the order id, transaction id and the receiving user id.
                    Intent intent = new Intent(mContext, DeliveryActivity.class);
                    intent.putExtra("order_id", transaction.getOr_id());
                    intent.putExtra("TRANSACTION_ID", transaction.getTransaction().getTr_id());
                    intent.putExtra("TRANSACTION_TO_USER_ID", transaction.getTransaction().getTo_uid());
                    jump(intent);
                }
            });
            //查看物流
            holder.lookPostage.setOnClickListener(view -> {
                // The express company and number come from the row's own data, so no request is
                // sent.
                LookPostageDialog dialog = new LookPostageDialog(mContext, R.style.CustomDialog);
                dialog.setPostageInfo(transaction.getTransaction().getExpress_company(), transaction.getTransaction().getExpress_number());
                dialog.show();
            });

            holder.receiveConfirm.setOnClickListener(view -> {
                DialogUtils.showPromptConfirmDialog(mContext, "收货提示", getString(R.string.delivery_confirm_prompt),
                        () -> {
                            // The receive request sends the order id, the listed user's id, the
                            // transaction id and the pay price; ReceiveListener handles the reply.
                            mProgressDialog = DialogUtils.showLoadingDialog(mContext, "收货...");
                            x.http().request(HttpMethod.POST, NetConstant.getSubmitReceiveParams(mContext, transaction.getOr_id(), transaction.getUser().getU_id(),
                                    transaction.getTransaction().getTr_id(), transaction.getTransaction().getPay_price()),new ReceiveListener());
                        });
            });
            holder.giveRefund.setOnClickListener(view -> {
                // The refund screen also gets the buyer's stated refund reason.
                Intent intent = new Intent(mContext, GiveRefundActivity.class);
                intent.putExtra("TRANSACTION_ID", transaction.getTransaction().getTr_id());
                intent.putExtra("ORDER_PIC_HEAD_URL", transaction.getPic_head_url());
                intent.putExtra("ORDER_RESELL_NAME", transaction.getRe_name());
                intent.putExtra("TRANSACTION_PAY_PRICE", transaction.getTransaction().getPay_price());
                intent.putExtra("TRANSACTION_REFUND_REASON", transaction.getTransaction().getTrans_apply_reason());
                jump(intent);
            });

            return convertView;
        }
    }

    /**
     * Handles the cancel-order reply; a converted reply of any kind reloads the list from page 1.
     */
    private class OrderDeleteListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<BooleanResponse> {
        @Override
        public void onSuccess(String result) {
            StringToBeanTask<BooleanResponse> stringToBeanTask = new StringToBeanTask<>(BooleanResponse.class, this);
            stringToBeanTask.execute(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            DialogUtils.showLongPromptToast(mContext, R.string.request_timeout);
            // ex is printed with toString, so this path expects a non-null Throwable.
            Log.i("tag", ex.toString());
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onConvertSuccess(BooleanResponse booleanResponse) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The server's message is shown whether or not the cancel worked, and the list then
            // reloads from page 1 to drop or keep the row.
            DialogUtils.showLongPromptToast(mContext, booleanResponse.getMessage());
            startPageLoadRequest(1);
        }

        @Override
        public void onConvertFailed() {
            // A reply that can't be read only closes the dialog, with no message and no reload.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Handles the confirm-receipt reply. Every path dismisses the shared dialog and sets it to
     * null, so whichever of these callbacks runs first closes it and the rest find null.
     */
    private class ReceiveListener implements Callback.CommonCallback<String>,
            StringToBeanTask.ConvertListener<StringDataResponse>
    {
        @Override
        public void onSuccess(String result) {
            StringToBeanTask<StringDataResponse> stringToBeanTask=new StringToBeanTask<>(StringDataResponse.class,this);
            stringToBeanTask.execute(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
            // Unlike the list request, a failed receive shows no toast, only a log line.
            Log.i("tag", ex.toString());
        }

        @Override
        public void onCancelled(CancelledException cex) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
        }

        @Override
        public void onFinished() {
            // The dialog may already be closed here, since the converted result can arrive on
            // either side of onFinished.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
        }

        @Override
        public void onConvertSuccess(StringDataResponse response) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
            // A good receipt opens UserTransactionActivity at page index 3, the type the field
            // comment marks as completed; a failed one shows the server's message and stays.
            if (!response.isError()) {
                Intent intent = new Intent(mContext, UserTransactionActivity.class);
                intent.putExtra("transaction_page_index", 3);
                jump(intent);
            }else {
                DialogUtils.showLongPromptToast(mContext,response.getMessage());
            }
        }

        @Override
        public void onConvertFailed() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog=null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts on resume and ends in onPause with the same mPageName.
        UmengUtils.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the base class's mIsNeedLoadData flag whenever the fragment pauses.
        mIsNeedLoadData = false;
        UmengUtils.onPageEnd(mPageName);
    }

    /**
     * Holds a row's views so a recycled row can be bound again without new lookups.
     */
    class ViewHolder {
        private TextView tranStatus, cancelReason, sellName;
        private TextView tranName, transType, orderType, orderCount, totalPrice, postagePrice, orderPrice;
        private TextView lookPostage, orderCancel, orderPay, receiveConfirm, deliverConfirm, giveRefund;
        private ImageView userType;
        private SimpleDraweeView sdvOrderHead;
        private LinearLayout orderOperate;

        ViewHolder(View view) {
            // The ids must exist in item_my_transaction, the layout getView inflates.
            userType = view.findViewById(R.id.iv_user_type);
            sellName = view.findViewById(R.id.tv_sell_name);
            tranStatus = view.findViewById(R.id.tv_status_desc);
            sdvOrderHead = view.findViewById(R.id.sdv_order_head);
            tranName = view.findViewById(R.id.tv_transaction_name);
            orderPrice = view.findViewById(R.id.tv_order_price);
            orderType = view.findViewById(R.id.tv_order_type);
            transType = view.findViewById(R.id.tv_transaction_type);
            cancelReason = view.findViewById(R.id.tv_cancel_reason);
            orderCount = view.findViewById(R.id.tv_order_count);
            totalPrice = view.findViewById(R.id.tv_total_price);
            postagePrice = view.findViewById(R.id.tv_order_postage);
            orderCancel = view.findViewById(R.id.tv_order_delete);
            lookPostage = view.findViewById(R.id.tv_look_postage);
            //买家确认收货
            receiveConfirm = view.findViewById(R.id.tv_receive_confirm);
            deliverConfirm = view.findViewById(R.id.tv_deliver_confirm);
            giveRefund = view.findViewById(R.id.tv_give_refund);
            orderPay = view.findViewById(R.id.tv_order_pay);
            orderOperate = view.findViewById(R.id.ll_order_operate);
        }
    }
}
