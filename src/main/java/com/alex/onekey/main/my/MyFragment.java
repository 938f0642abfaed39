/*
 * Drives the "My" tab: a profile header for the stored baby user, a horizontal strip of recent
 * history records, and menu rows that open pages in other components through CC action names.
 * afterOnCreateView registers on EventBus, loads the history DAO and the cached user, then builds
 * views, the adapter and the first history load. History reloads after a HistoryUpdateEvent or
 * when the history page returns success. User data is re-read from BabySpUtils after login, after
 * a baby-info edit or on a BabyUser event. In each case updateUserInfoUI redraws the header from
 * mBabyUser.
 */
package com.alex.onekey.main.my;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobObject;

import com.alex.onekey.main.R;
import com.alex.onekey.main.my.adapter.MyHistoryAdapter;
import com.alex.onekey.main.utils.BabyUtils;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.minolor.onekey.babybase.cache.HistoryUpdateEvent;
import com.minolor.onekey.babybase.utils.AgeUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.minolor.onekey.babybase.utils.UserUtils;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.google.gson.Gson;
import com.pichs.common.base.base.mvp.MvpFragment;
import com.pichs.common.base.utils.ApkUtils;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.TimeUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.CommonItemView;
import com.pichs.common.widget.image.CircleImageView;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends MvpFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    private RecyclerView mRecycler;
    private ImageView mIvSettings;
    private View mHistoryMore;

    private MyHistoryAdapter mHistoryAdapter;
    /**
     * The adapter is given this list instance, so onDataCallback changes it in place with clear
     * and addAll rather than replacing it; a new list would leave the adapter showing stale rows.
     */
    private List<HistoryBean> mDatas = new ArrayList<>();
    private IBaseDao<HistoryBean> mBaseDao;

    private CommonItemView mMyCollection;
    private CommonItemView mInviteFriends;
    private CommonItemView mGiveStar;
    private CommonItemView mFeedback;
    private CommonItemView mPolicyPrivacy;
    private CommonItemView mAboutUs;

    private TextView mBabyInfoName;
    private CircleImageView mBabyAvatar;

    private TextView mTvSayHello;
    private TextView mTvBabyAge;
    private TextView mTvBirthday;
    private TextView mTvFarFromBirthday;

    private QMUIRoundLinearLayout mBabyInfo;

    /**
     * Cached user from shared preferences; null means the header starts in guest state, and
     * updateUserInfoUI(true) dereferences it without a check.
     */
    private BabyUser mBabyUser;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void afterOnCreateView(View rootView) {
        // Registered before any view work so updateHistory and updateUserInfo can fire; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mBaseDao = XSql.getDBManager(mActivity).getBaseDao(HistoryBean.class);
        mBabyUser = BabySpUtils.getInstance(mActivity).getUserInfo();
        // Order matters: initView ends by calling updateUserInfoUI, which reads mBabyUser loaded
        // above; initAdapter needs mRecycler from initView; the history load runs last so the
        // adapter exists when data arrives.
        initView();
        initAdapter();
        initHistoryData();
    }


    private void initView() {
        mRecycler = mRootView.findViewById(R.id.rcv_history);
        mHistoryMore = findViewById(R.id.layout_more);

        mBabyInfoName = findViewById(R.id.baby_info_name);
        mBabyAvatar = findViewById(R.id.baby_info_avatar);
        mBabyInfo = findViewById(R.id.baby_info);
        mIvSettings = findViewById(R.id.iv_settings);
        mTvSayHello = findViewById(R.id.tv_say_hello);

        mTvBabyAge = findViewById(R.id.tv_baby_age);
        mTvBirthday = findViewById(R.id.tv_birthday);
        mTvFarFromBirthday = findViewById(R.id.tv_far_from_birthday);
        mMyCollection = findViewById(R.id.my_collection);
        mInviteFriends = findViewById(R.id.invite_friends);
        mGiveStar = findViewById(R.id.give_star);
        mFeedback = findViewById(R.id.feedback);
        mPolicyPrivacy = findViewById(R.id.policy_privacy);
        mAboutUs = findViewById(R.id.about_us);


        mHistoryMore.setOnClickListener(this);
        // The birthday line, the days-left line and the age line (below) all lead to onClick,
        // which sends each of them to editAge.
        findViewById(R.id.tv_birthday).setOnClickListener(this);
        findViewById(R.id.tv_far_from_birthday).setOnClickListener(this);
        mTvBabyAge.setOnClickListener(this);
        mIvSettings.setOnClickListener(this);
        mBabyInfo.setOnClickListener(this);


        // The app icon is the default avatar only when one is found; otherwise the layout's own
        // image stays.
        Drawable appIcon = OsUtils.getAppIcon(mActivity);
        if (appIcon != null) {
            mBabyAvatar.setImageDrawable(appIcon);
        }

        // Opening the collection needs a logged-in user; otherwise the login page opens instead.
        mMyCollection.setOnClickListener(v -> {
            // 查看我的收藏页面
            if (LoginUtils.isLoginSuccess(mActivity)) {
                startUserActivitys("User_Start_Collection_Page");
            } else {
                startLogin();
            }
        });
        mInviteFriends.setOnClickListener(v -> {
            AppUtils.shareApp(mActivity);
        });
        mGiveStar.setOnClickListener(v -> {
            // Opens the market listing for this app's own package name.
            ApkUtils.toMarket(mActivity, mActivity.getPackageName(), null);
        });
        mFeedback.setOnClickListener(v -> {
            // 跳到反馈页面
            startUserActivitys("User_Start_FeedBack_Page");
        });
        mPolicyPrivacy.setOnClickListener(v -> {
            // 跳到隐私协议页面
            startUserActivitys("User_Start_User_Service_Page");
        });
        mAboutUs.setOnClickListener(v -> {
            // 跳到关于我们页面
            startUserActivitys("User_Start_About_Us_Page");
        });


        // The header starts in logged-in form only when a user was cached; for example a fresh
        // install with nothing stored renders the guest text.
        updateUserInfoUI(mBabyUser != null);
    }

    /**
     * Each reload passes the same DAO to the presenter; the result is handled by onDataCallback or
     * onGetHistoryDataFailure.
     */
    private void initHistoryData() {
        mPresenter.loadData(mBaseDao);
    }

    private void initAdapter() {
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mHistoryAdapter = new MyHistoryAdapter(mActivity, R.layout.my_history_item_layout, mDatas);
        mRecycler.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // The position indexes mDatas directly, which is valid because the adapter
                    // shows this same list.
                    HistoryBean entity = mDatas.get(position);
                    // Each record keeps a class name plus JSON; the class is loaded by name and
                    // Gson rebuilds the object, which must extend BmobObject. An unknown class
                    // name is only logged, so the click does nothing.
                    Class<?> aClass = mContext.getClassLoader().loadClass(entity.getDataClass());
                    BmobObject story = (BmobObject) new Gson().fromJson(entity.getData(), aClass);
                    // Story type 1 opens the audio component with the object under the key "data"
                    // and returns; any other type goes to the detail page chosen by
                    // entity.getType().
                    if (entity.getStoryType() == 1) {
                        // 故事
                        Map<String, Object> data = new HashMap<>();
                        data.put("data", story);
                        CC.obtainBuilder("AudioComponent")
                                .setContext(mActivity)
                                .setActionName("Audio_Start_main_page")
                                .setParams(data)
                                .build()
                                .call();
                        return;
                    }
                    BabyUtils.toDetailActivity(mActivity, entity.getType(), story);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onDataCallback(List<HistoryBean> list) {
        // Clearing first means a null or empty result empties the strip, for example after the
        // last record is deleted; visibility then follows the final size.
        this.mDatas.clear();
        if (list != null && !list.isEmpty()) {
            this.mDatas.addAll(list);
        }
        if (this.mDatas.isEmpty()) {
            mRecycler.setVisibility(View.GONE);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
        }
        // Guards a result that could arrive before initAdapter has created the adapter.
        if (this.mHistoryAdapter != null) {
            this.mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetHistoryDataFailure(String message) {
        // Failure only hides the strip; mDatas keeps its old rows.
        mRecycler.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because both handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHistory(HistoryUpdateEvent event) {
        initHistoryData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(BabyUser userInfo) {
        // The event's payload is ignored; the user is re-read from storage, so if nothing is
        // stored the header falls back to guest state.
        mBabyUser = BabySpUtils.getInstance(mActivity).getUserInfo();
        updateUserInfoUI(mBabyUser != null);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.baby_info) {
            editAge();
        } else if (id == R.id.layout_more) {
            // 点击更多
            CC.obtainBuilder("UserComponent")
                    .setContext(mActivity)
                    .setActionName("User_Start_History_Page")
                    .build()
                    .callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            // History is reloaded only when the history page reports success.
                            if (result.isSuccess()) {
                                // 重新加载历史数据
                                initHistoryData();
                            }
                        }
                    });
        } else if (id == R.id.iv_settings) {
            // 点击设置界面
            CC.obtainBuilder("UserComponent")
                    .setContext(mActivity)
                    .setActionName("User_Start_Settings_Page")
                    .build()
                    .callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            // 退出登陆成功了
                            if (result.isSuccess()) {
                                // A success result from settings is treated as a logout, so the
                                // header switches to guest state; mBabyUser itself is not cleared.
                                updateUserInfoUI(false);
                            }
                        }
                    });
        } else if (id == R.id.tv_baby_age || id == R.id.tv_birthday || id == R.id.tv_far_from_birthday) {
            editAge();
        }

    }

    /**
     * When logged in, opens the baby info page and, on success, re-reads the stored user and
     * redraws. Otherwise it opens the login page.
     */
    private void editAge() {
        // 修改生日，跳转到宝宝信息界面，修改孩子信息
        if (LoginUtils.isLoginSuccess(mActivity)) {
            // 编辑baby信息，已经登陆了
            CC.obtainBuilder("UserComponent")
                    .setContext(mActivity)
                    .setActionName("User_Start_BabyInfo_Page")
                    .build()
                    .callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            if (result.isSuccess()) {
                                // 更新数据了
                                mBabyUser = BabySpUtils.getInstance(mContext).getUserInfo();
                                updateUserInfoUI(true);
                            }
                        }
                    });
        } else {
            // 跳转到登陆界面
            startLogin();
        }
    }

    /**
     * Synchronous call to a UserComponent action with no result handling, used for pages that do
     * not change this screen.
     */
    private void startUserActivitys(String actionName) {
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName(actionName)
                .build()
                .call();
    }

    /**
     * On success, shows a toast, reloads the stored user and redraws the header; any other result
     * shows the cancel toast and leaves the header unchanged.
     */
    public void startLogin() {
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName("User_Start_Login_Page")
                .build()
                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            ToastUtils.toast(mContext, "登录成功");
                            mBabyUser = BabySpUtils.getInstance(mActivity).getUserInfo();
                            updateUserInfoUI(true);
                        } else {
                            ToastUtils.toast(mContext, "取消登录");
                        }
                    }
                });
    }

    /**
     * With isLogin true, mBabyUser must be non-null. The name, due date and greeting are set at
     * once, while the age lines are filled only when AgeUtils delivers the current timestamp, so
     * the greeting can appear before them.
     */
    public void updateUserInfoUI(boolean isLogin) {
        if (isLogin) {
            mBabyInfoName.setText(mBabyUser.getUserName());

            mTvBirthday.setText(MessageFormat.format("预产期:  {0}", UserUtils.formatTime(mBabyUser.getBabyBirthDay())));
            AgeUtils.getCurrentTime(new AgeUtils.OnTimeStampCallback() {
                @Override
                public void onCallback(String currentTimeStamp) {
                    String birthDay = mBabyUser.getBabyBirthDay();
                    int delay = AgeUtils.getBirthDateDelay(birthDay, currentTimeStamp);
                    // A non-negative delay is the days left until the due date, for example 0 on
                    // the day itself shows "0天"; a negative delay hides the line.
                    if (delay >= 0) {
                        // 这是距离预产期还有多少天
                        mTvFarFromBirthday.setVisibility(View.VISIBLE);
                        mTvFarFromBirthday.setText(MessageFormat.format("预产期剩余天数:  {0}天", delay));
                    } else {
                        mTvFarFromBirthday.setVisibility(View.GONE);
                    }

                    // weekAndDays[0] equal to 0 selects pregnancy mode, where [1] is weeks and [2]
                    // extra days; for example {0, 12, 3} shows 12 weeks 3 days. A negative [1]
                    // means still preparing, and a non-zero [0] means the baby is born.
                    int[] weekAndDays = AgeUtils.getBirthWeekAndDay(birthDay, currentTimeStamp);
                    int weeks = weekAndDays[0];
                    if (weeks == 0) {
                        // 得到怀孕周了

                        int birthWeek = weekAndDays[1];
                        // Preparing: both date lines are hidden and the return skips the pregnancy
                        // text.
                        if (birthWeek < 0) {
                            // 备孕中
                            mTvBirthday.setVisibility(View.GONE);
                            mTvFarFromBirthday.setVisibility(View.GONE);
                            mTvBabyAge.setText("备孕中~");
                            return;
                        }

                        // Both lines are shown again, overriding the visibility the delay check
                        // set above and any hiding from an earlier render.
                        mTvBirthday.setVisibility(View.VISIBLE);
                        mTvFarFromBirthday.setVisibility(View.VISIBLE);
                        // 确认过眼神 准爸爸快要有娃了
                        mTvBabyAge.setText(MessageFormat.format("已怀孕:  {0}周{1}天~", birthWeek, weekAndDays[2]));
                    } else {
                        // After birth both due-date lines are hidden whatever the delay was.
                        mTvBirthday.setVisibility(View.GONE);
                        mTvFarFromBirthday.setVisibility(View.GONE);
                        // 得到婴儿的年龄
                        String babyAge = AgeUtils.getBabyAge(birthDay, currentTimeStamp);
                        // An empty age string is read as the birth day itself.
                        if (TextUtils.isEmpty(babyAge)) {
                            mTvBabyAge.setText("宝宝今天出生");
                        } else {
                            mTvBabyAge.setText(MessageFormat.format("宝宝已经{0}了", babyAge));
                        }
                    }
                }
            });
            // The greeting is the time-of-day word from TimeUtils followed by the user name.
            mTvSayHello.setText(String.format("%s好，%s", TimeUtils.getTimeDescription(), mBabyUser.getUserName()));
        } else {
            // Guest state: clearing the age text lets the login hint below show, since a TextView
            // hint appears only while its text is empty; the age line itself stays visible.
            mTvBabyAge.setText("");
            mTvBirthday.setText("");
            mTvFarFromBirthday.setText("");
            mTvFarFromBirthday.setVisibility(View.GONE);
            mTvBirthday.setVisibility(View.GONE);
            mTvBabyAge.setHint("亲！登录后可设置预产期哦~");
            mBabyInfoName.setText("宝宝");
            mTvSayHello.setText(String.format("%s好，%s", TimeUtils.getTimeDescription(), "宝宝"));
        }
    }
}
