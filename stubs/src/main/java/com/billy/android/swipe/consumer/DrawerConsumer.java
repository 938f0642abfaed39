// Stand-in for SmartSwipe's DrawerConsumer: header/footer slide over the content (SmartSwipeRefresh.drawerMode).
package com.billy.android.swipe.consumer;

import com.billy.android.swipe.SwipeConsumer;

public class DrawerConsumer extends SwipeConsumer {
}
