// Stand-in for Android-PickerView's OnItemSelectedListener (com.contrarywind): a wheel settled on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
