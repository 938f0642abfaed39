// Stand-in for SmartSwipe's SlidingConsumer: header/footer push the content (SmartSwipeRefresh.translateMode).
package com.billy.android.swipe.consumer;

public class SlidingConsumer extends DrawerConsumer {
}
