// Stand-in for the pichs library's CommonItemView: a clickable settings row whose title is android:text, with a trailing "›".
package com.pichs.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pichs.common.base.utils.OsUtils;

public class CommonItemView extends AppCompatTextView {

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = OsUtils.dp2px(context, 16);
        setPadding(pad, pad, pad * 2, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() - getPaddingRight() + (getPaddingRight() - paint.measureText("›")) / 2f;
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText("›", x, y, paint);
    }
}
