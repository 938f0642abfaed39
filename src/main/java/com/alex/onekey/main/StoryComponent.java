package com.alex.onekey.main;

import android.content.Context;
import android.content.Intent;

import com.alex.onekey.main.story.BestStoryActivity;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.pichs.common.base.utils.AppUtils;

/**
 * CC component that opens the best-story list.
 */
public class StoryComponent implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();
        if ("Story_Start_Best_Story_Page".equals(cc.getActionName())) {
            AppUtils.startActivity(context, new Intent(context, BestStoryActivity.class));
        }
        return false;
    }

    @Override
    public String getName() {
        return "StoryComponent";
    }
}
