package com.garlerel.identify.mtui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlerel.identify.R;

/**
 * The window opened by the bottom bar's identify button. init builds the content once, then
 * showIdentifyWindow can be called on every tap.
 */
public class IdentifyWindow extends PopupWindow {

    private Activity mActivity;

    public IdentifyWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.window_identify, null);
        contentView.findViewById(R.id.tv_identify_close).setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击窗口外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the window at the bottom of the anchor's window, yOffset pixels up from the bottom
     * edge. A call while it is already showing does nothing.
     */
    public void showIdentifyWindow(View anchor, int yOffset) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, yOffset);
    }
}
