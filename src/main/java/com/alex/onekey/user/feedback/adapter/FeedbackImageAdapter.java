/*
 * Binds feedback image tiles in a RecyclerView. A bean flagged isCamera is drawn as a centered
 * plus icon with its delete button hidden, and every other bean loads its path through GlideUtils,
 * cropped to fill. Clicks on the image and on the delete button both go to one OnActionListener,
 * and nothing happens while none is set.
 */
package com.alex.onekey.user.feedback.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alex.onekey.user.R;
import com.alex.onekey.user.feedback.bean.FeedbackImageBean;
import com.pichs.common.base.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 反馈图片列表：添加入口显示“+”且没有删除按钮，已选图片可删除。
 */
public class FeedbackImageAdapter extends CommonAdapter<FeedbackImageBean> {

    private OnActionListener mListener;

    public FeedbackImageAdapter(Context context, int layoutId, List<FeedbackImageBean> datas) {
        super(context, layoutId, datas);
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, FeedbackImageBean bean, int position) {
        ImageView iv = holder.getView(R.id.feedback_image_iv);
        if (bean.isCamera()) {
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(android.R.drawable.ic_input_add);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.with(mContext).load(bean.getPath()).into(iv);
        }
        holder.setVisible(R.id.feedback_image_delete, !bean.isCamera());
        iv.setOnClickListener(v -> {
            if (mListener != null) {
                // getAdapterPosition is read at click time instead of capturing position, so the
                // index stays correct after earlier tiles are removed. It can be
                // RecyclerView.NO_POSITION while a row is being removed.
                mListener.onItemClick(bean.isCamera(), bean, holder.getAdapterPosition());
            }
        });
        holder.getView(R.id.feedback_image_delete).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    public interface OnActionListener {
        void onItemClick(boolean isCamera, FeedbackImageBean t, int position);

        void onDeleteClick(int position);
    }
}
