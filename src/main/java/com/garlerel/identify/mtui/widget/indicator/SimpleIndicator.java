/*
 * Builds one equal-weight TextView per title in a horizontal row and keeps a selected index in
 * step with a ViewPager. setViewPager registers this view as the pager's page-change listener, and
 * onPageSelected sends each new page to selectTab, which recolours every tab and invalidates.
 * dispatchDraw then paints the underline beneath the selected child after the children are drawn.
 * updateTabs reads the pager's current item, or 0 before a pager is set, so each setter refreshes
 * the selection whatever was set before it.
 */
package com.garlerel.identify.mtui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width text tabs linked to a ViewPager. The tab of the pager's current page is
 * selected, drawn in the selected text colour with a line under it. Tapping a tab turns the pager
 * to that page.
 */
public class SimpleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mNormalTextColor = 0xff333333;
    private int mSelectedTextColor = 0xfff5a623;
    private Paint mLinePaint = new Paint();
    private int mLineHeight;
    private int mSelectedIndex;

    public SimpleIndicator(Context context) {
        this(context, null);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The underline starts in the selected text colour; setIndicatorColor can later give it a
        // colour of its own.
        mLinePaint.setColor(mSelectedTextColor);
        // 指示线高度 2dp
        mLineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    // 背景色, 选中标签下的线, 普通文字, 选中文字
    public void setIndicatorColor(int normalBg, int lineColor, int normalTextColor, int selectedTextColor) {
        setBackgroundColor(normalBg);
        mLinePaint.setColor(lineColor);
        mNormalTextColor = normalTextColor;
        mSelectedTextColor = selectedTextColor;
        // Reapplies the selection so tabs that already exist pick up the new colours at once.
        updateTabs();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // From here on, every settled page change reaches onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        updateTabs();
    }

    public void setTabTitles(String[] titles) {
        // Clears earlier tabs, so calling this again rebuilds the row rather than appending to it.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // The loop counter is copied to a final local so each click lambda keeps its own tab's
            // position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            // Width 0 with weight 1 splits the row evenly: three titles on a 900px row get 300px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    // 当前页对应的标签设为选中
    private void updateTabs() {
        selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedTextColor : mNormalTextColor);
        }
        // Redraw is needed because the underline is painted by this view in dispatchDraw, not by
        // the tabs.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards an index past the tab count, such as before any titles are set; then no line is
        // drawn.
        if (mSelectedIndex < getChildCount()) {
            TextView tab = (TextView) getChildAt(mSelectedIndex);
            // The line spans the selected tab's left and right edges and fills the bottom
            // mLineHeight pixels of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page selection moves the highlight; scroll progress is ignored, so the
        // line jumps rather than slides.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
