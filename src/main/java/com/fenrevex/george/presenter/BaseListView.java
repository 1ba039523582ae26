/*
 * RelativeLayout base for list views that styles ListViews through the shared helper and defines a
 * page size constant of 10.
 */
package com.fenrevex.george.presenter;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrevex.george.util.CommonUtils;

public class BaseListView extends RelativeLayout {
    protected static final int PAGE_NUM = 10;

    public BaseListView(Context context) {
        super(context);
    }

    protected void initListView(ListView listView) {
        CommonUtils.styleListView(getContext(), listView);
    }
}
