/*
 * Builds a vertical reading view that stacks a rounded, center-cropped image above a text block,
 * with chainable setters for the image, plain or HTML text, text size, color, typeface and
 * background. The constructors all lead into init, which sizes the image from the screen width
 * minus paddings and Android margin attributes, then adds the image view and the text view in that
 * order. Setters store a backing field and push the value to the matching child view, and getters
 * return that field. Touch handling records the down and up X positions and times to detect a
 * quick tap in the middle third of the screen width.
 */
package com.minolor.onekey.babybase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pichs.common.base.utils.GlideUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 阅读view，可修改字体大小颜色、背景资源、图片、文本、富文本等属性
 */
public class ReaderView extends LinearLayout {

    public final static String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private QMUIRadiusImageView mImageView;
    private TextView mTextView;
    private String mText;
    private String mRichText; // 富文本
    private String mImageUrlOrPath; // 图片路径
    private int mImageResId; // 图片资源id
    private int mTextSizeDPValue ; //dp单位
    private int mTextColor;
    private int mBackGroundColor;
    private int mBackGroundResource;
    private Context mContext;
    private int mScreenWidth;
    private int mImgHeight; // 图片高度 高=宽/2
    private int mImgWidth; // 图片宽度
    private float addLineSpacing = 30f; // 行间距
    private float multiLineSpacing = 1.1f; // 行间距倍数
    private int textPaddingBothSide = 0; // 段落左右两边的留白宽度
    private long downTime = 0;
    private long upTime = 0;
    private float downPosition = 0;
    private float upPosition = 0;



    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Both fields start at the screen width; mScreenWidth later bounds the center-tap check,
        // while mImgWidth only feeds the image height calculation.
        mScreenWidth = mImgWidth = OsUtils.getScreenWidth(mContext);
        // During construction the view has not been added to a parent yet, so getParent returns
        // null here and parentOffset is 0.
        ViewGroup parent = (ViewGroup) getParent();
        int parentOffset = (parent != null ? parent.getPaddingStart() + parent.getPaddingEnd() : 0);//获取父view的左右padding

        int paddingOffset = parentOffset + getPaddingStart() + getPaddingEnd();//再加上本view的左右padding
        // layout_margin 优先于 layout_marginStart / layout_marginEnd
        if (hasAttrs(attrs, "layout_margin")) {
            // A single layout_margin applies to both sides, so it is counted twice.
            paddingOffset += getAttrValue(attrs, "layout_margin") * 2;
        } else {
            if (hasAttrs(attrs, "layout_marginStart"))
                paddingOffset += getAttrValue(attrs, "layout_marginStart");
            if (hasAttrs(attrs, "layout_marginEnd"))
                paddingOffset += getAttrValue(attrs, "layout_marginEnd");
        }
        // Integer division drops any remainder; for example a 1080 px screen with a layout_margin
        // of 16 px and no padding gives an offset of 32 and a height of (1080 - 32) / 2 = 524 px.
        mImgHeight = (mImgWidth - paddingOffset) / 2;
        mImageView = new QMUIRadiusImageView(mContext);
        // The width follows the parent and only the height uses the computed value.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mImgHeight);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setCornerRadius(OsUtils.dp2px(mContext, 5f));
        mImageView.setTouchSelectModeEnabled(false);
        addView(mImageView);

        mTextView = new TextView(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mTextView.setLetterSpacing(0f);// 设置字与字之间的间距为 0
        // A newly created TextView has no layout params yet, so new WRAP_CONTENT params are made.
        layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The 16 dp top margin separates the text from the image above it.
        layoutParams.setMargins(0, OsUtils.dp2px(mContext, 16f), 0, 0);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setLineSpacing(addLineSpacing, multiLineSpacing);
        // Going through setTextColor keeps mTextColor and the TextView in sync, both starting at
        // black.
        setTextColor(Color.BLACK);
        addView(mTextView);

    }

    /**
     * 判断View中是否定义有某属性的值
     *
     * @param set     AttributeSet
     * @param attrStr 要查找的属性名称
     * @return true: 有此属性的定义
     */
    private boolean hasAttrs(AttributeSet set, String attrStr) {
        // Only the presence of the attribute in the android namespace is checked; the raw string
        // is ignored, and getAttrValue resolves the actual size.
        String str = set.getAttributeValue(ANDROID_NAMESPACE, attrStr);
        return str != null;
    }

