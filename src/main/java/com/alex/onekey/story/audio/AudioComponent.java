/*
 * Handles CC component calls. Each of two action names opens RecommendAudioDetailActivity, passing
 * the data parameter as the story bean and the call id as an extra, and then reports success. Any
 * other name reports an error without starting anything. onCall returns false on every path, and
 * getName supplies the name this component is registered under.
 */
package com.alex.onekey.story.audio;

import android.content.Context;
import android.content.Intent;

import cn.bmob.v3.BmobObject;

import com.alex.onekey.story.audio.detail.RecommendAudioDetailActivity;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.pichs.common.base.utils.AppUtils;

public class AudioComponent implements IComponent {


    @Override
    public boolean onCall(CC cc) {
        //获取目标组件的上下文
        Context context = cc.getContext();
        //获取目标组件的api的名字
        String actionName = cc.getActionName();
        //根据actionName的不同，来进行对应的操作
        if ("Audio_Start_main_page".equals(actionName)) {
            //启动目标组件的主页
            BmobObject bean = cc.getParamItem("data");
            // The bean is put under the same key that BabyUtils uses for story beans, so the
            // detail screen reads it the same way.
            Intent intent = new Intent(context, RecommendAudioDetailActivity.class);
            intent.putExtra(BmobConst.KEY_STORY_BEAN, bean);
            // The call id goes to the opened activity as a plain extra.
            intent.putExtra("callId", cc.getCallId());
            AppUtils.startActivity(context, intent);
        } else if ("Rec_Audio_Start_main_page".equals(actionName)) {
            // This branch builds the same intent as the Audio_Start_main_page branch.
            BmobObject bean = cc.getParamItem("data");
            Intent intent = new Intent(context, RecommendAudioDetailActivity.class);
            intent.putExtra(BmobConst.KEY_STORY_BEAN, bean);
            intent.putExtra("callId", cc.getCallId());
            AppUtils.startActivity(context, intent);
        } else {
            // Unknown action names start nothing.
            CC.sendCCResult(cc.getCallId(), CCResult.error("unsupported action: " + actionName));
            return false;
        }
        // The result is sent before returning false, which tells CC that it need not wait.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        // Callers address this component by this exact string.
        return "AudioComponent";
    }
}
