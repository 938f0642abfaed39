/*
 * Lists the signed-in user's saved items and opens the matching detail screen when one is tapped.
 * onCreate wires the recycler view to an adapter that holds a reference to mDatas. loadCollections
 * then queries Bmob for BabyCollection rows that point at the user and refills that same list in
 * place. openStory picks the destination from whichever referenced object the tapped row carries,
 * checked in a fixed order.
 */
package com.alex.onekey.user.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alex.onekey.main.utils.BabyUtils;
import com.alex.onekey.user.R;
import com.alex.onekey.user.collection.adapter.CollectionAdapter;
import com.billy.cc.core.component.CC;
import com.minolor.onekey.babybase.bmob.BabyCollection;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {

    /**
     * The adapter holds this list by reference, so it is changed in place and never reassigned; a
     * new list would not be the one shown on screen.
     */
    private final List<BabyCollection> mDatas = new ArrayList<>();
    private CollectionAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_collection;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvFunc = findViewById(R.id.tv_func);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("我的收藏");
        tvFunc.setVisibility(View.GONE);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CollectionAdapter(mActivity, R.layout.item_history_layout, mDatas);
        recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mDatas directly, which lines up with the rows because the
                // adapter draws from this same list.
                openStory(mDatas.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Must run after mAdapter is assigned, because the query callback calls
        // notifyDataSetChanged on it.
        loadCollections();
    }

    private void loadCollections() {
        BabyUser user = BabySpUtils.getInstance(mActivity).getUserInfo();
        // With no stored user, no request is made and the list stays empty.
        if (user == null) {
            return;
        }
        BmobQuery<BabyCollection> query = new BmobQuery<>();
        query.addWhereEqualTo("babyUser", new BmobPointer(user));
        // Including the four pointer fields makes the query return the referenced objects filled
        // in, so openStory can read them without further queries.
        query.include("recommendStory,recommendAudio,bestStory,topBabyStory");
        query.findObjects(new FindListener<BabyCollection>() {
            @Override
            public void done(List<BabyCollection> list, BmobException e) {
                if (e == null) {
                    // Clearing before adding makes a repeated load replace rows instead of
                    // duplicating them; a successful result with a null list leaves the screen
                    // empty.
                    mDatas.clear();
                    if (list != null) {
                        mDatas.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure the rows already shown are kept and only a toast appears.
                    ToastUtils.toast(getApplicationContext(), "亲，网络好像有点问题呢~");
                }
            }
        });
    }

    /**
     * 按收藏里设置的引用打开对应的详情页
     */
    private void openStory(BabyCollection collection) {
        // Order matters when a row holds more than one reference: audio wins, then the recommended
        // story, the best story and the top baby story. A row with none of them does nothing when
        // tapped.
        if (collection.getRecommendAudio() != null) {
            // Audio opens through the CC component call rather than an Activity start, and the
            // audio object is passed under the "data" parameter.
            CC.obtainBuilder("AudioComponent")
                    .setContext(mActivity)
                    .setActionName("Rec_Audio_Start_main_page")
                    .addParam("data", collection.getRecommendAudio())
                    .build()
                    .call();
        } else if (collection.getRecommendStory() != null) {
            BabyUtils.toRecommendDetailActivity(mActivity, collection.getRecommendStory());
        } else if (collection.getBestStory() != null) {
            BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.BEST_STORY, collection.getBestStory());
        } else if (collection.getTopBabyStory() != null) {
            BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.TOP_BABY_STORY, collection.getTopBabyStory());
        }
    }
}
