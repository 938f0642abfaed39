// Stand-in for the pichs library's BottomBarTab: an icon (selector drawable) over a title; both follow the selected state.
package com.pichs.common.widget.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.OsUtils;

public class BottomBarTab extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFFFF8A65;

    public BottomBarTab(Context context, int iconResId, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = OsUtils.dp2px(context, 4);
        setPadding(0, pad, 0, pad);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        int size = OsUtils.dp2px(context, 24);
        addView(icon, new LayoutParams(size, size));

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextSize(11);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        addView(titleTv);
    }
}
