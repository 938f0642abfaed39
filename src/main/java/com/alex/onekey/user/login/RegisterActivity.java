/*
 * Handles phone-and-password sign-up. The form is checked field by field, then a Bmob query looks
 * for an existing user with the same mobile, and only an empty, error-free result leads to saving
 * a new BabyUser. A successful save stores the user locally, sends an analytics event and posts a
 * RegisterEvent before the screen closes. One progress dialog is shared by the click handler, both
 * async callbacks and onDestroy. onDestroy sets it to null, which is why each callback checks it
 * before dismissing.
 */
package com.alex.onekey.user.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.billy.cc.core.component.CC;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.EditTextUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.PhoneNumberUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.dialog.ProgressCommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mLoginMobile;
    private EditText mLoginPwd;
    private TextView mLoginGetCode;
    private TextView mLoginUserPolicy;
    private TextView mLoginUserPrivacy;
    private CheckBox mCheckbox;
    private TextView mCommit;
    private EditText mLoginPwdAgain;
    private TextView mRegisterOrLogin;
    private ProgressCommonDialog progressCommonDialog;
    /**
     * Set to 1 once a save succeeds; it starts at 0.
     */
    private int login_action = 0;
    private String mPhone, mPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        mLoginMobile = findViewById(R.id.login_mobile);
        mLoginPwd = findViewById(R.id.login_pwd);
        mLoginGetCode = findViewById(R.id.login_get_code);
        mLoginUserPolicy = findViewById(R.id.login_user_policy);
        mLoginUserPrivacy = findViewById(R.id.login_user_privacy);
        mCheckbox = findViewById(R.id.login_policy_checkbox);
        mCommit = findViewById(R.id.login_commit);
        // Caps the mobile field at 11 characters, the length the phone-number check is expected to
        // accept.
        EditTextUtils.setMaxLength(mLoginMobile, 11);
        mLoginPwdAgain = findViewById(R.id.login_pwd_again);
        mRegisterOrLogin = findViewById(R.id.register_or_login);
        mLoginUserPolicy.setOnClickListener(this);
        mLoginUserPrivacy.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mRegisterOrLogin.setOnClickListener(this);
        // Called last, because it configures views that the preceding lookups assign.
        initTempLoginData();
    }

    /**
     * 初始化账号密码登录模式的数据
     */
    private void initTempLoginData() {
        mLoginPwd.setHint("请输入密码");
        // Hands the pattern [^a-zA-Z0-9] to EditTextUtils as the password field's filter.
        EditTextUtils.setFilters(mLoginPwd, "[^a-zA-Z0-9]");
        // Together with the 6-character minimum in startRegister, an accepted password is 6 to 16
        // characters long.
        EditTextUtils.setMaxLength(mLoginPwd, 16);
        mRegisterOrLogin.setText("已有账号, 去登录");
        mLoginGetCode.setVisibility(View.GONE);
        // TYPE_CLASS_TEXT must be combined with the password variation, since the variation flag
        // alone gives no input class for masking to apply to.
        mLoginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mLoginPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mCommit.setText("注册");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_user_policy) {
            startUserActivitys("User_Start_Service_Association_Page");
        } else if (id == R.id.login_user_privacy) {
            startUserActivitys("User_Start_Privacy_Policy_Page");
        } else if (id == R.id.login_commit) {
            startRegister();
        } else if (id == R.id.register_or_login) {
            // The link back to login simply leaves this screen, so it behaves the same as the
            // system back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 启动注册
     */
    private void startRegister() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows:
        // agreement, empty mobile, invalid mobile, empty password, short password, then mismatch.
        if (!mCheckbox.isChecked()) {
            ToastUtils.toast(getApplicationContext(), "请阅读并同意用户协议和隐私协议");
            return;
        }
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
        if (pwd.length() < 6) {
            ToastUtils.toast(getApplicationContext(), "密码不能低于6位");
            return;
        }
        // The confirmation is not trimmed, so it must equal the trimmed password exactly. For
        // example, "abc123 " typed twice trims to "abc123" in the first field only and is reported
        // as a mismatch.
        String pwd2 = mLoginPwdAgain.getText().toString();
        if (!pwd.equals(pwd2)) {
            ToastUtils.toast(getApplicationContext(), "两次输入的密码不一致");
            return;
        }
        mPhone = mobile;
        mPassword = pwd;

        // Built lazily on the first valid submit and reused on later submits.
        if (progressCommonDialog == null) {
            progressCommonDialog = new ProgressCommonDialog(mActivity);
            progressCommonDialog.circularStyle().setText("注册中...");
            // Back can hide the dialog but outside taps cannot. Hiding it does not stop the query
            // or save already in flight.
            progressCommonDialog.setCancelable(true);
            progressCommonDialog.setCanceledOnTouchOutside(false);
        }
        progressCommonDialog.show();
        BmobQuery<BabyUser> query = new BmobQuery<>();
        // Uniqueness is checked only on the mobile column, before saving.
        query.addWhereEqualTo("mobile", mobile);
        query.findObjects(new FindListener<BabyUser>() {
            @Override
            public void done(List<BabyUser> list, BmobException e) {
                // A non-empty list with no error means the mobile is already registered, so
                // nothing is saved.
                if (e == null && list != null && list.size() > 0) {
                    // 存在，则提示
                    if (progressCommonDialog != null) {
                        progressCommonDialog.dismiss();
                    }
                    ToastUtils.toast(getApplicationContext(), "该账号已存在~");
                    return;
                } else if (e != null) {
                    // 查询失败时不知道账号是否存在，不注册
                    if (progressCommonDialog != null) {
                        progressCommonDialog.dismiss();
                    }
                    ToastUtils.toast(mActivity, "注册失败了");
                } else {
                    // 不存在，则注册并且保存到本地
                    final BabyUser babyUser = new BabyUser();
                    babyUser.setMobile(mobile);
                    // Only the LoginUtils hash of the trimmed password is stored on the user
                    // object that is saved and kept locally.
                    babyUser.setPassword(LoginUtils.hashPassword(pwd));
                    // The user id comes from the device's Android ID.
                    babyUser.setUserId(OsUtils.getAndroidIdStr(mActivity));
                    babyUser.setUserName("宝宝");
                    babyUser.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (progressCommonDialog != null) {
                                progressCommonDialog.dismiss();
                            }
                            if (e == null) {
                                login_action = 1;
                                // Saved locally only after the server confirms the save.
                                BabySpUtils.getInstance(mActivity).saveUserInfo(babyUser);
                                // 统计数据中不带密码
                                JsonObject userJson = new Gson().toJsonTree(babyUser).getAsJsonObject();
                                userJson.remove("password");
                                TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.REGISTER, userJson.toString());
                                ToastUtils.toast(mActivity, "注册成功");
                                // Subscribers learn of the sign-up through the event bus; the 1 is
                                // the only value posted here.
                                EventBus.getDefault().post(new RegisterEvent(1));
                                RegisterActivity.this.finish();
                            } else {
                                ToastUtils.toast(mActivity, "注册失败了");
                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * Opens policy pages through the CC component named "UserComponent". The action name picks
     * which page opens, and call() is made without a result callback.
     */
    private void startUserActivitys(String actionName) {
        // 普通的Action调用
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName(actionName)
                .build()
                .call();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window. Nulling it makes any later
        // callback skip its dismiss.
        if (progressCommonDialog != null) {
            progressCommonDialog.dismiss();
            progressCommonDialog = null;
        }
        super.onDestroy();
    }


}
