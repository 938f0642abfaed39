// Stand-in for PickerView's OptionsPickerView: one android NumberPicker of options in the picker dialog.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private final NumberPicker mPicker;

    public OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener) {
        this(options, listener, new NumberPicker(options.context));
    }

    private OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener, NumberPicker picker) {
        super(options, picker);
        mListener = listener;
        mPicker = picker;
    }

    /** Only the first level is shown; its items are labelled with toString() + the first label. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        String[] labels = new String[options1Items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options1Items.get(i) + mOptions.label1;
        }
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(labels.length - 1);
        mPicker.setDisplayedValues(labels);
        mPicker.setValue(Math.min(mOptions.option1, labels.length - 1));
        mPicker.setWrapSelectorWheel(mOptions.cyclic1);
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null) {
            // The second and third indexes are always 0 here, while the real picker reports the
            // selected position of each wheel.
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0, v);
        }
    }
}
