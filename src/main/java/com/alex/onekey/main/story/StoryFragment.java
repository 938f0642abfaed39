/*
 * Builds the home story screen: it binds the views, sizes a banner and fills it from a Bmob query
 * of enabled banners, then has the presenter load data and request stories for a week and day
 * derived from the stored baby birthday. Presenter callbacks fill a large first recommendation
 * slot, three small slots and a list of best stories. Two list shapes share the small slots:
 * onClick uses mRecommendStoryList when it has an entry for the slot and falls back to
 * mRecommendList otherwise. Configured pop-up dialogs are checked when the config is fetched and
 * again on every resume, and each dialog type is limited by stored counts and timestamps.
 */
package com.alex.onekey.main.story;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.alex.onekey.main.R;
import com.alex.onekey.main.dialog.DialogService;
import com.alex.onekey.main.dialog.HomeServiceInfo;
import com.alex.onekey.main.dialog.ServiceListInfo;
import com.alex.onekey.main.random.ActivitiesDialog;
import com.alex.onekey.main.random.RandomDialog;
import com.alex.onekey.main.random.RandomTicketDialog;
import com.alex.onekey.main.story.adapter.HomeNewStoryAdapter;
import com.alex.onekey.main.utils.BabyUtils;
import com.alex.onekey.main.utils.StoryReaderChangedEvent;
import com.alex.onekey.main.web.WebViewActivity;
import com.minolor.onekey.babybase.bmob.BabyBanner;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.bmob.Recommend;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.cache.DialogBean;
import com.minolor.onekey.babybase.utils.AgeUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.Updater;
import com.minolor.onekey.babybase.utils.Utils;
import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pichs.common.base.base.mvp.MvpFragment;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.log.XLog;
import com.pichs.common.widget.dialog.ProgressCommonDialog;
import com.pichs.common.widget.scroll.AbListView;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's view. It is also the single click listener for the search icon, the
 * "more" link and the three small recommendation images, and it receives EventBus events from
 * onCreate until onDestroy.
 */
public class StoryFragment extends MvpFragment<StoryPresenter> implements StoryContract.View, View.OnClickListener {


    private TextView mHomeTitleTv;
    private ImageView mHomeSearchIv;
    private BannerViewPager mHomeBanner;
    private TextView mHomeRecommend;
    private QMUIRelativeLayout mHomeRecommend1Layout;
    private ImageView mIvPlayIcon;
    private QMUIRadiusImageView mHomeRecommend1Iv;
    private TextView mHomeRecommend1Title;
    private TextView mHomeRecommend1Subtitle;
    private QMUIRadiusImageView mHomeRecommend2Iv;
    private TextView mHomeRecommend2Title;
    private QMUIRadiusImageView mHomeRecommend3Iv;
    private TextView mHomeRecommend3Title;
    private QMUIRadiusImageView mHomeRecommend4Iv;
    private TextView mHomeRecommend4Title;
    private TextView mHomeNewStoryTv;
    private TextView mHomeNewStoryMore;
    private AbListView mHomeNewStory;


    private HomeNewStoryAdapter mHomeStoryAdapter;
    /**
     * Set in afterOnCreateView to two fifths of the screen width before initBanner reads it. For
     * example, a screen 1080 px wide gives 1080 * 2 / 5 = 432 px.
     */
    private int bannerHeight = 0;

    /**
     * The adapter gets this same instance, and onStoryCallback changes it in place, so
     * notifyDataSetChanged is enough to refresh the list. Item clicks index into it by position.
     */
    private List<BestStory> mHomeStoryList = new ArrayList<>();

    /**
     * Holds the whole TopBabyStory list from the last non-empty callback. When isRecoverAudioStory
     * is true, index 0 is the entry shown in the large slot, and onClick offsets for it.
     */
    private List<TopBabyStory> mRecommendList = new ArrayList<>();
    /**
     * When it has an entry for a small slot, onClick opens that entry and ignores mRecommendList
     * for that slot.
     */
    private List<RecommendStory> mRecommendStoryList = new ArrayList<>();

