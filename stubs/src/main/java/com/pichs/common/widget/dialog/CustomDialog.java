// Stand-in for the pichs library's CustomDialog: a title/message dialog with positive and negative buttons, made by a Builder.
package com.pichs.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
            int pad = OsUtils.dp2px(mContext, 16);
            LinearLayout root = DialogCard.card(mContext, pad / 2);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = DialogCard.title(mContext);
                title.setText(mTitle);
                title.setGravity(Gravity.CENTER);
                root.addView(title, DialogCard.matchWidth());
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setGravity(mGravity);
                message.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(message, DialogCard.matchWidth());
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setGravity(Gravity.END);
            addButton(dialog, buttons, mNegativeText, Color.GRAY, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, mPositiveText, DialogCard.BLUE, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons, DialogCard.matchWidth());

            DialogCard.setContent(dialog, root);
            return dialog;
        }

        private void addButton(CustomDialog dialog, LinearLayout parent, String text, int color,
                               DialogInterface.OnClickListener listener, int which) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView btn = DialogCard.button(mContext, text, color, 12);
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
