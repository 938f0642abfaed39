/*
 * Defines the story screen's MVP contract: the View receives loaded data, the Presenter starts
 * loading, and StoryModel runs Bmob queries. Each model method builds a BmobQuery and runs
 * findObjects asynchronously. In done it hands a non-empty result list to MvpCallBack.onSuccess,
 * and otherwise passes a message to onFailure, so an empty result counts as a failure.
 * StoryPresenter chains these calls: first the weekly Recommend, then queries on its story and
 * audio ids, then older stories to fill the remaining slots.
 */
package com.alex.onekey.main.story;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.Recommend;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.pichs.common.base.base.mvp.BaseModel;
import com.pichs.common.base.base.mvp.BasePresenter;
import com.pichs.common.base.base.mvp.BaseView;
import com.pichs.common.base.base.mvp.MvpCallBack;
import com.pichs.common.log.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StoryContract {

    /**
     * Callbacks the presenter invokes after a query succeeds; getWeek supplies the week value that
     * the presenter passes to the top-story query.
     */
    public interface View extends BaseView {

        String getWeek();

        void onRecommendCallback(Recommend recommend);

        void onRecommendAudioCallback(List<RecommendAudio> recommendAudios);

        void onRecommendStoriesCallback(List<RecommendStory> recommendStories);

        void onStoryCallback(List<BestStory> bestStories);

        /**
         * isRecoverAudioData is the flag the presenter computes: true when the recommendation had
         * no audio ids or when no recommendation came back at all.
         */
        void onRecommendStoryCallback(List<TopBabyStory> topBabyStories, boolean isRecoverAudioData);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadData();
    }

    public static class StoryModel implements BaseModel<BestStory> {

        /**
         * Fetches at most one Recommend whose week column equals week; day is only written to the
         * log and plays no part in the query. A query error, a null result and an empty list all
         * go to onFailure with the same message.
         */
        public void requestRecommend(String week, String day, MvpCallBack<Recommend> callBack) {
            XLog.d("week: " + week + ", day:" + day);
            BmobQuery<Recommend> query = new BmobQuery<>();
            query.addWhereEqualTo("week", week);
            query.setLimit(1);
            query.findObjects(new FindListener<Recommend>() {
                @Override
                public void done(List<Recommend> recommend, BmobException e) {
                    XLog.d("requestRecommend: recommend:" + recommend + "::::e: " + e);

                    if (e != null || recommend == null || recommend.isEmpty()) {
                        if (callBack != null) {
                            callBack.onFailure("Not query recommend data");
                        }
                        return;
                    }
                    if (callBack != null) {
                        callBack.onSuccess(recommend);
                    }
                }
            });
        }

        /**
         * Builds one equality query per id and ORs them together, so rows matching any of the ids
         * come back. A recommendation without story ids is reported as failure.
         */
        public void queryStories(List<String> storyIds, MvpCallBack<RecommendStory> callBack) {
            if (storyIds == null) {
                callBack.onFailure("No recommend story ids");
                return;
            }
            XLog.d("requestRecommend: storyIds size:" + storyIds.size());
            BmobQuery<RecommendStory> query = new BmobQuery<>();

            List<BmobQuery<RecommendStory>> queries = new ArrayList<>();
            for (String id : storyIds) {
                BmobQuery<RecommendStory> bmobQuery = new BmobQuery<>();
                bmobQuery.addWhereEqualTo("id", id);
                queries.add(bmobQuery);
            }
            // The outer query carries only the OR condition; for ids "a" and "b" it matches rows
            // whose id is "a" or "b", returned in the server's order because no ordering is set.
            query.or(queries);
            // NETWORK_ONLY bypasses any local cache, so each call goes to the server.
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
            query.findObjects(new FindListener<RecommendStory>() {
                @Override
                public void done(List<RecommendStory> recommendStories, BmobException e) {
                    // Only a successful, non-empty result reaches onSuccess; an empty result and
                    // an exception get different failure messages.
                    if (e == null) {
                        if (recommendStories == null || recommendStories.isEmpty()) {
                            if (callBack != null) {
                                callBack.onFailure("Not query recommend data");
                            }
                            return;
                        }
                        XLog.d("requestRecommend: RecommendStory ===> size:" + recommendStories.size());
                        if (callBack != null) {
                            callBack.onSuccess(recommendStories);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure("Not query recommend error");
                        }
                    }
                }
            });
        }


        /**
         * Only the first id in ids is queried, so the caller must pass a non-empty list, which
         * loadAudioData checks. include("story") asks Bmob to return the referenced story object
         * filled in rather than as a bare pointer. Limit 1 means at most one RecommendAudio comes
         * back, even when more ids were given.
         */
        public void queryAudioStories(List<String> ids, MvpCallBack<RecommendAudio> callBack) {
            BmobQuery<RecommendAudio> query = new BmobQuery<>();
            query.addWhereEqualTo("id", ids.get(0));
            query.include("story");
            query.setLimit(1);
            query.findObjects(new FindListener<RecommendAudio>() {
                @Override
                public void done(List<RecommendAudio> recommend, BmobException e) {
                    XLog.d("requestRecommend: RecommendAudio  ===> e:" + e);

                    if (e != null || recommend == null || recommend.isEmpty()) {
                        if (callBack != null) {
                            callBack.onFailure("Not query recommend data");
                        }
                        return;
                    }
                    XLog.d("requestRecommend: RecommendAudio ===> size:" + recommend.size());
                    if (callBack != null) {
                        callBack.onSuccess(recommend);
                    }
                }
            });
        }

        /**
         * Returns up to limit TopBabyStory rows with no where-condition, because week is only
         * logged. On failure the exception text is passed on when there is one. Unlike the methods
         * above, this one calls callBack without a null check, so callBack must be non-null.
         */
        public void getRecommendStory(int limit, String week, MvpCallBack<TopBabyStory> callBack) {
            BmobQuery<TopBabyStory> query = new BmobQuery<>();
            XLog.d("week: " + week);
            query.setLimit(limit);
            query.findObjects(new FindListener<TopBabyStory>() {
                @Override
                public void done(List<TopBabyStory> list, BmobException e) {
                    XLog.e("BmobException: " + e);
                    XLog.e("list: " + list);
                    if (e == null && list != null && !list.isEmpty()) {
                        XLog.e("list size: " + list.size());
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFailure(e != null ? e.toString() : "Not query recommend data");
                    }
                }
            });
        }

        @Override
        public void getModel(MvpCallBack<BestStory> callBack) {
            BmobQuery<BestStory> query = new BmobQuery<>();
            query.setLimit(5);
            query.setSkip(new Random().nextInt(800));
            query.findObjects(new FindListener<BestStory>() {
                @Override
                public void done(List<BestStory> list, BmobException e) {
                    if (e == null && list != null && !list.isEmpty()) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFailure(e != null ? e.toString() : "Not query story data");
                    }
                }
            });
        }

        @Override
        public void onInterrupt() {

        }
    }
}
