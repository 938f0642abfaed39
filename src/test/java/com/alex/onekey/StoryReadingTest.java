/*
 * Exercises the reading side of the app: stories opened from the home tab and from the history
 * row, the audio player, the history page reached through 更多, the collections page, and a set of
 * helper rules. Before each test the process is reset. main() then stores a logged-in user and
 * builds MainActivity. Tests seed or check state by editing Bmob.table rows and the XSql
 * HistoryBean table directly. readAndCollect is the shared step for a detail screen opened by the
 * previous click: it checks the texts, collects, reopens and uncollects. drag turns a gesture into
 * four evenly spaced move events.
 */
package com.alex.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;

import com.alex.onekey.main.MainActivity;
import com.alex.onekey.main.category.CategoryDetailActivity;
import com.alex.onekey.main.utils.BabyUtils;
import com.alex.onekey.story.audio.detail.RecommendAudioDetailActivity;
import com.alex.onekey.user.history.HistoryActivity;
import com.alex.onekey.user.login.LoginActivity;
import com.billy.cc.core.component.CC;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minolor.onekey.babybase.bmob.BabyCollection;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.minolor.onekey.babybase.media.EncodeUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.HtmlUtils;
import com.minolor.onekey.babybase.utils.Utils;
import com.minolor.onekey.babybase.widget.ReaderView;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.pichs.xsql.where.WhereBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryReadingTest {

    /**
     * Two ideographic spaces (U+3000). The rules test shows that delHTMLTagForIndent starts every
     * paragraph with this prefix, so expected story text is built with it.
     */
    private static final String INDENT = "\u3000\u3000";
    /**
     * Text of recommend story rs1 as it appears both on its detail screen and in the audio player:
     * two paragraphs, each indented, joined by a newline.
     */
    private static final String BEAR = INDENT + "小熊站在河边，看着湍急的河水。\n" + INDENT + "它找来一根长木头，搭成小桥，慢慢走了过去。";

    @BeforeClass
    public static void device() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Runs before every test, so each one starts from a fresh app state and its own seeded data.
     */
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    /** a BestStory, a RecommendStory and a TopBabyStory read from the story tab, then from the 我的 history row. */
    @Test
    public void readStories() throws Exception {
        // Puts a type-2 banner first in BabyBanner. The banner step further down clicks page 0 and
        // expects TopBabyStory tb2 with the title 龟兔赛跑.
        Bmob.table("BabyBanner").add(0, JsonParser.parseString(
                "{objectId:'bn9',type:2,content:'1:tb2',title:'龟兔',image:'',enable:true}").getAsJsonObject());
        MainActivity main = main();
        ListView list = main.findViewById(R.id.home_new_story);
        // The home list's first item is a BestStory. Its detail is expected to show the content,
        // or the description when the content is null, behind INDENT.
        BestStory best = (BestStory) list.getItemAtPosition(0);
        // A freshly inflated row view is passed only to satisfy performItemClick. The click
        // listener starts the detail activity, which readAndCollect then picks up.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        String text = best.getContent() != null ? best.getContent() : best.getDesc();
        readAndCollect("bestStory", best.getObjectId(), best.getTitle(), INDENT + text);

        // The second recommend slot opens recommend story rs1, whose detail shows the title, BEAR
        // and the line of praise.
        main.findViewById(R.id.home_recommend_2_iv).performClick();
        readAndCollect("recommendStory", "rs1", "小熊过河", BEAR, "宝宝，小熊过河真好听。");

        // The banner widget's first child is its ViewPager. After a jump to page 0 without smooth
        // scrolling, the page in view is the child whose left edge equals scrollX, and only that
        // one is clicked.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        pager.setCurrentItem(0, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        AppDriver.settle();
        readAndCollect("topBabyStory", "tb2", "龟兔赛跑", INDENT + "兔子在路边睡着了，乌龟一步一步爬到了终点。", "经典故事，百听不厌。");

        AppDriver.click(main.getWindow().getDecorView(), "我的");
        AppDriver.settle();
        // The history row lists the three stories newest first. The order is tb2, then rs1, then
        // the best story, the reverse of the order they were read.
        RecyclerView row = main.findViewById(R.id.rcv_history);
        assertEquals(Arrays.asList("龟兔赛跑", "小熊过河", best.getTitle()), AppDriver.texts(row));
        // Tapping position 2 reopens the oldest entry. The row must then keep three entries, with
        // no duplicate in the database, and move that story to the front.
        row.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity again = AppDriver.launch(AppDriver.nextStartedActivity());
        AppDriver.settle();
        assertTrue(AppDriver.texts(again.getWindow().getDecorView()).contains(best.getTitle()));
        assertEquals(3, historyDb().query(new WhereBuilder()).size());
        assertEquals(Arrays.asList(best.getTitle(), "龟兔赛跑", "小熊过河"), AppDriver.texts(row));
    }

    /** the story tab's audio card opens the player: plays, shows duration and time, pauses, resumes, seeks; history; collect; a page without a story closes; an unknown action fails. */
    @Test
    public void listenToAudio() throws Exception {
        // Registers the player's audio URL with Robolectric's media player: 200_000 ms long with a
        // 500 ms prepare delay. The duration label therefore reads 03:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.getAudioUrl("/audio/a1.mp3")),
                new ShadowMediaPlayer.MediaInfo(200_000, 500));
        MainActivity main = main();
        main.findViewById(R.id.home_recommend_1_layout).performClick();
        Activity player = AppDriver.launch(AppDriver.nextStartedActivity());
        AppDriver.settle();
        TextView now = player.findViewById(R.id.music_now);
        TextView all = player.findViewById(R.id.music_all);
        assertEquals("03:20", all.getText().toString());
        assertTrue(AppDriver.texts(player.getWindow().getDecorView()).containsAll(Arrays.asList("小熊过河", BEAR)));
        // The current-time label has to change across a settle, which shows the player's progress
        // updates are running.
        String playing = now.getText().toString();
        AppDriver.settle();
        assertFalse(playing.equals(now.getText().toString()));

        // The same button pauses and resumes. While paused the label stays put across a settle;
        // once resumed it moves again.
        View play = player.findViewById(R.id.iv_audio_play);
        play.performClick();
        String paused = now.getText().toString();
        AppDriver.settle();
        assertEquals(paused, now.getText().toString());
        play.performClick();
        AppDriver.settle();
        assertFalse(paused.equals(now.getText().toString()));

        SeekBar seek = player.findViewById(R.id.music_seek_bar);
        // Drags the seek bar's thumb from a quarter to half of its width. On a 200_000 ms bar that
        // lands near the middle, and the test only requires more than 60_000 ms.
        drag(seek, seek.getWidth() / 4f, seek.getHeight() / 2f, seek.getWidth() / 2f, seek.getHeight() / 2f);
        int target = seek.getProgress();
        assertTrue("seek to " + target, target > 60_000);
        // The label shows the new position as soon as the drag ends. After a settle, playback must
        // continue from there rather than jump back.
        assertEquals(EncodeUtils.long2String(target), now.getText().toString());
        AppDriver.settle();
        assertTrue(seek.getProgress() >= target);

        // Opening the player alone wrote a history row, stored with the RecommendAudio class name
        // and story type 1.
        HistoryBean row = historyDb().query(new WhereBuilder()).get(0);
        assertEquals(RecommendAudio.class.getName(), row.getDataClass());
        assertEquals(1, row.getStoryType());
        player.findViewById(R.id.iv_collect).performClick();
        AppDriver.settle();
        // Collecting from the player stores a BabyCollection whose recommendAudio field holds ra1.
        assertEquals("ra1", Bmob.table("BabyCollection").get(0).getAsJsonObject("recommendAudio").get("objectId").getAsString());

        // Built with no intent extras, the detail page has no story; tapping back and tearing it
        // down fully must run without error.
        ActivityController<RecommendAudioDetailActivity> empty = Robolectric.buildActivity(RecommendAudioDetailActivity.class).setup();
        empty.get().findViewById(R.id.iv_back).performClick();
        empty.pause().stop().destroy();
        // The audio component is expected to answer Audio_Stop_page with a result that is not a
        // success.
        assertFalse(CC.obtainBuilder("AudioComponent").setActionName("Audio_Stop_page").build().call().isSuccess());
    }

    /** 我的 → 更多 lists the history newest first, loads more, routes taps by class and clears all. */
    @Test
    public void history() throws Exception {
        // Seeds 14 BestStory rows as 故事1 to 故事14, then three more at minutes 15, 16 and 17. A
        // larger minute is more recent, so 月亮船 is newest and the total is 17.
        for (int i = 1; i <= 14; i++) {
            seed(story("BestStory", i - 1, BestStory.class), "故事" + i, 0, 0, i);
        }
        seed(story("TopBabyStory", 0, TopBabyStory.class), "三只小猪", 1, 0, 15);
        seed(story("RecommendStory", 2, RecommendStory.class), "小兔种萝卜", -1, 0, 16);
        seed(story("RecommendAudio", 1, RecommendAudio.class), "月亮船", 1, 1, 17);
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        AppDriver.click(root, "我的");
        AppDriver.settle();
        RecyclerView myRow = main.findViewById(R.id.rcv_history);
        main.findViewById(R.id.layout_more).performClick();
        // The intent that the 更多 tap started is rebuilt through a controller, so the test can
        // later pause, stop and destroy the page itself.
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class,
                AppDriver.nextStartedActivity()).setup();
        HistoryActivity page = controller.get();
        AppDriver.settle();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The first page holds 15 of the 17 entries, newest first.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("月亮船", "小兔种萝卜", "三只小猪"), titles(list));
        list.scrollToPosition(14);
        AppDriver.settle();
        ViewGroup swipe = (ViewGroup) list.getParent();
        // After scrolling to the end, an upward drag on the list's parent loads the remaining 2
        // entries. Afterwards every child of the parent except the list itself must be GONE.
        drag(swipe, 10, swipe.getHeight() - 10, 10, 10);
        AppDriver.settle();
        assertEquals(17, list.getAdapter().getItemCount());
        for (int i = 1; i < swipe.getChildCount(); i++) {
            assertEquals(View.GONE, swipe.getChildAt(i).getVisibility());
        }
        list.scrollToPosition(0);
        AppDriver.settle();
        // Each expected route matches the row at the same index. Audio opens the audio detail,
        // while a recommend story and a top story both open the category detail. In every case the
        // key_story_bean extra keeps the bean's own class.
        String[] routes = {RecommendAudioDetailActivity.class.getName(), CategoryDetailActivity.class.getName(),
                CategoryDetailActivity.class.getName()};
        Class<?>[] beans = {RecommendAudio.class, RecommendStory.class, TopBabyStory.class};
        for (int i = 0; i < routes.length; i++) {
            // The rows must already be bound, which the earlier scroll to the top and settle
            // ensure; otherwise findViewHolderForAdapterPosition returns null.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = AppDriver.nextStartedActivity();
            assertEquals(routes[i], next.getComponent().getClassName());
            assertEquals(beans[i], next.getSerializableExtra("key_story_bean").getClass());
        }

        // A downward drag from the top refreshes and drops back to the first page of 15.
        drag(swipe, 10, 10, 10, swipe.getHeight() - 10);
        AppDriver.settle();
        assertEquals(15, list.getAdapter().getItemCount());
        // Clearing needs the 确定 tap in the confirmation dialog. It empties both the list and the
        // database.
        AppDriver.click(page.getWindow().getDecorView(), "清空历史");
        AppDriver.click(AppDriver.showingDialog().getWindow().getDecorView(), "确定");
        AppDriver.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(historyDb().query(new WhereBuilder()).isEmpty());
        page.findViewById(R.id.iv_back).performClick();
        controller.pause().stop().destroy();
        AppDriver.settle();
        // Once the history page is gone and the main screen settles, the 我的 history row hides
        // because nothing is left to show.
        assertEquals(View.GONE, myRow.getVisibility());
    }

    /** 我的 → 我的收藏 (logged in) lists only this user's collected stories; a tap opens the story. */
    @Test
    public void collections() throws Exception {
        // Collections are seeded for the logged-in user u1 (an audio and a best story) and for
        // another user u2 (a top story). The page must show only u1's two.
        BabyUser user = login();
        BabyUser other = new BabyUser();
        other.setObjectId("u2");
        collect(user, c -> c.setRecommendAudio(story("RecommendAudio", 1, RecommendAudio.class)));
        collect(user, c -> c.setBestStory(story("BestStory", 0, BestStory.class)));
        collect(other, c -> c.setTopBabyStory(story("TopBabyStory", 0, TopBabyStory.class)));
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        AppDriver.click(root, "我的");
        AppDriver.click(root, "我的收藏");
        Activity page = AppDriver.launch(AppDriver.nextStartedActivity());
        AppDriver.settle();
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("月亮船", "故事1")) && !texts.contains("三只小猪"));
        RecyclerView list = page.findViewById(R.id.recycler);
        // Position 0 is the collected audio and position 1 the best story 故事1, matching the order
        // in which they were seeded.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RecommendAudioDetailActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("故事1", ((BestStory) AppDriver.nextStartedActivity().getSerializableExtra("key_story_bean")).getTitle());
    }

    /** Rules: HTML stripping, mm:ss times, collecting while logged out opens the login page, the reader's centre tap and margins. */
    @Test
    public void rules() throws Exception {
        // Tags are removed, &lt; and &amp; are decoded, the leading space is trimmed and the
        // &nbsp; paragraph is dropped. The result is two indented paragraphs joined by a newline.
        assertEquals(INDENT + "a < b & c\n" + INDENT + "d",
                HtmlUtils.delHTMLTagForIndent("<div><p> a &lt; b &amp; c</p><br/><p>&nbsp;</p>d</div>"));
        // A negative time shows as 00:00, and 59_999 ms shows as 00:59 because seconds are cut
        // rather than rounded. 3_661_000 ms shows as 61:01 because minutes are not folded into
        // hours.
        assertEquals("00:00", EncodeUtils.long2String(-1));
        assertEquals("00:59", EncodeUtils.long2String(59_999));
        assertEquals("61:01", EncodeUtils.long2String(3_661_000));

        // No user is stored in this test, so the collect tap below must open LoginActivity and
        // leave BabyCollection empty.
        BabyUtils.toDetailActivity(app(), 1, story("TopBabyStory", 0, TopBabyStory.class));
        Activity detail = AppDriver.launch(AppDriver.nextStartedActivity());
        detail.findViewById(R.id.iv_collect).performClick();
        AppDriver.settle();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        assertTrue(Bmob.table("BabyCollection").isEmpty());

        View reader = detail.findViewById(R.id.reader_view);
        int[] at = new int[2];
        reader.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A tap 5 pixels below the reader's top edge, at its horizontal centre in window
        // coordinates, must produce the centre-tap toast.
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + reader.getWidth() / 2f, at[1] + 5, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + reader.getWidth() / 2f, at[1] + 5, 0));
        assertEquals("点击了屏幕中间", ShadowToast.getTextOfLatestToast());
        // With layout_margin at 10px, the first child's height is expected to be (screen width −
        // 20) / 2. For example, a 480-pixel-wide screen gives 230.
        ReaderView margins = new ReaderView(app(), Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_margin, "10px").build());
        assertEquals((app().getResources().getDisplayMetrics().widthPixels - 20) / 2, margins.getChildAt(0).getLayoutParams().height);
    }

    /**
     * Expects the previous click to have started a detail activity. It launches that activity and
     * checks the shown texts. One collect tap must give 已收藏 and a single collection whose field
     * `key` holds objectId. The same intent is then launched again, and a second collect tap must
     * give 已取消收藏 and empty the table.
     */
    private static void readAndCollect(String key, String objectId, String... shown) throws Exception {
        Intent intent = AppDriver.nextStartedActivity();
        Activity detail = AppDriver.launch(intent);
        AppDriver.settle();
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(shown)));
        detail.findViewById(R.id.iv_collect).performClick();
        AppDriver.settle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // The table list is held across the uncollect, so the final isEmpty check reads the same
        // live rows.
        List<JsonObject> collections = Bmob.table("BabyCollection");
        assertEquals(1, collections.size());
        assertEquals(objectId, collections.get(0).getAsJsonObject(key).get("objectId").getAsString());
        detail.finish();
        detail = AppDriver.launch(intent);
        AppDriver.settle();
        detail.findViewById(R.id.iv_collect).performClick();
        AppDriver.settle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(collections.isEmpty());
        detail.finish();
    }

    /**
     * Sends DOWN at the start, four MOVE events at quarter steps 10 ms apart, and UP at the end 50
     * ms after DOWN. For example, a drag from y=0 to y=100 moves through 25, 50, 75 and 100.
     * Coordinates are in the view's own space.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Reads item_title from the first three rows. Those rows must be laid out, or the holder
     * lookup returns null.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) item.findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Converts one row of the named table into a bean through Gson, so tests work with the same
     * objects the app deserializes.
     */
    private static <T> T story(String table, int index, Class<T> type) {
        return new Gson().fromJson(Bmob.table(table).get(index), type);
    }

    /**
     * Writes a history row directly. scanTime is now minus (100 − minute) minutes, so minute 17 is
     * 83 minutes ago and minute 1 is 99 minutes ago; a larger minute means more recent.
     */
    private static void seed(BmobObject story, String title, int type, int storyType, int minute) {
        HistoryBean bean = new HistoryBean();
        bean.setData(new Gson().toJson(story));
        bean.setDataClass(story.getClass().getName());
        bean.setObjectId(story.getObjectId());
        bean.setTitle(title);
        bean.setType(type);
        bean.setStoryType(storyType);
        bean.setScanTime(String.valueOf(System.currentTimeMillis() - (100 - minute) * 60_000L));
        historyDb().insert(bean);
    }

    /**
     * Ids follow the table size (c0, c1, c2…), so seeded collections get distinct ids in insertion
     * order. The consumer fills in whichever story field the collection holds.
     */
    private static void collect(BabyUser user, java.util.function.Consumer<BabyCollection> story) {
        BabyCollection collection = new BabyCollection();
        collection.setObjectId("c" + Bmob.table("BabyCollection").size());
        collection.setBabyUser(user);
        story.accept(collection);
        Bmob.table("BabyCollection").add(new Gson().toJsonTree(collection).getAsJsonObject());
    }

    /**
     * The user is stored before MainActivity is built, so the screen starts logged in as u1.
     */
    private static MainActivity main() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle();
        return main;
    }

    /**
     * The user is saved only to preferences through BabySpUtils; nothing is sent to the server.
     */
    private static BabyUser login() {
        BabyUser user = new BabyUser();
        user.setObjectId("u1");
        user.setUserId("u1");
        user.setUserName("小米");
        BabySpUtils.getInstance(app()).saveUserInfo(user);
        return user;
    }

    private static IBaseDao<HistoryBean> historyDb() {
        return XSql.getDBManager(app()).getBaseDao(HistoryBean.class);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
