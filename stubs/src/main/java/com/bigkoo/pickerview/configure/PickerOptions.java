// Stand-in for PickerView's PickerOptions: what the builders collect for the picker dialogs.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public String cancelText, submitText, titleText;
    public int titleSize = 18;
    public int titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.BLUE, bgColor = Color.WHITE;
    public boolean cancelable = true;
    public int gravity = Gravity.BOTTOM;
    // time picker
    public Calendar date, startDate, endDate;
    // options picker
    public String label1 = "";
    public boolean cyclic1;
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
