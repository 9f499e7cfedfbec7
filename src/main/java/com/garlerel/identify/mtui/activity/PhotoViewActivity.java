/*
 * Implements every BaseActivity hook with an empty body and returns 0 from setLayoutViewId, so it
 * adds no views or behaviour of its own.
 */
package com.garlerel.identify.mtui.activity;

public class PhotoViewActivity extends BaseActivity {
    @Override
    protected int setLayoutViewId() {
        return 0;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initContent() {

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

}
