/*
 * Displays a list of strings in which a single row, chosen by the caller, shows a checked box.
 * getIntentToMe packs a tag, a title, the strings and the selected index into the intent. onCreate
 * reads them back, sets the header from the title and hands the strings to an inner adapter. The
 * adapter ticks the box of the row whose index equals the stored position, so the mark follows
 * from the position field and not from the user's taps.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class ChooseItemActivity extends BaseHeaderActivity {
    private ListView listView;
    private ChooseListAdapter adapter;
    private String tag;
    private String title;
    private ArrayList<String> content;
    /**
     * Index of the row drawn as checked; it defaults to 0, so the first row is ticked when the
     * extra is missing.
     */
    private int position;

    public static Intent getIntentToMe(Context context, String tag, String title, ArrayList<String> content, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseItemActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("content", content);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_item);

        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        title = intent.getStringExtra("title");
        content = intent.getStringArrayListExtra("content");
        // The same four keys must be used here as in getIntentToMe.
        position = intent.getIntExtra("position", 0);

        setHeaderView(title, true,false);

        listView = (ListView) this.findViewById(R.id.listView);
        initListView(listView);
        adapter = new ChooseListAdapter(this);
        listView.setAdapter(adapter);
        adapter.updateAll(content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Adapter over plain strings; each row is a text view plus a check box.
     */
    private class ChooseListAdapter extends BaseListViewAdapter<String, BaseViewHolder> {

        public ChooseListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View initView(ViewGroup parent, int position, String key) {
            // Inflating with a null parent means the root layout parameters of the row layout are
            // not applied by this call.
            return LayoutInflater.from(context).inflate(R.layout.item_choose_item, null);
        }

        @Override
        protected BaseViewHolder initViewHolder(View converView, int position, String key) {
            return new BaseViewHolder(converView, position, key);
        }

        @Override
        protected View showItemView(View convertView, int position, BaseViewHolder viewHolder, String key) {
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            CheckBox rb_btn = (CheckBox) convertView.findViewById(R.id.rb_btn);
            tv_content.setText(key);
            // The outer class is named explicitly because the position parameter of this method
            // hides the activity field; for example, with position 2 stored, only the third row is
            // checked.
            rb_btn.setChecked(position == ChooseItemActivity.this.position);
            return convertView;
        }
    }
}
