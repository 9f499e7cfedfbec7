/*
 * Hosts the app's bottom navigation: four tab views each swap a new fragment into fl_container,
 * and the identify button opens a popup window. initData asks for storage permission, which chains
 * to camera permission, and sends an app update request. refreshData consumes any pending
 * join_home intent and, for a logged-in user, fetches unpaid and resell counts that drive a badge.
 * The activity closes on an ACTION_FINISH broadcast or on a second back press within two seconds.
 */
package com.garlerel.identify.mtui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.identify.R;
import com.garlerel.identify.constant.AppConstant;
import com.garlerel.identify.constant.EventEnum;
import com.garlerel.identify.constant.NetConstant;
import com.garlerel.identify.domain.Main2CountResponse;
import com.garlerel.identify.listener.AppUpdateListener;
import com.garlerel.identify.mtui.fragment.BaseFragment;
import com.garlerel.identify.mtui.fragment.FindFragment;
import com.garlerel.identify.mtui.fragment.HomeFragment;
import com.garlerel.identify.mtui.fragment.LeTaoFragment;
import com.garlerel.identify.mtui.fragment.UserFragment;
import com.garlerel.identify.mtui.popupwindow.IdentifyWindow;
import com.garlerel.identify.task.StringToBeanTask;
import com.garlerel.identify.utils.DialogUtils;
import com.garlerel.identify.utils.MPermissionUtil;
import com.garlerel.identify.utils.StringUtils;
import com.garlerel.identify.utils.UmengUtils;
import com.garlerel.identify.utils.UserInfoUtils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity2 extends BaseActivity {

    @ViewInject(R.id.iv_identify)
    private ImageView mIvIdentify;
    @ViewInject(R.id.tv_home)
    private TextView mTvHome;
    @ViewInject(R.id.tv_tao)
    private TextView mTvTao;
    @ViewInject(R.id.tv_find)
    private TextView mTvFind;
    @ViewInject(R.id.tv_user)
    private RelativeLayout mUserView;
    @ViewInject(R.id.tv_back)
    private TextView mHeaderBackView;
    @ViewInject(R.id.tv_title)
    private TextView mHeaderTitleView;
    @ViewInject(R.id.layout_title)
    private View mHeaderView;
    @ViewInject(R.id.tv_bubble_payment)
    private TextView mMain2Count;

    /**
     * The fragment currently in fl_container. It is null until the first changeFragment call, and
     * null fails every instanceof check, so the first tab chosen always gets a new fragment.
     */
    private BaseFragment currentFragment;
    private IdentifyWindow mIdentifyWindow;
    /**
     * Set by onNewIntent and cleared by refreshData, so each delivered intent is acted on at most
     * once.
     */
    private Intent mJoinHome = null;
    private int currentFragmentId;
    /**
     * Time of the last back press that showed the toast. Because it starts at 0, the first press
     * can never finish the activity.
     */
    private long mLastKeyTime;
    /**
     * The receiver unregisters itself on its first delivery before finishing, so a repeated
     * ACTION_FINISH broadcast reaches it only once.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            finish();
        }
    };


    @Override
    protected void getIntentData() {


    }

    @Override
    protected void initData() {
        MPermissionUtil.requestPermissionStorage(this);
        // 检测版本更新
        update(DateUtils.DAY_IN_MILLIS);
    }

    // 权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Camera permission is requested only when the storage request returns, whether or not
        // storage was granted. Other request codes are ignored.
        if (requestCode == MPermissionUtil.REQUEST_CODE_STORAGE) {
            MPermissionUtil.requestPermissionCamera(this);
        }
    }

    /**
     * Returns without a network call when no user id is stored, so a logged-out user's badge keeps
     * whatever state it already had.
     */
    private void getNotPayCount() {
        // 检测用户是否登录
        final String userId = UserInfoUtils.getUserId(this);
        if (StringUtils.isNullOrEmpty(userId)) {
            return;
        }
        RequestParams params = NetConstant.getMain2CountParams(mContext);
        x.http().request(HttpMethod.POST, params, new Main2CountListener());
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initContent() {

        setOnClickListener(mTvHome, mTvTao, mTvFind, mIvIdentify, mUserView);
        IntentFilter filter = new IntentFilter(AppConstant.ACTION_FINISH);
        // On API 33 and later the flagged overload is used, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishReceiver, filter);
        }
    }

    @Override
    protected void initFooter() {
    }

    @Override
    protected void attachData() {
        // currentFragment is still null here, so this always creates HomeFragment and marks the
        // home tab.
        changeFragment(R.id.tv_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is only stored here. Acting on it is left to refreshData.
        mJoinHome = intent;
    }

    @Override
    protected void refreshData() {
        if (mJoinHome != null) {
            // mJoinHome is cleared whatever its action was, so a later refresh never switches tabs
            // again for the same intent.
            String action = mJoinHome.getStringExtra("intent_action");
            if ("join_home".equals(action)) {
                changeFragment(R.id.tv_home);
            }
            mJoinHome = null;
        }

        // Runs on every refresh, so the badge follows count changes made on other screens.
        getNotPayCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // All four tab ids share one path through changeFragment. Only the user tab also logs an
        // analytics event.
        switch (v.getId()) {
            case R.id.tv_home:
            case R.id.tv_tao:
            case R.id.tv_find:
            case R.id.tv_user:
                changeFragment(v.getId());
                if (v.getId() == R.id.tv_user) {
                    UmengUtils.onEvent(mContext, EventEnum.USER_CENTER_CLICK);
                }
                break;
            case R.id.iv_identify:
                showIdentifyWindow(v);
                UmengUtils.onEvent(mContext, EventEnum.IDENTIFY_BUTTON_CLICK);
                break;
            default:
                break;
        }
    }

    /**
     * Example: on tapping tv_tao while a HomeFragment is shown, a new LeTaoFragment replaces it
     * and the header is hidden. Tapping the tab already shown does nothing, and that fragment
     * instance is kept. Unknown ids are ignored.
     */
    private void changeFragment(int id) {
        switch (id) {
            case R.id.tv_home:
                if (!(currentFragment instanceof HomeFragment)) {
                    currentFragment = new HomeFragment();
                    changFragment();
                    changeNavigationIconState(true, false, false, false, false);
                }
                break;
            case R.id.tv_tao:
                if (!(currentFragment instanceof LeTaoFragment)) {
                    currentFragment = new LeTaoFragment();
                    changFragment();
                    changeNavigationIconState(false, true, false, false, false);
                }
                break;

            case R.id.tv_find:
                if (currentFragment == null || !(currentFragment instanceof FindFragment)) {
                    currentFragment = new FindFragment();
                    changFragment();
                    changeNavigationIconState(false, false, false, true, false);
                }
                break;
            case R.id.tv_user:
                if (!(currentFragment instanceof UserFragment)) {
                    currentFragment = new UserFragment();
                    changFragment();
                    changeNavigationIconState(false, false, false, false, true);
                }
                break;
        }

    }

    /**
     * replace removes whatever fragment is in fl_container and adds currentFragment. commit
     * schedules the change instead of running it at once.
     */
    private void changFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, currentFragment);
        transaction.commit();
    }


    private void showIdentifyWindow(View view) {
        // The popup window is built and initialised once, on first use, and the same instance is
        // reused for later taps.
        if (mIdentifyWindow == null) {
            mIdentifyWindow = new IdentifyWindow(this);
            mIdentifyWindow.init();
        }
        mIdentifyWindow.showIdentifyWindow(view, 100);
    }

    /**
     * Each call sets every tab's selected state. The home and find tabs show the header with their
     * own title and no back view. The tao and user tabs hide the header, and so does a true mall
     * flag.
     */
    private void changeNavigationIconState(boolean home, boolean tao, boolean mall, boolean find, boolean user) {
        mTvHome.setSelected(home);
        mTvTao.setSelected(tao);
        mTvFind.setSelected(find);
        mUserView.setSelected(user);

        if (home) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderTitleView.setText(R.string.home);

            mHeaderBackView.setVisibility(View.GONE);
        }
        if (find) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderTitleView.setText(R.string.find);

            mHeaderBackView.setVisibility(View.GONE);
        }

        if (tao || mall || user) {
            mHeaderView.setVisibility(View.GONE);
        }

    }

    // 检测当前的应用是否需要更新（不做时间间隔限制）
    public void update(long delayTime) {
        checkVersion();
    }

    // 版本的检查
    private void checkVersion() {
        RequestParams params = NetConstant.getAppUpdateParams(mContext);
        x.http().request(HttpMethod.POST, params, new AppUpdateListener(this, false));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写点击事件，点击两次点击事件才有效
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with mLastKeyTime 0 shows the toast and stores 10000. A
            // press at 11500 ms differs by 1500, so the activity finishes; a press at 12500 ms
            // would show the toast again. Returning true keeps the default back handling from
            // running.
            if (System.currentTimeMillis() - mLastKeyTime > 2000) {
                mLastKeyTime = System.currentTimeMillis();
                DialogUtils.showShortPromptToast(mContext, R.string.press_back_again);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Handles the count request. A non-null body is parsed off the HTTP callback by
     * StringToBeanTask, which reports to onConvertSuccess or onConvertFailed. Errors, cancellation
     * and failed conversion leave the badge unchanged.
     */
    class Main2CountListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<Main2CountResponse> {

        @Override
        public void onSuccess(String result) {

            if (result != null) {
                StringToBeanTask<Main2CountResponse> task = new StringToBeanTask<>(Main2CountResponse.class, this);
                task.execute(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onConvertSuccess(Main2CountResponse response) {
            // An error response changes nothing. Otherwise both counts are copied into static
            // AppConstant fields, which outlive this activity.
            if (!response.isError()) {
                Main2CountResponse.DataBean dataBean = response.getData();

                AppConstant.notPayCount = dataBean.getNotPayCount();
                AppConstant.resellCount = dataBean.getResellCount();

                // Example: notPayCount 2 and resellCount 1 show "3". When both are 0 the badge
                // becomes INVISIBLE, so it keeps its layout space.
                if ((dataBean.getNotPayCount() == 0) && (dataBean.getResellCount() == 0)) {
                    mMain2Count.setVisibility(View.INVISIBLE);
                } else {
                    mMain2Count.setVisibility(View.VISIBLE);
                    mMain2Count.setText((dataBean.getNotPayCount() + dataBean.getResellCount()) + "");
                }
            }
        }

        @Override
        public void onConvertFailed() {

        }
    }

}
