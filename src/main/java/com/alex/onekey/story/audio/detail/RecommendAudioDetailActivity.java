/*
 * Shows one recommended audio story: it reads a RecommendAudio from the launching intent, binds
 * the views, and then, only when a story arrived, fills the comment panel, the daily quote and
 * date, and the reader text. It then checks the collection state on Bmob, starts playback on the
 * shared MpListUtils player and records the visit in the local XSql history table on an IO thread.
 * Player callbacks drive the seek bar and the time labels. The collect button saves or deletes a
 * BabyCollection row once the user is logged in. initView must run before initStory, because every
 * init step writes into the view fields it binds.
 */
package com.alex.onekey.story.audio.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.alex.onekey.story.audio.R;
import com.minolor.onekey.babybase.bmob.BabyCollection;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.minolor.onekey.babybase.cache.HistoryUpdateEvent;
import com.minolor.onekey.babybase.media.EncodeUtils;
import com.minolor.onekey.babybase.media.MediaPlayerUtils;
import com.minolor.onekey.babybase.media.MpListUtils;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.HtmlUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.minolor.onekey.babybase.utils.Utils;
import com.minolor.onekey.babybase.widget.ReaderView;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.google.gson.Gson;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.IOUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.log.XLog;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.pichs.xsql.where.WhereBuilder;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIVerticalTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步推荐音频
 * 故事详情
 */

public class RecommendAudioDetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayerUtils.OnPlayerProgressListener, MediaPlayerUtils.OnBufferingListener, MediaPlayerUtils.OnCompletionListener, MediaPlayerUtils.OnErrorListener, MediaPlayerUtils.OnPlayerStateListener, SeekBar.OnSeekBarChangeListener {


    private RelativeLayout mToolbar;
    private ReaderView mReaderView;
    private TextView mTellYouContent;
    private QMUIRelativeLayout mTellYouContentLayout;
    private TextView mMusicAll;
    private TextView mDay;
    private TextView mYearAndMth;
    private QMUIButton mTellYouTip;

    private QMUIVerticalTextView mVerticalTv;
    private SeekBar mSeekBar;
    private TextView mMusicNow;
    private TextView mTitleTv;
    private ImageView mIvAudioPlay;

    private int seekBarProgress = 0;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Taken from the MpListUtils singleton in initMusicData, so it stays null when no story was
     * passed; onClick and onDestroy guard against that.
     */
    private MediaPlayerUtils mMediaPlayer;
    private MpListUtils mMpListUtils;
    private RecommendAudio mRecommendAudio; //主要接收这个
    /**
     * The Bmob row that is deleted on uncollect; it is set either by the first match in
     * checkIsCollected or by a successful save, which also stores its objectId.
     */
    private BabyCollection mBabyCollection;
    /**
     * Flips only inside successful Bmob callbacks, so a failed save or delete leaves the icon and
     * this flag unchanged.
     */
    boolean isCollected = false;
    private ImageView mIvBack;
    private ImageView mIvCollect;
    private LinearLayout mLlCollect;
    private String mp3 = "staywithme.mp3";

