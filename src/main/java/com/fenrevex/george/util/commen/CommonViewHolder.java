/*
 * View holder that adds view lookup and chainable visibility helpers over the view it holds, and
 * passes the view, type and data straight to the base holder.
 */
package com.fenrevex.george.util.commen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class CommonViewHolder extends BaseViewHolder {

    public <T> CommonViewHolder(View view, int type, T data) {
        super(view, type, data);
    }

    /**
     * The return type is inferred from the caller's variable, so a mismatched target type fails
     * with a cast error at the call site.
     */
    public <T extends View> T findView(@IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space. The method returns this so calls can
     * chain.
     */
    public CommonViewHolder setVisibleOrInvisible(@IdRes int id, boolean visibleOrInvisible) {
        View v = findView(id);
        v.setVisibility(visibleOrInvisible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public void setTextOf(@IdRes int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
    }

    /**
     * GONE, unlike setVisibleOrInvisible, also frees the view's layout space.
     */
    public CommonViewHolder setVisibleOrGone(@IdRes int id, boolean visibleOrGone) {
        View v = findView(id);
        v.setVisibility(visibleOrGone ? View.VISIBLE : View.GONE);
        return this;
    }

}
