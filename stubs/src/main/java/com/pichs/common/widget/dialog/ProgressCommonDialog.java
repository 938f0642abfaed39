// Stand-in for the pichs library's ProgressCommonDialog: a spinner with a line of text.
package com.pichs.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public class ProgressCommonDialog extends Dialog {
    private final LinearLayout mRoot;
    private final TextView mTextView;

    public ProgressCommonDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = OsUtils.dp2px(activity, 16);
        mRoot = new LinearLayout(activity);
        mRoot.setGravity(Gravity.CENTER);
        mRoot.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(OsUtils.dp2px(activity, 8));
        mRoot.setBackground(bg);
        mRoot.addView(new ProgressBar(activity));
        mTextView = new TextView(activity);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        mRoot.addView(mTextView);
        circularStyle();
        setContentView(mRoot);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Spinner above the text. */
    public ProgressCommonDialog rabbitStyle() {
        mRoot.setOrientation(LinearLayout.VERTICAL);
        return this;
    }

    /** Spinner beside the text. */
    public ProgressCommonDialog circularStyle() {
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        return this;
    }

    public ProgressCommonDialog setText(String text) {
        mTextView.setText(text);
        return this;
    }
}
