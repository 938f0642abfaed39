// Stand-in for SmartSwipe's ext ArrowHeader: a refresh header View that draws an ArrowDrawable.
package com.billy.android.swipe.ext.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bellatix.arrowdrawable.ArrowDrawable;
import com.billy.android.swipe.SmartSwipeRefresh;

public class ArrowHeader extends View implements SmartSwipeRefresh.SmartSwipeRefreshHeader {
    private final ArrowDrawable mArrow = new ArrowDrawable();

    public ArrowHeader(Context context) {
        super(context);
        mArrow.setCallback(this);
    }

    /** Lets the caller colour the arrow (and this header) once. */
    public void setInitializer(IArrowInitializer initializer) {
        if (initializer != null) {
            initializer.onArrowInit(this, mArrow);
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mArrow || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        mArrow.setBounds(left, top, left + size, top + size);
        mArrow.draw(canvas);
    }

    public interface IArrowInitializer {
        void onArrowInit(ArrowHeader header, ArrowDrawable arrow);
    }
}
