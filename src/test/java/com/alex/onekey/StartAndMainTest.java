/*
 * Robolectric tests that drive the app's start screen, main tabs, update check and download, exit
 * rating, sharing and ad helpers through AppDriver. A local server is started once per class, and
 * freshProcess resets singletons before each test. Tests edit the BabyConfig row returned by
 * Bmob.table to steer what the app reads. They then settle the looper and background threads
 * before asserting. Started activities come from a queue that tests consume or drain in order.
 */
package com.alex.onekey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alex.onekey.main.MainActivity;
import com.alex.onekey.main.my.MyFragment;
import com.alex.onekey.main.story.StoryFragment;
import com.alex.onekey.user.login.LoginActivity;
import com.alex.onekey.user.policy.UserWebViewActivity;
import com.alex.onekey.user.settings.SettingsActivity;
import com.ellevan.baby.ADHelper;
import com.ellevan.baby.ADSplashActivity;
import com.dorrilor.adcore.ADManager;
import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.base.IADProvider;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.provider.NoFillADProvider;
import com.google.gson.JsonObject;
import com.minolor.onekey.babybase.dialog.ExitDialog;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.Updater;
import com.pichs.common.widget.UpdateDialog;
import com.pichs.common.widget.dialog.CustomDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.bmob.v3.Bmob;

