/*
 * Keeps the signed-in user, server-fed recommendation and dialog settings, and dialog display
 * counters in one SharedPreferences store, named by getSpName and reached through the
 * setString/getString family inherited from BaseSPHelper. Objects are written as Gson JSON and
 * also held in memory fields, so each getter answers from memory first and parses the stored JSON
 * only while the field is still null. One process-wide instance comes from getInstance, and a day
 * stamp fetched asynchronously through AgeUtils is cached beside it.
 */
package com.minolor.onekey.babybase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.RecommendData;
import com.minolor.onekey.babybase.cache.DialogBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pichs.common.base.base.BaseSPHelper;

import java.util.Calendar;
import java.util.Date;

public class BabySpUtils extends BaseSPHelper {
    /**
     * Set once by getInstance; the Context passed on that first call is the one the preferences
     * are bound to, and later calls ignore their argument.
     */
    private static BabySpUtils INSTANCE = null;

    protected BabySpUtils(Context context) {
        super(context);
    }

    /**
     * Written only by the AgeUtils callback; volatile so the value it stores is seen by readers on
     * other threads.
     */
    private volatile String todayDateStamp;

    /**
     * Until the fetched stamp arrives, this triggers a request and returns the device clock in
     * milliseconds, so early callers get a local value and later ones the fetched one.
     */
    public String getTodayDateStamp() {
        if (TextUtils.isEmpty(todayDateStamp)) {
            requestTodayDateStamp();
            return String.valueOf(System.currentTimeMillis());
        }
        return todayDateStamp;
    }

    public void requestTodayDateStamp() {
        // A non-blank stamp already held stops the request; an empty or all-whitespace one is
        // fetched again.
        if (!TextUtils.isEmpty(todayDateStamp) && !TextUtils.isEmpty(todayDateStamp.trim())) {
            return;
        }
        AgeUtils.getCurrentTime(new AgeUtils.OnTimeStampCallback() {
            @Override
            public void onCallback(String timeStamp) {
                todayDateStamp = timeStamp;
            }
        });
    }

    public static BabySpUtils getInstance(Context context) {
        // Double-checked: the outer test skips locking once the instance exists, and the inner one
        // stops two threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (BabySpUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BabySpUtils(context);
                }
            }
        }
        return INSTANCE;
    }

    private String oneWords = "灿烂的季节迎接灿烂的你。这个世界因你而变化!";
    private BabyUser mBabyUser = null;
    public static boolean isShowAD;

    public void setOneWords(String oneWords) {
        // Null or empty input is ignored, so the built-in greeting stays until a real text is set.
        if (!TextUtils.isEmpty(oneWords)) {
            this.oneWords = oneWords;
        }
    }

    public String getOneWords() {
        return oneWords;
    }

    @Override
    protected String getSpName() {
        return "baby_user_info_sp";
    }

    public void saveUserInfo(BabyUser babyUser) {
        if (babyUser != null) {
            mBabyUser = babyUser;
            // The object id is also kept under its own key, so getUserObjectId works without
            // parsing the JSON.
            saveUserObjectId(babyUser.getObjectId());
            setString("userinfo", new Gson().toJson(babyUser));
        }
    }

    public void deleteUserInfo() {
        mBabyUser = null;
        // Writes an empty string rather than removing the key; getUserInfo treats empty as absent
        // and returns null.
        setString("userinfo", "");
        saveUserObjectId("");
    }

    public BabyUser getUserInfo() {
        if (mBabyUser != null) {
            return mBabyUser;
        }
        // Malformed JSON is logged and leaves the result null instead of throwing.
        try {
            String s = getString("userinfo");
            if (!TextUtils.isEmpty(s)) {
                mBabyUser = new Gson().fromJson(s, BabyUser.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mBabyUser;
    }

    public void saveUserObjectId(String objectId) {
        setString("userObjectId", objectId);
    }

    public String getUserObjectId() {
        return getString("userObjectId");
    }

    public boolean isAgreePolicy() {
        return getBoolean("agree_policy", false);
    }

    public void setAgreePolicy(boolean b) {
        setBoolean("agree_policy", b);
    }

    // qq客服配置
    public void saveQQCustomService(String s) {
        setString("qqCustomService", s);
    }

    public String getQQCustomService() {
        return getString("qqCustomService");
    }

    // 推荐audio 和 image
    private RecommendData mRecommendData;

    public void saveRecommendData(RecommendData data) {
        if (data != null) {
            mRecommendData = data;
            setString("recommenddata__config", new Gson().toJson(data));
        } else {
            setString("recommenddata__config", "");
        }
    }

    public RecommendData getRecommendData() {
        // Same memory-then-JSON order as getUserInfo; the stored value is written by
        // Updater.getRecommendData.
        if (mRecommendData == null) {
            String string = getString("recommenddata__config");
            if (!TextUtils.isEmpty(string)) {
                mRecommendData = new Gson().fromJson(string, RecommendData.class);
            }
        }
        return mRecommendData;
    }

    // *******************************************dialog 配置
    private DialogBean mDialogBean;

    public void saveDialogData(DialogBean data) {
        if (data != null) {
            mDialogBean = data;
            setString("dialog_bean__config", new Gson().toJson(data));
        } else {
            setString("dialog_bean__config", "");
        }
    }

    public DialogBean getDialogData() {
        if (mDialogBean == null) {
            String string = getString("dialog_bean__config");
            if (!TextUtils.isEmpty(string)) {
                mDialogBean = new Gson().fromJson(string, DialogBean.class);
            }
        }
        return mDialogBean;
    }

    // 记录弹框的展示次数
    public void saveDialogShowedCounts(String showid, int counts) {
        // Counts are stored per dialog under showid plus a suffix, e.g. showid "a" uses key
        // "a_showed_counts"; an id never saved reads as 0.
        setInt(showid + "_showed_counts", counts);
    }

    public int getDialogShowedCounts(String showid) {
        return getInt(showid + "_showed_counts", 0);
    }

    // 保存当前 dialog 展示 的日期
    public void saveDialogTodayShowedTimeStamp() {
        setLong("dialog_showed_today_timestamp", System.currentTimeMillis());
    }

    // true day+1
    public boolean isNextDay() {
        // With no saved stamp the default 0 is the epoch, which lies on an earlier day, so the
        // result is true.
        long shownTimeStamp = getLong("dialog_showed_today_timestamp", 0);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Encodes a calendar day as year*1000 + day of year; day of year never exceeds 366, so a
        // later day always gives a larger number, e.g. year 10 day 365 gives 10365 and year 11 day
        // 1 gives 11001.
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(shownTimeStamp);
        return (today > calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR));
    }

    // 记录 dialog 展示 的时间戳
    public void saveDialogShowedTimeStamp(String showid, long timeStamp) {
        // Unlike the shared day stamp above, this stamp is kept per dialog and its time comes from
        // the caller.
        setLong(showid + "_current_timestamp", timeStamp);
    }

    public long getDialogShowedTimeStamp(String showid) {
        return getLong(showid + "_current_timestamp", 0);
    }
}
