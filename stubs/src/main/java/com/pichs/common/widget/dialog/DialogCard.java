// Part of the pichs dialog stand-ins: the white card, bold title, text buttons and window size that CustomDialog,
// PrivacyPolicyDialog and UpdateDialog share.
package com.pichs.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public final class DialogCard {

    public static final int BLUE = 0xFF2196F3;

    private DialogCard() {
    }

    /** A vertical white card with rounded corners, padded 16dp and bottomPad below. */
    public static LinearLayout card(Context context, int bottomPad) {
        int pad = OsUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, bottomPad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(OsUtils.dp2px(context, 8));
        root.setBackground(bg);
        return root;
    }

    public static TextView title(Context context) {
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        return title;
    }

    public static TextView button(Context context, String text, int color, int padDp) {
        TextView btn = new TextView(context);
        int pad = OsUtils.dp2px(context, padDp);
        btn.setPadding(pad, pad, pad, pad);
        btn.setText(text);
        btn.setTextColor(color);
        btn.setTextSize(16);
        return btn;
    }

    public static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the card as the dialog's content, without a title bar, 4/5 of the screen wide. */
    public static void setContent(Dialog dialog, View card) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(card.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