/** Start, tabs, update check, exit rating, share and rate, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    @BeforeClass
    public static void device() throws Exception {
        // Runs once for the class; a later call returns early once baby.story.server already
        // points at the local server.
        AppDriver.startServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test so singletons left by the previous test do not carry over.
        AppDriver.freshProcess();
    }

    /** First start: consent dialog, links, refuse closes; agree saves and opens main; later starts skip it. */
    @Test
    public void firstStart() throws Exception {
        // start runs the whole create-to-resume lifecycle and settles, so the consent dialog is
        // already on screen.
        Activity splash = start(ADSplashActivity.class);
        View consent = AppDriver.showingDialog().getWindow().getDecorView();
        // The privacy-policy link must open UserWebViewActivity with type 2, and the
        // service-agreement link uses type 1.
        AppDriver.click(consent, "《隐私政策》");
        Intent policy = AppDriver.nextStartedActivity();
        assertEquals(UserWebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(2, policy.getIntExtra("type", 0));
        AppDriver.click(consent, "《用户服务协议》");
        assertEquals(1, AppDriver.nextStartedActivity().getIntExtra("type", 0));
        // Refusing finishes the splash, starts no screen and leaves the agreement flag false.
        AppDriver.click(consent, "不同意");
        AppDriver.settle();
        assertTrue(splash.isFinishing());
        assertNull(AppDriver.nextStartedActivity());
        assertFalse(sp().isAgreePolicy());

        // Nothing was saved, so the second launch shows the dialog again; agreeing stores the flag
        // and moves on to MainActivity.
        splash = start(ADSplashActivity.class);
        AppDriver.click(AppDriver.showingDialog().getWindow().getDecorView(), "同意");
        AppDriver.settle();
        assertTrue(sp().isAgreePolicy());
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());

        // On the third launch the flag is already stored, so no dialog appears and the splash goes
        // straight to main.
        splash = start(ADSplashActivity.class);
        assertNull(AppDriver.showingDialog());
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** ADHelper.initADData: empty adparams fail, adshow not "true" is success(false), a splash ad times out to main. */
    @Test
    public void adConfigRules() throws Exception {
        Activity host = start(SettingsActivity.class);
        // Edits to this JsonObject change what the app reads on its next config fetch, which is
        // how each case below is set up.
        JsonObject config = Bmob.table("BabyConfig").get(0);
        String adparams = config.get("adparams").getAsString();
        // An empty adparams string makes init call onFailed. Restoring the stored value, whose
        // adshow is false, yields onSuccess(false).
        config.addProperty("adparams", "");
        assertEquals("failed", initAd(host));
        config.addProperty("adparams", adparams);
        assertEquals("success false", initAd(host));

        // With adshow true and the policy already agreed, the splash waits for an ad instead of
        // moving on at once.
        config.addProperty("adparams", adparams.replace("\"adshow\":\"false\"", "\"adshow\":\"true\""));
        sp().setAgreePolicy(true);
        Activity splash = start(ADSplashActivity.class);
        assertNull(AppDriver.nextStartedActivity());
        assertFalse(splash.isFinishing());
        // No ad ever arrives, so within 21 seconds of looper time the splash gives up, starts main
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** A provider made with the chaining constructor may call back while loading, then times out to the next. */
    @Test
    public void adProviderChain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ADParam param = new ADParam("reward", "stub", 1, "0");
        // The chaining constructor links a NoFillADProvider as the provider tried after this one
        // times out.
        RewardProvider provider = new RewardProvider(new NoFillADProvider(param), param);
        String[] error = new String[1];
        provider.getRewardVideoAD(host, new ADCallback() {
            @Override
            public void onError(int code, String message) {
                error[0] = code + " " + message;
            }
        });
        // Right after the request, the provider may still deliver a result.
        assertTrue(provider.canCallback());
        Duration timeout = Duration.ofMillis(ADManager.getInstance().getTimeoutMills());
        // After one timeout period this provider can no longer call back, yet the caller has no
        // error. Only after a second period does the caller get 10003 with its message.
        shadowOf(Looper.getMainLooper()).idleFor(timeout);
        assertFalse(provider.canCallback());
        assertNull(error[0]);
        shadowOf(Looper.getMainLooper()).idleFor(timeout);
        assertEquals("10003 请求超时", error[0]);
    }

    /** With ads on, a reward request whose tag has no placement reports the error to its caller. */
    @Test
    public void rewardAdError() throws Exception {
        Activity host = start(SettingsActivity.class);
        JsonObject config = Bmob.table("BabyConfig").get(0);
        config.addProperty("adparams", config.get("adparams").getAsString().replace("\"adshow\":\"false\"", "\"adshow\":\"true\""));
        ADHelper helper = new ADHelper();
        // The callback is null here because only the later reward call is checked.
        helper.initADData(host, null);
        AppDriver.settle();
        int[] code = new int[1];
        // The config has no placement for the tag reward, so code 10001 reaches the callback
        // before the assertion, with no settle in between.
        helper.showRewardAD(host, "reward", new ADCallback() {
            @Override
            public void onError(int c, String message) {
                code[0] = c;
            }
        });
        assertEquals(10001, code[0]);
    }

    /** Tabs 故事/我的 switch fragments and the status bar colour; no update sends a logged-out user to login. */
    @Test
    public void tabs() throws Exception {
        // With no newer version on the server and no logged-in user, MainActivity starts
        // LoginActivity as soon as it opens.
        MainActivity main = start(MainActivity.class);
        assertStarted(LoginActivity.class);
        Fragment story = fragment(main, StoryFragment.class);
        Fragment my = fragment(main, MyFragment.class);
        // The story tab shows first with a white status bar, and the other fragment is hidden
        // rather than removed.
        assertTrue(story.isVisible() && my.isHidden());
        int white = ContextCompat.getColor(main, R.color.colorWhite);
        assertEquals(white, main.getWindow().getStatusBarColor());

        tab(main, "我的");
        assertTrue(my.isVisible() && story.isHidden());
        // The 我的 tab tints the status bar with my_header_yellow_bg, and the story tab restores
        // white.
        assertEquals(ContextCompat.getColor(main, R.color.my_header_yellow_bg), main.getWindow().getStatusBarColor());
        tab(main, "故事");
        assertTrue(story.isVisible() && my.isHidden());
        assertEquals(white, main.getWindow().getStatusBarColor());
    }

    /** A newer version shows the update dialog; 更新 downloads updateUrl from the server with progress, then installs; not once its screen is destroyed. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // Seed 7 makes the 300,000 random bytes the same on every run. They are served as
        // apk/baby.apk and later compared byte for byte with the installed file.
        byte[] apk = new byte[300_000];
        new Random(7).nextBytes(apk);
        File file = new File(AppDriver.SERVER_ROOT, "apk/baby.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        JsonObject config = Bmob.table("BabyConfig").get(0);
        // 2.2.0 is above the app's version, so MainActivity shows the update dialog instead of
        // starting login.
        config.addProperty("version", "2.2.0");
        config.addProperty("updateUrl", System.getProperty("baby.story.server") + "/apk/baby.apk");

        MainActivity main = start(MainActivity.class);
        assertNull(AppDriver.nextStartedActivity());
        UpdateDialog dialog = dialog(UpdateDialog.class);
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).containsAll(List.of("更新提示", "发现新版本，是否更新？", "稍后", "更新")));
        List<String> progress = new ArrayList<>();
        // The dialog's message view is reused for progress text, so a watcher on it records every
        // progress string shown.
        TextView message = (TextView) AppDriver.findByText(root, "发现新版本，是否更新？");
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        AppDriver.click(root, "更新");
        // The download runs in the background, so up to 20 settle rounds are allowed for the 安装
        // button to appear.
        for (int i = 0; i < 20 && !AppDriver.texts(root).contains("安装"); i++) {
            AppDriver.settle();
        }
        // At least one value from 1% to 99% must appear, which proves progress is reported during
        // the download and not only at 100%.
        assertTrue(progress.stream().anyMatch(p -> p.matches("下载进度：[1-9][0-9]?%")));
        assertTrue(AppDriver.texts(root).containsAll(List.of("下载中...", "下载进度：100%", "安装")));

        // When the download ends, the app starts an install intent whose data path is the saved
        // APK.
        Intent install = AppDriver.nextStartedActivity();
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // Second case: a new Updater is shown again, but onDestroy follows the 更新 click at once,
        // so no install intent may follow.
        Updater updater = new Updater(main);
        // checkUpdate with no listener fetches the config first; startUpdate(false) then brings up
        // the dialog clicked below.
        updater.checkUpdate(null);
        AppDriver.settle();
        updater.startUpdate(false);
        AppDriver.click(dialog(UpdateDialog.class).getWindow().getDecorView(), "更新");
        updater.onDestroy();
        // Five settle rounds give a download time to finish, yet nothing may start afterwards.
        for (int i = 0; i < 5; i++) {
            AppDriver.settle();
        }
        assertNull(AppDriver.nextStartedActivity());
    }

    /** Updater.checkUpdate compares versions by number; Settings' 检测更新 offers the update, to the market when so set. */
    @Test
    public void versionRules() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        // Each key maps to whether it counts as newer; a LinkedHashMap keeps this order, so a
        // failure names the first wrong case.
        Map<String, Boolean> cases = new LinkedHashMap<>();
        cases.put("2.1.2", true);
        cases.put("2.1.1.1", true);
        cases.put("2.1.1", false);
        cases.put("2.0.10", false);
        cases.put("2.x.1", false);
        cases.put("", false);
        JsonObject config = Bmob.table("BabyConfig").get(0);
        for (Map.Entry<String, Boolean> c : cases.entrySet()) {
            config.addProperty("version", c.getKey());
            // The listener adds one answer per callback, so expecting exactly one element also
            // catches a check that answers twice or never.
            List<Boolean> answer = new ArrayList<>();
            new Updater(settings).checkUpdate(new Updater.OnUpdateListener() {
                @Override
                public void onNeedNotUpdate() {
                    answer.add(false);
                }

                @Override
                public void onNeedUpdate(String v, boolean force, boolean market, String marketPackage, String url) {
                    answer.add(true);
                }
            });
            AppDriver.settle();
            assertEquals("version " + c.getKey(), List.of(c.getValue()), answer);
        }

        // With updateToMarket set, 更新 opens this package's market details page through the
        // configured market app instead of downloading.
        config.addProperty("version", "2.2");
        config.addProperty("updateToMarket", true);
        config.addProperty("marketPackageName", "com.huawei.appmarket");
        settings.findViewById(R.id.check_update).performClick();
        AppDriver.settle();
        AppDriver.click(dialog(UpdateDialog.class).getWindow().getDecorView(), "更新");
        assertMarket(AppDriver.nextStartedActivity(), "com.huawei.appmarket");
    }

    /** Back on main, first time: rating with text and stars saves a BabyFeedback; the next back asks to confirm. */
    @Test
    public void exitRatingSaved() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Drains the login start so that the market intent is the next one read later.
        AppDriver.drainStarted();
        // Counting rows first lets the test check that exactly one feedback row is added.
        int before = Bmob.table("BabyFeedback").size();
        // No feedback has been given yet, so the first back press shows the rating dialog instead
        // of a confirmation.
        main.onBackPressed();
        ExitDialog rating = dialog(ExitDialog.class);
        View root = rating.getWindow().getDecorView();
        AppDriver.find(root, EditText.class).setText("故事很好听");
        AppDriver.find(root, RatingBar.class).setRating(5);
        AppDriver.click(root, "确定");
        AppDriver.settle();

        List<JsonObject> rows = Bmob.table("BabyFeedback");
        assertEquals(before + 1, rows.size());
        JsonObject saved = rows.get(rows.size() - 1);
        assertEquals("故事很好听", saved.get("content").getAsString());
        // The rating is stored as the text of a float, so 5 stars read back as 5.0.
        assertEquals("5.0", saved.get("star").getAsString());
        assertFalse(rating.isShowing());
        assertTrue(main.isFinishing());
        // After saving, the app finishes and opens the market page with the market package checked
        // here.
        assertMarket(AppDriver.nextStartedActivity(), "com.huawei.appmarket");

        // Feedback is now recorded, so back on a new MainActivity asks for confirmation instead of
        // a rating.
        main = start(MainActivity.class);
        main.onBackPressed();
        CustomDialog confirm = dialog(CustomDialog.class);
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("确认退出？"));
        AppDriver.click(confirm.getWindow().getDecorView(), "确认");
        assertTrue(main.isFinishing());
    }

    /** The rating dialog stays open on empty text or 0 stars; 残忍拒绝 closes the app without saving. */
    @Test
    public void exitRatingChecks() throws Exception {
        MainActivity main = start(MainActivity.class);
        int before = Bmob.table("BabyFeedback").size();
        main.onBackPressed();
        ExitDialog rating = dialog(ExitDialog.class);
        View root = rating.getWindow().getDecorView();
        // Text is checked before stars: the first toast asks for text, the second asks for stars,
        // and the dialog stays open both times.
        AppDriver.click(root, "确定");
        AppDriver.settle();
        assertEquals("亲~ 请输入您的宝贵建议!", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        AppDriver.find(root, EditText.class).setText("很好");
        AppDriver.click(root, "确定");
        AppDriver.settle();
        assertEquals("请滑动星星评分~", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing() && !main.isFinishing());

        // Refusing closes the app, adds no row and leaves is_user_feedback_before false.
        AppDriver.click(root, "残忍拒绝");
        AppDriver.settle();
        assertTrue(main.isFinishing());
        assertEquals(before, Bmob.table("BabyFeedback").size());
        assertFalse(sp().getBoolean("is_user_feedback_before", false));
    }

    /** 我的 tab: 邀请好友 shares the app, 给个好评 opens the market page of this package. */
    @Test
    public void shareAndRate() throws Exception {
        MainActivity main = start(MainActivity.class);
        tab(main, "我的");
        // Drains earlier starts so the chooser is the next intent read.
        AppDriver.drainStarted();
        View my = fragment(main, MyFragment.class).getView();
        assertTrue(AppDriver.texts(my).containsAll(List.of("邀请好友", "给个好评")));

        my.findViewById(R.id.invite_friends).performClick();
        Intent chooser = AppDriver.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose text must contain the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        my.findViewById(R.id.give_star).performClick();
        // A null package means this market intent names no target app, unlike the one in the exit
        // flow.
        assertMarket(AppDriver.nextStartedActivity(), null);
    }

    /**
     * Builds the activity, runs its full setup and then settles, so its network and looper work is
     * done before any assertion.
     */
    private static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        AppDriver.settle();
        return activity;
    }

    /**
     * Fetched on every call because freshProcess clears the singleton between tests.
     */
    private static BabySpUtils sp() {
        return BabySpUtils.getInstance(RuntimeEnvironment.getApplication());
    }


    /**
     * Runs initADData on a new ADHelper and returns which callback fired, or null if none fired
     * within one settle.
     */
    private static String initAd(Activity activity) throws InterruptedException {
        String[] result = new String[1];
        new ADHelper().initADData(activity, new ADHelper.OnInitCallback() {
            @Override
            public void onSuccess(boolean isShowAD) {
                result[0] = "success " + isShowAD;
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        AppDriver.settle();
        return result[0];
    }

    /**
     * Takes one entry from the started-activity queue, so calls in a row check starts in the order
     * they happened.
     */
    private static void assertStarted(Class<?> type) {
        Intent next = AppDriver.nextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /**
     * Checks for a market details intent for this app's package and for the exact target package;
     * null means no package is set.
     */
    private static void assertMarket(Intent intent, String marketPackage) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                intent.getDataString());
        assertEquals(marketPackage, intent.getPackage());
    }

    private static void tab(MainActivity main, String title) throws InterruptedException {
        // AppDriver.click finds the label by its text and climbs to its clickable parent, as a tap
        // would.
        AppDriver.click(main.findViewById(R.id.baby_bottombar), title);
        AppDriver.settle();
    }

    /**
     * Searches the fragments now added to the activity and fails the test when none is of the
     * type.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Scans shown dialogs newest first and skips dismissed ones, so a dialog opened again later in
     * a test is the one returned.
     */
    private static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Starts only its request timer, as a provider that gets no fill. */
    private static class RewardProvider extends IADProvider {
        RewardProvider(IADProvider next, ADParam param) {
            super(next, param);
        }

        /**
         * Exposes the base class's callback gate so the test can watch it close on timeout.
         */
        boolean canCallback() {
            return isCanCallback();
        }

        @Override
        public void getRewardVideoAD(Activity activity, ADCallback callback) {
            // Stores the host and callback in the inherited fields, then starts only the inherited
            // timer; no ad is requested, so only the timeout path runs.
            mActivity = activity;
            mCallback = callback;
            mTimerHelper.start();
        }

        @Override
        public void getBannerAD(Activity activity, ADCallback callback) {
        }

        @Override
        public void getNativeAD(Activity activity, ADCallback callback) {
        }

        @Override
        public void getInsertAD(Activity activity, ADCallback callback) {
        }

        @Override
        public void getSplashAD(Activity activity, ADCallback callback) {
        }

        @Override
        public void getNativeExpressAD(Activity activity, ADCallback callback) {
        }
    }
}
