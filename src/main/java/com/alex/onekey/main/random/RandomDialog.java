package com.alex.onekey.main.random;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alex.onekey.main.R;
import com.alex.onekey.main.utils.BabyUtils;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.BmobConst;

import java.util.List;
import java.util.Random;

/**
 * 随机推荐一个精选故事；点击打开详情。
 */
public class RandomDialog extends Dialog {

    private final Activity mActivity;
    private TextView mTitle;
    private TextView mDesc;
    private BestStory mStory;

    public RandomDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        View view = View.inflate(activity, R.layout.dialog_random_story, null);
        setContentView(view);
        mTitle = view.findViewById(R.id.random_story_title);
        mDesc = view.findViewById(R.id.random_story_desc);
        view.findViewById(R.id.random_story_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.random_story_content).setOnClickListener(v -> {
            if (mStory != null) {
                BabyUtils.toDetailActivity(mActivity, BmobConst.StoryType.BEST_STORY, mStory);
                dismiss();
            }
        });
        loadStory();
    }

    private void loadStory() {
        BmobQuery<BestStory> query = new BmobQuery<>();
        query.setLimit(1);
        query.setSkip(new Random().nextInt(800));
        query.findObjects(new FindListener<BestStory>() {
            @Override
            public void done(List<BestStory> list, BmobException e) {
                if (e == null && list != null && !list.isEmpty()) {
                    mStory = list.get(0);
                    mTitle.setText(mStory.getTitle());
                    mDesc.setText(mStory.getDesc());
                } else {
                    mDesc.setText("抱歉，服务器开小差了！");
                }
            }
        });
    }
}
