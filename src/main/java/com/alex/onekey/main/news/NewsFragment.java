/*
 * Sets up the news screen: a shadowed toolbar and a vertical RecyclerView wrapped in
 * SmartSwipeRefresh for pull-to-refresh and load-more. afterOnCreateView runs initView, then
 * initAdapter, then asks the presenter to load data. The presenter's data, text and loading
 * callbacks have empty bodies, so nothing they receive reaches the views. Both swipe actions only
 * wait two seconds on the main thread and then report completion.
 */
package com.alex.onekey.main.news;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alex.onekey.main.R;
import com.billy.android.swipe.SmartSwipeRefresh;
import com.billy.android.swipe.androidx.SmartSwipeWrapperX;
import com.billy.android.swipe.consumer.SlidingConsumer;
import com.pichs.common.base.base.mvp.MvpFragment;
import com.pichs.common.base.utils.OsUtils;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import java.util.List;

/**
 * description: 新闻 fragment
 */
public class NewsFragment extends MvpFragment<NewsPresenter> implements NewsContract.View {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    private SmartSwipeWrapperX mNewsSwipeRefresh;
    private RecyclerView mNewsRecycler;
    private QMUIRelativeLayout mToolbarLayout;

    @Override
    protected void afterOnCreateView(View view) {
        // The order matters: initAdapter uses mNewsRecycler, which initView looks up, so swapping
        // the two calls would give a null recycler.
        initView();
        initAdapter();
        mPresenter.loadData();
    }

    @Override
    protected NewsPresenter initPresenter() {
        return new NewsPresenter();
    }

    @Override
    public void onDataCallback(List<Object> data) {

    }

    @Override
    public void onTextCallback(String data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void initView() {
        mToolbarLayout = findViewById(R.id.toolbar_layout);
        // A black shadow at half alpha with a 3 dp elevation, converted to pixels by
        // OsUtils.dp2px.
        mToolbarLayout.setShadowColor(Color.BLACK);
        mToolbarLayout.setShadowAlpha(0.5f);
        mToolbarLayout.setShadowElevation(OsUtils.dp2px(mContext, 3));

        mNewsRecycler = findViewById(R.id.news_recycler);
    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);

        mNewsRecycler.setLayoutManager(layoutManager);

        // Wraps the recycler in a sliding swipe consumer that takes vertical swipes in both
        // directions. It also accepts nested scrolls and flings, so list scrolling can hand over
        // to the refresh gesture.
        SmartSwipeRefresh.translateMode(mNewsRecycler,
                        false)
                .setDataLoader(dataLoader)
                .getSwipeConsumer()
                .as(SlidingConsumer.class)
                .enableVertical()
                .enableNestedFlyAllDirections(true)
                .enableNestedScrollAllDirections(true);
    }

    /**
     * This field is set during construction, so it already exists when initAdapter passes it to
     * setDataLoader.
     */
    private SmartSwipeRefresh.SmartSwipeRefreshDataLoader dataLoader = new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
        @Override
        public void onRefresh(final SmartSwipeRefresh ssr) {
            // No data is fetched. After 2000 ms on the main looper the refresh is marked finished
            // with true.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ssr.finished(true);
                }
            }, 2000);
        }

        @Override
        public void onLoadMore(final SmartSwipeRefresh ssr) {
            // Load-more behaves the same way: after a 2 second delay it reports finished(true)
            // without adding items.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ssr.finished(true);
                }
            }, 2000);
        }
    };
}
