/*
 * Builds a rating dialog in code, without a layout file: a title, a five-star bar that steps by
 * whole stars, a multi-line text box and two equal-width buttons. Instances come only from
 * Builder, which copies the two listeners onto the dialog after the constructor has built the
 * views. Either button passes the dialog, the current rating and the trimmed text to its listener
 * and leaves dismissing to it; a button with no listener just closes the dialog.
 */
package com.minolor.onekey.babybase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 退出时的评分对话框：文字建议 + 星级评分。
 * 两个按钮都把当前的星级和文字交给监听，由监听决定是否关闭对话框（内容校验在调用方）。
 */
public class ExitDialog extends Dialog {

    private OnClickListener mConfirmListener;
    private OnClickListener mRefuseListener;
    private RatingBar mRatingBar;
    private EditText mEtContent;

    public interface OnClickListener {
        void onClick(Dialog dialog, float star, String content);
    }

    /**
     * Private, so Builder.create is the only way in; the listeners are still null here and are set
     * right after this returns.
     */
    private ExitDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converted once and reused for padding and margins; at density 3.0 this is 60 px, and
        // each pad / 2 top margin is 30 px.
        int pad = dp(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("喜欢我们吗？给个评价吧");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);

        mRatingBar = new RatingBar(activity);
        mRatingBar.setNumStars(5);
        // With step 1 and a start of 0, getRating gives whole values from 0 to 5, and 0 if the
        // user never touches the bar.
        mRatingBar.setStepSize(1);
        mRatingBar.setRating(0);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barLp.topMargin = pad / 2;
        root.addView(mRatingBar, barLp);

        mEtContent = new EditText(activity);
        mEtContent.setHint("说说您的建议吧~");
        mEtContent.setMinLines(3);
        mEtContent.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etLp.topMargin = pad / 2;
        root.addView(mEtContent, etLp);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button refuse = new Button(activity);
        refuse.setText("残忍拒绝");
        // The lambda reads mRefuseListener when clicked, not when created, so the value
        // Builder.create sets later is the one used.
        refuse.setOnClickListener(v -> onButtonClick(mRefuseListener));
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> onButtonClick(mConfirmListener));
        // Zero width with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = pad / 2;
        root.addView(buttons, btnLp);

        setContentView(root);
    }

    private void onButtonClick(OnClickListener listener) {
        if (listener == null) {
            dismiss();
            return;
        }
        // The text is trimmed, so whitespace-only input arrives as an empty string; the dialog
        // stays open unless the listener dismisses it.
        listener.onClick(this, mRatingBar.getRating(), mEtContent.getText().toString().trim());
    }

    private static int dp(Activity activity, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 20 dp at density 2.625 is 52.5, plus
        // 0.5 gives 53.0, so 53 px rather than 52.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private Activity mActivity;
        private OnClickListener mConfirmListener;
        private OnClickListener mRefuseListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setOnConfirmClickListener(OnClickListener listener) {
            mConfirmListener = listener;
            return this;
        }

        public Builder setOnRefuseClickListener(OnClickListener listener) {
            mRefuseListener = listener;
            return this;
        }

        public ExitDialog create() {
            ExitDialog dialog = new ExitDialog(mActivity);
            dialog.mConfirmListener = mConfirmListener;
            dialog.mRefuseListener = mRefuseListener;
            return dialog;
        }
    }
}