    /**
     * 获取View中定义的某属性的值
     *
     * @param set     AttributeSet
     * @param attrStr 属性名称
     * @return 属性值
     */
    private int getAttrValue(AttributeSet set, String attrStr) {
        // Reads the attribute as a dimension in pixels; 0 when it cannot be read as one.
        TypedArray array = mContext.obtainStyledAttributes(set, new int[]{getResources().getIdentifier(attrStr, "attr", "android")});
        int value = array.getDimensionPixelSize(0, 0);
        // The TypedArray is recycled right after the single read so the framework can reuse it.
        array.recycle();
        return value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP get extra handling; every other action goes straight to
        // the LinearLayout handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = event.getX();
                downTime = System.currentTimeMillis();
                super.onTouchEvent(event);
                // Returning true claims the gesture, so the later ACTION_UP is delivered to this
                // view; super still runs first for its default handling.
                return true;
            case MotionEvent.ACTION_UP:
                upPosition = event.getX();
                upTime = System.currentTimeMillis();
                // 按下和抬起都在屏幕中间且时间很短，视为点击了屏幕中间
                if (isCenterInWidth(downPosition) && isCenterInWidth(upPosition) && upTime - downTime < 300) {
                    // For example, on a 1080 px screen a down at x=500 and an up at x=520 within
                    // 120 ms shows this toast and consumes the event.
                    ToastUtils.toast(mContext, "点击了屏幕中间");
                    return true;
                }
                // Releases outside the middle third, or those that take 300 ms or longer, fall
                // through to the default handling.
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否在屏幕宽度的中间三分之一
     *
     * @param position 手指位置X轴坐标
     */
    private boolean isCenterInWidth(float position) {
        // Both bounds are exclusive, so on a 1080 px screen only x in (360, 720) counts; the X
        // value is relative to this view, while the bounds come from the screen width.
        return (position < mScreenWidth * 2.0 / 3.0) && position > (mScreenWidth * 1.0 / 3.0);
    }

    public ReaderView setBackGroundResource(int mBackGroundResource) {
        this.mBackGroundResource = mBackGroundResource;
        setBackgroundResource(this.mBackGroundResource);
        return this;
    }

    public int getBackGroundResource() {
        return mBackGroundResource;
    }

    public ReaderView setBackGroundColor(int mBackGroundColor) {
        this.mBackGroundColor = mBackGroundColor;
        setBackgroundColor(this.mBackGroundColor);
        return this;
    }

    public int getBackGroundColor() {
        return mBackGroundColor;
    }

    public ReaderView setImageResId(int mImageResId) {
        // A zero id hides the image but leaves the stored id unchanged, so getImageResId keeps
        // returning the last nonzero id.
        if (0 != mImageResId) {
            this.mImageResId = mImageResId;
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(this.mImageResId);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        return this;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public ReaderView setImageUrlOrPath(String mImageUrlOrPath) {
        // Null, empty and whitespace-only values hide the image without changing the stored path;
        // any other value is loaded into the image view through GlideUtils.
        if (TextUtils.isEmpty(mImageUrlOrPath) || TextUtils.isEmpty(mImageUrlOrPath.trim())) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            this.mImageUrlOrPath = mImageUrlOrPath;
            GlideUtils.with(mContext).load(this.mImageUrlOrPath).into(mImageView);
        }
        return this;
    }

    public String getImageUrlOrPath() {
        return mImageUrlOrPath;
    }

    public ReaderView setTextSize(int mTextSizeDPValue) {
        this.mTextSizeDPValue = mTextSizeDPValue;
        // The size is applied in density-independent pixels, and getTextSize returns this stored
        // dp value rather than the TextView's pixel size; it stays 0 until this setter is called.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.mTextSizeDPValue);
        return this;
    }

    public int getTextSize() {
        return mTextSizeDPValue;
    }

    public ReaderView setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        mTextView.setTextColor(this.mTextColor);
        return this;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * 设置普通文本内容，去掉空行，每段前面自动加上缩进。
     *
     * @param mText 普通文本内容
     */
    public ReaderView setText(String mText) {
        StringBuilder builder = new StringBuilder();
        // Example: "a\n\n  b " becomes two paragraphs, each starting with two full-width spaces
        // and ending with a newline, including the last; the empty line between them is dropped.
        String[] splits = mText.split(LINE_CHANGE);
        for (String text :
                splits) {
            if (TextUtils.isEmpty(text)
                    || TextUtils.isEmpty(text.trim())) {
                continue;
            }
            text = text.trim();
            // String.trim removes only characters up to U+0020, so a full-width indent survives
            // trimming and a paragraph that already starts with it is not indented twice.
            if (!text.startsWith(INDENT)) {
                builder.append(INDENT);
            }
            builder.append(text).append("\n");
        }
        this.mText = builder.toString();
        mTextView.setText(this.mText);
        return this;
    }

    private final static String LINE_CHANGE = "\n"; // 换行符
    private final static String INDENT = "\u3000\u3000"; // 两个全角空格作为段首缩进

    public String getText() {
        return mText;
    }

    /**
     * 设置 html 富文本内容。
     *
     * @param mRichText html 富文本内容
     */
    public ReaderView setRichText(String mRichText) {
        this.mRichText = mRichText;
        // mRichText keeps the raw HTML string while the TextView shows the styled result; setText
        // and setRichText each replace whatever the TextView showed before.
        mTextView.setText(Html.fromHtml(this.mRichText));
        return this;
    }

    public String getRichText() {
        return mRichText;
    }

    public ReaderView setTypeFace(Typeface typeface) {
        // The typeface is not stored in a field and applies only to the text view.
        mTextView.setTypeface(typeface);
        return this;
    }
}
