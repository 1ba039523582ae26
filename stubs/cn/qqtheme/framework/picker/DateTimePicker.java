// Stand-in for AndroidPicker's DateTimePicker: year, month, day, hour (24 h) and minute wheels;
// submit reports the parts as texts, month/day/hour/minute with two digits (e.g. "05").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.popup.ConfirmPopup;

public class DateTimePicker extends ConfirmPopup<View> {
    public static final int HOUR_24 = 3;

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int timeMode;
    private int startYear;
    private final int[] selected = new int[5];
    private final WheelView[] wheels = new WheelView[5];
    private OnDateTimePickListener listener;

    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        // timeMode is stored but never read here, so the hour wheel is always 24-hour, unlike
        // AndroidPicker, where the time mode chooses the hour format.
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    private static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(twoDigits ? String.format(Locale.US, "%02d", i) : String.valueOf(i));
        }
        return list;
    }

    private int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        startYear = Math.min(selected[0], thisYear);
        int endYear = Math.max(selected[0], thisYear) + 10;
        LinearLayout row = new LinearLayout(activity);
        List<List<String>> values = new ArrayList<>();
        values.add(numbers(startYear, endYear, false));
        values.add(numbers(1, 12, true));
        values.add(numbers(1, daysIn(selected[0], selected[1]), true));
        values.add(numbers(0, 23, true));
        values.add(numbers(0, 59, true));
        int[] firstValue = {startYear, 1, 1, 0, 0};
        for (int i = 0; i < wheels.length; i++) {
            final int part = i;
            wheels[i] = new WheelView(activity);
            wheels[i].setCyclic(i != 0);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(values.get(i)));
            wheels[i].setCurrentItem(selected[i] - firstValue[i]);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheel(part, index);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1));
        }
        return row;
    }

    private void onWheel(int part, int index) {
        int[] firstValue = {startYear, 1, 1, 0, 0};
        selected[part] = firstValue[part] + index;
        if (part < 2) {
            int days = daysIn(selected[0], selected[1]);
            selected[2] = Math.min(selected[2], days);
            wheels[2].setAdapter(new ArrayWheelAdapter<>(numbers(1, days, true)));
            wheels[2].setCurrentItem(selected[2] - 1);
        }
    }

    @Override
    protected void onSubmit() {
        if (listener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) listener).onDateTimePicked(String.valueOf(selected[0]),
                    String.format(Locale.US, "%02d", selected[1]), String.format(Locale.US, "%02d", selected[2]),
                    String.format(Locale.US, "%02d", selected[3]), String.format(Locale.US, "%02d", selected[4]));
        }
    }
}
