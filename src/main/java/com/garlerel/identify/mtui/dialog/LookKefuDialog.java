package com.garlerel.identify.mtui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garlerel.identify.R;

/**
 * Shows how to reach customer service, with a 关闭 button.
 */
public class LookKefuDialog extends Dialog {

    public LookKefuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_look_kefu);

        findViewById(R.id.tv_kefu_close).setOnClickListener(v -> dismiss());
    }
}
