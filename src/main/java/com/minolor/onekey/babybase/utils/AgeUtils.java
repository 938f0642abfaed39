/*
 * Date arithmetic and pickers for pregnancy and baby-age screens, with every time carried as a
 * decimal string of epoch milliseconds. The due date and the last-period day convert into each
 * other by adding or subtracting the same day offset. The delay and week/day helpers compare a due
 * date with a server time-stamp. getCurrentTime fetches that time-stamp asynchronously and falls
 * back to the device clock; showDatePicker waits for it before opening a date picker centred on
 * it.
 */
package com.minolor.onekey.babybase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.minolor.onekey.babybase.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年龄相关的处理
 */

public class AgeUtils {
    /**
     * Adds cycle - 28 + 280 days in the default time zone, so a 28-day cycle gives 280 days and a
     * 30-day cycle 282. A non-numeric lastPeriodDay is caught and yields an empty string.
     */
    public static String getBirthDay(String lastPeriodDay, int cycle) {
        String birthDay = "";
        try {
            final long lastPeriodDayMills = Long.parseLong(lastPeriodDay);
            Calendar calendar = Calendar.getInstance();
            Date dParsed = new Date(lastPeriodDayMills);
            calendar.setTime(dParsed);
            calendar.add(Calendar.DATE, cycle - 28 + 280);
            birthDay = String.valueOf(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthDay;
    }

    /**
     * Subtracts the same cycle - 28 + 280 days, undoing getBirthDay for the same cycle; a
     * non-numeric birthday yields an empty string.
     */
    public static String getLastMensesDay(String birthday, int cycle) {
        String lastMensesDay = "";
        try {
            final long mills = Long.parseLong(birthday);
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(mills);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -(cycle - 28 + 280));
            lastMensesDay = String.valueOf(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastMensesDay;
    }

    /**
     * Whole days from the server time to birthdayTime, positive while birthdayTime lies ahead. The
     * division truncates toward zero, so 36 hours ahead gives 1 and 36 hours behind gives -1. A
     * parse failure also returns -1.
     */
    public static int getBirthDateDelay (String birthdayTime, String serverTimeStamp) {
        long delayDay = -1L;
        try {
            delayDay = (Long.parseLong(birthdayTime) - Long.parseLong(serverTimeStamp))/1000/60/60/24;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int)delayDay;
    }

    /**
     *
     * @param expectSateTime 预产期时间戳
     * @return 0为是否已过预产期（1为已过），1为周、2为日
     */
    public static int[] getBirthWeekAndDay(String expectSateTime, String serverTimeStamp) {
        // Returned unchanged when either string fails to parse.
        int[] count = {0, 1, 1};
        try {
            long birthdayTime = Long.parseLong(expectSateTime);
            // Truncated toward zero, so anything less than a full day before the due date counts
            // as 0 and takes the else branch.
            long diffDate = (Long.parseLong(serverTimeStamp) - birthdayTime) / 1000 / 60 / 60 / 24;

            // Before the due date, week and day count forward from 40 weeks back. For example, 10
            // days early gives day 7 - 3 = 4 and week 40 - 1 - 1 = 38, that is 270 of 280 days. A
            // gap that is a multiple of 7 gives day 7 rather than 0.
            if (diffDate < 0) {
                long delayDays = Math.abs(diffDate);
                long day = 7 - delayDays % 7;
                int week = (int) (40 - (long) (delayDays / 7.0) - 1);
                count[1] = week;
                count[2] = (int) day;
            } else {
                // Past the due date, the pair counts time after it, so 9 days gives week 1, day 2.
                // diffDate is not negative here, so the flag below is set to 1.
                long day = diffDate % 7;
                int week = (int) (diffDate / 7);
                if (day  >=  0) {
                    count[0] = 1;
                }
                count[1] = week;
                count[2] = (int) day;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Default endpoint for getCurrentTime; the system property baby.timestamp.url replaces it when
     * set.
     */
    private static final String taoBaoTimeStampUrl = "https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp";

    /**
     * If the request fails, or the body is missing or lacks data.t, the device clock is used
     * instead.
     */
    public static void getCurrentTime(final OnTimeStampCallback callback) {
        OkGo.get(System.getProperty("baby.timestamp.url", taoBaoTimeStampUrl)).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    String timeObj = response.body();
                    if (timeObj != null) {
                        // Only data.t is read from the JSON body, and it is handed on as the
                        // time-stamp string without conversion.
                        TimeStampBean timeStampBean = new Gson().fromJson(timeObj, TimeStampBean.class);
                        if (timeStampBean != null && timeStampBean.getData() != null && timeStampBean.getData().getT() != null) {
                            callback.onCallback(timeStampBean.getData().getT());
                            return;
                        }
                    }
                    callback.onCallback(String.valueOf(System.currentTimeMillis()));
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onCallback(String.valueOf(System.currentTimeMillis()));
                }
            }
        });
    }

    /**
     * showDatePicker parses the value with Long.parseLong, so it is expected to hold epoch
     * milliseconds.
     */
    public interface OnTimeStampCallback {
        void onCallback(String timeStamp);
    }


    /**
     * The picker opens only after getCurrentTime answers, so its initial date and range come from
     * the fetched time whenever the request succeeds.
     */
    public static void showDatePicker(Activity activity, final OnTimeCallback callback) {
        getCurrentTime(new OnTimeStampCallback() {
            @Override
            public void onCallback(final String timeStamp) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(Long.parseLong(timeStamp));

                Calendar startDate = Calendar.getInstance();
                // January 1 three years back to December 31 three years on.
                startDate.set(selectedDate.get(Calendar.YEAR) - 3, Calendar.JANUARY, 1);

                Calendar endDate = Calendar.getInstance();
                // Calendar.set(year, month, day) keeps the hour, minute and second from
                // getInstance, so both bounds carry the current time of day.
                endDate.set(selectedDate.get(Calendar.YEAR) + 3, Calendar.DECEMBER, 31);

                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (callback != null) {
                            // The second argument is the time-stamp fetched before the picker
                            // opened, not the picked date.
                            callback.onSelected(date, timeStamp);
                        }
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消")
                        .setSubmitText("确定").setTitleSize(16).setTitleText("选择日期").setOutSideCancelable(false)
                        .setTitleColor(Color.BLACK).setSubmitColor(Color.GREEN).setCancelColor(Color.DKGRAY)
                        .setTextColorCenter(Color.GREEN).setBgColor(Color.WHITE)
                        .setDate(selectedDate).setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒")
                        .setGravity(Gravity.BOTTOM)
                        .build().show();
            }
        });
    }

    /**
     * Offers cycle lengths from 21 to 40 days. setSelectOptions(7) preselects index 7, which is
     * 28, and the chosen index is mapped back through dayList so the callback receives the day
     * count.
     */
    public static void showDaysPicker(Activity activity, final OnDaysCallback callback) {
        final List<Integer> dayList = new ArrayList<>();
        for (int i = 21; i < 41; i++) {
            dayList.add(i);
        }
        OptionsPickerView<Integer> pvNoLinkOptions =
                new OptionsPickerBuilder(activity,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                if (callback != null) {
                                    callback.onCallback(dayList.get(options1));
                                }
                            }
                        })
                        .isCenterLabel(true)
                        .setCyclic(true, false, false)
                        .setLabels("天       ", "", "")
                        .setItemVisibleCount(7)
                        .setSelectOptions(7)
                        .setCancelText("取消")
                        .setSubmitText("确定").setTitleSize(16).setTitleText("周期").setOutSideCancelable(false)
                        .setTitleColor(Color.BLACK).setSubmitColor(Color.GREEN).setCancelColor(Color.DKGRAY)
                        .setBgColor(Color.WHITE)
                        .build();
        // Items are supplied after build(), and only the first level gets any.
        pvNoLinkOptions.setNPicker(dayList, null, null);

