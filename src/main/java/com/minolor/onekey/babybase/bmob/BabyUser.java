/*
 * Bmob row for an app user, with plain getters and setters for identity, login and pregnancy data.
 * Dates are kept as strings of millisecond timestamps and the cycle length as a string of days, so
 * readers must parse them and cope with null or non-numeric text.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 用户
 */
public class BabyUser extends BmobObject {

    private String userId;
    private String userName;
    private String mobile;
    private String password;
    private String babyBirthDay; // 预产期，毫秒时间戳文本
    private String lastMensesDate; // 末次月经，毫秒时间戳文本
    /**
     * Held as text like the dates above; for example "28" must be turned into an int before any
     * date arithmetic.
     */
    private String mensesDays; // 月经周期（天）
    private String userBirthday;
    /**
     * A primitive int, so a user who never had a value set reads as 0, not null.
     */
    private int sex; // BmobConst.Sex

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBabyBirthDay() {
        return babyBirthDay;
    }

    public void setBabyBirthDay(String babyBirthDay) {
        this.babyBirthDay = babyBirthDay;
    }

    public String getLastMensesDate() {
        return lastMensesDate;
    }

    public void setLastMensesDate(String lastMensesDate) {
        this.lastMensesDate = lastMensesDate;
    }

    public String getMensesDays() {
        return mensesDays;
    }

    public void setMensesDays(String mensesDays) {
        this.mensesDays = mensesDays;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
