package com.garlerel.identify.mtui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.garlerel.identify.R;

/**
 * A spinner with a message, shown while a request runs. It cannot be closed by touching outside.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);

        TextView tvMessage = findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
    }
}
