/*
 * Tests the home story tab. This covers the loading dialog, the banners and what each type does,
 * the four recommend slots chosen by the stored user's week, the service dialog, and the
 * configured pop-up dialogs with their repeat and interval rules. Each test edits Bmob table rows
 * and stores a user with storeUser, then calls start(). start() tears down any earlier
 * MainActivity, builds a new one, settles and drains started intents. Helpers read the slot
 * titles, click the banner page in view and count shown dialogs.
 */
package com.alex.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.Bmob;

import com.alex.onekey.main.MainActivity;
import com.alex.onekey.main.R;
import com.alex.onekey.main.category.CategoryDetailActivity;
import com.alex.onekey.main.random.ActivitiesDialog;
import com.alex.onekey.main.random.RandomDialog;
import com.alex.onekey.main.random.RandomTicketDialog;
import com.alex.onekey.main.story.BestStoryActivity;
import com.alex.onekey.main.story.StoryFragment;
import com.alex.onekey.main.story.StoryPresenter;
import com.alex.onekey.main.web.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.utils.BabySpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryTabTest {

    /**
     * One day in milliseconds (86_400_000), used to turn a day count into a due timestamp.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Chat link prefix; a banner's own QQ number, or the default number, is appended to it.
     */
    private static final String QQ_CHAT = "mqqwpa://im/chat?chat_type=wpa&uin=";

    /**
     * Controller of the MainActivity currently built. start() replaces it, and tests use it to
     * pause, resume or destroy the screen.
     */
    private ActivityController<MainActivity> mMain;

    @BeforeClass
    public static void device() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    /** Story tab: loading dialog, enabled banners, the stored user's week (6: 3 stories + 1 audio, no fill-in), 5 new stories. */
    @Test
    public void storyTabShowsBannersWeekAndNewStories() throws Exception {
        noConfigDialogs();
        storeUser(234);
        Activity main = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(loading.getWindow().getDecorView()).contains("加载中"));
        // The loading dialog was created, as the check for 加载中 shows, and has already been
        // dismissed once loading finished.
        assertFalse(loading.isShowing());
        assertEquals(4, bannerPager(main).getAdapter().getCount());
        assertEquals(Arrays.asList("月亮船", "小鸭子找妈妈", "彩虹桥", "大树爷爷"), slots(main));
        List<String> stories = new ArrayList<>();
        for (String text : AppDriver.texts(main.findViewById(R.id.home_new_story))) {
            if (text.matches("故事\\d+")) {
                stories.add(text);
            }
        }
        // Exactly five numbered stories appear, and they are consecutive: the last one's number is
        // the first one's plus 4.
        assertEquals(5, stories.size());
        int first = Integer.parseInt(stories.get(0).substring(2));
        assertEquals("故事" + (first + 4), stories.get(4));
    }

    /**
     * Fill-in from TopBabyStory: none recommended → 4 (first on the audio card), and a small slot opens the story it
     * shows even when more than three come; a week without story or audio ids → the same 4; 2 stories + 1 audio → 1
     * in the last slot.
     */
    @Test
    public void recommendFillIn() throws Exception {
        noConfigDialogs();
        storeUser(136);
        Activity main = start();
        // With no recommendation for this week, all four slots come from TopBabyStory. The play
        // icon is hidden because the first slot holds a story, not audio.
        assertEquals(Arrays.asList("三只小猪", "龟兔赛跑", "小红帽", "丑小鸭"), slots(main));
        assertEquals(View.GONE, main.findViewById(R.id.iv_play_icon).getVisibility());
        List<TopBabyStory> five = new ArrayList<>();
        for (JsonObject row : Bmob.table("TopBabyStory")) {
            five.add(new Gson().fromJson(row, TopBabyStory.class));
        }
        // Feeding five top stories straight to the fragment covers the case of more than three.
        // The second slot must still open the first of the five.
        storyFragment().onRecommendStoryCallback(new ArrayList<>(five), false);
        main.findViewById(R.id.home_recommend_2_iv).performClick();
        assertEquals(five.get(0).getTitle(), ((TopBabyStory) AppDriver.nextStartedActivity().getSerializableExtra("key_story_bean")).getTitle());
        // Strips both id lists from Recommend row 11, so the week reached with 193 days to due
        // falls back to the same four fill-ins.
        Bmob.table("Recommend").get(11).remove("stories");
        Bmob.table("Recommend").get(11).remove("audios");
        storeUser(193);
        assertEquals(Arrays.asList("三只小猪", "龟兔赛跑", "小红帽", "丑小鸭"), slots(start()));
        storeUser(200);
        main = start();
        // At 200 days to due the week has 2 stories and 1 audio, so only the last slot is a
        // fill-in (三只小猪).
        assertEquals(Arrays.asList("小兔种萝卜", "雪人朋友", "小猫钓鱼", "三只小猪"), slots(main));
    }

    /** The tab closed while its requests are out: their answers are dropped and it leaves EventBus. */
    @Test
    public void closedWhileLoading() throws Exception {
        noConfigDialogs();
        storeUser(234);
        start();
        StoryFragment fragment = storyFragment();
        // A second presenter is attached to the live fragment and sends requests. The presenter is
        // detached and the activity destroyed before the settle that would deliver the answers.
        // The fragment must have left EventBus afterwards.
        StoryPresenter presenter = new StoryPresenter();
        presenter.attach(fragment);
        presenter.requestNewData("6", "1");
        presenter.loadData();
        presenter.detach();
        mMain.pause().stop().destroy();
        AppDriver.settle();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    /** Week clamp: no user → week 1; 45 weeks past due wraps to week 5; due more than 40 weeks ahead → week 1; no day stamp yet → the device clock. */
    @Test
    public void weekClamp() throws Exception {
        noConfigDialogs();
        // Week 1's slots. They are expected both with no stored user and when the due date is more
        // than 40 weeks away.
        List<String> week1 = Arrays.asList("小熊过河", "小熊过河", "月亮船", "小兔种萝卜");
        assertEquals(week1, slots(start()));
        // 316 days past due, just over 45 weeks, wraps to week 5.
        storeUser(-45 * 7 - 1);
        assertEquals(Arrays.asList("小熊过河", "蒲公英的旅行", "小鸭子找妈妈", "彩虹桥"), slots(start()));
        storeUser(300);
        assertEquals(week1, slots(start()));
        // A new instance that has no day stamp yet must return a stamp within one minute of the
        // device clock.
        String stamp = new BabySpUtils(RuntimeEnvironment.getApplication()) {}.getTodayDateStamp();
        assertTrue(Math.abs(Long.parseLong(stamp) - System.currentTimeMillis()) < 60_000);
    }

    /** Each banner type acts: web page, QQ (own number, else the default), CC action, story detail (missing story → toast). */
    @Test
    public void bannersActByType() throws Exception {
        noConfigDialogs();
        storeUser(234);
        JsonObject qqWithoutNumber = new JsonObject();
        qqWithoutNumber.addProperty("objectId", "bn6");
        qqWithoutNumber.addProperty("type", 3);
        qqWithoutNumber.addProperty("content", "");
        qqWithoutNumber.addProperty("enable", true);
        // Appended after the four existing banners, this one sits at position 4: a QQ banner with
        // an empty number, which must use the default number.
        Bmob.table("BabyBanner").add(qqWithoutNumber);
        Activity main = start();

        Intent web = clickBanner(main, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/", web.getStringExtra("content"));
        assertEquals("孕期知识", web.getStringExtra("title"));
        // Position 2 carries its own number and position 4 none. Position 3 runs a CC action that
        // opens BestStoryActivity.
        assertEquals(QQ_CHAT + "123456", clickBanner(main, 2).getDataString());
        assertEquals(QQ_CHAT + "100000001", clickBanner(main, 4).getDataString());
        assertEquals(BestStoryActivity.class.getName(), clickBanner(main, 3).getComponent().getClassName());

        // Position 1 opens the category detail with story type 0 and the first BestStory.
        Intent detail = clickBanner(main, 1);
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("key_story_type", -1));
        assertEquals("故事1", ((BestStory) detail.getSerializableExtra("key_story_bean")).getTitle());

        // With that BestStory row removed, the same banner starts nothing and shows the
        // server-error toast.
        Bmob.table("BestStory").remove(0);
        assertNull(clickBanner(main, 1));
        assertEquals("抱歉，服务器开小差了！", ShadowToast.getTextOfLatestToast());
    }

    /** Service dialog: QQ and WeChat entries; QQ opens the chat (toast without QQ), WeChat copies the id. */
    @Test
    public void serviceDialogEntriesAct() throws Exception {
        noConfigDialogs();
        storeUser(234);
        Activity main = start();
        // The search icon on the home screen opens the service dialog.
        View dialog = openService(main);
        assertTrue(AppDriver.texts(dialog).containsAll(Arrays.asList("联系客服", "QQ客服", "微信客服:demo_service")));
        AppDriver.click(dialog, "QQ客服");
        assertEquals(QQ_CHAT + "100000001", AppDriver.nextStartedActivity().getDataString());
        assertNull(AppDriver.showingDialog());

        // Robolectric now fails any startActivity with no matching activity. This mimics a device
        // without QQ, which must show the 请先安装QQ toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppDriver.click(openService(main), "QQ客服");
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

        // The WeChat entry copies only the id after the colon to the clipboard and confirms with a
        // toast.
        AppDriver.click(openService(main), "微信客服:demo_service");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
    }

    /** Configured dialogs (repeat 1): story, ticket list of TBInfo, activity → web page; a later resume shows none again. */
    @Test
    public void configDialogsShowOnce() throws Exception {
        // BabyConfig keeps its default dialog setting here. Three dialogs show in order: random
        // story, tickets, activities.
        storeUser(234);
        start();
        List<Dialog> shown = configDialogs();
        assertEquals(3, shown.size());
        assertTrue(((TextView) shown.get(0).findViewById(R.id.random_story_title)).getText().toString().matches("故事\\d+"));
        assertTrue(shown.get(0) instanceof RandomDialog);
        assertTrue(shown.get(1) instanceof RandomTicketDialog);
        assertTrue(AppDriver.texts(shown.get(1).getWindow().getDecorView())
                .containsAll(Arrays.asList("婴儿湿巾", "孕妇枕", "纸尿裤")));
        assertTrue(shown.get(2) instanceof ActivitiesDialog);
        AppDriver.click(shown.get(2).getWindow().getDecorView(), "查看详情");
        Intent web = AppDriver.nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/activity", web.getStringExtra("content"));
        assertEquals("孕期活动", web.getStringExtra("title"));

        // A pause and resume adds no dialog: the count of all dialogs shown stays at 3.
        mMain.pause().resume();
        AppDriver.settle();
        assertEquals(3, configDialogs().size());
    }

    /** Repeat -1 shows on every resume; an interval of 1 minute holds a dialog back until a minute has passed, a reboot between included; a stamp from last year is a new day. */
    @Test
    public void configRepeatAndInterval() throws Exception {
        // Replaces the config with two dialogs that repeat on every resume (repeat -1). The story
        // dialog also waits 1 minute after its last showing (interval 1); tickets has no wait.
        Bmob.table("BabyConfig").get(0).addProperty("dialog", "{\"dialogs\":["
                + "{\"isShow\":true,\"type\":\"story\",\"repeat\":-1,\"interval\":1},"
                + "{\"isShow\":true,\"type\":\"tickets\",\"repeat\":-1,\"interval\":0}]}");
        storeUser(234);
        // A stamp 2 minutes old lets the story dialog show at start. The stamp lives in
        // preferences, so it behaves the same after a restart.
        sp().saveDialogShowedTimeStamp("story", System.currentTimeMillis() - 2 * 60_000);
        start();
        assertEquals(Arrays.asList(1, 1), shownCounts());
        mMain.pause().resume();
        // An immediate resume shows tickets again, while the story dialog is held back because
        // less than a minute has passed.
        assertEquals(Arrays.asList(1, 2), shownCounts());
        // Moving the story stamp back a minute makes the next resume show both, giving counts of 2
        // and 3.
        sp().saveDialogShowedTimeStamp("story", sp().getDialogShowedTimeStamp("story") - 60_000);
        mMain.pause().resume();
        assertEquals(Arrays.asList(2, 3), shownCounts());
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
        // A stamp from the last day of the previous year must count as a new day.
        sp().setLong("dialog_showed_today_timestamp", lastYear.getTimeInMillis());
        assertTrue(sp().isNextDay());
    }

    /** 更多 opens the best-story list; tapping a story opens its detail. */
    @Test
    public void moreStoriesOpenAStory() throws Exception {
        noConfigDialogs();
        storeUser(234);
        Activity main = start();
        // The 更多 › link on the home tab opens BestStoryActivity. That list holds more than five
        // entries, showing titles and descriptions.
        AppDriver.click(main.getWindow().getDecorView(), "更多 ›");
        Activity list = AppDriver.launch(AppDriver.nextStartedActivity());
        AppDriver.settle();
        assertEquals(BestStoryActivity.class, list.getClass());
        ListView listView = list.findViewById(R.id.best_story_list);
        assertTrue(listView.getAdapter().getCount() > 5);
        assertTrue(AppDriver.texts(listView).containsAll(Arrays.asList("故事1", "简介1", "故事2")));
        // Tapping the second row must open 故事2's detail.
        shadowOf(listView).performItemClick(1);
        assertEquals("故事2", ((BestStory) AppDriver.nextStartedActivity().getSerializableExtra("key_story_bean")).getTitle());
    }

    private static BabySpUtils sp() {
        return BabySpUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * An empty dialog setting keeps configured pop-ups off the tab for tests that do not exercise
     * them.
     */
    private static void noConfigDialogs() {
        Bmob.table("BabyConfig").get(0).addProperty("dialog", "");
    }

    /**
     * The due date is stored as now plus daysToDue days plus half a day. The extra half day keeps
     * it between whole-day marks, so the time between storing and reading cannot push the count
     * across a day. A negative value means past due.
     */
    private static void storeUser(long daysToDue) {
        BabyUser user = new BabyUser();
        user.setUserId("u1");
        user.setBabyBirthDay(String.valueOf(System.currentTimeMillis() + daysToDue * DAY + DAY / 2));
        sp().saveUserInfo(user);
    }

    /**
     * The earlier controller is torn down first, so only one MainActivity is alive at a time.
     * Intents started during launch are drained before the test inspects new ones.
     */
    private Activity start() throws Exception {
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.settle();
        AppDriver.drainStarted();
        return mMain.get();
    }

    /**
     * Reads the four recommend slot titles in slot order, the lists the assertions compare
     * against.
     */
    private static List<String> slots(Activity main) {
        List<String> titles = new ArrayList<>();
        for (int id : new int[]{R.id.home_recommend_1_title, R.id.home_recommend_2_title,
                R.id.home_recommend_3_title, R.id.home_recommend_4_title}) {
            titles.add(((TextView) main.findViewById(id)).getText().toString());
        }
        return titles;
    }

    /**
     * Finds the tab's StoryFragment among the activity's fragments, or returns null if none is
     * attached.
     */
    private StoryFragment storyFragment() {
        for (Fragment fragment : mMain.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoryFragment) {
                return (StoryFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The banner widget's first child is the ViewPager that holds the pages.
     */
    private static ViewPager bannerPager(Activity main) {
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
    }

    /**
     * Jumps to the position and lays the pager out again at its current size, so the page for that
     * position sits at scrollX. It clicks the child found there and returns whatever intent the
     * click started, or null if it started none.
     */
    private static Intent clickBanner(Activity main, int position) throws Exception {
        ViewPager pager = bannerPager(main);
        pager.setCurrentItem(position, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        page.performClick();
        AppDriver.settle();
        return AppDriver.nextStartedActivity();
    }

    private static View openService(Activity main) {
        main.findViewById(R.id.home_search_iv).performClick();
        return AppDriver.showingDialog().getWindow().getDecorView();
    }

    /**
     * Keeps only the three configured dialog types from all dialogs shown, in showing order.
     */
    private static List<Dialog> configDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RandomDialog || dialog instanceof RandomTicketDialog || dialog instanceof ActivitiesDialog) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * Settles first so pending dialogs appear. It then counts shown RandomDialog and
     * RandomTicketDialog instances, returning [stories, tickets].
     */
    private static List<Integer> shownCounts() throws Exception {
        AppDriver.settle();
        int stories = 0, tickets = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            stories += dialog instanceof RandomDialog ? 1 : 0;
            tickets += dialog instanceof RandomTicketDialog ? 1 : 0;
        }
        return Arrays.asList(stories, tickets);
    }
}
