/*
 * Shows a dialog with an image, a text button and a close icon, built entirely in the constructor
 * from dialog_activites_layout. The image height is fixed at 1.2 times its width. The setters
 * return the dialog so calls can be chained. All three clicks go to one OnButtonClickListener,
 * which is read at click time; while it is null, clicks do nothing.
 */
package com.alex.onekey.main.random;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alex.onekey.main.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pichs.common.base.utils.GlideUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.widget.image.RoundImageView;
import com.pichs.common.widget.utils.SelectorUtils;

public class ActivitiesDialog extends Dialog {
    private RoundImageView mImageView;
    private TextView mTextView;
    private ImageView mCloseBtn;

    private Context mContext;
    private OnButtonClickListener mClickListener;

    public ActivitiesDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public ActivitiesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Called from the constructor, so every view field is set before any setter or listener can
     * use it.
     */
    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_activites_layout, null);
        mImageView = view.findViewById(R.id.dialog_image);
        mTextView = view.findViewById(R.id.dialog_btn_tv);
        // The button background comes from SelectorUtils, built from transparent and white colors
        // and two 10 dp sizes converted with the local dp2px.
        mTextView.setBackground(SelectorUtils.getDrawable(
                Color.TRANSPARENT, 0,
                dp2px(context, 10), dp2px(context, 10),
                Color.WHITE, 0, 0));

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        // A fixed pixel width in the layout is positive, while MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are negative. In those cases the width is the screen width minus 26 dp on each
        // side. For example, a 1080 px screen at density 3 gives 1080 - 156 = 924, so the height
        // is (int) 1108.8 = 1108.
        if (lp.width > 0) {
            lp.height = (int) (lp.width * 1.2f);
        } else {
            int width = OsUtils.getScreenWidth(context);
            width = width - 2 * OsUtils.dp2px(context, 26);
            lp.height = (int) (width * 1.2f);
        }
        mImageView.setLayoutParams(lp);
        mCloseBtn = view.findViewById(R.id.dialog_close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each click, so it can be set or replaced after the
                // dialog is shown.
                if (mClickListener != null) {
                    mClickListener.onCloseButtonClick(ActivitiesDialog.this);
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onImageClick(ActivitiesDialog.this);
                }
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onDetailButtonClick(ActivitiesDialog.this);
                }
            }
        });
        setContentView(view);
    }

    public ActivitiesDialog setImageUrl(String url) {
        // A null or empty URL starts no load, and the image view keeps whatever it showed before,
        // not even the placeholder.
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache, so a later dialog
        // downloads it again unless it is still in memory.
        GlideUtils.with(mContext)
                .load(url)
                .placeholder(R.drawable.icon_placeholder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.icon_placeholder_rectangle)
                .into(mImageView);

        return this;
    }


    public ActivitiesDialog setButtonText(String text) {
        // Only null is ignored. An empty string clears the button text.
        if (text == null) {
            return this;
        }

        mTextView.setText(text);

        return this;
    }

    /**
     * applyDimension returns a float that is truncated toward zero. For example, 10 dp at density
     * 2.75 gives 27.5 and returns 27.
     */
    public static int dp2px(Context context, float val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                val, context.getResources().getDisplayMetrics());
    }

    /**
     * Only onDetailButtonClick must be implemented. Image clicks go to the same handler by
     * default, and close dismisses by default. An override of onCloseButtonClick that skips
     * dismiss leaves the dialog open. This dialog never passes any extra objects.
     */
    public static abstract class OnButtonClickListener {
        public abstract void onDetailButtonClick(Dialog dialog, Object... objects);

        public void onImageClick(Dialog dialog, Object... objects) {
            onDetailButtonClick(dialog, objects);
        }

        public void onCloseButtonClick(Dialog dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes every button and the image inert again.
     */
    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        mClickListener = clickListener;
    }
}
