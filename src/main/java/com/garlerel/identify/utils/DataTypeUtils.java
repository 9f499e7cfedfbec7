/*
 * Maps the server's string codes for identify status and order type to the Chinese labels the
 * screens show; any other code, including null, gives an empty string.
 */
package com.garlerel.identify.utils;

public class DataTypeUtils {

    // 鉴定订单状态: "0" 已支付待鉴定, "1" 已鉴定, "2" 待支付, "3" 已退款
    public static String getIdentifyStatusString(String identifyed) {
        // String.valueOf turns null into "null", which falls to default instead of throwing in the
        // switch.
        switch (String.valueOf(identifyed)) {
            case "0":
                return "待鉴定";
            case "1":
                return "已鉴定";
            case "2":
                return "待支付";
            case "3":
                return "已退款";
            default:
                return "";
        }
    }

    // 订单类型: "0" 私密, "1" 公开
    public static String getOrderTypeString(String ordertype) {
        if ("0".equals(ordertype)) {
            return "私密";
        } else if ("1".equals(ordertype)) {
            return "公开";
        }
        return "";
    }
}
