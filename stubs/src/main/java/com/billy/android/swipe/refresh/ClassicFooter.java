// Stand-in for SmartSwipe's ClassicFooter: the "load more" footer, a plain TextView.
package com.billy.android.swipe.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeRefresh;

public class ClassicFooter extends TextView implements SmartSwipeRefresh.SmartSwipeRefreshFooter {

    public ClassicFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = SmartSwipe.dp2px(12, context);
        setPadding(pad, pad, pad, pad);
        setText("加载更多…");
    }
}
