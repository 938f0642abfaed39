/*
 * Binds each HistoryBean to one recycled list row through CommonAdapter's convert callback. The
 * title goes into the text view, and the play marker is visible only when getStoryType() returns
 * 1. The cover image is loaded with GlideUtils, using the same square placeholder while loading
 * and on failure.
 */
package com.alex.onekey.main.my.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alex.onekey.main.R;
import com.minolor.onekey.babybase.cache.HistoryBean;
import com.pichs.common.base.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyHistoryAdapter extends CommonAdapter<HistoryBean> {
    public MyHistoryAdapter(Context context, int layoutId, List<HistoryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, HistoryBean historyBean, int position) {
        viewHolder.setText(R.id.item_my_history_tv, historyBean.getTitle());
        viewHolder.setVisible(R.id.item_my_history_play, historyBean.getStoryType() == 1);

        // Each bind loads into the row's own image view, so a recycled row gets the current item's
        // image rather than the one it showed before.
        GlideUtils.with(mContext)
                .load(historyBean.getImageUrl())
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into((ImageView) viewHolder.getView(R.id.item_my_history_iv));
    }
}
