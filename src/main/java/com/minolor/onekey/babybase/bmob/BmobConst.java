/*
 * Groups shared constants: the Bmob app id string, int codes for sex, story kinds and banner
 * kinds, and two string keys.
 */
package com.minolor.onekey.babybase.bmob;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BmobConst {

    String BMOB_ID = "YOUR_BMOB_APP_ID";


    @Retention(RetentionPolicy.SOURCE)
    @interface SexInt{

    }

    public interface Sex{
        int UNKNOWN=0;
        int BOY=1;
        int GIRL=2;

    }


    public interface StoryType {
        int OTHER_STORY = -1;
        int BEST_STORY = 0;
        int TOP_BABY_STORY = 1;
    }

    /**
     * The codes are not in listed order: AD is 1, between WEB_URL at 0 and STORY at 2.
     */
    public interface BannerType{
        int WEB_URL = 0; //普通网页
        int STORY = 2; //故事
        int QQ_SERVICE = 3; // qq客服
        int NATIVE_PAGE = 4; //本地页面
        int AD= 1; //广告
    }

    String KEY_STORY_BEAN = "key_story_bean";
    String KEY_STORY_TYPE ="key_story_type";
}
