/*
 * Builds intents that open the category detail screen with a story bean, and formats story image
 * URLs whose base comes from the baby.story.server system property when it is set.
 */
package com.alex.onekey.main.utils;

import android.content.Context;
import android.content.Intent;

import com.alex.onekey.main.category.CategoryDetailActivity;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.pichs.common.base.utils.AppUtils;

import java.io.Serializable;

/**
 * Navigation helpers and story image URL builders. The three openers use the same extra keys and
 * all open CategoryDetailActivity.
 */
public class BabyUtils {

    /**
     * Puts the story type and the bean into the intent, then starts the activity through AppUtils
     * with the caller's context.
     */
    public static void toDetailActivityNew(Context context, int storyType, Serializable bean) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(BmobConst.KEY_STORY_TYPE, storyType);
        intent.putExtra(BmobConst.KEY_STORY_BEAN, bean);
        AppUtils.startActivity(context, intent);
    }

    /**
     * Builds exactly the same intent as toDetailActivityNew.
     */
    public static void toDetailActivity(Context context, int storyType, Serializable bean) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(BmobConst.KEY_STORY_TYPE, storyType);
        intent.putExtra(BmobConst.KEY_STORY_BEAN, bean);
        AppUtils.startActivity(context, intent);
    }

    /**
     * No story type extra is put here, so the intent carries only the bean.
     */
    public static void toRecommendDetailActivity(Context context, Serializable bean) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(BmobConst.KEY_STORY_BEAN, bean);
        AppUtils.startActivity(context, intent);
    }

    /**
     * With the property unset and storyId 42, this gives the default base followed by
     * /imgs1/42.png; the big variant uses /imgs2 instead.
     */
    public static String getStoryLittleUrl(int storyId) {
        return String.format("%s/imgs1/%d.png", System.getProperty("baby.story.server", "http://203.0.113.10:8081"), storyId);
    }

    public static String getStoryBigUrl(int storyId) {
        return String.format("%s/imgs2/%d.png", System.getProperty("baby.story.server", "http://203.0.113.10:8081"), storyId);
    }

    /**
     * The id is inserted with %s, so a null id becomes the text null in the path.
     */
    public static String getStoryLittleUrl(String storyId) {
        return String.format("%s/imgs1/%s.png", System.getProperty("baby.story.server", "http://203.0.113.10:8081"), storyId);
    }

    public static String getStoryBigUrl(String storyId) {
        return String.format("%s/imgs2/%s.png", System.getProperty("baby.story.server", "http://203.0.113.10:8081"), storyId);
    }

}
