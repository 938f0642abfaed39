package com.alex.onekey.main.category;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.alex.onekey.main.R;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.google.gson.Gson;
import com.minolor.onekey.babybase.bmob.BabyCollection;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.minolor.onekey.babybase.cache.HistoryUpdateEvent;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.HtmlUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.minolor.onekey.babybase.utils.Utils;
import com.minolor.onekey.babybase.widget.ReaderView;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.IOUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.pichs.xsql.where.WhereBuilder;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文字故事详情：BestStory、TopBabyStory 和 RecommendStory 共用此页面，按传入对象的类取字段。
 */
public class CategoryDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvCollect;
    private TextView mTitleTv;
    private ReaderView mReaderView;
    private TextView mTellYouContent;
    private QMUIRelativeLayout mTellYouContentLayout;
    private QMUIButton mTellYouTip;

    private BmobObject mStory;
    private int mStoryType;
    // BabyCollection 中指向此故事的字段名：recommendStory / bestStory / topBabyStory
    private String mCollectionKey;
    private String mTitle, mDesc, mContent, mComment, mImageUrl, mHistoryId;

    private BabyCollection mBabyCollection;
    private boolean isCollected = false;
    private IBaseDao<HistoryBean> mBaseDao;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_story_detail;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
        mStoryType = getIntent().getIntExtra(BmobConst.KEY_STORY_TYPE, BmobConst.StoryType.BEST_STORY);
        Serializable bean = getIntent().getSerializableExtra(BmobConst.KEY_STORY_BEAN);
        if (bean instanceof RecommendStory) {
            RecommendStory s = (RecommendStory) bean;
            mStoryType = BmobConst.StoryType.OTHER_STORY;
            mCollectionKey = "recommendStory";
            setStoryFields(s, s.getTitle(), s.getDesc(), s.getContent(), s.getComment(), Utils.getStoryLittleUrl(s.getImage()), s.getId());
        } else if (bean instanceof TopBabyStory) {
            TopBabyStory s = (TopBabyStory) bean;
            mStoryType = BmobConst.StoryType.TOP_BABY_STORY;
            mCollectionKey = "topBabyStory";
            setStoryFields(s, s.getTitle(), s.getDesc(), s.getContent(), s.getComment(), Utils.getStoryLittleUrl(s.getId()), s.getId());
        } else if (bean instanceof BestStory) {
            BestStory s = (BestStory) bean;
            mStoryType = BmobConst.StoryType.BEST_STORY;
            mCollectionKey = "bestStory";
            setStoryFields(s, s.getTitle(), s.getDesc(), s.getContent(), s.getComment(), s.getImage(), s.getObjectId());
        }
    }

    private void setStoryFields(BmobObject story, String title, String desc, String content, String comment, String imageUrl, String historyId) {
        mStory = story;
        mTitle = title;
        mDesc = desc;
        // 没有正文时显示简介
        mContent = TextUtils.isEmpty(content) ? (desc == null ? "" : desc) : content;
        mComment = comment;
        mImageUrl = imageUrl;
        mHistoryId = historyId;
    }

    @Override
    protected void onCreate() {
        mBaseDao = XSql.getDBManager(this).getBaseDao(HistoryBean.class);
        initView();
        if (mStory != null) {
            initReader();
            initCommentData();
            checkIsCollected();
            updateHistory();
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvCollect = findViewById(R.id.iv_collect);
        mTitleTv = findViewById(R.id.tv_title);
        mReaderView = findViewById(R.id.reader_view);
        mTellYouContent = findViewById(R.id.tell_you_content);
        mTellYouContentLayout = findViewById(R.id.tell_you_content_layout);
        mTellYouTip = findViewById(R.id.tell_you_tip);
        mIvBack.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
    }

    private void initReader() {
        mTitleTv.setText(mTitle);
        mReaderView.setTextSize(17);
        mReaderView.setTextColor(Color.parseColor("#686868"));
        mReaderView.setImageUrlOrPath(mImageUrl);
        mReaderView.setTypeFace(Typeface.DEFAULT);
        if (mContent.contains("</p>") || mContent.contains("</div>")) {
            mReaderView.setText(HtmlUtils.delHTMLTagForIndent(mContent));
        } else {
            mReaderView.setText(mContent);
        }
    }

    /**
     * 评论为空时隐藏标签和评论
     */
    private void initCommentData() {
        boolean isShow = !TextUtils.isEmpty(mComment);
        mTellYouTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTellYouContentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mTellYouContent.setText(mComment);
            mTellYouTip.setText("故事点评");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_collect && mStory != null) {
            if (!LoginUtils.isLoginSuccess(mActivity)) {
                CC.obtainBuilder("UserComponent")
                        .setContext(mActivity)
                        .setActionName("User_Start_Login_Page")
                        .build()
                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                ToastUtils.toast(getApplicationContext(), result.isSuccess() ? "登陆成功" : "取消登陆");
                            }
                        });
            } else {
                collectOrUncollectStory();
            }
        }
    }

    private boolean isRecommendStory() {
        return mStory instanceof RecommendStory;
    }

    /**
     * 收藏 或 取消收藏；服务器调用成功后才切换状态
     */
    private void collectOrUncollectStory() {
        if (isCollected) {
            mBabyCollection.delete(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        mIvCollect.setImageResource(R.drawable.ic_collection_normal);
                        isCollected = false;
                        TalkingDataUtils.event(mActivity, isRecommendStory() ? TalkingDataUtils.Action.NEW_STORY_UNCOLLECTION
                                : TalkingDataUtils.Action.STORY_UNCOLLECTION, mTitle);
                        ToastUtils.toast(getApplicationContext(), "已取消收藏");
                    } else {
                        ToastUtils.toast(getApplicationContext(), "亲，网络好像有点问题呢~");
                    }
                }
            });
        } else {
            mBabyCollection = new BabyCollection();
            mBabyCollection.setStoryClassName(mStory.getClass().getName());
            mBabyCollection.setStoryType(mStoryType);
            mBabyCollection.setStoryObjectId(mStory.getObjectId());
            mBabyCollection.setBabyUser(BabySpUtils.getInstance(mActivity).getUserInfo());
            if (mStory instanceof RecommendStory) {
                mBabyCollection.setRecommendStory((RecommendStory) mStory);
            } else if (mStory instanceof TopBabyStory) {
                mBabyCollection.setTopBabyStory((TopBabyStory) mStory);
            } else {
                mBabyCollection.setBestStory((BestStory) mStory);
            }
            mBabyCollection.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        mBabyCollection.setObjectId(s);
                        mIvCollect.setImageResource(R.drawable.ic_collection_checked);
                        isCollected = true;
                        TalkingDataUtils.event(mActivity, isRecommendStory() ? TalkingDataUtils.Action.NEW_STORY_COLLECTION
                                : TalkingDataUtils.Action.STORY_COLLECTION, mTitle);
                        ToastUtils.toast(getApplicationContext(), "已收藏");
                    } else {
                        ToastUtils.toast(getApplicationContext(), "亲，收藏失败了~");
                    }
                }
            });
        }
    }

    /**
     * 当前用户是否已收藏此故事（未登录时不查询）
     */
    private void checkIsCollected() {
        if (!LoginUtils.isLoginSuccess(mActivity)) {
            return;
        }
        List<BmobQuery<BabyCollection>> andQuerys = new ArrayList<>();
        BmobQuery<BabyCollection> userQuery = new BmobQuery<>();
        BmobQuery<BabyCollection> storyQuery = new BmobQuery<>();
        userQuery.addWhereEqualTo("babyUser", new BmobPointer(BabySpUtils.getInstance(mActivity).getUserInfo()));
        storyQuery.addWhereEqualTo(mCollectionKey, new BmobPointer(mStory));
        andQuerys.add(userQuery);
        andQuerys.add(storyQuery);
        BmobQuery<BabyCollection> query = new BmobQuery<>();
        query.and(andQuerys);
        query.findObjects(new FindListener<BabyCollection>() {
            @Override
            public void done(List<BabyCollection> list, BmobException e) {
                if (e == null && list != null && !list.isEmpty()) {
                    mBabyCollection = list.get(0);
                    mIvCollect.setImageResource(R.drawable.ic_collection_checked);
                    isCollected = true;
                }
            }
        });
    }

    /**
     * 更新浏览记录：已有记录只刷新浏览时间，否则插入一条
     */
    private void updateHistory() {
        final String objectId = mStory.getObjectId();
        if (objectId == null) {
            return;
        }
        final String dataClass = mStory.getClass().getName();
        final String data = new Gson().toJson(mStory);
        TalkingDataUtils.event(mActivity, isRecommendStory() ? TalkingDataUtils.Action.NEW_REC_STORY_CHOOSE
                : TalkingDataUtils.Action.STORY_DETAIL, mTitle);
        IOUtils.runOnIOThread(() -> {
            List<HistoryBean> list = mBaseDao.query(new WhereBuilder().eq("objectId", objectId).and().eq("dataClass", dataClass));
            long result;
            if (list != null && !list.isEmpty()) {
                HistoryBean historyBean = list.get(0);
                historyBean.setScanTime(System.currentTimeMillis() + "");
                result = mBaseDao.update(historyBean);
            } else {
                HistoryBean historyBean = new HistoryBean();
                historyBean.setData(data);
                historyBean.setObjectId(objectId);
                historyBean.setStoryType(0);
                historyBean.setScanTime(System.currentTimeMillis() + "");
                historyBean.setHistoryId(mHistoryId + "");
                historyBean.setType(mStoryType);
                historyBean.setDataClass(dataClass);
                historyBean.setTitle(mTitle);
                historyBean.setDesc(mDesc);
                historyBean.setImageUrl(mImageUrl);
                result = mBaseDao.insert(historyBean);
            }
            if (result > 0) {
                EventBus.getDefault().post(new HistoryUpdateEvent());
            }
        });
    }
}
