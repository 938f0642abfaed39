// Stand-in for SmartSwipe's SwipeConsumer: the swipe settings of a wrapped view. SmartSwipeRefresh always swipes
// vertically and passes nested scrolls and flings through, so the settings have nothing to store.
package com.billy.android.swipe;

public class SwipeConsumer {
    public <T> T as(Class<T> clazz) {
        return clazz.cast(this);
    }

    public SwipeConsumer enableVertical() {
        return this;
    }

    public SwipeConsumer enableNestedFlyAllDirections(boolean enable) {
        return this;
    }

    public SwipeConsumer enableNestedScrollAllDirections(boolean enable) {
        return this;
    }
}
