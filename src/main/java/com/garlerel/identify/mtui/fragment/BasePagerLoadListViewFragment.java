/*
 * Base for a paged list inside a ViewPager tab. onCreateView builds the list, the pull-to-refresh
 * layout and the status views. The first load waits until the tab is both visible and has its
 * views, whether the visibility hint or onResume arrives first. Refreshing, tapping the failure
 * view and showing the tab again all call the subclass's loadData. Scrolling to the last row asks
 * for page mCurrentPage + 1 through startPageLoadRequest, which rebuilds the params with a page
 * field before the subclass sends the request.
 */
package com.garlerel.identify.mtui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garlerel.identify.R;

import org.xutils.http.RequestParams;

/**
 * A paged list: loads page 1 when the fragment is shown, pull to refresh reloads page 1, and
 * scrolling to the end of the list asks for the next page.
 */
public abstract class BasePagerLoadListViewFragment extends BaseFragment {

    /**
     * Rebuilt on every page request, so a field added by one request does not carry over to the
     * next.
     */
    protected RequestParams mParams;
    /**
     * This class only reads the value, to ask for mCurrentPage + 1; advancing it after a page
     * arrives is up to the subclass.
     */
    protected int mCurrentPage = 1;
    // 显示时需要加载数据
    protected boolean mIsNeedLoadData = true;
    protected View mLoadingUI;
    protected View mLoadFailedUI;
    protected View mNoDataUI;
    protected ListView mListView;
    protected SwipeRefreshLayout mSwipyRefreshLayout;

    protected abstract String configUrl();

    protected abstract BaseAdapter getAdapter();

    protected abstract RequestParams configNetRequestParams();

    protected abstract void startNetPagerDataRequest(int currentPage);

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_list, container, false);
        mLoadingUI = view.findViewById(R.id.tv_loading);
        mLoadFailedUI = view.findViewById(R.id.tv_load_failed);
        mNoDataUI = view.findViewById(R.id.tv_no_data);
        mListView = view.findViewById(R.id.lv_list);
        mSwipyRefreshLayout = view.findViewById(R.id.srl_list);

        // getAdapter is called here and again in updateContentUI, so it has to return the same
        // adapter instance each time for the notification to reach the list.
        mListView.setAdapter(getAdapter());
        // Pull to refresh and tapping the failure view both go to the subclass's loadData, which
        // decides which page to load.
        mSwipyRefreshLayout.setOnRefreshListener(this::loadData);
        mLoadFailedUI.setOnClickListener(v -> loadData());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startPageLoadRequest(mCurrentPage + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible sets the flag, so each return to this tab loads again, while
        // hiding it changes nothing.
        if (isVisibleToUser) {
            mIsNeedLoadData = true;
            loadWhenShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWhenShown();
    }

    private void loadWhenShown() {
        // setUserVisibleHint can come before onCreateView. Then mListView is still null and the
        // flag stays set, so the load happens in onResume instead.
        if (mIsNeedLoadData && getUserVisibleHint() && mListView != null) {
            // Cleared before loading, so a visibility hint and a resume arriving together start
            // only one load.
            mIsNeedLoadData = false;
            loadData();
        }
    }

    /**
     * The subclass supplies fresh params; this method adds the page number and then hands the same
     * page to the subclass to send.
     */
    protected void startPageLoadRequest(int page) {
        mParams = configNetRequestParams();
        mParams.addBodyParameter("page", String.valueOf(page));
        startNetPagerDataRequest(page);
    }

    /**
     * Hides the list and shows the no-data view.
     */
    protected void handleNoDataUI() {
        mListView.setVisibility(View.GONE);
        mNoDataUI.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the no-data view and tells the adapter its data changed.
     */
    protected void updateContentUI() {
        mNoDataUI.setVisibility(View.GONE);
        getAdapter().notifyDataSetChanged();
    }
}
