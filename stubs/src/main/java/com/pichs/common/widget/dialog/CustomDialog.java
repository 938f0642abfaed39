// Stand-in for the pichs library's CustomDialog: a title/message dialog with positive and negative buttons, made by a Builder.
package com.pichs.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private int mGravity = Gravity.CENTER;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /** Gravity of the message text. */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(textResId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textResId), listener);
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = OsUtils.dp2px(mContext, 16);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(OsUtils.dp2px(mContext, 8));
            root.setBackground(bg);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                root.addView(title, matchWidth());
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setGravity(mGravity);
                message.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(message, matchWidth());
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setGravity(Gravity.END);
            addButton(dialog, buttons, mNegativeText, Color.GRAY, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, mPositiveText, 0xFF2196F3, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons, matchWidth());

            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private static LinearLayout.LayoutParams matchWidth() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private void addButton(CustomDialog dialog, LinearLayout parent, String text, int color,
                               DialogInterface.OnClickListener listener, int which) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView btn = new TextView(mContext);
            int pad = OsUtils.dp2px(mContext, 12);
            btn.setPadding(pad, pad, pad, pad);
            btn.setText(text);
            btn.setTextSize(16);
            btn.setTextColor(color);
            btn.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            parent.addView(btn);
        }
    }
}
