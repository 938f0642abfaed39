// Stand-in for the pichs library's UpdateDialog: an update prompt built in code (title, message, progress bar, OK/cancel).
package com.pichs.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.widget.dialog.DialogCard;

public class UpdateDialog extends Dialog {
    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final ProgressBar mProgressBar;
    private final LinearLayout mBtnLayout;
    private final TextView mCancelBtn;
    private final TextView mOkBtn;

    public UpdateDialog(Activity activity) {
        super(activity);
        int pad = OsUtils.dp2px(activity, 16);
        LinearLayout root = DialogCard.card(activity, pad / 2);

        mTitleTv = DialogCard.title(activity);
        root.addView(mTitleTv);

        mMessageTv = new TextView(activity);
        mMessageTv.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(mMessageTv);

        mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar, DialogCard.matchWidth());

        mBtnLayout = new LinearLayout(activity);
        mBtnLayout.setGravity(Gravity.END);
        mCancelBtn = DialogCard.button(activity, "取消", Color.GRAY, 12);
        mOkBtn = DialogCard.button(activity, "确定", DialogCard.BLUE, 12);
        mCancelBtn.setOnClickListener(v -> dismiss());
        mOkBtn.setOnClickListener(v -> dismiss());
        mBtnLayout.addView(mCancelBtn);
        mBtnLayout.addView(mOkBtn);
        root.addView(mBtnLayout, DialogCard.matchWidth());

        DialogCard.setContent(this, root);
    }

    public UpdateDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public UpdateDialog setMessage(String message) {
        mMessageTv.setText(message);
        return this;
    }

    public UpdateDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public UpdateDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public UpdateDialog setShowCancelBtn(boolean show) {
        mCancelBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public UpdateDialog setShowProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public UpdateDialog setShowBtnLayout(boolean show) {
        mBtnLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public UpdateDialog setProgress(int progress) {
        mProgressBar.setProgress(progress);
        return this;
    }

    public UpdateDialog setOkBtn(String text, OnBtnClickCallback callback) {
        return setBtn(mOkBtn, text, callback);
    }

    public UpdateDialog setCancelBtn(String text, OnBtnClickCallback callback) {
        return setBtn(mCancelBtn, text, callback);
    }

    private UpdateDialog setBtn(TextView btn, String text, OnBtnClickCallback callback) {
        btn.setText(text);
        btn.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, v);
            } else {
                dismiss();
            }
        });
        return this;
    }

    public interface OnBtnClickCallback {
        void onClick(UpdateDialog dialog, View v);
    }
}
