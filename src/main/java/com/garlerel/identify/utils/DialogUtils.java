package com.garlerel.identify.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.garlerel.identify.mtui.dialog.LoadingDialog;

/**
 * Toasts, the loading dialog and the 确定/取消 confirm dialogs shared by the screens.
 */
public class DialogUtils {

    /**
     * Called only when the user taps 确定 in showPromptConfirmDialog.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void showShortPromptToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongPromptToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongPromptToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The returned dialog is already showing. The caller dismisses it when the work is done.
     */
    public static LoadingDialog showLoadingDialog(Context context, String msg) {
        LoadingDialog dialog = new LoadingDialog(context, msg);
        dialog.show();
        return dialog;
    }

    // 确定调用listener，取消只关闭对话框
    public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showPromptConfirmDialog(Context context, String title, String msg, final OnConfirmListener listener) {
        showConfirmDialog(context, title, msg, (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
