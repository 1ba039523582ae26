package wang.yuchao.android.library.view.tagviewgroup;

import android.widget.CompoundButton;

/**
 * Checked-state callback; gets the tag's CompoundButton plus its index and tag object.
 */
public interface OnTagCheckedChangeListener {

    /**
     * 标签状态改变时调用
     * @param buttonView    标签的CompoundButton
     * @param isChecked     是否被选中
     * @param index         被点击标签的下标
     * @param tag           被点击标签的信息
     */
    void onTagCheckedChanged(CompoundButton buttonView, boolean isChecked, int index, Object tag);

}
