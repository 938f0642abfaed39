// Stand-in for the pichs library's PrivacyPolicyDialog: a consent dialog with service-agreement and privacy-policy links and disagree/agree buttons.
package com.pichs.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public class PrivacyPolicyDialog extends Dialog {
    private OnBtnClickCallback mCallback;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
        int pad = OsUtils.dp2px(activity, 16);
        LinearLayout root = DialogCard.card(activity, pad);

        TextView title = DialogCard.title(activity);
        title.setText("用户协议与隐私政策");
        title.setGravity(Gravity.CENTER);
        root.addView(title, DialogCard.matchWidth());

        TextView content = new TextView(activity);
        content.setText("感谢您的信任！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读下列协议，"
                + "点击“同意”即表示您已阅读并同意其全部内容。");
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content, DialogCard.matchWidth());

        LinearLayout links = new LinearLayout(activity);
        links.setGravity(Gravity.CENTER);
        links.addView(newText(activity, "《用户服务协议》", DialogCard.BLUE,
                v -> { if (mCallback != null) mCallback.onAssoClick(this, v); }));
        links.addView(newText(activity, "《隐私政策》", DialogCard.BLUE,
                v -> { if (mCallback != null) mCallback.onPolicyClick(this, v); }));
        root.addView(links, DialogCard.matchWidth());

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);
        buttons.addView(newText(activity, "不同意", Color.GRAY,
                v -> { if (mCallback != null) mCallback.onCancelClick(this, v); else dismiss(); }),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(newText(activity, "同意", DialogCard.BLUE,
                v -> { if (mCallback != null) mCallback.onOkClick(this, v); else dismiss(); }),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, DialogCard.matchWidth());

        DialogCard.setContent(this, root);
    }

    private static TextView newText(Activity activity, String text, int color, View.OnClickListener l) {
        TextView tv = DialogCard.button(activity, text, color, 8);
        tv.setGravity(Gravity.CENTER);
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