    /**
     * Stays at its last value when onRecommendStoryCallback returns early on an empty list.
     */
    private boolean isRecoverAudioStory = false;
    /**
     * Created on the first showLoading and reused after that, so repeated calls never stack a
     * second dialog.
     */
    private ProgressCommonDialog mProgressDialog;
    private String mCurrentDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls run once per fragment creation. They come before initData reads
        // getTodayDateStamp and before the first dialog check in onResume.
        BabySpUtils.getInstance(mActivity).requestTodayDateStamp();
        BabySpUtils.getInstance(mActivity).saveDialogTodayShowedTimeStamp();
        // Paired with unregister in onDestroy. Registration works because onReaderNumChanged
        // carries @Subscribe, and EventBus rejects a subscriber class that has no such method.
        EventBus.getDefault().register(this);
        // This must exist before initDialogData, which reads updater.
        updater = new Updater(mActivity);
    }

    @Override
    protected void afterOnCreateView(View rootView) {
        // Must be set before initBanner, which copies it into the banner's layout height.
        bannerHeight = OsUtils.getScreenWidth(mActivity) * 2 / 5;
        // initView must come first, because every later step uses the view fields it assigns.
        initView();
        initNewStoryAdapter();
        initBanner();
        initData();
        // Results return asynchronously through the StoryContract.View callbacks below, not
        // through a return value.
        mPresenter.loadData();
        // Runs after the views exist, because the fetched config can lead straight to showing a
        // dialog on mActivity.
        initDialogData();
    }

    /**
     * Sends the presenter a week in 1..40 and a day, both as strings. Without a user or a birthday
     * it sends "1" and "1".
     */
    private void initData() {
        BabyUser userInfo = BabySpUtils.getInstance(mContext).getUserInfo();
        int weekInt = 1;
        int dayInt = 1;
        if (userInfo != null && userInfo.getBabyBirthDay() != null) {
            String babyBirthDay = userInfo.getBabyBirthDay();
            // Uses the stored date stamp, which is the device clock until the time server answers;
            // the device clock also stands in for an empty stamp.
            String nowTimeStamp = TextUtils.isEmpty(BabySpUtils.getInstance(mActivity).getTodayDateStamp()) ?
                    System.currentTimeMillis() + "" : BabySpUtils.getInstance(mActivity).getTodayDateStamp();
            int[] weekDays = AgeUtils.getBirthWeekAndDay(babyBirthDay, nowTimeStamp);
            XLog.d("requestRecommend weekDays: " + Arrays.toString(weekDays));
            // A first element of 1 makes the week wrap modulo 40. For example, {1, 45, 3} gives
            // week 45 % 40 = 5 and day 3, so requestNewData("5", "3") is called.
            if (weekDays[0] == 1) {
                weekInt = weekDays[1] % 40;
            } else {
                weekInt = weekDays[1];
            }
            dayInt = weekDays[2];
        }
        // The clamp catches the wrapped cases: {1, 40, 2} wraps to 0 and becomes 1, and an
        // unwrapped {0, 52, 2} becomes 40.
        if (weekInt < 1) {
            weekInt = 1;
        } else if (weekInt > 40) {
            weekInt = 40;
        }
        mPresenter.requestNewData("" + weekInt, "" + dayInt);
    }

    @Override
    protected StoryPresenter initPresenter() {
        return new StoryPresenter();
    }


    @Override
    public String getWeek() {
        // Without a user or a birthday, the result is "1". With {0, 45, x} it returns "45", and
        // with {1, 41, x} it returns "1".
        BabyUser userInfo = BabySpUtils.getInstance(mContext).getUserInfo();
        int weekInt = 1;
        if (userInfo != null && userInfo.getBabyBirthDay() != null) {
            String babyBirthDay = userInfo.getBabyBirthDay();
            // Unlike initData, this uses the device clock directly and applies no 1..40 clamp, so a
            // wrapped week of 40 returns "0".
            int[] weekDays = AgeUtils.getBirthWeekAndDay(babyBirthDay, System.currentTimeMillis() + "");
            if (weekDays[0] == 1) {
                weekInt = weekDays[1] % 40;
            } else {
                weekInt = weekDays[1];
            }
        }
        XLog.d("weekInt: " + weekInt);
        return String.valueOf(weekInt);
    }

    @Override
    public void onRecommendStoriesCallback(List<RecommendStory> recommendStories) {
        XLog.d("onRecommendStoriesCallback size：" + recommendStories.size());
        // clear followed by addAll replaces the contents but keeps the instance that onClick
        // reads.
        mRecommendStoryList.clear();
        mRecommendStoryList.addAll(recommendStories);
        if (recommendStories.size() >= 1) {
            setRecommendData(recommendStories.get(0), mHomeRecommend2Iv, mHomeRecommend2Title, null);
        }
        if (recommendStories.size() >= 2) {
            setRecommendData(recommendStories.get(1), mHomeRecommend3Iv, mHomeRecommend3Title, null);
        }
        if (recommendStories.size() >= 3) {
            setRecommendData(recommendStories.get(2), mHomeRecommend4Iv, mHomeRecommend4Title, null);
        }
    }

    @Override
    public void onRecommendAudioCallback(List<RecommendAudio> recommendAudios) {
        XLog.d("onRecommendAudioCallback size：" + recommendAudios.size());
        RecommendAudio recommendAudio = recommendAudios.get(0);
        RecommendStory story = recommendAudios.get(0).getStory();
        XLog.d("onRecommendAudioCallback story：" + new Gson().toJson(story));
        XLog.d("onRecommendAudioCallback title：" + story.getTitle());
        XLog.d("onRecommendAudioCallback desc：" + story.getDesc());
        Glide.with(this)
                .load(BabyUtils.getStoryLittleUrl(story.getImage()))
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into(mHomeRecommend1Iv);
        mHomeRecommend1Title.setText(story.getTitle());
        mHomeRecommend1Subtitle.setText(story.getDesc());
        // Replaces any listener that updateRecommendAudioData set on the same layout, so whichever
        // callback ran last decides what a tap does. The tap sends the whole RecommendAudio to
        // AudioComponent under the "data" key.
        mHomeRecommend1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("data", recommendAudio);
                CC.obtainBuilder("AudioComponent").setContext(mActivity).setActionName("Rec_Audio_Start_main_page")
                        .setParams(params)
                        .build().call();
            }
        });
    }

    @Override
    public void showLoading() {
        // Lazy creation means the style and text are applied only once.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressCommonDialog(mActivity);
            mProgressDialog.rabbitStyle();
            mProgressDialog.setText("加载中");
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null guard lets hideLoading run safely even when showLoading was never called.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null makes showConfigDialog use the cached config. Every resume repeats the
        // check, so only the per-type counts and intervals stop a dialog from showing again.
        showConfigDialog(null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no event reaches the fragment while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRecommendCallback(Recommend recommend) {
        // A null recommend leaves the stored one-words text unchanged.
        if (recommend != null) {
            BabySpUtils.getInstance(mActivity).setOneWords(recommend.getOneWords());
        }
    }

    /**
     * Fills the three small slots from the bottom up. Three or more stories go to slots 2, 3 and
     * 4; two go to 3 and 4; one goes to 4 only. Entries past the third are not shown.
     * mRecommendList keeps the whole list, including the audio entry when recoverAudioStory is
     * true, which is why onClick skips that entry and counts back from the third story after it.
     */
    @Override
    public void onRecommendStoryCallback(List<TopBabyStory> topBabyStories, boolean recoverAudioStory) {
        // An empty or null list returns before any state changes, so the slots, mRecommendList and
        // isRecoverAudioStory keep their previous values.
        if (topBabyStories == null || topBabyStories.isEmpty()) return;
        XLog.d("mRecommendList: mRecommendList.size: " + mRecommendList.size());
        XLog.d("mRecommendList: recoverAudioStory: " + recoverAudioStory);
        mRecommendList.clear();
        // The copy is taken before remove(0), so mRecommendList keeps the large-slot entry.
        // Removing index 0 also changes the list the caller passed in.
        mRecommendList.addAll(topBabyStories);
        this.isRecoverAudioStory = recoverAudioStory;
        if (this.isRecoverAudioStory) {
            updateRecommendAudioData(topBabyStories.get(0));
            topBabyStories.remove(0);
        }
        // For example, with the audio flag on and 4 entries, removal leaves 3. Entries 0, 1 and 2
        // of the shortened list then go to slots 2, 3 and 4.
        if (topBabyStories.size() > 2) {
            TopBabyStory bottomStory = topBabyStories.get(2);
            TopBabyStory middleStory = topBabyStories.get(1);
            TopBabyStory topStory = topBabyStories.get(0);
            setRecommendData(bottomStory, mHomeRecommend4Iv, mHomeRecommend4Title, null);
            setRecommendData(middleStory, mHomeRecommend3Iv, mHomeRecommend3Title, null);
            setRecommendData(topStory, mHomeRecommend2Iv, mHomeRecommend2Title, null);
        } else if (topBabyStories.size() > 1) {
            TopBabyStory middleStory = topBabyStories.get(1);
            TopBabyStory topStory = topBabyStories.get(0);
            setRecommendData(middleStory, mHomeRecommend4Iv, mHomeRecommend4Title, null);
            setRecommendData(topStory, mHomeRecommend3Iv, mHomeRecommend3Title, null);
        } else if (topBabyStories.size() > 0) {
            setRecommendData(topBabyStories.get(0), mHomeRecommend4Iv, mHomeRecommend4Title, null);
        }
    }


    // ---------------更新对话框----------------
    private Updater updater;

    /**
     * Passes the fetched config to showConfigDialog. The same dialog checks run as in onResume,
     * but on fresh data rather than cached data.
     */
    private void initDialogData() {
        updater.getDialogData(new Updater.OnDialogConfigCallback() {
            @Override
            public void onCallback(DialogBean ds) {
                showConfigDialog(ds);
            }
        });
    }

    private void showConfigDialog(DialogBean ds) {
        // Falls back to the config stored in preferences, which is the path onResume takes.
        if (ds == null) {
            ds = BabySpUtils.getInstance(mActivity).getDialogData();
        }
        if (ds == null || ds.getDialogs() == null || ds.getDialogs().size() == 0) return;

        // Each shown item is checked on its own, so one call can open several dialogs, one per
        // type that passes its limits.
        for (DialogBean.DialogsBean item : ds.getDialogs()) {
            if (!item.isIsShow()) continue;
            BabySpUtils instance = BabySpUtils.getInstance(mContext);
            // Resets the shown count of each type to 0 when isNextDay reports a new day. The check
            // runs once per shown item.
            if (instance.isNextDay()) instance.saveDialogShowedCounts(item.getType(), 0);
            long dialogShowedTimeStamp = instance.getDialogShowedTimeStamp(item.getType());
            int dialogShowedCounts = instance.getDialogShowedCounts(item.getType());
            // A repeat of -1 means no daily limit. An entry that reached its limit is skipped, and
            // later dialog entries are still checked.
            if (item.getRepeat() != -1 && dialogShowedCounts >= item.getRepeat()) continue;
            // 当前时间
            long nowTimeStamp = System.currentTimeMillis();
            // Stored and current stamps both come from the device clock, so the difference is
            // taken on one clock and holds across a reboot.
            long intervalTimeStamp = nowTimeStamp - dialogShowedTimeStamp;
            // Converts the interval from minutes to milliseconds. For example, with interval 30
            // and repeat 2: a dialog shown at 10:00 gets a count of 1, a resume at 10:20 is
            // 1,200,000 ms < 1,800,000 ms and is skipped, and 10:31 shows it again with a count of
            // 2, after which it stays hidden until the count resets.
            long interval = item.getInterval() * 60 * 1000;
            if (intervalTimeStamp >= interval) {
                // The timestamp and count are saved before the type is matched. A type that
                // matches none of the branches below still uses up its interval and count.
                instance.saveDialogShowedTimeStamp(item.getType(), System.currentTimeMillis());
                instance.saveDialogShowedCounts(item.getType(), ++dialogShowedCounts);

                // Only the strings "story", "tickets" and "activity" open a dialog, and the dialog
                // opened here cannot be dismissed by back.
                if ("story".equals(item.getType())) {
                    RandomDialog randomDialog = new RandomDialog(mActivity);
                    randomDialog.setCancelable(false);
                    randomDialog.show();
                } else if ("tickets".equals(item.getType())) {
                    RandomTicketDialog randomTicketDialog = new RandomTicketDialog(mActivity);
                    randomTicketDialog.setCancelable(false);
                    randomTicketDialog.show();
                } else if ("activity".equals(item.getType())) {
                    ActivitiesDialog activitiesDialog = new ActivitiesDialog(mActivity);
                    String buttonText = item.getButtonText();
                    if (!TextUtils.isEmpty(buttonText))
                        activitiesDialog.setButtonText(buttonText);
                    activitiesDialog.setImageUrl(item.getImage());
                    // The listener captures the loop's item, so the page opened shows that entry's
                    // content, with its description as the page title.
                    activitiesDialog.setOnButtonClickListener(new ActivitiesDialog.OnButtonClickListener() {
                        @Override
                        public void onDetailButtonClick(Dialog dialog, Object... data) {
                            Bundle bundle = new Bundle();
                            bundle.putString("content", item.getContent());
                            bundle.putString("title", item.getDescription());
                            AppUtils.startActivity(mActivity, bundle, WebViewActivity.class);
                        }
                    });
                    activitiesDialog.setCancelable(false);
                    activitiesDialog.show();
                }
            }
        }
    }

    /**
     * 更新音频样式
     */
    private void updateRecommendAudioData(TopBabyStory story) {
        // Builds the image URL from the story id, the same way the TopBabyStory overload of
        // setRecommendData does.
        Glide.with(this).load(BabyUtils.getStoryLittleUrl(story.getId()))
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into(mHomeRecommend1Iv);
        // Hides the play icon, and nothing in this class shows it again.
        mIvPlayIcon.setVisibility(View.GONE);
        mHomeRecommend1Title.setText(story.getTitle());
        mHomeRecommend1Subtitle.setText(story.getDesc());
        // Replaces the audio listener from onRecommendAudioCallback. A tap now opens this story's
        // TopBabyStory detail instead.
        mHomeRecommend1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopBabyDetail(story);
            }
        });
    }


    @Override
    public void onStoryCallback(List<BestStory> stories) {
        // A null or empty result keeps the old rows. clear followed by addAll changes the same
        // list the adapter holds.
        if (stories != null && !stories.isEmpty()) {
            mHomeStoryList.clear();
            mHomeStoryList.addAll(stories);
            if (mHomeStoryAdapter != null) mHomeStoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty title leaves the slot's previous text in place. The image comes from the story id,
     * with a square placeholder shown while it loads and on error.
     */
    private void setRecommendData(TopBabyStory story, QMUIRadiusImageView imageView, TextView titleView, TextView descView){
        String title = story.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        Glide.with(this).load(BabyUtils.getStoryLittleUrl(story.getId()))
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into(imageView);
    }

    /**
     * Unlike the TopBabyStory overload, this one builds the image URL from getImage and also makes
     * the title visible when it has text.
     */
    private void setRecommendData(RecommendStory story, QMUIRadiusImageView imageView, TextView titleView, TextView descView){
        String title = story.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(BabyUtils.getStoryLittleUrl(story.getImage()))
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into(imageView);
    }

    /**
     * Binds every view field. Any method that touches a view field depends on this having run
     * first.
     */
    private void initView() {
        mHomeTitleTv = findViewById(R.id.home_title_tv);
        mHomeSearchIv = findViewById(R.id.home_search_iv);
        mHomeBanner = findViewById(R.id.home_banner);
        mHomeRecommend = findViewById(R.id.home_recommend);
        mHomeRecommend1Layout = findViewById(R.id.home_recommend_1_layout);
        mHomeRecommend1Iv = findViewById(R.id.home_recommend_1_iv);
        mHomeRecommend1Title = findViewById(R.id.home_recommend_1_title);
        mIvPlayIcon = findViewById(R.id.iv_play_icon);
        mHomeRecommend1Subtitle = findViewById(R.id.home_recommend_1_subtitle);
        mHomeRecommend2Iv = findViewById(R.id.home_recommend_2_iv);
        mHomeRecommend2Title = findViewById(R.id.home_recommend_2_title);
        mHomeRecommend3Iv = findViewById(R.id.home_recommend_3_iv);
        mHomeRecommend3Title = findViewById(R.id.home_recommend_3_title);
        mHomeRecommend4Iv = findViewById(R.id.home_recommend_4_iv);
        mHomeRecommend4Title = findViewById(R.id.home_recommend_4_title);
        mHomeNewStoryTv = findViewById(R.id.home_new_story_tv);
        mHomeNewStoryMore = findViewById(R.id.home_new_story_more);
        mHomeNewStory = findViewById(R.id.home_new_story);
        // 设置点击事件
        mHomeTitleTv.setText(OsUtils.getAppName(mActivity));
        mHomeSearchIv.setImageResource(R.drawable.baby_ic_custom_service);
        // Gives the large slot an 8 dp corner radius and a 3 dp shadow at alpha 0.5.
        mHomeRecommend1Layout.setRadiusAndShadow(OsUtils.dp2px(mActivity, 8), OsUtils.dp2px(mActivity, 3), 0.5f);
        // This fragment is the listener for all five views, and onClick tells them apart by
        // comparing view ids.
        mHomeSearchIv.setOnClickListener(this);
        mHomeNewStoryMore.setOnClickListener(this);
        mHomeRecommend2Iv.setOnClickListener(this);
        mHomeRecommend3Iv.setOnClickListener(this);
        mHomeRecommend4Iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHomeNewStoryMore.getId()) {
            CC.obtainBuilder("StoryComponent").setContext(mActivity).setActionName("Story_Start_Best_Story_Page")
                    .build().call();
        } else if (v.getId() == mHomeSearchIv.getId()) {
            // Builds a two-entry service list. Only the QQ entry carries a number, and the WeChat
            // entry has only its label and platform.
            ArrayList<ServiceListInfo> services = new ArrayList<>();
            ServiceListInfo info = new ServiceListInfo("QQ客服", R.drawable.icon_qq, "1对1为您服务，快速解答");
            info.qqNum = "100000001";
            info.setPlatform("qq");
            services.add(info);
            info = new ServiceListInfo("微信客服:demo_service", R.drawable.icon_wechat, "1对1为您服务，添加微信，领取精美礼包");
            info.setPlatform("wx");
            services.add(info);
            HomeServiceInfo serviceInfo = new HomeServiceInfo();
            serviceInfo.setPlatformlist(services);
            new DialogService(mActivity, serviceInfo).show();
        } else if (v.getId() == mHomeRecommend2Iv.getId()) {
            // Each slot first checks the RecommendStory list at its own index (0, 1 or 2), and the
            // TopBabyStory path runs only when that entry is missing.
            if (mRecommendStoryList.size() > 0) {
                showRecStoryDetail(mRecommendStoryList.get(0));
                return;
            }
            if (this.isRecoverAudioStory) {
                // With the audio entry at index 0, slot 2 needs at least four entries, and min(n,
                // 4) - 3 always gives index 1. For example, n = 5 opens index 1, the first story
                // after the audio entry.
                if (this.mRecommendList.size() - 1 >= 3) {
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 4) - 3));
                }
            } else {
                // Without the audio entry, slot 2 needs at least three entries, and min(n, 3) - 3
                // always gives index 0, which matches the fill order.
                if (mRecommendList.size() >= 3) {
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 3) - 3));
                }
            }
        } else if (v.getId() == mHomeRecommend3Iv.getId()) {
            if (mRecommendStoryList.size() > 1) {
                showRecStoryDetail(mRecommendStoryList.get(1));
                return;
            }
            if (this.isRecoverAudioStory) {
                // With audio, n = 3 gives min(3, 4) - 2 = 1, the story that went to slot 3 when
                // only two remained. For n of 4 or more it gives index 2.
                if (this.mRecommendList.size() - 1 >= 2) {
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 4) - 2));
                }
            } else {
                // Without audio, n = 2 gives index 0, the top story moved into slot 3, and n of 3
                // or more gives index 1.
                if (mRecommendList.size() >= 2) {
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 3) - 2));
                }
            }
        } else if (v.getId() == mHomeRecommend4Iv.getId()) {
            if (mRecommendStoryList.size() > 2) {
                showRecStoryDetail(mRecommendStoryList.get(2));
                return;
            }
            if (this.isRecoverAudioStory) {
                // With audio, n = 2, 3 and 4 or more give indexes 1, 2 and 3. Each is the story
                // that the fill step placed in slot 4.
                if (this.mRecommendList.size() - 1 >= 1) {
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 4) - 1));
                }
            } else {
                // Without audio, n = 1, 2 and 3 or more give indexes 0, 1 and 2, the last story
                // shown for that count.
                if (mRecommendList.size() >= 1){
                    showTopBabyDetail(mRecommendList.get(Math.min(mRecommendList.size(), 3) - 1));
                }
            }
        }
    }

    private void showRecStoryDetail(RecommendStory story){
        BabyUtils.toRecommendDetailActivity(mActivity, story);
    }


    private void showTopBabyDetail(TopBabyStory story) {
        BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.TOP_BABY_STORY, story);
    }


    /**
     * The adapter and the click handler share mHomeStoryList, so the position passed to the click
     * handler indexes the same rows the adapter displays.
     */
    private void initNewStoryAdapter() {
        mHomeStoryAdapter = new HomeNewStoryAdapter(mActivity, mHomeStoryList);
        mHomeNewStory.setAdapter(mHomeStoryAdapter);
        mHomeNewStory.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.BEST_STORY, mHomeStoryList.get(position));
        });
    }

    private void initBanner() {
        ViewGroup.LayoutParams layoutParams = mHomeBanner.getLayoutParams();
        // When the banner has no layout params yet, it gets match-parent width. Either way its
        // height becomes bannerHeight.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        } else {
            layoutParams.height = bannerHeight;
        }
        mHomeBanner.setLayoutParams(layoutParams);
        // This local list is captured by both the click listener and the query callback. It stays
        // empty unless the query succeeds, and page positions index into it.
        List<BabyBanner> bannerList = new ArrayList<>();
        mHomeBanner.setPageMargin(OsUtils.dp2px(mActivity, 16));
        //可见
        mHomeBanner.setIndicatorVisibility(View.VISIBLE);
        mHomeBanner.setIndicatorGravity(0);
        mHomeBanner.setIndicatorColor(Color.WHITE, Color.parseColor("#FF6E40"));
        mHomeBanner.setIndicatorSlideMode(3);
        mHomeBanner.setIndicatorStyle(0);
        mHomeBanner.setIndicatorMargin(0, 0, 0, OsUtils.dp2px(mActivity, 12));
        mHomeBanner.setIndicatorWidth(OsUtils.dp2px(mActivity, 4), OsUtils.dp2px(mActivity, 16));
        mHomeBanner.setIndicatorHeight(OsUtils.dp2px(mActivity, 4));
        mHomeBanner.setIndicatorRadius(OsUtils.dp2px(mActivity, 2));
        mHomeBanner.setInterval(5000);
        mHomeBanner.setRevealWidth(OsUtils.dp2px(mActivity, 16));
        mHomeBanner.setPageStyle(8);
        mHomeBanner.setHolderCreator(new BannerCreator())
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // Each banner type has its own handling for content. A type that matches
                        // no branch, including AD, does nothing.
                        BabyBanner babyBanner = bannerList.get(position);
                        if (babyBanner.getType() == BmobConst.BannerType.WEB_URL) {
                            Bundle bundle = new Bundle();
                            bundle.putString("content", babyBanner.getContent());
                            bundle.putInt("type", babyBanner.getType());
                            bundle.putString("title", babyBanner.getTitle());
                            bundle.putString("image", babyBanner.getImage());
                            AppUtils.startActivity(mActivity, bundle, WebViewActivity.class);
                        } else if (babyBanner.getType() == BmobConst.BannerType.QQ_SERVICE) { // qq
                            String content = babyBanner.getContent();
                            XLog.d("QQ Number: " + content);
                            // The QQ number used is the banner content if set, otherwise the
                            // stored service number, and otherwise a fixed fallback number.
                            final String qqNum = BabySpUtils.getInstance(mActivity).getQQCustomService();
                            if (TextUtils.isEmpty(content)) content = qqNum;
                            Utils.openQQLinkMan(mActivity, TextUtils.isEmpty(content) ? "100000001" : content);
                        } else if (babyBanner.getType() == BmobConst.BannerType.NATIVE_PAGE) { // 动态
                            String content = babyBanner.getContent();
                            // Content takes the form "component:action". For example,
                            // "StoryComponent:Story_Start_Best_Story_Page" starts that action, and
                            // any parts after the second are ignored. Content such as "x:" splits
                            // into one part and returns.
                            if (!TextUtils.isEmpty(content) && content.contains(":")) {
                                String[] split = content.split(":");
                                if (split.length < 2) return;
                                String componentName = split[0];
                                String actionName = split[1];
                                CC.obtainBuilder(componentName).setContext(mActivity).setActionName(actionName)
                                        .build().call();
                            }
                        } else if (babyBanner.getType() == BmobConst.BannerType.STORY) { // custom
                            String content = babyBanner.getContent();
                            if (!TextUtils.isEmpty(content) && content.contains(":")) {
                                String[] split = content.split(":");
                                if (split.length < 2) return;
                                // Here the content takes the form "type:objectId", and the number
                                // before the colon chooses the story class.
                                bannerToDetailActivity(split);
                            }
                        } else if (babyBanner.getType() == BmobConst.BannerType.AD) {
                        }
                    }
                });

        // Only rows whose enable column is true are fetched, and the banner is created from them
        // only when the query returns them.
        BmobQuery<BabyBanner> query = new BmobQuery<>();
        query.addWhereEqualTo("enable", true);
        query.findObjects(new FindListener<BabyBanner>() {
            @Override
            public void done(List<BabyBanner> list, BmobException e) {
                // An error or an empty result hides the banner entirely, so no space is left
                // blank.
                if (e == null && list != null && !list.isEmpty()) {
                    bannerList.addAll(list);
                    mHomeBanner.create(bannerList);
                } else {
                    mHomeBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A type that is not a number throws NumberFormatException, which the catch swallows, so
     * nothing opens. OTHER_STORY is also ignored. TOP_BABY_STORY queries TopBabyStory, and every
     * other number queries BestStory.
     */
    private void bannerToDetailActivity(String[] split) {
        String typeText = split[0];
        String objectId = split[1];
        try {
            int type = Integer.parseInt(typeText);
            if (type == BmobConst.StoryType.OTHER_STORY) return;
            if (type == BmobConst.StoryType.TOP_BABY_STORY) {
                queryStory(type, objectId, TopBabyStory.class);
            } else {
                queryStory(type, objectId, BestStory.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T extends BmobObject> void queryStory(int type, String objectId, Class<T> clazz) {
        // The table name is the class's simple name, so the Bmob table must have the same name as
        // the model class.
        BmobQuery<T> bmobQuery = new BmobQuery<T>(clazz.getSimpleName());
        bmobQuery.addWhereEqualTo("objectId", objectId);
        bmobQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArr, BmobException e) {
                // An error, a null array and an empty array all lead to the same toast, and no
                // page opens.
                if (e != null || jsonArr == null || jsonArr.length() == 0) {
                    ToastUtils.toast(mActivity, "抱歉，服务器开小差了！");
                    return;
                }
                try {
                    XLog.d("jsonArr: " + jsonArr.toString());
                    JSONObject jsonObject = jsonArr.getJSONObject(0);
                    // Only the first match is parsed. The JSON keys must match the model's field
                    // names for Gson to fill them.
                    T story = new Gson().fromJson(jsonObject.toString(), clazz);
                    BabyUtils.toDetailActivity(mActivity, type, story);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastUtils.toast(mActivity, "抱歉，服务器开小差了！");
                }
            }
        });
    }

    /**
     * Returns a fresh holder on every call, and the banner library binds pages through it.
     */
    class BannerCreator implements HolderCreator<BannerViewHolder> {
        @Override
        public BannerViewHolder createViewHolder() {
            return new BannerViewHolder();
        }
    }

    /**
     * Events of this type are delivered on the main thread and then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReaderNumChanged(StoryReaderChangedEvent event) {
    }

    /**
     * Each page uses item_banner_layout. onBind loads the banner's image field straight through
     * Glide, with a rectangle placeholder shown while loading and on error, and it does not pass
     * the URL through BabyUtils.
     */
    class BannerViewHolder implements ViewHolder<BabyBanner> {

        @Override
        public int getLayoutId() {
            return R.layout.item_banner_layout;
        }

        @Override
        public void onBind(View itemView, BabyBanner banner, int position, int size) {
            ImageView iv = itemView.findViewById(R.id.item_banner_iv);
            String url = banner.getImage();
            Glide.with(mActivity).load(url)
                    .placeholder(R.drawable.icon_placeholder_rectangle)
                    .error(R.drawable.icon_placeholder_rectangle)
                    .into(iv);
        }
    }
}
