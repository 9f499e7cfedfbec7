/*
 * Template for the app's screens. onCreate sets mContext, sets the layout, injects the annotated
 * views, and then calls the subclass hooks in a fixed order, so each hook can use everything set
 * up by the ones before it. refreshData runs on every resume, including the first one right after
 * onCreate. All clicks registered through setOnClickListener go to the single onClick, which
 * subclasses override.
 */
package com.garlerel.identify.mtui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garlerel.identify.utils.ActivityUtils;

import org.xutils.x;

/**
 * Every screen's frame: onCreate sets the layout, injects the @ViewInject fields, then runs the
 * hooks in order; onResume calls refreshData.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so hooks can already use mContext.
        mContext = this;
        // 0 means the screen has no layout
        if (setLayoutViewId() != 0) {
            // setLayoutViewId is called twice, so it has to return the same id both times.
            setContentView(setLayoutViewId());
        }
        // Injection runs after setContentView so that @ViewInject fields find their views, and
        // before the hooks so that those fields are ready when the hooks use them.
        x.view().inject(this);
        getIntentData();
        initTitle();
        initContent();
        initFooter();
        initData();
        attachData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after attachData on the first start and again each time the screen returns to the
        // front.
        refreshData();
    }

    protected abstract int setLayoutViewId();

    protected abstract void getIntentData();

    protected abstract void initTitle();

    protected abstract void initContent();

    protected abstract void initFooter();

    protected abstract void initData();

    protected abstract void attachData();

    protected abstract void refreshData();

    /**
     * Routes every given view to this activity's onClick; a null view in the list would throw.
     */
    protected void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void jump(Intent intent) {
        ActivityUtils.jump(this, intent);
    }

    @Override
    public void onClick(View v) {
    }
}
