package com.alex.onekey.main.story;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alex.onekey.main.R;
import com.alex.onekey.main.story.adapter.HomeNewStoryAdapter;
import com.alex.onekey.main.utils.BabyUtils;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选故事列表（首页“更多”）
 */
public class BestStoryActivity extends BaseActivity {

    private final List<BestStory> mStoryList = new ArrayList<>();
    private HomeNewStoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_best_story;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("精选故事");
        ListView listView = findViewById(R.id.best_story_list);
        mAdapter = new HomeNewStoryAdapter(mActivity, mStoryList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.BEST_STORY, mStoryList.get(position)));
        loadStories();
    }

    private void loadStories() {
        BmobQuery<BestStory> query = new BmobQuery<>();
        query.setLimit(20);
        query.findObjects(new FindListener<BestStory>() {
            @Override
            public void done(List<BestStory> list, BmobException e) {
                if (e == null && list != null) {
                    mStoryList.clear();
                    mStoryList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toast(getApplicationContext(), "抱歉，服务器开小差了！");
                }
            }
        });
    }
}
