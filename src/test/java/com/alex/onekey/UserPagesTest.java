/*
 * Robolectric tests that drive the app's user pages end to end: login and registration, baby info,
 * the My tab, the policy and about pages, feedback, settings and the web page, plus the date rules
 * in AgeUtils. Each test seeds the in-process Bmob store and the stored user through user(). It
 * opens screens with open() or next(), which record their controllers in screens, and acts through
 * small click, type and dialog helpers. After each action it calls settle() to run pending work
 * and destroy finished activities. closeScreens() tears down whatever is still alive after each
 * test.
 */
package com.alex.onekey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.Bmob;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import com.alex.onekey.main.MainActivity;
import com.alex.onekey.main.category.CategoryDetailActivity;
import com.alex.onekey.main.web.WebViewActivity;
import com.alex.onekey.user.about.AboutUsActivity;
import com.alex.onekey.user.collection.CollectionActivity;
import com.alex.onekey.user.feedback.FeedBackActivity;
import com.alex.onekey.user.history.HistoryActivity;
import com.alex.onekey.user.login.LoginActivity;
import com.alex.onekey.user.login.RegisterActivity;
import com.alex.onekey.user.policy.UserServiceActivity;
import com.alex.onekey.user.policy.UserWebViewActivity;
import com.alex.onekey.user.settings.SettingsActivity;
import com.alex.onekey.user.user.BabyInfoActivity;
import com.alex.onekey.user.user.BindActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.minolor.onekey.babybase.utils.AgeUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.pichs.xsql.XSql;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /**
     * One day in milliseconds (86,400,000), used to shift the device clock and fixed instants by
     * whole or half days.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Controllers of every activity opened through open(), so settle() can destroy the ones that
     * finished and closeScreens() can tear down the rest.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void device() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDriver.freshProcess();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Activities that settle() already destroyed are skipped, so none is destroyed twice.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** 注册: checks in order, then a BabyUser row, the stored user, login page closed with success. */
    @Test
    public void register() throws Exception {
        // With no stored user, the main screen is expected to start the login page on its own.
        start(false);
        Activity login = next(LoginActivity.class);
        click(login, R.id.register_or_login);
        Activity reg = next(RegisterActivity.class);
        sharedChecks(reg, "13800000001");
        // Five characters fail the length rule; six pass.
        type(reg, R.id.login_pwd, "abc12");
        assertEquals("密码不能低于6位", submit(reg));
        type(reg, R.id.login_pwd, "abc123");
        type(reg, R.id.login_pwd_again, "abc124");
        assertEquals("两次输入的密码不一致", submit(reg));
        type(reg, R.id.login_pwd_again, "abc123");
        // The latest toast is the login one; 注册成功, shown before it, is checked separately on the
        // next line.
        assertEquals("登录成功", submit(reg));
        assertTrue(ShadowToast.showedToast("注册成功"));
        JsonObject row = Bmob.table("BabyUser").get(0);
        assertEquals("13800000001", row.get("mobile").getAsString());
        // The row keeps a hash, not the plain password; checkPassword matches it against the typed
        // one.
        assertTrue(LoginUtils.checkPassword("abc123", row.get("password").getAsString()));
        assertEquals(row.get("objectId").getAsString(), BabySpUtils.getInstance(reg).getUserInfo().getObjectId());
        assertTrue(LoginUtils.isLoginSuccess(reg));
        // Both pages called finish() and were destroyed by the settle() inside submit().
        assertTrue(reg.isDestroyed() && login.isDestroyed());
        // Registration then starts the baby info page, which next() asserts and opens.
        next(BabyInfoActivity.class);
    }

    /** 登录: checks in order, unknown number and wrong password refused, then stored and shown; analytics get no password. */
    @Test
    public void logIn() throws Exception {
        // The user is saved only in the table, so the app starts logged out; the due date lies 100
        // days ahead.
        user(false, String.valueOf(System.currentTimeMillis() + 100 * DAY));
        Activity main = start(false);
        Activity login = next(LoginActivity.class);
        // 13900000003 passes the format checks but matches no row, since user() seeded
        // 13900000002.
        sharedChecks(login, "13900000003");
        type(login, R.id.login_pwd, "secret1");
        assertEquals("账号不存在，请去注册后登录", submit(login));
        type(login, R.id.login_mobile, "13900000002");
        type(login, R.id.login_pwd, "secret2");
        assertEquals("密码错误，请重新输入密码", submit(login));
        type(login, R.id.login_pwd, "secret1");
        assertEquals("登录成功", submit(login));
        assertTrue(login.isDestroyed());
        // Login stores the row's user, with its objectId u1, and the main header then shows its
        // name.
        assertEquals("u1", BabySpUtils.getInstance(main).getUserInfo().getObjectId());
        assertEquals("小米粒", text(main, R.id.baby_info_name));
        // Unlike register, this login starts no further page.
        assertNull(AppDriver.nextStartedActivity());
        // No analytics log under the tag TCAgent may contain the word password.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TCAgent")) {
            assertFalse(log.msg, log.msg.contains("password"));
        }
    }

    /** 宝宝信息: picked dates kept in step (types 1, 2, 0) and sex; saving updates the user and the header. */
    @Test
    public void babyInfoUpdatesHeader() throws Exception {
        user(true, null);
        Activity main = start(true);
        click(main, R.id.baby_info);
        Activity info = next(BabyInfoActivity.class);
        LocalDate today = LocalDate.now();
        click(info, R.id.baby_age);
        // A last period 30 days ago gives a due date 250 days ahead: -30 + 280 = 250.
        pickDate(today.minusDays(30));
        assertEquals(today.minusDays(30).toString(), text(info, R.id.tv_last_jinqi));
        assertEquals(today.plusDays(250).toString(), text(info, R.id.tv_birthday));
        click(info, R.id.user_interval);
        // Picker value 9 is expected to read as 30 days. With the due date kept at today+250, the
        // last period moves 2 days earlier than on a 28-day cycle: 250 - 280 - 2 = -32.
        AppDriver.find(dialog(), NumberPicker.class).setValue(9);
        AppDriver.click(dialog(), "确定");
        assertEquals("30 天", text(info, R.id.tv_user_interval));
        assertEquals(today.minusDays(32).toString(), text(info, R.id.tv_last_jinqi));
        click(info, R.id.ll_birthday);
        // Moving the due date one day later moves the last period one day later too: 251 - 280 - 2
        // = -31.
        pickDate(today.plusDays(251));
        assertEquals(today.minusDays(31).toString(), text(info, R.id.tv_last_jinqi));
        type(info, R.id.baby_nickname, "豆豆");
        click(info, R.id.baby_girl_iv);
        click(info, R.id.baby_commit);
        // Runs the posted update answer and destroys the finished page.
        settle();
        assertTrue(info.isDestroyed());
        JsonObject row = Bmob.table("BabyUser").get(0);
        // Dates are stored as epoch milliseconds of local midnight, as millis() builds them.
        assertEquals(String.valueOf(millis(today.plusDays(251))), row.get("babyBirthDay").getAsString());
        assertEquals(String.valueOf(millis(today.minusDays(31))), row.get("lastMensesDate").getAsString());
        assertEquals("30", row.get("mensesDays").getAsString());
        // The girl icon saves sex 2.
        assertEquals(2, row.get("sex").getAsInt());
        assertEquals("豆豆", text(main, R.id.baby_info_name));
        assertEquals("预产期:  " + today.plusDays(251), text(main, R.id.tv_birthday));
        // A due date at local midnight 251 days ahead, seen from partway through today, leaves 250
        // whole days. That means 280 - 250 = 30 days pregnant, which shows as 4 weeks 2 days.
        assertEquals("预产期剩余天数:  250天", text(main, R.id.tv_far_from_birthday));
        assertEquals("已怀孕:  4周2天~", text(main, R.id.tv_baby_age));
    }

    /** 我的: a born baby's age, greeting, history row; every row opens its page. */
    @Test
    public void myTab() throws Exception {
        // The birth date is four years back, so the baby counts as born.
        user(true, String.valueOf(millis(LocalDate.now().minusYears(4))));
        BestStory story = new BestStory();
        story.setObjectId("b1");
        HistoryBean history = new HistoryBean();
        history.setTitle("小熊过河");
        // The history row keeps the item's class name and its JSON, from which a click rebuilds
        // the BestStory passed to the detail page.
        history.setDataClass(BestStory.class.getName());
        history.setData(new Gson().toJson(story));
        XSql.getDBManager(app).getBaseDao(HistoryBean.class).insert(history);
        Activity main = start(true);
        assertEquals("宝宝已经4岁了", text(main, R.id.tv_baby_age));
        assertTrue(text(main, R.id.tv_say_hello).endsWith("好，小米粒"));
        RecyclerView recycler = main.findViewById(R.id.rcv_history);
        assertEquals("[小熊过河]", AppDriver.texts(recycler).toString());
        recycler.getChildAt(0).performClick();
        assertEquals("b1", ((BestStory) next(CategoryDetailActivity.class).getIntent().getSerializableExtra("key_story_bean")).getObjectId());
        // rows and pages are parallel: row i must start page i. Each nextStartedActivity call
        // takes one started intent, so every iteration sees the intent from its own click.
        int[] rows = {R.id.my_collection, R.id.feedback, R.id.policy_privacy, R.id.about_us, R.id.layout_more, R.id.iv_settings};
        Class<?>[] pages = {CollectionActivity.class, FeedBackActivity.class, UserServiceActivity.class, AboutUsActivity.class,
                HistoryActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(pages[i].getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        }
    }

    /** 服务协议与隐私政策 shows each asset with the app's name; 关于我们. */
    @Test
    public void policyPagesAndAboutUs() throws Exception {
        // Setting the label fixes the app name that the pages read from the application info.
        app.getApplicationInfo().nonLocalizedLabel = "孕宝故事";
        Activity list = open(new Intent(app, UserServiceActivity.class));
        String[] titles = {"用户服务协议", "隐私政策"};
        int[] rows = {R.id.service_l, R.id.privacy_l};
        for (int i = 0; i < 2; i++) {
            click(list, rows[i]);
            Activity page = next(UserWebViewActivity.class);
            assertEquals(titles[i], text(page, R.id.tv_title));
            // Each page loads its HTML with loadDataWithBaseURL, and the heading joins the app
            // name and the page title.
            String html = shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("<h3>孕宝故事" + titles[i]));
        }
        Activity about = open(new Intent(list, AboutUsActivity.class));
        assertEquals("孕宝故事", text(about, R.id.about_app_name));
        assertEquals("版本 2.1.1", text(about, R.id.about_version));
    }

    /** 意见反馈: submit enabling, image limits, invalid phone refused, then a BabyFeedback row. */
    @Test
    public void feedback() throws Exception {
        user(true, null);
        Activity page = open(new Intent(app, FeedBackActivity.class));
        View commit = page.findViewById(R.id.feed_back_commit);
        // The short phone number has no effect on enabling; only the content does.
        type(page, R.id.feed_back_phone, "1380");
        assertFalse(commit.isEnabled());
        type(page, R.id.feed_back_content, "故事很好听");
        assertTrue(commit.isEnabled());
        // Content that is only whitespace counts as empty and disables submit again.
        type(page, R.id.feed_back_content, " ");
        assertFalse(commit.isEnabled());
        type(page, R.id.feed_back_content, "故事很好听");
        RecyclerView images = page.findViewById(R.id.feed_back_recycler);
        String[] names = {"a.jpg", "a.jpg", "b.gif", "b.png", "c.jpeg"};
        // The expected toast for each pick, with null for none: the duplicate name and the gif are
        // refused, so three of the five images are kept.
        String[] toasts = {null, "该图片已选择", "暂不支持此格式文件", null, null};
        for (int i = 0; i < names.length; i++) {
            assertEquals(toasts[i], pickImage(page, images, names[i]));
        }
        // Three images fill the list, so no add slot follows them and the last item shows a delete
        // button.
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(images, 2, R.id.feedback_image_delete).getVisibility());
        item(images, 0, R.id.feedback_image_delete).performClick();
        settle();
        // After one deletion, two images remain plus the add slot at position 2, which has no
        // delete button, so the count stays 3.
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(View.GONE, item(images, 2, R.id.feedback_image_delete).getVisibility());
        commit.performClick();
        // The phone 1380 typed earlier is checked only on submit.
        assertEquals("亲，请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        type(page, R.id.feed_back_phone, "13800000001");
        settle();
        commit.performClick();
        settle();
        assertTrue(ShadowToast.showedToast("提交成功"));
        JsonObject row = Bmob.table("BabyFeedback").get(0);
        assertEquals("故事很好听", row.get("content").getAsString());
        assertEquals("13800000001", row.get("mobile").getAsString());
        // The feedback row points to the stored user by objectId.
        assertEquals("u1", row.getAsJsonObject("babyUser").get("objectId").getAsString());
        assertTrue(page.isDestroyed());
    }

    /** 设置: cache cleared, user info and bind pages (login first when logged out), logout and cancel account clear the user and tell the caller. */
    @Test
    public void settings() throws Exception {
        user(true, null);
        Activity main = start(true);
        // A 2048-byte file in the cache directory is expected to show as 2.0KB.
        File cache = new File(main.getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        List<CCResult> closed = new ArrayList<>();
        // Opens settings through a CC component call and collects its result, so the end of the
        // test can check that the caller was told of success.
        CC.obtainBuilder("UserComponent").setContext(main).setActionName("User_Start_Settings_Page").build()
                .callAsyncCallbackOnMainThread((cc, result) -> closed.add(result));
        Activity settings = next(SettingsActivity.class);
        assertEquals("2.0KB", text(settings, R.id.cache_size));
        click(settings, R.id.clear_cache);
        assertEquals("0.0B", text(settings, R.id.cache_size));
        click(settings, R.id.user_info);
        next(BabyInfoActivity.class);
        click(settings, R.id.bind_count);
        // While logged in, the bind page shows the stored user's mobile.
        assertEquals("已绑定手机号：13900000002", text(next(BindActivity.class), R.id.bind_mobile));
        assertEquals("退出登录", text(settings, R.id.login_button));
        click(settings, R.id.login_button);
        AppDriver.click(dialog(), "确定");
        // After the logout is confirmed, the user is gone, the button flips to 登录 and the main
        // header falls back to 宝宝.
        settle();
        assertFalse(LoginUtils.isLoginSuccess(settings));
        assertEquals("登录", text(settings, R.id.login_button));
        assertEquals("宝宝", text(main, R.id.baby_info_name));
        // While logged out, both bind and user info start the login page instead.
        click(settings, R.id.bind_count);
        next(LoginActivity.class);
        click(settings, R.id.user_info);
        next(LoginActivity.class);
        // Logout cleared the stored user, so the row is saved back before the account is
        // cancelled.
        BabySpUtils.getInstance(settings).saveUserInfo(new Gson().fromJson(Bmob.table("BabyUser").get(0), BabyUser.class));
        click(settings, R.id.destroy_account);
        AppDriver.click(dialog(), "确定");
        settle();
        assertNull(BabySpUtils.getInstance(settings).getUserInfo());
        assertTrue(settings.isDestroyed());
        // The component callback fires once when settings finishes, with a success result.
        assertTrue(closed.get(0).isSuccess());
    }

    /** 网页: a banner's URL and title, progress bar hidden when done, back walks history. */
    @Test
    public void webPage() throws Exception {
        // With type 0, content is a URL to load, and title goes to the header.
        Activity page = open(new Intent(app, WebViewActivity.class)
                .putExtra("content", "https://www.example.com/").putExtra("type", 0).putExtra("title", "孕期知识"));
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView engine = shadowOf(web);
        assertEquals("https://www.example.com/", engine.getLastLoadedUrl());
        assertEquals("孕期知识", text(page, R.id.tv_title));
        // Each load is pushed onto the shadow's history to build a two-entry back stack.
        engine.pushEntryToHistory("https://www.example.com/");
        // Runs the page-finished callbacks, which hide the progress bar.
        engine.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://www.example.com/week12");
        engine.pushEntryToHistory("https://www.example.com/week12");
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        // The first back press steps back in web history and keeps the page open; the second, with
        // no history left, finishes it.
        click(page, R.id.iv_back);
        assertEquals("https://www.example.com/", web.getOriginalUrl());
        assertFalse(page.isFinishing());
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    /** AgeUtils: due date round trip, weeks before and after it, baby age borrowing, days left; no time server → device clock. */
    @Test
    public void ageRules() throws Exception {
        String lastMenses = String.valueOf(millis(LocalDate.of(2026, 1, 10)));
        String due = AgeUtils.getBirthDay(lastMenses, 30);
        // Jan 10 + 280 days is Oct 17, and a 30-day cycle adds 2, giving Oct 19; getLastMensesDay
        // reverses this exactly.
        assertEquals(millis(LocalDate.of(2026, 10, 19)), Long.parseLong(due));
        assertEquals(lastMenses, AgeUtils.getLastMensesDay(due, 30));
        // One hour past local midnight, so whole-day differences do not fall on a boundary.
        long now = millis(LocalDate.of(2026, 3, 5)) + 3600_000;
        String nowText = String.valueOf(now);
        // Due 10 days ahead: 280 - 10 = 270 days, which is 38 weeks 4 days, and not born (0).
        assertArrayEquals(new int[]{0, 38, 4}, AgeUtils.getBirthWeekAndDay(String.valueOf(now + 10 * DAY), nowText));
        // Due 17 days ago: born (1), and 2 weeks 3 days since.
        assertArrayEquals(new int[]{1, 2, 3}, AgeUtils.getBirthWeekAndDay(String.valueOf(now - 17 * DAY), nowText));
        assertArrayEquals(new int[]{0, 1, 1}, AgeUtils.getBirthWeekAndDay("", nowText));
        // Jan 31 to Mar 5 borrows a month: 5 + 28 (February 2026) - 31 = 2 days, giving 1 month 2
        // days. The same instant gives an empty age.
        assertEquals("1个月2天", AgeUtils.getBabyAge(String.valueOf(millis(LocalDate.of(2026, 1, 31))), nowText));
        assertEquals("", AgeUtils.getBabyAge(nowText, nowText));
        // 3.5 days ahead counts as 3 whole days; a date that cannot be parsed gives -1.
        assertEquals(3, AgeUtils.getBirthDateDelay(String.valueOf(now + 3 * DAY + DAY / 2), nowText));
        assertEquals(-1, AgeUtils.getBirthDateDelay("soon", nowText));

        String timeUrl = System.getProperty("baby.timestamp.url");
        // Points the time lookup at an address with no time service, then restores the old value
        // after settle() has delivered the callback.
        System.setProperty("baby.timestamp.url", System.getProperty("baby.story.server") + "/no-time");
        List<String> stamps = new ArrayList<>();
        AgeUtils.getCurrentTime(stamps::add);
        settle();
        System.setProperty("baby.timestamp.url", timeUrl);
        assertEquals(1, stamps.size());
        // Exactly one answer, within a minute of the device clock.
        assertTrue(Math.abs(Long.parseLong(stamps.get(0)) - System.currentTimeMillis()) < 60_000);
    }

    /**
     * Seeds user u1 into the BabyUser table, and with stored true also saves it as the logged-in
     * user. The password is hashed as the app stores it, so logging in with secret1 matches. A
     * null dueDate leaves no birthday.
     */
    private void user(boolean stored, String dueDate) {
        BabyUser user = new BabyUser();
        user.setObjectId("u1");
        user.setUserId("5f3a9c1e7d2b4a60");
        user.setUserName("小米粒");
        user.setMobile("13900000002");
        user.setPassword(LoginUtils.hashPassword("secret1"));
        user.setBabyBirthDay(dueDate);
        Bmob.table("BabyUser").add(new Gson().toJsonTree(user).getAsJsonObject());
        if (stored) {
            BabySpUtils.getInstance(app).saveUserInfo(user);
        }
    }

    private static long millis(LocalDate date) {
        // Epoch milliseconds of local midnight, the form in which the app's dates are compared
        // here.
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View dialog() {
        // The decor view of the dialog currently showing, searched for its pickers and buttons.
        return AppDriver.showingDialog().getWindow().getDecorView();
    }

    private static View item(RecyclerView list, int position, int id) {
        // The view holder exists only once the list has laid out, so each caller settles first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void pickDate(LocalDate date) throws Exception {
        // Lets the dialog opened by the preceding click show before it is searched.
        settle();
        // DatePicker months are zero-based.
        AppDriver.find(dialog(), DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        AppDriver.click(dialog(), "确定");
    }

    /**
     * Clicks the image of the last item, the add slot, and answers the expected ACTION_PICK with a
     * file Uri under the given name. It returns the latest toast, or null if none was shown after
     * the reset.
     */
    private String pickImage(Activity page, RecyclerView images, String name) throws Exception {
        ShadowToast.reset();
        settle();
        item(images, images.getAdapter().getItemCount() - 1, R.id.feedback_image_iv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(page.getFilesDir(), name);
        file.createNewFile();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the checks shared by login and register in the order the page applies them; each toast
     * appears only once the previous condition is met.
     */
    private void sharedChecks(Activity page, String mobile) throws Exception {
        assertEquals("请阅读并同意用户协议和隐私协议", submit(page));
        ((CheckBox) page.findViewById(R.id.login_policy_checkbox)).setChecked(true);
        assertEquals("请输入手机号", submit(page));
        // Eleven digits starting with 12, which is not a valid mobile.
        type(page, R.id.login_mobile, "12345678901");
        assertEquals("请输入有效的手机号", submit(page));
        type(page, R.id.login_mobile, mobile);
        assertEquals("请输入密码", submit(page));
    }

    /**
     * Resetting first keeps a stale toast from being returned; null means the click showed none.
     */
    private String submit(Activity activity) throws Exception {
        ShadowToast.reset();
        click(activity, R.id.login_commit);
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * With myTab true, switches to the second bottom-bar tab after the main screen settles.
     */
    private Activity start(boolean myTab) throws Exception {
        Activity main = open(new Intent(app, MainActivity.class));
        settle();
        if (myTab) {
            ((ViewGroup) main.findViewById(R.id.baby_bottombar)).getChildAt(1).performClick();
            settle();
        }
        return main;
    }

    /**
     * Creates the activity named in the intent, brings it through setup() to a resumed, visible
     * state and records its controller for teardown.
     */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Takes the next started intent, asserts that it targets type, and then opens it for real,
     * since Robolectric only records started intents.
     */
    private Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = AppDriver.nextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * Runs pending work, then destroys each activity that called finish(), so isDestroyed() checks
     * hold and its teardown runs. It settles again after each destroy because teardown can post
     * more work.
     */
    private void settle() throws Exception {
        AppDriver.settle();
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = screens.get(i).get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                screens.get(i).pause().stop().destroy();
                AppDriver.settle();
            }
        }
    }
}
