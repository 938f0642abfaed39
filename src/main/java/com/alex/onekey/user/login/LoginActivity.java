/*
 * Phone-and-password sign-in screen that reports its outcome to the CC call whose id came in the
 * launching intent. startLogin checks, in order, the agreement checkbox, a non-empty phone number,
 * its format and a non-empty password. It then queries BabyUser records by mobile and compares the
 * password of the first match. On success it caches the user, sends an analytics event without the
 * password, posts the user on EventBus and finishes. login_action records success and can also be
 * set by a RegisterEvent from the registration screen; onDestroy turns it into a success or an
 * error result.
 */
package com.alex.onekey.user.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.EditTextUtils;
import com.pichs.common.base.utils.PhoneNumberUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.dialog.ProgressCommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mLoginMobile;
    private EditText mLoginPwd;
    private TextView mLoginGetCode;
    private LinearLayout mLoginOtherWechatL;
    private LinearLayout mLoginOtherQqL;
    private LinearLayout mLoginOtherHuaweiL;
    private TextView mLoginUserPolicy;
    private TextView mLoginUserPrivacy;
    private CheckBox mCheckbox;
    private TextView mCommit;
    private EditText mLoginPwdAgain;
    private TextView mRegisterOrLogin;
    /**
     * Id of the CC call that opened this screen; onDestroy sends the result to it.
     */
    private String callId;
    /**
     * Becomes 1 once a login succeeds here or a RegisterEvent reports one; any other value makes
     * onDestroy report a cancel.
     */
    private int login_action = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        //修改状态栏颜色
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this,R.color.colorWhite);
        callId = getIntent().getStringExtra("callId");
        // Subscribes this activity to RegisterEvent posts; onDestroy unregisters it if it is still
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate() {
        initView();

    }


    private void initView() {
        mLoginMobile = findViewById(R.id.login_mobile);
        mLoginPwd = findViewById(R.id.login_pwd);
        mLoginGetCode = findViewById(R.id.login_get_code);
        mLoginOtherWechatL = findViewById(R.id.login_other_wechat_l);
        mLoginOtherQqL = findViewById(R.id.login_other_qq_l);
        mLoginOtherHuaweiL = findViewById(R.id.login_other_huawei_l);
        mLoginUserPolicy = findViewById(R.id.login_user_policy);
        mLoginUserPrivacy = findViewById(R.id.login_user_privacy);
        mCheckbox = findViewById(R.id.login_policy_checkbox);
        mCommit = findViewById(R.id.login_commit);
        mLoginPwdAgain = findViewById(R.id.login_pwd_again);
        mRegisterOrLogin = findViewById(R.id.register_or_login);
        ImageView loginLogo = findViewById(R.id.login_logo);
        // Logo
        if("com.alex.onekey".equals(mActivity.getPackageName())){
            // The package name picks the logo: the mipmap icon for com.alex.onekey, the drawable
            // icon otherwise.
            loginLogo.setImageResource(R.mipmap.ic_launcher);
        }else {
            loginLogo.setImageResource(R.drawable.ic_launcher);
        }

        // Limits the phone field to 11 characters.
        EditTextUtils.setMaxLength(mLoginMobile, 11);
        // The code button is hidden; only the policy, privacy, register and commit views get this
        // activity as their click listener.
        mLoginGetCode.setVisibility(View.GONE);
        mLoginUserPolicy.setOnClickListener(this);
        mLoginUserPrivacy.setOnClickListener(this);
        mRegisterOrLogin.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        initTempLoginData();
    }

    /**
     * ##########################
     * ## 这部分是站位逻辑
     * ##############################
     */
    private void initTempLoginData() {
        // Sets up password-only login: the password field gets a hint, a character filter, a
        // 16-character limit and masking, and the confirmation field is hidden.
        mLoginPwd.setHint("请输入密码");
        // The pattern matches every character that is not an ASCII letter or digit.
        EditTextUtils.setFilters(mLoginPwd, "[^a-zA-Z0-9]");
        EditTextUtils.setMaxLength(mLoginPwd, 16);
        mLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPwdAgain.setVisibility(View.GONE);
        mCommit.setText("登录");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_get_code) {
            /*
                获取验证码
             */
            ToastUtils.toast(getApplicationContext(), "获取验证码");
        } else if (id == R.id.login_other_wechat_l) {
            /*
                微信登录
             */
            ToastUtils.toast(getApplicationContext(), "微信");

        } else if (id == R.id.login_other_qq_l) {
            /*
                QQ登录
             */
            ToastUtils.toast(getApplicationContext(), "QQ");
        } else if (id == R.id.login_other_huawei_l) {
            /*
               华为登录
             */
            ToastUtils.toast(getApplicationContext(), "华为");
        } else if (id == R.id.login_user_policy) {
            /*
                用户服务协议
             */
            startUserActivitys("User_Start_Service_Association_Page");
        } else if (id == R.id.login_user_privacy) {
            /*
                隐私政策
             */
            startUserActivitys("User_Start_Privacy_Policy_Page");
        } else if (id == R.id.login_commit) {
            /*
                登录
             */
            startLogin();
        } else if (id == R.id.register_or_login) {
            /*
                跳转注册页面
             */
            AppUtils.startActivity(mActivity, RegisterActivity.class);
        }
    }

    /**
     * 开始登录
     */
    private void startLogin() {
        // Checks run in a fixed order, and each failure shows one toast and returns before any
        // network call, so one tap yields at most one message.
        boolean checked = mCheckbox.isChecked();
        if (!checked) {
            ToastUtils.toast(getApplicationContext(), "请阅读并同意用户协议和隐私协议");
            return;
        }
        // trim means input made only of spaces counts as empty.
        final String mobile = mLoginMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.toast(getApplicationContext(), "请输入手机号");
            return;
        }
        if (!PhoneNumberUtils.isPhoneNumber(mobile)) {
            ToastUtils.toast(getApplicationContext(), "请输入有效的手机号");
            return;
        }
        final String pwd = mLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.toast(getApplicationContext(), "请输入密码");
            return;
        }
        // The dialog is built once and reused on later taps; it can be cancelled with back but not
        // by touching outside it.
        if (progressCommonDialog == null) {
            progressCommonDialog = new ProgressCommonDialog(mActivity);
            progressCommonDialog.circularStyle().setText("注册中...");
            progressCommonDialog.setCancelable(true);
            progressCommonDialog.setCanceledOnTouchOutside(false);
        }
        progressCommonDialog.show();

        //根据用户输入的电话号码查询是否存在、
        BmobQuery<BabyUser> query = new BmobQuery<>();
        // Looks up accounts by exact mobile match; the password is not part of the query and is
        // compared locally after the results arrive.
        query.addWhereEqualTo("mobile", mobile);
        query.findObjects(new FindListener<BabyUser>() {
            @Override
            public void done(List<BabyUser> list, BmobException e) {
                // Dismissed first, so every outcome below runs with the dialog closed; the null
                // check covers an answer that arrives after onDestroy has cleared it.
                if (progressCommonDialog != null) {
                    progressCommonDialog.dismiss();
                }
                // Three outcomes: rows found (the password is checked), a query error, or no error
                // but no rows, which means no such account.
                if (e == null && list != null && list.size() > 0) {
                    // 存在输入的手机号、
                    BabyUser user = list.get(0);
                    // If several accounts share the number, only the first is checked, using
                    // LoginUtils.checkPassword against its stored password.
                    if (LoginUtils.checkPassword(pwd, user.getPassword())) {
                        // 密码正确
                        login_action = 1;
                        /// 缓存登录信息
                        BabySpUtils.getInstance(mActivity).saveUserInfo(user);
                        // 统计数据中不带密码
                        JsonObject userJson = new Gson().toJsonTree(user).getAsJsonObject();
                        // The password field is removed from a JSON copy, which keeps it out of
                        // the analytics payload while the cached user is left as it was.
                        userJson.remove("password");
                        TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.LOGIN, userJson.toString());
                        // Subscribers receive the logged-in BabyUser object itself.
                        EventBus.getDefault().post(user);
                        // finish leads to onDestroy, which reports success because login_action is
                        // already 1.
                        finish();
                    } else {
                        // 密码错误
                        ToastUtils.toast(getApplicationContext(), "密码错误，请重新输入密码");
                    }
                } else if (e != null) {
                    // A query error shows a generic failure and leaves the form open for another
                    // try.
                    ToastUtils.toast(mActivity, "登录失败了");
                } else {
                    // 账号不存在，引导用户先去注册
                    ToastUtils.toast(mActivity, "账号不存在，请去注册后登录");
                }
            }
        });
    }

    /**
     * 通过组件化的方式 跳转页面
     */
    private void startUserActivitys(String actionName) {
        // Opens another page of the user component by action name, such as the service agreement
        // or privacy policy page.
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName(actionName)
                .build()
                .call();
    }

    private ProgressCommonDialog progressCommonDialog;

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (progressCommonDialog != null) {
            progressCommonDialog.dismiss();
            progressCommonDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Sends success after a login here or through RegisterEvent, and otherwise an error
        // meaning the user left without logging in.
        if (login_action == 1) {
            CC.sendCCResult(callId, CCResult.success());
        } else {
            CC.sendCCResult(callId, CCResult.error("login cancel"));
        }
        // super runs last, after the result has been sent.
        super.onDestroy();
    }

    /**
     * 接收注册页面发送的登录请求 是否执行成功
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEventBack(RegisterEvent event) {
        // Only a RegisterEvent carrying 1 closes this screen; it marks the login successful so
        // onDestroy reports success, and other values are ignored.
        if (event.login_action == 1) {
            login_action = 1;
            finish();
        }
    }
}