        Dialog dialog = pvNoLinkOptions.getDialog();
        // The full-width bottom layout and slide animation apply only when the picker returns a
        // dialog; otherwise it shows with its default placement.
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvNoLinkOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvNoLinkOptions.show();
    }

    public interface OnDaysCallback {
        void onCallback(int day);
    }

    public interface OnTimeCallback {
        void onSelected(Date date, String selectedMills);
    }


    /**
     * 根据出生年月日和当前的时间戳来获取宝宝的年龄，xx岁xx月xx天
     *
     * @param birthday   出生 毫秒
     * @param serverTime 当前的时间 毫秒
     * @return 宝宝的年龄
     */
    public static String getBabyAge(String birthday, String serverTime) {
        // Unlike the other helpers here, a non-numeric birthday or serverTime is not caught, and
        // the NumberFormatException reaches the caller.
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTimeInMillis(Long.parseLong(birthday));
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(Long.parseLong(serverTime));
        // Fields are subtracted one by one and then borrowed from. Birth on the 25th with now on
        // the 10th, two months later, gives day -15 and month 2 before borrowing.
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DAY_OF_MONTH);
        int month = nowCalendar.get(Calendar.MONTH) - birthCalendar.get(Calendar.MONTH);
        int year = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        if (day < 0) {/* 借月 */
            month--;
            // Borrowed days come from the month before the current one. If that month has 30 days,
            // day becomes 30 - 15 = 15 and month becomes 1.
            nowCalendar.add(Calendar.MONTH, -1);
            day = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + day;/* 上月天数 + (负)差数 */
        }
        //当前月小于生日的月时减1年，月份 + 12
        if (month < 0) { /* 借年 */
            // month is between -12 and -1 here, because the day borrow can push it one lower, so
            // this gives 0 to 11. For example, birth in month 10 and now in month 3 of the next
            // year gives month 5 and year 0.
            month = (month + 12) % 12;
            year--;
        }
        StringBuffer sb = new StringBuffer();
        // Zero parts are left out, so one year, no months and three days shows only the year and
        // day parts; all three zero gives an empty string.
        if (year > 0) {
            sb.append(year);
            sb.append("岁");
        }
        if (month > 0) {
            sb.append(month);
            sb.append("个月");
        }
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }
        if (year == 0 && month == 0 && day == 0) {
            sb.append("");
        }
        return String.valueOf(sb);
    }

}
