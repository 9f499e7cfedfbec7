/*
 * Forwards analytics calls unchanged to MobclickAgent, reporting each event under its enum
 * constant's name.
 */
package com.garlerel.identify.utils;

import android.content.Context;

import com.garlerel.identify.constant.EventEnum;
import com.umeng.analytics.MobclickAgent;

public class UmengUtils {

    public static void onEvent(Context context, EventEnum event) {
        // name() gives the constant's declared name, so renaming a constant changes the reported
        // event id.
        MobclickAgent.onEvent(context, event.name());
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
