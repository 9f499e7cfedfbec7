/*
 * Shows transaction orders on four swipeable pages, one UserTransactionFragment per entry in
 * TITLES, with a SimpleIndicator tab strip bound to the ViewPager. onCreate inflates the layout
 * and calls initView, which wires the pager adapter, the indicator and the title bar, then opens
 * the page named by the "transaction_page_index" extra. onNewIntent repeats that page jump when
 * the running instance receives a new intent. The right title button opens a three-entry drop
 * menu. onResume and onPause report page start and end to MobclickAgent under the class's simple
 * name.
 */
package com.garlerel.identify.mtui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.identify.R;
import com.garlerel.identify.mtui.dialog.LookKefuDialog;
import com.garlerel.identify.mtui.fragment.UserTransactionFragment;
import com.garlerel.identify.mtui.widget.indicator.SimpleIndicator;
import com.garlerel.identify.mtui.widget.popmenu.DropPopMenu;
import com.garlerel.identify.mtui.widget.popmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class UserTransactionActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * These titles set both the tab labels and the adapter's page count, so adding or removing an
     * entry changes both together; adapter positions 0 to 3 map to these entries in order.
     */
    private String[] TITLES = new String[]{"待付款","待发货","待收货","已完成"};

    private UserTransactionFragmentPagerAdapter mUserTransactionFragmentPagerAdapter;

    private ViewPager mFragmentsContainer;
    private FragmentManager mFragmentManager;

    private SimpleIndicator mVpi;

    /**
     * Page to show, taken from the "transaction_page_index" extra and 0 when the extra is absent.
     */
    private int mPageIndex;
    /**
     * Key passed to MobclickAgent.onPageStart and onPageEnd, so each start is paired with an end
     * under the same name.
     */
    private String mPageName = UserTransactionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sub);

        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called here, so getIntent() still returns the launching intent and only
        // mPageIndex reflects the new one; initView must already have run so the pager exists.
        mPageIndex = intent.getIntExtra("transaction_page_index", 0);
        mFragmentsContainer.setCurrentItem(mPageIndex);
    }

    protected void initView(){
        mFragmentsContainer = findViewById(R.id.vp_container);
        mFragmentManager = getSupportFragmentManager();
        mUserTransactionFragmentPagerAdapter = new UserTransactionFragmentPagerAdapter(mFragmentManager);
        mFragmentsContainer.setAdapter(mUserTransactionFragmentPagerAdapter);
        mVpi = findViewById(R.id.vpi_identify);
        // Four colours go to the indicator; what each argument means is decided by
        // SimpleIndicator.
        mVpi.setIndicatorColor(getResources().getColor(R.color.white), getResources().getColor(R.color.yellow2),
                getResources().getColor(R.color.black1), getResources().getColor(R.color.yellow2));
        mVpi.setViewPager(mFragmentsContainer);
        mVpi.setTabTitles(TITLES);

        // For example, an extra of 2 opens the third tab and no extra opens the first; ViewPager
        // clamps an out-of-range index to the nearest valid page.
        mPageIndex = getIntent().getIntExtra("transaction_page_index", 0);

        mFragmentsContainer.setCurrentItem(mPageIndex);
        initTile();
    }

    private void initTile() {
        TextView tvTitle = this.findViewById(R.id.tv_title);
        tvTitle.setText("交易订单");

        TextView tvBack = this.findViewById(R.id.tv_back);
        TextView tvRight = this.findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);

        // The right view is handled by this activity's onClick, and the back view closes the
        // screen.
        tvRight.setOnClickListener(this);
        tvBack.setOnClickListener((v) -> finish());
    }

    @Override
    public void onClick(View v) {
        // A new menu is built on every tap of the right title view.
        DropPopMenu dropPopMenu = new DropPopMenu(this);
        dropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        dropPopMenu.setBackgroundResource(R.drawable.bg_popmenu_white);
        dropPopMenu.setItemTextColor(Color.BLACK);
        dropPopMenu.setIsShowIcon(true);

        //  使用图标
        dropPopMenu.setMenuList(getIconMenuList());
        dropPopMenu.show(v);
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                                    MenuItem menuItem) {
                // The branch follows the item's list position from getIconMenuList, not the
                // MenuItem ids 1 to 3: 0 goes home, 1 opens the customer-service dialog and 2
                // opens the feedback screen.
                if (position == 0){
                    Intent intent = new Intent(UserTransactionActivity.this, MainActivity2.class);
                    intent.putExtra("intent_action","join_home");
                    startActivity(intent);
                    // The home entry ends this screen after starting MainActivity2 with
                    // "intent_action" set to "join_home"; the other two entries keep it open.
                    finish();
                }else  if(1 == position){
                    LookKefuDialog kefuDialog = new LookKefuDialog(UserTransactionActivity.this);
                    kefuDialog.show();
                }else  if(2 == position){
                    Intent intent = new Intent(UserTransactionActivity.this,UserFeedBackCommitActivity.class);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * The order of this list fixes the positions tested in onItemClick, so reordering it must be
     * mirrored there.
     */
    private List<MenuItem> getIconMenuList() {
        List<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(R.drawable.icon_home_pop, 1, "首页"));
        list.add(new MenuItem(R.drawable.icon_kefu, 2, "客服小蜜"));
        list.add(new MenuItem(R.drawable.icon_feedback, 3, "我要反馈"));
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private class UserTransactionFragmentPagerAdapter extends FragmentPagerAdapter {

        public UserTransactionFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so each page's fragment is created once and then reused.
            return UserTransactionFragment.createUserTransactionFragment(position, null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Delegates to FragmentPagerAdapter, which detaches the fragment rather than removing it,
         * so its state survives until the page returns.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
