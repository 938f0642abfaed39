// Stand-in for PickerView's OptionsPickerBuilder: collects the options picker's settings, build() makes the OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions mOptions;
    private final OnOptionsSelectListener mListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions = new PickerOptions(context);
        mListener = listener;
    }

    /** The label is shown with each item. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        // The flag is ignored here, so every item carries the label. The real picker does that
        // only when the flag is false; when it is true it shows the label on the centre item
        // alone.
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Only the first wheel's flag is kept here, while the real picker makes each of its three
        // wheels cyclic by its own flag.
        mOptions.cyclic1 = cyclic1;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        // Only the first label is kept here, while the real picker labels each of its three wheels
        // with its own text.
        mOptions.label1 = label1;
        return this;
    }

    /** The NumberPicker shows its own number of rows. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        // The count is ignored here, whereas the real builder sets how many rows the wheel shows.
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        mOptions.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        mOptions.cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        mOptions.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        mOptions.titleSize = size;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        mOptions.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        mOptions.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        mOptions.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        mOptions.bgColor = color;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mOptions, mListener);
    }
}
