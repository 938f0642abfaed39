/*
 * Loads the story screen by chaining StoryModel queries and forwarding each result to the attached
 * view. requestNewData fetches the week's Recommend, then starts three requests in parallel: its
 * story query, its audio query and a fill-up query for older stories. loadData separately fetches
 * a random block of BestStory. Each step shows or hides the view's loading state. Every onSuccess
 * and onFailure callback re-checks mView, because results arrive asynchronously and may arrive
 * after detach.
 */
package com.alex.onekey.main.story;

import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.Recommend;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.google.gson.Gson;
import com.pichs.common.base.base.mvp.MvpCallBack;
import com.pichs.common.log.XLog;

import java.util.List;

/**
 * Drives StoryContract.View; mView is set only between attach and detach, and a callback that
 * arrives after detach does nothing.
 */
public class StoryPresenter implements StoryContract.Presenter {

    private StoryContract.View mView;
    /**
     * Created once in the constructor and reused for every request.
     */
    private StoryContract.StoryModel mModel;

    public StoryPresenter() {
        mModel = new StoryContract.StoryModel();
    }

    @Override
    public void attach(StoryContract.View view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }


    /**
     * today is handed to the model, which only logs it. With no view attached nothing happens, so
     * attach must be called first.
     */
    public void requestNewData(String week, String today) {
        if (mView == null) {
            return;
        }
        // Loading is shown once here, but several later callbacks each call hideLoading, so the
        // indicator goes away as soon as the first parallel query finishes.
        mView.showLoading();
        mModel.requestRecommend(week, today, new MvpCallBack<Recommend>() {
            @Override
            public void onSuccess(List<Recommend> list) {
                if (mView == null) return;
                // The model limits the query to one row and calls onSuccess only with a non-empty
                // list, so index 0 is always present here.
                Recommend recommend = list.get(0);
                mView.onRecommendCallback(recommend);
                XLog.d("requestRecommend: recommend:" + new Gson().toJson(recommend));
                List<String> storyIds = recommend.getStories();
                List<String> audio = recommend.getAudios();
                // TODO 这里有些逻辑考虑不全后续需要处理！
                int size = 4;
                // Stays true unless the recommendation has at least one audio id; it is passed on
                // as queryOldStory's recoverAudio flag.
                boolean isEmptyAudio = true;
                if (storyIds != null && !storyIds.isEmpty()) {
                    size -= storyIds.size();
                }
                if (audio != null && !audio.isEmpty()) {
                    size -= audio.size();
                    isEmptyAudio = false;
                }
                XLog.d("requestRecommend: stories size:" + (storyIds == null ? 0 : storyIds.size()));
                XLog.d("requestRecommend: audios size:" + (audio == null ? 0 : audio.size()));
                // 请求故事数据
                mModel.queryStories(storyIds, new MvpCallBack<RecommendStory>() {
                    @Override
                    public void onSuccess(List<RecommendStory> list) {
                        if (mView == null) return;
                        mView.hideLoading();
                        mView.onRecommendStoriesCallback(list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (mView == null) return;
                        mView.hideLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }
                });
                // 请求音频
                loadAudioData(audio);
                XLog.d("");
                // 如果故事不足或者没有，则补上故事数据
                queryOldStory(size, isEmptyAudio);
            }

            @Override
            public void onFailure(String msg) {
                if (mView == null) return;
                mView.hideLoading();
                // 如果没有推荐，则直接用库存数据
                queryOldStory(4, true);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    public void loadAudioData(List<String> audio) {
        // Skipping a null or empty id list also keeps queryAudioStories from reading index 0 of an
        // empty list.
        if (audio == null || audio.isEmpty()) {
            return;
        }
        mModel.queryAudioStories(audio, new MvpCallBack<RecommendAudio>() {
            @Override
            public void onSuccess(List<RecommendAudio> list) {
                if (mView == null) return;
                mView.hideLoading();
                mView.onRecommendAudioCallback(list);
            }

            @Override
            public void onFailure(String msg) {
                if (mView == null) return;
                mView.hideLoading();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    /**
     * 简要描述:根据数量请求旧数据
     */
    public void queryOldStory(int size, boolean recoverAudio) {
        if (mView == null) {
            return;
        }
        // A size of zero or less means the recommendation already filled all slots, so no query is
        // sent.
        if (size <= 0) {
            return;
        }
        // The week is read from the view at call time; recoverAudio is passed through unchanged to
        // onRecommendStoryCallback.
        mModel.getRecommendStory(size, mView.getWeek(), new MvpCallBack<TopBabyStory>() {
            @Override
            public void onSuccess(List<TopBabyStory> list) {
                if (mView == null) return;
                mView.onRecommendStoryCallback(list, recoverAudio);
                mView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                if (mView == null) return;
                mView.hideLoading();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void loadData() {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        mModel.getModel(new MvpCallBack<BestStory>() {
            @Override
            public void onSuccess(List<BestStory> list) {
                if (mView == null) return;
                mView.onStoryCallback(list);
                mView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                if (mView == null) return;
                mView.hideLoading();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }
}
