// Stand-in for the pichs library's AbListView: a ListView that measures to the full height of its rows (for use inside a ScrollView).
package com.pichs.common.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AbListView extends ListView {

    public AbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
