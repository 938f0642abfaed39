// Stand-in for the pichs library's GlideUtils: hands on to Glide's RequestManager.
package com.pichs.common.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtils {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
