/*
 * Shows the locally stored play history, newest first, fifteen rows per page, and lets the user
 * reopen an entry or wipe the whole history. Rows are read through an XSql DAO into mDatas, which
 * is the list handed to HistoryAdapter, and each change to that list is followed by a matching
 * notify call. Pull-to-refresh resets the page to zero and reloads, and load-more advances the
 * page and appends. A tap rebuilds the saved object from its JSON and class name and opens a page
 * through a CC component call. On destroy the activity answers the CC call whose id came in the
 * launching intent.
 */
package com.alex.onekey.user.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobObject;

import com.alex.onekey.user.R;
import com.alex.onekey.user.history.adapter.HistoryAdapter;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.billy.android.swipe.SmartSwipeRefresh;
import com.billy.android.swipe.consumer.DrawerConsumer;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.google.gson.Gson;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.recyclerview.DividerItemDecoration;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.log.XLog;
import com.pichs.common.widget.dialog.CustomDialog;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.pichs.xsql.where.WhereBuilder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放历史页面
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvClearHistory;
    private RecyclerView mRecycler;
    /**
     * Id of the CC call that opened this page, read from the launching intent; onDestroy sends the
     * result to it.
     */
    private String callId;
    /**
     * Set once the user confirms the clear dialog; onDestroy reports success only when it is true
     * and an error otherwise.
     */
    private boolean isNeedNotifyMyFragment = false;
    /**
     * Captured from the data-loader callbacks, so it is still null during the first load started
     * in onCreate, and that load skips the finish calls.
     */
    private SmartSwipeRefresh mSwipeRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_history;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        callId = getIntent().getStringExtra("callId");
        //修改状态栏颜色
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this,R.color.colorWhite);
    }

    private HistoryAdapter mAdapter;

    private IBaseDao<HistoryBean> mBaseDao;

    @Override
    protected void onCreate() {
        // Must run first, because initRecycler and initSwipeRefresh both use mRecycler, which is
        // only looked up here.
        initView();
        // 查询数据
        mBaseDao = XSql.getDBManager(mActivity).getBaseDao(HistoryBean.class);

        initRecycler();
        initSwipeRefresh();

        // The first page is loaded directly rather than through the refresh control, so page is
        // still 0 here.
        loadHistoryData();

    }

    /**
     * Backing list for the adapter; pages are appended in the order they are read.
     */
    private List<HistoryBean> mDatas = new ArrayList<>();
    /**
     * Zero-based page index: refresh resets it to 0 and load-more increments it.
     */
    private int page = 0;
    private final static int size = 15;

    private void loadHistoryData() {
        // Asks for page number page of 15 rows, ordered by scanTime descending, so the most
        // recently viewed entries come first.
        List<HistoryBean> data = mBaseDao.query(new WhereBuilder().orderByDesc("scanTime").page(page, size));
        // A null or empty page marks the end of the history: the control is told there is no more
        // data, and no rows change.
        if (data == null || data.isEmpty()) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setNoMoreData(true);
                mSwipeRefresh.finished(true);
            }

        } else {
            XLog.d("## size ## : " + data.size());
            mDatas.addAll(data);
            if (mAdapter != null) {
                // New rows were appended at the tail, so the range starts at the old size. For
                // example, with 15 rows shown and 15 more loaded, the list holds 30 and the range
                // is position 15, count 15.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
            }
            if (mSwipeRefresh != null) {
                // Ends the running pull or load-more animation.
                mSwipeRefresh.finished(true);
            }
        }
    }

    private void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passes mDatas itself, so the adapter binds the rows this activity appends and clears.
        mAdapter = new HistoryAdapter(mActivity, R.layout.item_history_layout, mDatas);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL, 2, Color.GRAY));
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    HistoryBean bean = mDatas.get(position);
                    // The row stores the class name of the saved object, and loading that class
                    // lets Gson rebuild an instance of the right type from the stored JSON.
                    Class<?> aClass = mActivity.getClassLoader().loadClass(bean.getDataClass());
                    BmobObject value = (BmobObject) new Gson().fromJson(bean.getData(), aClass);
                    // The type checks come before the storyType test, so a recommended story or
                    // audio opens its own page whatever its storyType.
                    if (value instanceof RecommendStory) { //推荐故事
                        CC.obtainBuilder("MainComponent").setActionName("Main_RecommendStory_Detail_Page")
                                .addParam("data", value)
                                .build().call();
                    } else if (value instanceof RecommendAudio) {
                        CC.obtainBuilder("AudioComponent").setActionName("Rec_Audio_Start_main_page")
                                .addParam("data", value)
                                .build().call();
                    } else if (bean.getStoryType() == 1) {
                        // 有声书
                        Map<String, Object> param = new HashMap<>();
                        // storyType 1 marks an audio book, which opens the audio start page with
                        // the rebuilt object.
                        param.put("data", value);
                        CC.obtainBuilder("AudioComponent")
                                .setContext(mActivity)
                                .setActionName("Audio_Start_main_page")
                                .setParams(param)
                                .build()
                                .call();
                    } else {
                        // 普通文字故事
                        Map<String, Object> param = new HashMap<>();
                        param.put("data", value);
                        // Plain text stories also pass the row's type to the story detail page.
                        param.put("type", bean.getType());
                        CC.obtainBuilder("MainComponent").setActionName("Main_Start_Story_Detail_Page").setContext(mActivity)
                                .setParams(param)
                                .build().call();
                    }
                } catch (ClassNotFoundException e) {
                    // If the stored class name can't be loaded, the tap does nothing beyond
                    // printing the trace.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        // The layout's generic function slot, tv_func, serves as the clear-history button.
        mTvClearHistory = findViewById(R.id.tv_func);
        mRecycler = findViewById(R.id.recycler);

        mIvBack.setOnClickListener(this);
        mTvClearHistory.setOnClickListener(this);

        mTvClearHistory.setText(getString(R.string.clear_history));

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_func) {
            // History is cleared only after the user confirms in this dialog; cancel just
            // dismisses it.
            new CustomDialog.Builder(mActivity)
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setTitle("温馨提示")
                    .setMessage("是否清空历史记录？")
                    .setNegativeButton(R.string.resource_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.resource_ok, (dialog, which) -> {
                        // 清除所有历史记录
                        int ret = mBaseDao.deleteAll();
                        // The list on screen is emptied only when deleteAll returns 1, and any
                        // other return leaves the rows visible.
                        if (ret == 1) {
                            mDatas.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Set after any confirmation, whatever deleteAll returned, so onDestroy
                        // will report success.
                        isNeedNotifyMyFragment = true;
                        dialog.dismiss();
                    }).create().show();
        }
    }


    private void initSwipeRefresh() {
        // Wraps mRecycler in a drawer-style refresh control, whose pull and load-more events go to
        // dataLoader.
        SmartSwipeRefresh.drawerMode(mRecycler, false).setDataLoader(dataLoader)
                .getSwipeConsumer()
                .as(DrawerConsumer.class)
                .enableVertical()                                // enable SwipeRefresh vertical direction
                .enableNestedFlyAllDirections(true)      // enable all directions of FLYING
                .enableNestedScrollAllDirections(true)   // enable all directions of SCROLLING TO REFRESH
        ;
    }

    /**
     * Both callbacks store the control they were given, so that loadHistoryData can finish it once
     * the rows are read.
     */
    private SmartSwipeRefresh.SmartSwipeRefreshDataLoader dataLoader = new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
        @Override
        public void onRefresh(SmartSwipeRefresh refresh) {
            mSwipeRefresh = refresh;
            // Refresh starts over: the page goes back to 0 and the list is emptied and redrawn
            // before the first page is read again, so no rows are duplicated.
            page = 0;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            loadHistoryData();
        }

        @Override
        public void onLoadMore(SmartSwipeRefresh refresh) {
            mSwipeRefresh = refresh;
            // Pre-increment moves to the next page before querying. For example, after the first
            // load page becomes 1, and rows 15 to 29 of the ordered history are requested.
            ++page;
            loadHistoryData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the control reference once the activity is gone.
        mSwipeRefresh = null;
        // Sends success only if a clear was confirmed during this visit, otherwise an error result
        // to the same call id.
        if (isNeedNotifyMyFragment) {
            CC.sendCCResult(callId, CCResult.success());
        } else {
            CC.sendCCResult(callId, CCResult.error("nothing to do"));
        }
    }
}
