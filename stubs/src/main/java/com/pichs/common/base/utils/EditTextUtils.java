// Stand-in for the pichs library's EditTextUtils: adds a length limit or a rejected-characters filter to an EditText.
package com.pichs.common.base.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class EditTextUtils {

    public static void setMaxLength(EditText editText, int maxLength) {
        addFilter(editText, new InputFilter.LengthFilter(maxLength));
    }

    public static void setFilters(EditText editText, String regex) {
        addFilter(editText, (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = text.replaceAll(regex, "");
            return kept.equals(text) ? null : kept;
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
