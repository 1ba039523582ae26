package wang.yuchao.android.library.view.pullview.adapter;

import android.view.View;

/**
 * Holder of one BaseListViewAdapter row, kept in the row view's tag.
 */
public class BaseViewHolder {
    protected View view;
    protected int position;

    public <T> BaseViewHolder(View view, int position, T data) {
        this.view = view;
        this.position = position;
    }
}
