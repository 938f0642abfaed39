// Stand-in for SmartSwipe's SmartSwipeRefresh: pull-to-refresh / load-more around a content view.
package com.billy.android.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.billy.android.swipe.androidx.SmartSwipeWrapperX;
import com.billy.android.swipe.consumer.DrawerConsumer;
import com.billy.android.swipe.consumer.SlidingConsumer;

public class SmartSwipeRefresh {

    private static SmartSwipeRefreshViewCreator sCreator;

    private final View mContent;
    private final View mHeader;
    private final View mFooter;
    private final SwipeConsumer mConsumer;
    private final boolean mTranslate;
    private SmartSwipeRefreshDataLoader mDataLoader;
    private boolean mNoMoreData;

    public static void setDefaultRefreshViewCreator(SmartSwipeRefreshViewCreator creator) {
        sCreator = creator;
    }

    /** Header and footer push the content. */
    public static SmartSwipeRefresh translateMode(View contentView, boolean horizontal) {
        // The horizontal flag is ignored here and by drawerMode, so refresh and load-more always
        // follow vertical swipes. The real library swipes left and right when the flag is true.
        return new SmartSwipeRefresh(contentView, new SlidingConsumer(), true);
    }

    /** Header and footer slide over the content. */
    public static SmartSwipeRefresh drawerMode(View contentView, boolean horizontal) {
        return new SmartSwipeRefresh(contentView, new DrawerConsumer(), false);
    }

    private SmartSwipeRefresh(View content, SwipeConsumer consumer, boolean translate) {
        mContent = content;
        mConsumer = consumer;
        mTranslate = translate;
        Context context = content.getContext();
        mHeader = sCreator == null ? null : (View) sCreator.createRefreshHeader(context);
        mFooter = sCreator == null ? null : (View) sCreator.createRefreshFooter(context);

        SmartSwipeWrapperX wrapper = new SmartSwipeWrapperX(context) {
            private final int mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            private final int mThreshold = SmartSwipe.dp2px(60, context);
            private float mDownY;
            private int mDirection;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownY = ev.getY();
                    mDirection = 0;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mSlop && !mContent.canScrollVertically(-1)) {
                        mDirection = 1;
                    } else if (dy < -mSlop && !mContent.canScrollVertically(1)) {
                        mDirection = -1;
                    }
                }
                return mDirection != 0;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    mDownY = ev.getY();
                    mDirection = 0;
                } else if (action == MotionEvent.ACTION_MOVE && mDirection == 0) {
                    onInterceptTouchEvent(ev);
                } else if (action == MotionEvent.ACTION_UP) {
                    float dy = ev.getY() - mDownY;
                    if (mDirection == 1 && dy >= mThreshold) {
                        startRefresh();
                    } else if (mDirection == -1 && -dy >= mThreshold) {
                        startLoadMore();
                    }
                    mDirection = 0;
                }
                return true;
            }
        };

        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int index = parent == null ? -1 : parent.indexOfChild(content);
        if (parent != null) {
            parent.removeViewAt(index);
        }
        wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addEdge(wrapper, mHeader, Gravity.TOP);
        addEdge(wrapper, mFooter, Gravity.BOTTOM);
        if (parent != null) {
            parent.addView(wrapper, index, lp);
        }
    }

    private static void addEdge(ViewGroup wrapper, View edge, int gravity) {
        if (edge == null) {
            return;
        }
        ViewGroup.LayoutParams lp = edge.getLayoutParams();
        int height = lp != null ? lp.height : SmartSwipe.dp2px(50, wrapper.getContext());
        edge.setVisibility(View.GONE);
        wrapper.addView(edge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
    }

    private void startRefresh() {
        mNoMoreData = false;
        // Here the header appears at its full height only after a release past 60 dp, while the
        // real library moves it with the finger during the drag.
        show(mHeader, 1);
        if (mDataLoader != null) {
            mDataLoader.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mNoMoreData) {
            return;
        }
        show(mFooter, -1);
        if (mDataLoader != null) {
            mDataLoader.onLoadMore(this);
        }
    }

    private void show(View edge, int sign) {
        if (edge == null) {
            return;
        }
        edge.setVisibility(View.VISIBLE);
        if (mTranslate) {
            mContent.setTranslationY(sign * Math.max(0, edge.getLayoutParams().height));
        }
    }

    public SmartSwipeRefresh setDataLoader(SmartSwipeRefreshDataLoader dataLoader) {
        mDataLoader = dataLoader;
        return this;
    }

    public SwipeConsumer getSwipeConsumer() {
        return mConsumer;
    }

    /** Ends a refresh or load-more: header and footer are hidden again. */
    public void finished(boolean success) {
        if (mHeader != null) {
            mHeader.setVisibility(View.GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }
        mContent.setTranslationY(0);
    }

    public SmartSwipeRefresh setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public interface SmartSwipeRefreshViewCreator {
        SmartSwipeRefreshHeader createRefreshHeader(Context context);

        SmartSwipeRefreshFooter createRefreshFooter(Context context);
    }

    /** Implemented by header Views. */
    public interface SmartSwipeRefreshHeader {
    }

    /** Implemented by footer Views. */
    public interface SmartSwipeRefreshFooter {
    }

    public interface SmartSwipeRefreshDataLoader {
        void onRefresh(SmartSwipeRefresh smartSwipeRefresh);

        void onLoadMore(SmartSwipeRefresh smartSwipeRefresh);
    }
}
