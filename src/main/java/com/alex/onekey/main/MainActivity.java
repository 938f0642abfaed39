/*
 * Hosts the app's two-tab main screen, a story page and a personal page, which share one container
 * and are swapped by showing and hiding them rather than replacing them. onCreate binds the bottom
 * bar, fills three parallel lists (fragment, icon and label at the same index) and then builds the
 * tabs from them, so that order matters. After the startup permission request it checks for an
 * update and offers login to users who are not logged in. Pressing back either confirms the exit
 * or, until feedback has been saved once, asks for a star rating and a suggestion before leaving.
 */
package com.alex.onekey.main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.alex.onekey.main.my.MyFragment;
import com.alex.onekey.main.story.StoryFragment;
import com.minolor.onekey.babybase.bmob.BabyFeedback;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.dialog.ExitDialog;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.minolor.onekey.babybase.utils.Updater;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.ApkUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.bottombar.BottomBar;
import com.pichs.common.widget.bottombar.BottomBarTab;
import com.pichs.common.widget.dialog.CustomDialog;
import com.pichs.permissions.PermissionUtils;
import com.pichs.permissions.utils.PermissionHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    private BottomBar mBottomBar;
    /**
     * Index i of these three lists describes tab i, and initBottomBar reads them together, so they
     * must stay the same length. mFragments is set to null in onDestroy.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<Integer> mItemIconIds = new ArrayList<>();
    private List<String> mItemStrings = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        // A light status bar with a white colour matches the first tab; the tab listener switches
        // it to yellow only for the last tab.
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        // initView must run first so that mBottomBar is set, and initData must fill the lists
        // before initBottomBar reads them. The permission request then starts the update and login
        // chain.
        initView();
        initData();
        initBottomBar();
        requestPermission();
    }

    private void initBottomBar() {
        // All fragments are added in one transaction, so each keeps its view and state when tabs
        // change. Only index 0 is shown and the rest are hidden before the commit. With the two
        // tabs from initData, StoryFragment is visible and MyFragment is added hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            transaction.add(R.id.baby_container, mFragments.get(i));
            mBottomBar.addItem(new BottomBarTab(this, mItemIconIds.get(i), mItemStrings.get(i)));
            if (i == 0) {
                transaction.show(mFragments.get(i));
            } else {
                 transaction.hide(mFragments.get(i));
            }
        }
        // Selecting item 0 matches the fragment left visible in the loop above.
        mBottomBar.setCurrentItem(0);
        transaction.commit();
           mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
               @Override
               public void onTabSelected(int position, int prePosition) {
                   showAndHideFragment(mFragments.get(position), mFragments.get(prePosition));
                   // Only the last tab gets the yellow status bar. With two tabs, position 1 (the
                   // personal page) turns it yellow and position 0 restores white.
                   if (position == (mFragments.size() - 1)) {
                       StatusBarUtils.changeStatusBarColor(mActivity, R.color.my_header_yellow_bg);
                   } else {
                       StatusBarUtils.changeStatusBarColor(mActivity, R.color.colorWhite);
                   }
               }

               @Override
               public void onTabUnselected(int position) {
               }

               @Override
               public void onTabReselected(int position) {
               }
           });
    }

    /**
     * Shows one fragment and hides another in a single commit. The tab listener always passes
     * both, so the branch that hides every fragment in the list runs only when hideFragment is
     * null. The mFragments check covers the list being nulled in onDestroy.
     */
    private void showAndHideFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showFragment != null) {
            transaction.show(showFragment);
        }
        if (hideFragment == null) {
            if (mFragments != null) {
                for (Fragment fragment : mFragments) {
                    transaction.hide(fragment);
                }
            }
        } else {
            transaction.hide(hideFragment);
        }
        transaction.commit();
    }

    private void initData() {
        mFragments.clear();
        mItemStrings.clear();
        mItemIconIds.clear();
        // The add order sets the tab order: index 0 is the story page, which initBottomBar shows
        // first, and index 1 is the personal page, which gets the last-tab status bar colour.
        mFragments.add(new StoryFragment());
        mFragments.add(new MyFragment());
        mItemIconIds.add(R.drawable.baby_story_ic_story_slt);
        mItemIconIds.add(R.drawable.baby_story_ic_my_slt);
        mItemStrings.add(getString(R.string.baby_story_story));
        mItemStrings.add(getString(R.string.baby_story_my));
    }

    private void initView() {
        mBottomBar = findViewById(R.id.baby_bottombar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the page start here and its end in onPause, which brackets the time the screen
        // is in front.
        TCAgent.onPageStart(this, "MainActivity onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "MainActivity onPause");
    }

    // 升级操作，权限、发起升级接口请求、弹窗提示用户选择
    Updater mUpdater;

    private void requestPermission() {
        // Asks for the storage and phone-state permissions under request code 1730 with the
        // library's default dialog. The results come back through onRequestPermissionsResult and
        // onActivityResult below. The callback creates the Updater once, reuses it if this runs
        // again, and then asks it whether an update is needed.
        PermissionUtils.requestPermissionsWithDefaultDialog(this, 1730, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissions -> {
            if (mUpdater == null) {
                mUpdater = new Updater(this);
            }
            mUpdater.checkUpdate(new Updater.OnUpdateListener() {
                @Override
                public void onNeedUpdate(String version, boolean isForce, boolean updateToMarket, String marketPackageName, String updateUrl) {
                    // An update through the market starts at once. A download first asks for the
                    // two storage permissions, under code 1731. If they are denied or blocked, the
                    // update is dropped and login is offered to users who are not logged in.
                    if (updateToMarket) {
                        mUpdater.startUpdate(isForce);
                    } else {
                        PermissionHelper.requestPermissions(mActivity, 1731, new PermissionHelper.Callback() {
                            @Override
                            public void onGranted() {
                                mUpdater.startUpdate(isForce);
                            }

                            @Override
                            public void onDenied(String... permissions) {
                                if (!LoginUtils.isLoginSuccess(mActivity)) {
                                    startLogin();
                                }
                            }

                            @Override
                            public void onNeverAskAgain(String... permissions) {
                                if (!LoginUtils.isLoginSuccess(mActivity)) {
                                    startLogin();
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }

                @Override
                public void onNeedNotUpdate() {
                    // 无需更新，直接启动其他弹窗操作
                    if (!LoginUtils.isLoginSuccess(mActivity)) {
                        startLogin();
                    }
                }
            });
        });
    }

    /**
     * Opens the user component's login page asynchronously, and its result arrives on the main
     * thread, so the toasts and the follow-up call can touch the UI. After a successful login, a
     * stored user with an empty baby birthday is sent on to the baby info page; a null stored user
     * skips that step. Once that page succeeds, an empty BabyUser is posted on the default
     * EventBus for any subscriber.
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
                            ToastUtils.toast(mActivity, "登录成功");
                            BabyUser userInfo = BabySpUtils.getInstance(mActivity).getUserInfo();
                            if (userInfo != null && TextUtils.isEmpty(userInfo.getBabyBirthDay())) {
                                CC.obtainBuilder("UserComponent")
                                        .setContext(mActivity)
                                        .setActionName("User_Start_BabyInfo_Page")
                                        .build()
                                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
                                            @Override
                                            public void onResult(CC cc, CCResult result) {
                                                if (result.isSuccess()) {
                                                    EventBus.getDefault().post(new BabyUser());
                                                }
                                            }
                                        });
                            }
                        } else {
                            ToastUtils.toast(mActivity, "取消登录");
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets PermissionUtils match request code 1730 and run the callback given in
        // requestPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to PermissionUtils as well, so its permission flow also sees
        // results delivered to this activity.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // showAndHideFragment checks for this null before it walks the list.
        mFragments = null;
    }

    @Override
    public void onBackPressed() {
        // The stored flag is set only after a feedback save returns, so until then every back
        // press shows the rating dialog. After that, back shows a plain confirm dialog that can be
        // cancelled.
        if (BabySpUtils.getInstance(mActivity).getBoolean("is_user_feedback_before", false)) {
            CustomDialog exitDialog = new CustomDialog.Builder(mActivity)
                    .setTitle("确认退出？")
                    .setMessage("感谢使用胎教故事，确认退出吗？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.show();
        } else {
            new ExitDialog.Builder(mActivity)
                    .setOnConfirmClickListener(new ExitDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, float star, String content) {
                            // The empty text is checked before the rating. Either failure shows a
                            // toast and returns without dismissing the dialog, so the user can
                            // correct the input.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.toast(getApplicationContext(), "亲~ 请输入您的宝贵建议!");
                                return;
                            }

                            if (star == 0) {
                                ToastUtils.toast(getApplicationContext(), "请滑动星星评分~");
                                return;
                            }

                            BabyFeedback feedback = new BabyFeedback();
                            feedback.setBabyUser(BabySpUtils.getInstance(mActivity).getUserInfo());
                            feedback.setContent(content);
                            feedback.setMobile("");
                            feedback.setStar(String.valueOf(star));
                            feedback.setUserObjectId(BabySpUtils.getInstance(mActivity).getUserObjectId());
                            // done runs on success and on failure, and the error is not read, so
                            // in both cases the flag is set, the dialog is closed and the activity
                            // finishes. A rating of 4 or more (for example 4.5) also opens this
                            // app's page in a fixed market package before finishing, while 3.5
                            // just finishes. The star is stored as text, such as "4.5".
                            feedback.save(new SaveListener<String>() {
                                @Override
                                public void done(String objectId, BmobException e) {
                                    BabySpUtils.getInstance(mActivity).setBoolean("is_user_feedback_before", true);
                                    dialog.dismiss();
                                    if (star >= 4) {
                                        ApkUtils.toMarket(mActivity, getPackageName(), "com.huawei.appmarket");
                                    }
                                    finish();
                                }
                            });
                        }
                    })
                    .setOnRefuseClickListener(new ExitDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, float rating, String content) {
                            // Refusing leaves without saving feedback and without setting the
                            // flag, so a later back press shows this rating dialog again.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create().show();
        }
    }
}
