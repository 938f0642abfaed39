/*
 * Edits the baby profile: sex, nickname, birthday (asked for as the due date) and the last
 * menstrual period with its cycle length, starting from a copy of the stored user. Choosing the
 * birthday, the last period or the cycle length goes through calculateDate, which derives the
 * other date with AgeUtils so the two stay in step. Submitting checks that the nickname and both
 * dates are set, writes the fields into the copy and calls update. On success it posts the user on
 * EventBus, saves it locally, sets the notify flag and finishes. onDestroy sends one CC result for
 * the launching callId: success after a saved update, otherwise "cancel".
 */
package com.alex.onekey.user.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.AgeUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.UserUtils;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.google.gson.Gson;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.ClickHelper;
import com.pichs.common.base.utils.EditTextUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.dialog.ProgressCommonDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.MessageFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝宝个人信息
 */
public class BabyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Working copy of the stored user; when the copy comes back null, initView leaves every field
     * at its default.
     */
    private BabyUser mBabyUser;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFunc;
    private QMUIRadiusImageView mBabyBoyIv;
    private TextView mBabyBoyTv;
    private QMUIRadiusImageView mBabyGirlIv;
    private TextView mBabyGirlTv;
    private EditText mBabyNickname;
    private RelativeLayout mBabyAge;
    private TextView mBabyCommit;
    private TextView mTvLastMensesDate;
    private TextView mTvMensesDays;
    private TextView mTvBirthday;
    private String callId;
    private boolean isNeedNotifyMyFragment = false;
    /**
     * Current selection; checkSex keeps it in step with the highlighted avatar.
     */
    private int mBabySex = BmobConst.Sex.UNKNOWN;

    private ProgressCommonDialog progressCommonDialog;
    /**
     * The pickers store both dates as epoch milliseconds in a string; an empty string means not
     * yet chosen.
     */
    private String birthday = "";
    private String lastMensesDate = "";
    /**
     * Cycle length in days: 28 unless the stored user has a non-empty value or the days picker
     * sets one.
     */
    private int mMensesDays = 28;
    /**
     * Resolved in onCreate before initView, which uses it for the avatar borders and the selected
     * label colour.
     */
    private int mGreenColor;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_baby_info;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
        callId = getIntent().getStringExtra("callId");
    }

    @Override
    protected void onCreate() {
        // A copy of the stored user, so that a failed update leaves the stored one as it was.
        mBabyUser = new Gson().fromJson(new Gson().toJson(BabySpUtils.getInstance(mActivity).getUserInfo()), BabyUser.class);
        // Must be set before initView, since checkSex colours the selected label with it.
        mGreenColor = ContextCompat.getColor(mActivity, R.color.story_green_color);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFunc = findViewById(R.id.tv_func);
        mBabyBoyIv = findViewById(R.id.baby_boy_iv);
        mBabyBoyTv = findViewById(R.id.baby_boy_tv);
        mBabyGirlIv = findViewById(R.id.baby_girl_iv);
        mBabyGirlTv = findViewById(R.id.baby_girl_tv);
        mTvLastMensesDate = findViewById(R.id.tv_last_jinqi);
        mTvMensesDays = findViewById(R.id.tv_user_interval);
        mTvBirthday = findViewById(R.id.tv_birthday);
        findViewById(R.id.user_interval).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        mBabyNickname = findViewById(R.id.baby_nickname);
        mBabyAge = findViewById(R.id.baby_age);
        mBabyCommit = findViewById(R.id.baby_commit);
        findViewById(R.id.not_setting_yet).setOnClickListener(this);
        mTvFunc.setVisibility(View.GONE);
        mTvTitle.setText("宝宝信息设置");
        mBabyBoyIv.setBorderColor(mGreenColor);
        mBabyGirlIv.setBorderColor(mGreenColor);
        mIvBack.setOnClickListener(this);
        mBabyBoyIv.setOnClickListener(this);
        mBabyGirlIv.setOnClickListener(this);
        mBabyAge.setOnClickListener(this);
        ClickHelper.clicks(mBabyCommit).call(this);
        EditTextUtils.setMaxLength(mBabyNickname, 6);

        if (mBabyUser != null) {
            mBabySex = mBabyUser.getSex();
            mBabyNickname.setText(mBabyUser.getUserName());
            lastMensesDate = mBabyUser.getLastMensesDate();
            birthday = mBabyUser.getBabyBirthDay();
            // An empty stored cycle keeps the default of 28 and leaves the days label untouched.
            if (!TextUtils.isEmpty(mBabyUser.getMensesDays())) {
                mMensesDays = Integer.parseInt(mBabyUser.getMensesDays());
                mTvMensesDays.setText(mMensesDays + " 天");
            }
            // Applies the stored sex to the avatars even when it is UNKNOWN, which clears both
            // borders.
            checkSex(mBabySex);
            // Empty dates show as blank text instead of being formatted.
            mTvBirthday.setText(TextUtils.isEmpty(birthday) ? "" : UserUtils.formatTime(birthday));
            mTvLastMensesDate.setText(TextUtils.isEmpty(lastMensesDate) ? "" : UserUtils.formatTime(lastMensesDate));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.baby_boy_iv) {
            // Tapping the sex that is already selected does nothing, and no tap here sets the sex
            // back to UNKNOWN.
            if (mBabySex != BmobConst.Sex.BOY) {
                checkSex(BmobConst.Sex.BOY);
            }
        } else if (id == R.id.baby_girl_iv) {
            if (mBabySex != BmobConst.Sex.GIRL) {
                checkSex(BmobConst.Sex.GIRL);
            }
        } else if (id == R.id.ll_birthday) {
            chooseBirthday();
        } else if (id == R.id.user_interval) {
            showDaysPicker();
        } else if (id == R.id.baby_age) {
            // The baby_age row picks the last period date, while ll_birthday picks the birthday.
            showTimePicker();
        } else if (id == R.id.baby_commit) {
            updateUserInfo();
        } else if (id == R.id.not_setting_yet) {
            finish();
        }
    }

    private void chooseBirthday() {
        AgeUtils.showDatePicker(mActivity, new AgeUtils.OnTimeCallback() {
            @Override
            public void onSelected(Date date, String splitTime) {
                // Stored as epoch milliseconds; type 0 then derives the last period date from it.
                birthday = date.getTime() + "";
                mTvBirthday.setText(UserUtils.formatTime(date));
                TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.YUN_CHAN_QI_CHOOSE, UserUtils.formatTime(date));
                calculateDate(0);
            }
        });
    }

    private void showDaysPicker() {
        AgeUtils.showDaysPicker(mActivity, new AgeUtils.OnDaysCallback() {
            @Override
            public void onCallback(int days) {
                mMensesDays = days;
                mTvMensesDays.setText(MessageFormat.format("{0} 天", mMensesDays));
                TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.YUE_JING_ZHOU_QI_CHOOSE, mMensesDays + "");
                // Type 2 recomputes the dependent date from whichever date exists, using the new
                // cycle length.
                calculateDate(2);
            }
        });
    }

    private void showTimePicker() {
        AgeUtils.showDatePicker(mActivity, new AgeUtils.OnTimeCallback() {
            @Override
            public void onSelected(Date date, String splitTime) {
                lastMensesDate = date.getTime() + "";
                String format = UserUtils.formatTime(date);
                mTvLastMensesDate.setText(format);
                TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.MO_CI_YUE_JING_CHOOSE, format);
                calculateDate(1);
            }
        });
    }

    /**
     * type says which input changed: 0 the birthday, 1 the last period date, 2 the cycle length.
     * The changed date is kept and the other is rewritten from it, so a chosen last period date is
     * replaced whenever the birthday is picked, and the reverse. The early return only matters for
     * type 2, since types 0 and 1 have just set their own date. For example, choosing a 30 day
     * cycle before any date leaves both dates empty and changes only the cycle.
     */
    private void calculateDate(int type) {
        if (TextUtils.isEmpty(birthday)
                && TextUtils.isEmpty(lastMensesDate)) {
            return;
        }
        if (type == 0) {
            lastMensesDate = AgeUtils.getLastMensesDay(birthday, mMensesDays);
            mTvLastMensesDate.setText(UserUtils.formatTime(lastMensesDate));
        } else if (type == 1) {
            birthday = AgeUtils.getBirthDay(lastMensesDate, mMensesDays);
            mTvBirthday.setText(UserUtils.formatTime(birthday));
        } else if (type == 2) {
            // When both dates are set, the birthday takes priority and the last period date is
            // recomputed from it.
            if (!TextUtils.isEmpty(birthday)) {
                lastMensesDate = AgeUtils.getLastMensesDay(birthday, mMensesDays);
                mTvLastMensesDate.setText(UserUtils.formatTime(lastMensesDate));
            } else {
                birthday = AgeUtils.getBirthDay(lastMensesDate, mMensesDays);
                mTvBirthday.setText(UserUtils.formatTime(birthday));
            }
        }
    }


    //更新信息
    private void updateUserInfo() {
        String babyNickname = mBabyNickname.getText().toString();
        if (TextUtils.isEmpty(babyNickname)) {
            ToastUtils.toast(getApplicationContext(), "亲，昵称不能为空哟~");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.toast(getApplicationContext(), "亲，请选择预产期~");
            return;
        }
        if (TextUtils.isEmpty(lastMensesDate)) {
            ToastUtils.toast(getApplicationContext(), "亲，请选择末次经期日期~");
            return;
        }
        // Built once and reused for later submits; back can cancel it, but a touch outside cannot.
        if (progressCommonDialog == null) {
            progressCommonDialog = new ProgressCommonDialog(mActivity);
            progressCommonDialog.circularStyle().setText("提交中...");
            progressCommonDialog.setCancelable(true);
            progressCommonDialog.setCanceledOnTouchOutside(false);
        }
        progressCommonDialog.show();
        // This page's copy of the user is changed before the server update. If the update fails,
        // the dialog is dismissed, a toast tells of it, the page stays open, and the copy is not
        // saved.
        mBabyUser.setLastMensesDate(lastMensesDate);
        mBabyUser.setMensesDays(mMensesDays + "");
        mBabyUser.setBabyBirthDay(birthday);
        // userBirthday gets the formatted text of the same value, while babyBirthDay keeps the raw
        // string.
        mBabyUser.setUserBirthday(UserUtils.formatTime(birthday));
        mBabyUser.setUserName(babyNickname);
        mBabyUser.setSex(mBabySex);
        mBabyUser.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Null check because onDestroy clears the field if the page closes before this
                // callback arrives.
                if (progressCommonDialog != null) {
                    progressCommonDialog.dismiss();
                }
                if (e == null) {
                    isNeedNotifyMyFragment = true;
                    ToastUtils.toast(getApplicationContext(), "修改完成");
                    // The same object is posted and then saved, so subscribers and local storage
                    // both get the updated copy; finish() then lets onDestroy report success.
                    EventBus.getDefault().post(mBabyUser);
                    BabySpUtils.getInstance(mActivity).saveUserInfo(mBabyUser);
                    TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.REVISE_USER_INFO, "表名:" + mBabyUser.getTableName() + "-> 用户Id:" + mBabyUser.getUserId());
                    finish();
                } else {
                    ToastUtils.toast(getApplicationContext(), "修改失败了");
                }
            }
        });
    }

    /**
     * Only GIRL and BOY get a 2dp border and a green label; any other value resets both. The field
     * is updated last, after the views.
     */
    private void checkSex(int sex) {
        if (sex == BmobConst.Sex.GIRL) {
            mBabyBoyIv.setBorderWidth(OsUtils.dp2px(mActivity, 0f));
            mBabyBoyTv.setTextColor(Color.BLACK);

            mBabyGirlIv.setBorderWidth(OsUtils.dp2px(mActivity, 2f));
            mBabyGirlTv.setTextColor(mGreenColor);
        } else if (sex == BmobConst.Sex.BOY) {
            mBabyBoyIv.setBorderWidth(OsUtils.dp2px(mActivity, 2f));
            mBabyBoyTv.setTextColor(mGreenColor);

            mBabyGirlIv.setBorderWidth(OsUtils.dp2px(mActivity, 0f));
            mBabyGirlTv.setTextColor(Color.BLACK);
        } else {
            mBabyBoyIv.setBorderWidth(OsUtils.dp2px(mActivity, 0f));
            mBabyGirlIv.setBorderWidth(OsUtils.dp2px(mActivity, 0f));
            mBabyBoyTv.setTextColor(Color.BLACK);
            mBabyGirlTv.setTextColor(Color.BLACK);
        }
        mBabySex = sex;
    }

    @Override
    protected void onDestroy() {
        // Dismissed because the page is closing, and set to null so a late update callback skips
        // its dismiss.
        if (progressCommonDialog != null) {
            progressCommonDialog.dismiss();
            progressCommonDialog = null;
        }
        // The error text here is "cancel", and the result is sent before super.onDestroy() runs.
        if (isNeedNotifyMyFragment) {
            CC.sendCCResult(callId, CCResult.success());
        } else {
            CC.sendCCResult(callId, CCResult.error("cancel"));
        }
        super.onDestroy();
    }
}
