package com.alex.onekey.main;

import android.content.Context;
import android.content.Intent;

import com.alex.onekey.main.utils.BabyUtils;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.minolor.onekey.babybase.bmob.BmobConst;
import com.pichs.common.base.utils.AppUtils;

/**
 * CC component that opens the main page and the text story detail page.
 */
public class MainComponent implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        String actionName = cc.getActionName();
        if ("Main_Start_Main_Page".equals(actionName)) {
            AppUtils.startActivity(context, new Intent(context, MainActivity.class));
        } else if ("Main_RecommendStory_Detail_Page".equals(actionName)) {
            BabyUtils.toRecommendDetailActivity(context, cc.getParamItem("data"));
        } else if ("Main_Start_Story_Detail_Page".equals(actionName)) {
            Object type = cc.getParamItem("type");
            BabyUtils.toDetailActivity(context, type instanceof Integer ? (Integer) type : BmobConst.StoryType.BEST_STORY,
                    cc.getParamItem("data"));
        }
        // No action answers later through CC.sendCCResult.
        return false;
    }

    @Override
    public String getName() {
        return "MainComponent";
    }
}
