/*
 * Holds app-wide state as plain static fields: two mutable counters that any code can read or
 * overwrite, and the broadcast action string.
 */
package com.garlerel.identify.constant;

public class AppConstant {
    // 待付款数
    public static int notPayCount;
    // 待发货的转卖数
    public static int resellCount;
    // 关闭首页的广播
    public static final String ACTION_FINISH = "com.garlerel.identify.action.FINISH";
}
