// Stand-in for the pichs library's PrivacyPolicyDialog: a consent dialog with service-agreement and privacy-policy links and disagree/agree buttons.
package com.pichs.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public class PrivacyPolicyDialog extends Dialog {
    private OnBtnClickCallback mCallback;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = OsUtils.dp2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(OsUtils.dp2px(activity, 8));
        root.setBackground(bg);

        TextView title = new TextView(activity);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWidth());

        TextView content = new TextView(activity);
        content.setText("感谢您的信任！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读下列协议，"
                + "点击“同意”即表示您已阅读并同意其全部内容。");
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content, matchWidth());

        LinearLayout links = new LinearLayout(activity);
        links.setGravity(Gravity.CENTER);
        links.addView(newText(activity, "《用户服务协议》", 0xFF2196F3,
                v -> { if (mCallback != null) mCallback.onAssoClick(this, v); }));
        links.addView(newText(activity, "《隐私政策》", 0xFF2196F3,
                v -> { if (mCallback != null) mCallback.onPolicyClick(this, v); }));
        root.addView(links, matchWidth());

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);
        buttons.addView(newText(activity, "不同意", Color.GRAY,
                v -> { if (mCallback != null) mCallback.onCancelClick(this, v); else dismiss(); }),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(newText(activity, "同意", 0xFF2196F3,
                v -> { if (mCallback != null) mCallback.onOkClick(this, v); else dismiss(); }),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, matchWidth());

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView newText(Activity activity, String text, int color, View.OnClickListener l) {
        TextView tv = new TextView(activity);
        int pad = OsUtils.dp2px(activity, 8);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setOnClickListener(l);
        return tv;
    }

    public PrivacyPolicyDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyPolicyDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PrivacyPolicyDialog setOnBtnClickCallback(OnBtnClickCallback callback) {
        mCallback = callback;
        return this;
    }

    public interface OnBtnClickCallback {
        void onPolicyClick(PrivacyPolicyDialog dialog, View v);

        void onAssoClick(PrivacyPolicyDialog dialog, View v);

        void onCancelClick(PrivacyPolicyDialog dialog, View v);

        void onOkClick(PrivacyPolicyDialog dialog, View v);
    }
}
