// Stand-in for Android-PickerView's TimePickerView: six wheels (year, month, day, hour, minute,
// second) of which the builder's type shows some; hidden wheels keep the values of the set date.
// The date stays within the range given to the builder (default years 1900-2100), the day wheel
// follows the month's length, and returnData() reports the date to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    private final int endYear;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        initContent("timepicker", new String[]{"year", "month", "day", "hour", "min", "second"}, wheels);
        startYear = pickerOptions.startDate != null ? pickerOptions.startDate.get(Calendar.YEAR) : 1900;
        endYear = pickerOptions.endDate != null ? pickerOptions.endDate.get(Calendar.YEAR) : 2100;
        wheels[YEAR].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[MONTH].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[HOUR].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[MINUTE].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[SECOND].setAdapter(new NumericWheelAdapter(0, 59));
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCyclic(i != YEAR);
            boolean shown = pickerOptions.type == null || (i < pickerOptions.type.length && pickerOptions.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    Calendar date = Calendar.getInstance();
                    date.setTime(readWheels());
                    setWheels(date);
                    if (mPickerOptions.timeSelectChangeListener != null) {
                        mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(readWheels());
                    }
                }
            });
        }
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        setWheels((Calendar) date.clone());
    }

    private void setWheels(Calendar date) {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        if (start != null && date.before(start)) {
            date = (Calendar) start.clone();
        } else if (end != null && date.after(end)) {
            date = (Calendar) end.clone();
        }
        int year = Math.max(startYear, Math.min(endYear, date.get(Calendar.YEAR)));
        wheels[YEAR].setCurrentItem(year - startYear);
        wheels[MONTH].setCurrentItem(date.get(Calendar.MONTH));
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year, date.get(Calendar.MONTH), 1);
        wheels[DAY].setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[DAY].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[HOUR].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[MINUTE].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[SECOND].setCurrentItem(date.get(Calendar.SECOND));
    }

    /** The date the wheels show; a day past the month's end falls back to its last day. */
    private Date readWheels() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startYear + wheels[YEAR].getCurrentItem(), wheels[MONTH].getCurrentItem(), 1);
        int day = Math.min(wheels[DAY].getCurrentItem() + 1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, wheels[HOUR].getCurrentItem());
        date.set(Calendar.MINUTE, wheels[MINUTE].getCurrentItem());
        date.set(Calendar.SECOND, wheels[SECOND].getCurrentItem());
        return date.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(readWheels(), clickView);
        }
    }
}
