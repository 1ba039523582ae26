// Stand-in for AndroidPicker's SinglePicker: one wheel over a list of items (offset = items shown
// above and below the selected one); the wheel listener hears each item the wheel settles on.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.popup.ConfirmPopup;

public class SinglePicker<T> extends ConfirmPopup<View> {

    public interface OnWheelListener<T> {
        void onWheeled(int index, T item);
    }

    protected final List<T> items;
    protected int offset = 3;
    protected int selectedIndex;
    protected int textSize = 16;
    private OnWheelListener<T> onWheelListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public T getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    /** Size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnWheelListener(OnWheelListener<T> onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        WheelView wheel = new WheelView(activity);
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(offset * 2 + 1);
        wheel.setTextSize(textSize);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selectedIndex);
        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
                if (onWheelListener != null) {
                    onWheelListener.onWheeled(index, items.get(index));
                }
            }
        });
        return wheel;
    }
}
