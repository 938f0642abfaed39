package com.minolor.onekey.babybase.utils;

import android.content.Context;

import com.minolor.onekey.babybase.bmob.BabyUser;

public class LoginUtils {

    public static boolean isLoginSuccess(Context context) {
        BabyUser userInfo = BabySpUtils.getInstance(context).getUserInfo();
        return userInfo != null && userInfo.getUserId() != null;
    }
}
