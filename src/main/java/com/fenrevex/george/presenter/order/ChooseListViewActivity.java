/*
 * Shows a numbered, read-only list of strings under a given title and can copy an item to the
 * clipboard when it is tapped. Callers build the intent with getIntentToMe, where the
 * three-argument form turns copying on. onCreate reads the extras, prefixes each string with its
 * 1-based index for display and gives the numbered copies to an inner adapter. The click handler
 * copies from the original list, so the copied text has no number prefix.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.CommonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class ChooseListViewActivity extends BaseHeaderActivity {

    private static final String EXTRA_KEY = "strings";
    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_CLICK_TO_COPY = "clickToCopy";
    private ListView listView;
    private ChooseListAdapter adapter;
    /**
     * Set from the intent in onCreate; it decides whether a row tap copies its text.
     */
    private boolean clickToCopy = true;

    /**
     * Shorthand that enables click-to-copy.
     */
    public static Intent getIntentToMe(Context context, ArrayList<String> strings, String title) {
        return getIntentToMe(context, strings, title, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list_view);
        Intent intent = getIntent();
        final ArrayList<String> strings = intent.getStringArrayListExtra(EXTRA_KEY);
        String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        // The default is also true, so an intent built without this extra still copies on tap.
        clickToCopy = intent.getBooleanExtra(EXTRA_KEY_CLICK_TO_COPY, true);

        setHeaderView(title, true,false);

        // Builds display labels, so ["a", "b"] becomes "1 . a" and "2 . b"; the original list is
        // kept for copying.
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            keys.add((i + 1) + " . " + strings.get(i));
        }
        listView = (ListView) this.findViewById(R.id.listView);
        initListView(listView);
        adapter = new ChooseListAdapter(this);
        listView.setAdapter(adapter);
        adapter.updateAll(keys);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickToCopy) {
                    // Reads strings, not keys, so tapping "1 . a" copies just "a"; this relies on
                    // list positions matching indexes into strings.
                    CommonUtils.copyToClipboard(ChooseListViewActivity.this, strings.get(position));
                }
            }
        });
    }

    private class ChooseListAdapter extends BaseListViewAdapter<String, BaseViewHolder> {

        public ChooseListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View initView(ViewGroup parent, int position, String key) {
            return LayoutInflater.from(context).inflate(R.layout.item_choose_list_view, null);
        }

        @Override
        protected BaseViewHolder initViewHolder(View converView, int position, String key) {
            return new BaseViewHolder(converView, position, key);
        }

        @Override
        protected View showItemView(View convertView, int position, BaseViewHolder viewHolder, String key) {
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_content.setText(key);
            return convertView;
        }
    }

    /**
     * Full builder; the three keys written here are the ones onCreate reads.
     */
    public static Intent getIntentToMe(Context context, ArrayList<String> strings, String title, boolean clickToCopy) {
        Intent intent = new Intent(context, ChooseListViewActivity.class);
        intent.putStringArrayListExtra(EXTRA_KEY, strings);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_CLICK_TO_COPY, clickToCopy);
        return intent;
    }
}
