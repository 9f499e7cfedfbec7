/*
 * Dialog that shows an express company and tracking number. The constructor sets its theme, hides
 * the title, inflates the layout and wires the close button; setPostageInfo fills the two lines.
 * It can be called again to change the text while the dialog is shown.
 */
package com.garlerel.identify.mtui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.garlerel.identify.R;

/**
 * Shows an order's express company and tracking number, with a 关闭 button.
 */
public class LookPostageDialog extends Dialog {

    private TextView mTvCompany;
    private TextView mTvNumber;

    public LookPostageDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_look_postage);

        // Looked up after setContentView, since the views exist only once the layout is set.
        mTvCompany = findViewById(R.id.tv_express_company);
        mTvNumber = findViewById(R.id.tv_express_number);
        findViewById(R.id.tv_postage_close).setOnClickListener(v -> dismiss());
    }

    // 快递公司和快递单号，为空时只显示标签
    public void setPostageInfo(String company, String number) {
        mTvCompany.setText("快递公司：" + (company == null ? "" : company));
        mTvNumber.setText("快递单号：" + (number == null ? "" : number));
    }
}
