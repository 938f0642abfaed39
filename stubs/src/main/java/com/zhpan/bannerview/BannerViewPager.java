// Stand-in for BannerViewPager 2.x: an androidx ViewPager of holder-made pages, auto-advancing, with a dot indicator.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> mData = new ArrayList<>();
    private HolderCreator<VH> mHolderCreator;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval = 3000;
    private int mIndicatorVisibility = VISIBLE;
    private int mNormalColor = 0x88FFFFFF, mCheckedColor = 0xFFFFFFFF;
    private int mNormalWidth = 8, mCheckedWidth = 8, mIndicatorHeight = 8, mIndicatorRadius = 4;
    private int mIndicatorMarginBottom = 16;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
        return this;
    }

    /** Builds one page per item and starts the auto-advance. */
    public void create(List<T> data) {
        mData.clear();
        mData.addAll(data);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                VH holder = mHolderCreator.createViewHolder();
                View page = LayoutInflater.from(getContext()).inflate(holder.getLayoutId(), container, false);
                holder.onBind(page, mData.get(position), position, mData.size());
                page.setOnClickListener(v -> {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startLoop();
        invalidate();
    }

    private void startLoop() {
        mHandler.removeCallbacks(mLoop);
        if (isAttachedToWindow() && mInterval > 0) {
            mHandler.postDelayed(mLoop, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoop);
        super.onDetachedFromWindow();
    }

    /** Draws one dot per page along the bottom centre; the current one wider and in the checked colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mData.size();
        if (mIndicatorVisibility != VISIBLE || count < 2) {
            return;
        }
        int gap = mNormalWidth;
        float x = (getWidth() - (mNormalWidth * (count - 1) + mCheckedWidth + gap * (count - 1))) / 2f;
        float bottom = getHeight() - mIndicatorMarginBottom;
        for (int i = 0; i < count; i++) {
            boolean checked = i == mViewPager.getCurrentItem();
            int w = checked ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(checked ? mCheckedColor : mNormalColor);
            canvas.drawRoundRect(new RectF(x, bottom - mIndicatorHeight, x + w, bottom),
                    mIndicatorRadius, mIndicatorRadius, mPaint);
            x += w + gap;
        }
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        mInterval = interval;
        startLoop();
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        mViewPager.setPageMargin(pageMargin);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        return this;
    }

    /** This stand-in centres its dots. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        return this;
    }

    /** This stand-in moves its dots plainly, in one style. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    /**
     * The style is ignored here, so the dots are always rounded rectangles; in the library this
     * call picks the dot shape, such as circle or dash.
     */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        return this;
    }

    /** Only the bottom margin places the dots. */
    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        mIndicatorMarginBottom = bottom;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorRadius(int radius) {
        mIndicatorRadius = radius;
        return this;
    }

    /** This stand-in shows whole pages. */
    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        return this;
    }

    /**
     * Ignored here; in the library the page style switches to multi-page layouts, such as
     * overlapping or scaled neighbouring pages.
     */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
