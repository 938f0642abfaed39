// Stand-in for the ArrowDrawable library: a drawable bow with its string and an arrow, in four settable colours.
package com.bellatix.arrowdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBowColor = 0xFF888888;
    private int mArrowColor = 0xFF000000;
    private int mStringColor = 0xFF888888;
    private int mLineColor = 0xFF888888;

    public ArrowDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBowColor(int color) {
        mBowColor = color;
        invalidateSelf();
    }

    public void setArrowColor(int color) {
        mArrowColor = color;
        invalidateSelf();
    }

    public void setStringColor(int color) {
        mStringColor = color;
        invalidateSelf();
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidateSelf();
    }

    /** The bow opens downwards, the arrow points up through its middle, a line runs under it. */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height(), cx = b.exactCenterX();
        float stroke = Math.max(2f, Math.min(w, h) / 30f);
        mPaint.setStrokeWidth(stroke);
        RectF bow = new RectF(b.left + w * 0.2f, b.top + h * 0.2f, b.right - w * 0.2f, b.bottom - h * 0.2f);
        mPaint.setColor(mBowColor);
        canvas.drawArc(bow, 180, 180, false, mPaint);
        mPaint.setColor(mStringColor);
        canvas.drawLine(bow.left, bow.centerY(), bow.right, bow.centerY(), mPaint);
        mPaint.setColor(mArrowColor);
        float tip = b.top + h * 0.1f;
        canvas.drawLine(cx, b.bottom - h * 0.2f, cx, tip, mPaint);
        canvas.drawLine(cx, tip, cx - w * 0.06f, tip + h * 0.08f, mPaint);
        canvas.drawLine(cx, tip, cx + w * 0.06f, tip + h * 0.08f, mPaint);
        mPaint.setColor(mLineColor);
        canvas.drawLine(b.left, b.bottom - stroke, b.right, b.bottom - stroke, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
