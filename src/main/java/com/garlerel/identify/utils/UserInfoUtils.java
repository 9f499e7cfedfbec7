package com.garlerel.identify.utils;

import android.content.Context;

/**
 * The logged-in user's id, kept in the "user_info" preferences; empty when logged out.
 */
public class UserInfoUtils {

    public static String getUserId(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_id", "");
    }

    public static boolean checkUserLogin(Context context) {
        return !StringUtils.isNullOrEmpty(getUserId(context));
    }
}
