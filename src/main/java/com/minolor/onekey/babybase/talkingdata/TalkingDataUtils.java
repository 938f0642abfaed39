/*
 * Reports named analytics events. The three-argument event sends the action and label to both
 * TCAgent and the app's DataCollector. The overload with a key/value pair sends only to TCAgent,
 * with the pair attached as a map. Action holds the event-name strings callers pass as action.
 */
package com.minolor.onekey.babybase.talkingdata;

import android.content.Context;

import com.minolor.onekey.babybase.utils.DataCollector;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataUtils {


    public static void event(Context context, String action, String label) {
        TCAgent.onEvent(context, action, label);
        DataCollector.get().event(context, action, label);
    }

    public static void event(Context context, String action, String label, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // A null or empty key leaves the map empty, so the event is still sent, with no
        // parameters; value is stored as given, even when null.
        if (key != null && key.length() > 0) {
            map.put(key, value);
        }
        TCAgent.onEvent(context, action, label, map);
    }


    public interface Action {
        String LOGIN = "登陆";
        String REGISTER = "注册";
        String CLICK_COLLECTION = "我的收藏点击故事";
        String CLICK_UPDATE_VERSION = "点击检查版本更新";
        String OPEN_COLLECTION = "打开我的收藏";
        String STORY_COLLECTION = "故事收藏";
        String STORY_UNCOLLECTION = "故事取消收藏";
        String MO_CI_YUE_JING_CHOOSE = "末次月经";
        String YUN_CHAN_QI_CHOOSE = "预产期";
        String YUE_JING_ZHOU_QI_CHOOSE = "月经周期";
        String STORY_LIST = "故事更多页";
        String STORY_DETAIL = "故事详情页";
        String AUDIO_STORY_DETAIL = "音频故事详情页";
        String REVISE_USER_INFO = "修改用户信息";
        String NEW_REC_STORY_CHOOSE = "新推荐故事详情页";
        String NEW_REC_AUDIO_STORY_CHOOSE = "新推荐音频故事详情页";
        String NEW_STORY_COLLECTION = "新推荐故事收藏";
        String NEW_STORY_UNCOLLECTION = "新推荐故事取消收藏";
        String FEEDBACK_COMMIT = "问题反馈提交";

    }


}
