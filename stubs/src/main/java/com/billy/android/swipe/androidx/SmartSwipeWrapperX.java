// Stand-in for SmartSwipe's SmartSwipeWrapperX: the FrameLayout that wraps a swiped content view.
package com.billy.android.swipe.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartSwipeWrapperX extends FrameLayout {

    public SmartSwipeWrapperX(Context context) {
        super(context);
    }

    public SmartSwipeWrapperX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
