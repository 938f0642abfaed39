/*
 * Binds one history row per item: the title, a description, a play marker shown only for storyType
 * 1, and a cover image that uses a square placeholder while loading and on failure. When a row has
 * no cached description, convert rebuilds the saved object from its JSON and class name and takes
 * the description from one of four known types. It then writes the description back through the
 * DAO, so later binds read it directly. Rows of other types, or rows whose rebuild fails, show a
 * null description and are parsed again on the next bind.
 */
package com.alex.onekey.user.history.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.bmob.v3.BmobObject;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.google.gson.Gson;
import com.pichs.common.base.utils.GlideUtils;
import com.pichs.xsql.XSql;
import com.pichs.xsql.dao.IBaseDao;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HistoryAdapter extends CommonAdapter<HistoryBean> {

    /**
     * DAO used only to save descriptions filled in during binding.
     */
    private IBaseDao<HistoryBean> mBaseDao;

    public HistoryAdapter(Context context, int layoutId, List<HistoryBean> datas) {
        super(context, layoutId, datas);
        mBaseDao = XSql.getDBManager(context).getBaseDao(HistoryBean.class);
    }

    @Override
    protected void convert(ViewHolder holder, HistoryBean item, int position) {
        holder.setText(R.id.item_title, item.getTitle());
        String desc = item.getDesc();
        // Only rows with no stored description pay for class loading and JSON parsing.
        if (desc == null) {
            // 没有缓存描述时从原始数据中解析
            try {
                Class<?> aClass = mContext.getClassLoader().loadClass(item.getDataClass());
                BmobObject value = (BmobObject) new Gson().fromJson(item.getData(), aClass);
                boolean needUpdate = false;
                if (value instanceof RecommendStory) {
                    RecommendStory recommendStory = (RecommendStory) value;
                    desc = recommendStory.getDesc();
                    needUpdate = true;
                } else if (value instanceof RecommendAudio) {
                    RecommendAudio recommendAudio = (RecommendAudio) value;
                    // For audio recommendations, the description is taken from the nested story.
                    desc = recommendAudio.getStory().getDesc();
                    needUpdate = true;
                } else if (value instanceof BestStory) {
                    BestStory bestStory = (BestStory) value;
                    desc = bestStory.getDesc();
                    needUpdate = true;
                } else if (value instanceof TopBabyStory) {
                    TopBabyStory topBabyStory = (TopBabyStory) value;
                    desc = topBabyStory.getDesc();
                    needUpdate = true;
                }
                // Stays false for any other type, so nothing is written and desc stays null.
                if (needUpdate) {
                    // 做数据修改
                    item.setDesc(desc);
                    mBaseDao.update(item);
                }
            } catch (Exception e) {
                // A failure in loading, parsing or saving is printed, and the row still binds with
                // whatever desc holds.
                e.printStackTrace();
            }

        }
        holder.setText(R.id.item_desc, desc);
        // storyType 1 is the same audio-book marker the activity uses to choose the audio page.
        holder.setVisible(R.id.item_play, item.getStoryType() == 1);
        GlideUtils.with(mContext).load(item.getImageUrl())
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.item_iv));
    }
}
