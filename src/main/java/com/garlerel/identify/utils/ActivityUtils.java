/*
 * Starts the intent from the context as is, adding no flags.
 */
package com.garlerel.identify.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void jump(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
