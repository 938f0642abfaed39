package com.alex.onekey.user;

import android.content.Context;
import android.content.Intent;

import com.alex.onekey.user.about.AboutUsActivity;
import com.alex.onekey.user.collection.CollectionActivity;
import com.alex.onekey.user.feedback.FeedBackActivity;
import com.alex.onekey.user.history.HistoryActivity;
import com.alex.onekey.user.login.LoginActivity;
import com.alex.onekey.user.policy.UserServiceActivity;
import com.alex.onekey.user.policy.UserWebViewActivity;
import com.alex.onekey.user.settings.SettingsActivity;
import com.alex.onekey.user.user.BabyInfoActivity;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.pichs.common.base.utils.AppUtils;

/**
 * CC component for the user pages. The login, baby info, history and settings pages answer the
 * caller later through CC.sendCCResult with the "callId" they receive, so those actions return
 * true; the others only open their page.
 */
public class UserComponent implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        String actionName = cc.getActionName();
        if ("User_Start_Login_Page".equals(actionName)) {
            return startForResult(cc, LoginActivity.class);
        } else if ("User_Start_BabyInfo_Page".equals(actionName)) {
            return startForResult(cc, BabyInfoActivity.class);
        } else if ("User_Start_History_Page".equals(actionName)) {
            return startForResult(cc, HistoryActivity.class);
        } else if ("User_Start_Settings_Page".equals(actionName)) {
            return startForResult(cc, SettingsActivity.class);
        } else if ("User_Start_Collection_Page".equals(actionName)) {
            AppUtils.startActivity(context, new Intent(context, CollectionActivity.class));
        } else if ("User_Start_FeedBack_Page".equals(actionName)) {
            AppUtils.startActivity(context, new Intent(context, FeedBackActivity.class));
        } else if ("User_Start_User_Service_Page".equals(actionName)) {
            AppUtils.startActivity(context, new Intent(context, UserServiceActivity.class));
        } else if ("User_Start_About_Us_Page".equals(actionName)) {
            AppUtils.startActivity(context, new Intent(context, AboutUsActivity.class));
        } else if ("User_Start_Privacy_Policy_Page".equals(actionName)) {
            // type 2 = privacy_asso.html, as UserServiceActivity opens it
            AppUtils.startActivity(context, new Intent(context, UserWebViewActivity.class).putExtra("type", 2));
        } else if ("User_Start_Service_Association_Page".equals(actionName)) {
            // type 1 = user_service_asso.html
            AppUtils.startActivity(context, new Intent(context, UserWebViewActivity.class).putExtra("type", 1));
        }
        return false;
    }

    private boolean startForResult(CC cc, Class<?> clazz) {
        Intent intent = new Intent(cc.getContext(), clazz);
        intent.putExtra("callId", cc.getCallId());
        AppUtils.startActivity(cc.getContext(), intent);
        return true;
    }

    @Override
    public String getName() {
        return "UserComponent";
    }
}
