/*
 * Shows a screen titled 我的店铺 whose only behaviour is the back view, which closes the activity.
 * Every other hook is left empty.
 */
package com.garlerel.identify.mtui.activity;

import android.view.View;
import android.widget.TextView;

import com.garlerel.identify.R;

import org.xutils.view.annotation.ViewInject;

public class MyStoreActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView mBack;

    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;

    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_my_store;
    }


    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initTitle() {
        mTvTitle.setText("我的店铺");
    }

    @Override
    protected void initContent() {
        setOnClickListener(mBack);
    }

    @Override
    protected void initFooter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void attachData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {

        // Only tv_back is registered in initContent, so no other id reaches this switch.
        switch (v.getId()) {

            case R.id.tv_back:

                finish();
                break;
        }

    }
}
