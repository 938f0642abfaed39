// Stand-in for SmartSwipe's SmartSwipeWrapperX: the FrameLayout that wraps a swiped content view.
package com.billy.android.swipe.androidx;

import android.content.Context;
import android.widget.FrameLayout;

public class SmartSwipeWrapperX extends FrameLayout {

    public SmartSwipeWrapperX(Context context) {
        super(context);
    }
}
