// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
// Only the date and its range shape the stand-in's DatePickerDialog; the look of the wheels is not kept.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date, startDate, endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * The wheel types are ignored here, while the library's setType chooses which of the year,
     * month, day, hour, minute and second wheels show.
     */
    public TimePickerBuilder setType(boolean[] type) { return this; }

    /**
     * Labels are dropped here, unlike in the library, which shows them beside the wheels.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

    public TimePickerBuilder setDividerColor(int dividerColor) { return this; }

    public TimePickerBuilder setContentTextSize(int textSizeContent) { return this; }

    public TimePickerBuilder setItemVisibleCount(int count) { return this; }

    public TimePickerBuilder isCyclic(boolean cyclic) { return this; }

    public TimePickerBuilder setCancelColor(int textColorCancel) { return this; }

    public TimePickerBuilder setTitleBgColor(int bgColorTitle) { return this; }

    public TimePickerBuilder setTitleColor(int textColorTitle) { return this; }

    public TimePickerBuilder setSubmitColor(int textColorConfirm) { return this; }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) { return this; }

    public TimePickerBuilder setTextColorOut(int textColorOut) { return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) { return this; }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { return this; }

    public TimePickerBuilder setBgColor(int bgColor) { return this; }

    public TimePickerBuilder isDialog(boolean isDialog) { return this; }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date, startDate, endDate);
    }
}
