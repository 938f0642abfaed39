package com.alex.onekey.main.random;

import android.content.Context;
import android.widget.ImageView;

import com.alex.onekey.main.R;
import com.minolor.onekey.babybase.bmob.TBInfo;
import com.pichs.common.base.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class RandomTicketAdapter extends CommonAdapter<TBInfo> {

    public RandomTicketAdapter(Context context, int layoutId, List<TBInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TBInfo info, int position) {
        holder.setText(R.id.ticket_title, info.getTitle());
        holder.setText(R.id.ticket_desc, info.getDesc());
        GlideUtils.with(mContext)
                .load(info.getImage())
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into((ImageView) holder.getView(R.id.ticket_iv));
    }
}
