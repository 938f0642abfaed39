// Stand-in for SmartSwipe's SwipeConsumer: the swipe settings of a wrapped view, read by SmartSwipeRefresh.
package com.billy.android.swipe;

public class SwipeConsumer {
    protected boolean vertical;
    protected boolean nestedFly;
    protected boolean nestedScroll;

    public <T> T as(Class<T> clazz) {
        return clazz.cast(this);
    }

    public SwipeConsumer enableVertical() {
        vertical = true;
        return this;
    }

    public SwipeConsumer enableNestedFlyAllDirections(boolean enable) {
        nestedFly = enable;
        return this;
    }

    public SwipeConsumer enableNestedScrollAllDirections(boolean enable) {
        nestedScroll = enable;
        return this;
    }
}