    private String callId;
    /**
     * Set in onCreate before initStory, because updateHistory uses it from the IO thread.
     */
    private IBaseDao<HistoryBean> mBaseDao;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_detail;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtils.changeStatusBarColor(mActivity, R.color.colorWhite);
        // 这里接收的value  是  RecommendAudio
        mRecommendAudio = (RecommendAudio) getIntent().getSerializableExtra(BmobConst.KEY_STORY_BEAN);
        callId = getIntent().getStringExtra("callId");
    }

    @Override
    protected void onCreate() {
        mBaseDao = XSql.getDBManager(this).getBaseDao(HistoryBean.class);
        initView();
        initStory();

    }

    /**
     * Set only between onStartTrackingTouch and onStopTrackingTouch, so onProgress does not move
     * the thumb out from under the user's finger.
     */
    private boolean isTrackingSeekBar = false;//是否在手动用力去拖动SeekBar

    /**
     * 根据故事 加载不同数据
     */
    private void initStory() {
        // Every init step below dereferences mRecommendAudio, so all of them run only when the
        // intent carried a story.
        if (mRecommendAudio != null) {
            initCommentData();
            initOneWord();
            initReader();
            checkIsCollected();
            initMusicData();
            updateHistory();
        }
    }

    /**
     * 更新故事阅读数
     *
     * @param topBabyStory
     */
    private void updateReadNum(TopBabyStory topBabyStory) {
        // Keeps a stored count above 100 growing by one and replaces anything lower or unparsable
        // with a random value from 100 to 499. For example, "250" becomes 251, while "50" or "abc"
        // becomes nextInt(400)+100.
        Random random = new Random();
        int readNum;
        try {
            int read = Integer.parseInt(topBabyStory.getRead());
            if (read >= 101) {
                readNum = read + 1;
            } else {
                readNum = random.nextInt(400) + 100;
            }

        } catch (Exception e) {
            e.printStackTrace();
            readNum = random.nextInt(400) + 100;
        }
        topBabyStory.setRead(String.valueOf(readNum));
        // The new count is already set locally; an update failure is only logged, and the local
        // field is not rolled back.
        topBabyStory.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    XLog.e(e.toString());
                }
            }
        });
    }

    private void initReader() {
        mTitleTv.setText(mRecommendAudio.getStory().getTitle());
        mReaderView.setTextSize(17);
        mReaderView.setTextColor(Color.parseColor("#686868"));
        mReaderView.setImageUrlOrPath(null);
        mReaderView.setTypeFace(Typeface.DEFAULT);

        // Content containing a closing p or div tag is treated as HTML and stripped by HtmlUtils.
        // Any other content is shown as is, so plain text is never passed through the tag
        // stripper.
        if (mRecommendAudio.getStory().getContent().contains("</p>") || mRecommendAudio.getStory().getContent().contains("</div>")) {
            String storyContent = mRecommendAudio.getStory().getContent();
            XLog.d("story_content: " + storyContent);
            mReaderView.setText(HtmlUtils.delHTMLTagForIndent(storyContent));
        } else {
            mReaderView.setText(mRecommendAudio.getStory().getContent());
        }
    }

    private void initMusicData() {
        // Every player callback is registered to this activity, so progress, state and errors from
        // the shared player reach the handlers further down.
        mMpListUtils = MpListUtils.getInstance();
        mMediaPlayer = mMpListUtils.getMediaPlayerUtils();
        mMediaPlayer.setPlayerProgressListener(this);
        mMediaPlayer.setBufferingListener(this);
        mMediaPlayer.setCompletionListener(this);
        mMediaPlayer.setErrorListener(this);
        mMediaPlayer.setPlayerStateListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        // If getAudioUrl or setData throws, the exception is only printed and start is skipped,
        // but the play toggle below is still installed.
        try {
            mMediaPlayer.setData(Utils.getAudioUrl(mRecommendAudio.getAudioUrl()), AudioManager.STREAM_MUSIC);
            mMpListUtils.start(mMediaPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换暂停和播放
        mIvAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing goes to the player directly, while resuming goes through
                // mMpListUtils.start, the same call used for the first start.
                if (mMediaPlayer.isPlayer()) {
                    mMediaPlayer.pause();
                } else {
                    mMpListUtils.start(mMediaPlayer);
                }
            }
        });
    }


    /**
     * 初始化view
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvCollect = findViewById(R.id.iv_collect);
        mLlCollect = findViewById(R.id.ll_collect);
        mToolbar = findViewById(R.id.toolbar);
        mReaderView = findViewById(R.id.reader_view);
        mTellYouContent = findViewById(R.id.tell_you_content);
        mTellYouContentLayout = findViewById(R.id.tell_you_content_layout);

        mTellYouTip = findViewById(R.id.tell_you_tip);

        mIvBack.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);


        mIvAudioPlay = findViewById(R.id.iv_audio_play);
        mSeekBar = findViewById(R.id.music_seek_bar);
        mMusicNow = findViewById(R.id.music_now);
        mTitleTv = findViewById(R.id.tv_audio_title);
        mVerticalTv = findViewById(R.id.tv_vertical);
        mMusicAll = findViewById(R.id.music_all);
        mDay = findViewById(R.id.day);
        mYearAndMth = findViewById(R.id.year_and_mth);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//关闭
            // Playback is stopped before leaving so the shared player does not keep going after
            // this screen closes. Without a story no player was set up.
            if (mMediaPlayer != null) mMediaPlayer.stop();
            finish();
        } else if (id == R.id.iv_collect) {//收藏
            //判断是否登陆了
            if (!LoginUtils.isLoginSuccess(mActivity)) {//没有登录，跳转到登录界面
                CC.obtainBuilder("UserComponent")
                        .setContext(mActivity)
                        .setActionName("User_Start_Login_Page")
                        .build()
                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                if (result.isSuccess()) {
                                    ToastUtils.toast(getApplicationContext(), "登陆成功");
                                } else {
                                    ToastUtils.toast(getApplicationContext(), "取消登陆");
                                }
                            }
                        });
            } else { //已经登录了，可以进行收藏操作
                collectOrUncollectStory();
            }
        }
    }

    /**
     * 收藏 或 者非收藏
     */
    private void collectOrUncollectStory() {
        // The uncollect branch relies on mBabyCollection having been set by checkIsCollected or by
        // an earlier successful save in this branch.
        if (isCollected) {//取消收藏
            mBabyCollection.delete(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        mIvCollect.setImageResource(R.drawable.ic_collection_normal);
                        isCollected = false;
                        TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.NEW_STORY_UNCOLLECTION, new Gson().toJson(mBabyCollection));

                        ToastUtils.toast(getApplicationContext(), "已取消收藏");
                    } else {
                        ToastUtils.toast(getApplicationContext(), "亲，网络好像有点问题呢~");
                    }
                }
            });
        } else {//收藏
            // A new collection row binds the story's class name, type, objectId and pointer,
            // together with the cached user, so checkIsCollected can later find it by user and
            // recommendAudio.
            mBabyCollection = new BabyCollection();
            mBabyCollection.setStoryClassName(mRecommendAudio.getClass().getName());
            mBabyCollection.setStoryType(BmobConst.StoryType.OTHER_STORY);
            mBabyCollection.setStoryObjectId(mRecommendAudio.getObjectId());//绑定同步推荐故事Id
            mBabyCollection.setBabyUser(BabySpUtils.getInstance(mActivity).getUserInfo());//绑定收藏用户Id
            mBabyCollection.setRecommendAudio(mRecommendAudio);
            mBabyCollection.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    if (e == null) {
                        // The objectId from the save callback is stored so that a later delete on
                        // the same object can address the saved row.
                        mBabyCollection.setObjectId(objectId);
                        mIvCollect.clearColorFilter();
                        mIvCollect.setImageResource(R.drawable.ic_collection_checked);
                        isCollected = true;
                        TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.NEW_STORY_COLLECTION, new Gson().toJson(mBabyCollection));

                        ToastUtils.toast(getApplicationContext(), "已收藏");
                    } else {
                        ToastUtils.toast(getApplicationContext(), "亲，收藏失败了~");
                    }
                }
            });

        }
    }

    private void initOneWord() {
        // Loads a font from assets on every call and switches the text view into vertical mode
        // before any text is set.
        mVerticalTv.setTypeface(Typeface.createFromAsset(getAssets(), "qinkemu.ttf"), Typeface.BOLD);
        mVerticalTv.setVerticalMode(true);
        mVerticalTv.setText("");
        String words = BabySpUtils.getInstance(mActivity).getOneWords();
        // An empty stored quote leaves the view blank because of the setText("") above.
        if (!TextUtils.isEmpty(words)) {
            mVerticalTv.setText(words);
        }

        // With the yyyy-MM-dd pattern, split("-") always yields year, month and day in that order.
        // The day goes to mDay and "year.month" goes to mYearAndMth.
        String date = mDateFormat.format(new Date());
        String dates[] = date.split("-");
        mDay.setText(dates[2]);
        mYearAndMth.setText(String.format("%s.%s", dates[0], dates[1]));
    }

    /**
     * 初始化 评论数据
     */
    private void initCommentData() {
        String comment = mRecommendAudio.getStory().getComment();
        // An empty or null comment hides both the tip label and the comment layout, so neither
        // shows without text.
        if (TextUtils.isEmpty(comment)) { // 评论是空的，标签和评论都隐藏掉
            showOrHideOneWord(false);
        } else { //有评论
            showOrHideOneWord(true);
            mTellYouContent.setText(comment);
            mTellYouTip.setText("故事点评");

        }
    }

    /**
     * 评论显示隐藏
     *
     * @param isShow
     */
    private void showOrHideOneWord(boolean isShow) {
        // 底部标签
        mTellYouTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // 底部布局 评论
        mTellYouContentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Stops every player held by the list utility, not just this screen's player; it is
        // skipped when no story started one.
        if (mMpListUtils != null) mMpListUtils.stopAllMp();
        super.onDestroy();
    }

    //播放器回调

    @Override
    public void onBufferStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onBufferCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared() {

    }

    /**
     * The bar's max is the duration in the same unit as the positions in onProgress, so a progress
     * value can be passed straight to seekTo.
     */
    @Override
    public void onDuration(int duration) {
        //音频总时长
        mSeekBar.setMax(duration);
        mMusicAll.setText(EncodeUtils.long2String(duration));
    }

    @Override
    public void onProgress(int currentPosition) {
        //音频当前时间
        if (!isTrackingSeekBar) {
            // The time label still updates while dragging; only the thumb position is held back.
            mSeekBar.setProgress(currentPosition);
        }
        mMusicNow.setText(EncodeUtils.long2String(currentPosition));
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // Releases the MediaPlayer handed to the callback.
        mp.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onMediaPlayerState(boolean isPlayer) {
        //音频状态
        mIvAudioPlay.setImageResource(isPlayer ? R.drawable.icon_start : R.drawable.icon_pause);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records every change, from the player or from the user, so after a drag it holds the
        // thumb's last position.
        seekBarProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Sets the player's seek-complete auto-play flag before the user starts dragging.
        mMediaPlayer.setSeekCompleterAutoPlay(true);
        isTrackingSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingSeekBar = false;
        // Seeks to the last recorded thumb position and updates the label immediately instead of
        // waiting for the next onProgress.
        mMpListUtils.seekTo(mMediaPlayer, seekBarProgress);
        mMusicNow.setText(EncodeUtils.long2String(seekBarProgress));
    }

    /**
     * 同步推荐故事是否被收藏
     */
    private void checkIsCollected() {
        // Without a login no query runs, so isCollected stays false and the collect icon keeps its
        // default image.
        if (!LoginUtils.isLoginSuccess(mActivity)) {
            return;
        }

        // Two queries, one matching the babyUser pointer and one matching the recommendAudio
        // pointer, are combined with AND, so only this user's collection of this story matches.
        List<BmobQuery<BabyCollection>> andQuerys = new ArrayList<>();
        BmobQuery<BabyCollection> recommendQuery = new BmobQuery<>();
        BmobQuery<BabyCollection> userQuery = new BmobQuery<>();
        BmobQuery<BabyCollection> query = new BmobQuery<>();

        BabyUser babyUser = BabySpUtils.getInstance(mActivity).getUserInfo();
        userQuery.addWhereEqualTo("babyUser", new BmobPointer(babyUser));
        query.addWhereEqualTo("recommendAudio", new BmobPointer(mRecommendAudio));
        andQuerys.add(userQuery);
        andQuerys.add(query);

        recommendQuery.and(andQuerys);
        recommendQuery.findObjects(new FindListener<BabyCollection>() {
            @Override
            public void done(List<BabyCollection> list, BmobException e) {
                if (e == null) {
                    // When several rows match, only the first is kept; no result or an error
                    // leaves the collected state untouched.
                    if (list != null && !list.isEmpty()) {
                        mBabyCollection = list.get(0);
                        mIvCollect.clearColorFilter();
                        mIvCollect.setImageResource(R.drawable.ic_collection_checked);
                        isCollected = true;
                    }
                }
            }
        });
    }

    /**
     * 更新浏览记录
     */
    private void updateHistory() {
        // Runs on an IO thread so the database query and write stay off the main thread.
        IOUtils.runOnIOThread(() -> {
            if (mRecommendAudio == null) {
                return;
            }
            final String storyJson = new Gson().toJson(mRecommendAudio);
            final String objectId = mRecommendAudio.getObjectId();
            XLog.d("update_history: storyJson: " + storyJson);
            // A story without an objectId cannot be keyed in the history table, so nothing is
            // recorded or reported.
            if (objectId == null) {
                return;
            }
            TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.NEW_REC_AUDIO_STORY_CHOOSE, new Gson().toJson(mRecommendAudio));

            XLog.d("update_history: mStoryObject class: " + mRecommendAudio.getClass().getName());
            // 根据objectId 查找本地数据库是否有相关记录
            List<HistoryBean> list = mBaseDao.query(new WhereBuilder().eq("objectId", objectId).and().eq("dataClass", mRecommendAudio.getClass().getName()));
            XLog.d("HistoryBean: queryResult list: " + list);
            // 已经有记录，更新“扫描时间”字段
            if (list != null && !list.isEmpty()) {
                HistoryBean historyBean = list.get(0);
                // An existing entry only refreshes its scan time and story type; its stored JSON,
                // title and image are not rewritten.
                historyBean.setScanTime(System.currentTimeMillis() + "");
                XLog.d("update_history : historyBean update---> " + historyBean);
                historyBean.setStoryType(1);
                int result = mBaseDao.update(historyBean);
                // The HistoryUpdateEvent is posted only when update reports exactly one changed
                // row.
                if (result == 1) {
                    EventBus.getDefault().post(new HistoryUpdateEvent());
                }
            } else {
                // 没有记录，插入到数据库
                HistoryBean historyBean = new HistoryBean();
                historyBean.setData(storyJson);
                historyBean.setObjectId(objectId);
                historyBean.setStoryType(1);
                historyBean.setScanTime(System.currentTimeMillis() + "");
                historyBean.setHistoryId(mRecommendAudio.getId() + "");
                historyBean.setType(1);
                // The class name stored here is the value the lookup above compares against with
                // dataClass.
                historyBean.setDataClass(RecommendAudio.class.getName());
                historyBean.setTitle(mRecommendAudio.getStory().getTitle());
                historyBean.setDesc(mRecommendAudio.getStory().getDesc());
                // The history thumbnail is taken from Utils.getStoryLittleUrl applied to the
                // story's image value.
                historyBean.setImageUrl(Utils.getStoryLittleUrl(mRecommendAudio.getStory().getImage()));
                XLog.d("update_history : historyBean  insert---> " + historyBean);
                long rowID = mBaseDao.insert(historyBean);
                XLog.d("update_history : insert  insert is success: ---> " + rowID);
                // The event is posted only when insert returns 1.
                if (rowID == 1) {
                    EventBus.getDefault().post(new HistoryUpdateEvent());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onPageStart and onPageEnd use the same page name, so Umeng can pair them
        // to time each visit to this screen.
        MobclickAgent.onPageStart("音频故事详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("音频故事详情");
    }
}
