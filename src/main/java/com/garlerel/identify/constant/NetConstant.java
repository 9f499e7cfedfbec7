/*
 * Builds xUtils RequestParams for the server endpoints, one static method per endpoint. Each
 * method starts from getParams, which forms the URL from the server_url string resource and a
 * relative path and adds the current user's id. Fields specific to the endpoint are then appended
 * as body parameters. The returned params carry no HTTP method; the caller chooses it when
 * sending, as OrderDetailActivity does with POST.
 */
package com.garlerel.identify.constant;

import android.content.Context;

import com.garlerel.identify.R;
import com.garlerel.identify.utils.UserInfoUtils;

import org.xutils.http.RequestParams;

/**
 * Builds the POST of each server endpoint, with the logged-in user's id. The server's address is
 * the server_url setting.
 */
public class NetConstant {

    /**
     * The path is joined by plain concatenation, so any slash between the address and the path has
     * to come from the server_url string itself.
     */
    private static RequestParams getParams(Context context, String path) {
        RequestParams params = new RequestParams(context.getString(R.string.server_url) + path);
        // Every request built in this class carries user_id, read from the stored login through
        // UserInfoUtils, before the public builders add their own fields.
        params.addBodyParameter("user_id", UserInfoUtils.getUserId(context));
        return params;
    }

    public static RequestParams getMain2CountParams(Context context) {
        return getParams(context, "main2/count");
    }

    public static RequestParams getAppUpdateParams(Context context) {
        return getParams(context, "app/update");
    }

    public static RequestParams getUserOrderDetailParams(Context context, String orderId) {
        RequestParams params = getParams(context, "order/detail");
        params.addBodyParameter("order_id", orderId);
        return params;
    }

    public static RequestParams getDeleteCommentParams(Context context, String commentId) {
        RequestParams params = getParams(context, "comment/delete");
        params.addBodyParameter("c_id", commentId);
        return params;
    }

    /**
     * The type value is sent exactly as the caller gives it; this class does not check it.
     */
    public static RequestParams getUserTransactionParams(Context context, String type) {
        RequestParams params = getParams(context, "transaction/list");
        params.addBodyParameter("type", type);
        return params;
    }

    public static RequestParams getDeleteTransactionParams(Context context, String trId) {
        RequestParams params = getParams(context, "transaction/delete");
        params.addBodyParameter("tr_id", trId);
        return params;
    }

    /**
     * Confirms receipt of a transaction with four extra fields besides user_id. pay_price travels
     * as a string, as it does in the Transaction reply.
     */
    public static RequestParams getSubmitReceiveParams(Context context, String orderId, String sellerId, String trId, String payPrice) {
        RequestParams params = getParams(context, "transaction/receive");
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("seller_id", sellerId);
        params.addBodyParameter("tr_id", trId);
        params.addBodyParameter("pay_price", payPrice);
        return params;
    }
}
