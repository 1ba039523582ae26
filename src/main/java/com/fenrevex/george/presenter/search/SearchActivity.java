/*
 * Runs the search entry screen: the user picks a channel tab and a keyword type from the spinner,
 * then types a keyword. The lower container shows the SearchHistoryFragment for the current
 * channel, or MainPermissionFragment when channel 2 is not permitted. A search, started from the
 * keyboard or by picking a history entry through onKeyWordChoose, saves the keyword to history and
 * opens ResultSearchActivity. keywordType and channel are shared by the listeners, the hint
 * builder and the spinner adapter, which uses keywordType to highlight the selected row. onResume
 * clears the input and reloads the container each time the screen comes back.
 */
package com.fenrevex.george.presenter.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.db.SearchHistoryDao;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.home.MainPermissionFragment;
import com.fenrevex.george.util.commen.NoSpaceInputFilter;
import com.fenrevex.george.util.commen.ToastUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SearchHistoryFragment.OnKeyWordChooseListener {

    private Spinner keywordTypeSpinner;
    private RadioGroup orderTab;
    private EditText searchKey;
    private TextView cancel;
    /**
     * Defaults to 1; initData replaces it with the Intent's channel extra, which also defaults to
     * 1.
     */
    private int channel = 1;
    private FragmentManager fragmentManager;
    // 关键词类型，对应 filter_search_type 的下标
    private int keywordType = 0;
    private SearchHistoryDao searchHistoryDao;

    /**
     * The adapter reads the activity's keywordType directly to colour the selected drop-down row.
     */
    private TestArrayAdapter testArrayAdapter;

    /**
     * Without a channel extra, initData keeps channel 1.
     */
    public static void goSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void goSearchActivity(Context context, int channel) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            channel = intent.getIntExtra("channel", 1);
        }
    }

    private void initView() {
        keywordTypeSpinner = (Spinner) findViewById(R.id.spinner);
        testArrayAdapter = new TestArrayAdapter(this, getResources()
                .getStringArray(R.array.filter_search_type));
        keywordTypeSpinner.setAdapter(testArrayAdapter);
        searchKey = (EditText) findViewById(R.id.search_key);
        searchKey.setFilters(new InputFilter[]{new NoSpaceInputFilter()});
        // Starts with keywordType 0, so the box opens with the phone keypad until another type is
        // chosen.
        searchKey.setInputType(keywordType == 0 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        orderTab = (RadioGroup) findViewById(R.id.order_tab);
        // A tab change updates the hint for the new channel and swaps the container to that
        // channel's history or to the permission screen.
        orderTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.reserve_order:
                        channel = 1;
                        break;
                    case R.id.event_order:
                        channel = 2;
                        break;
                }
                setSearchHint();
                refreshHistory();
            }
        });

        //输入法搜索监听
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId
                        == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        keywordTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                keywordType = position;
                // Changing the type hides the keyboard and rebuilds the hint, which may also
                // switch the input type.
                hideInput(searchKey);
                setSearchHint();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This runs after the group listener is attached, so a check that changes the selected tab
        // also runs setSearchHint and refreshHistory.
        tabChange(channel);
    }

    /**
     * Clears the input box; onResume calls it so the box is empty each time this screen comes
     * back.
     */
    private void reInputSearch() {
        searchKey.setText("");
    }

    private void refreshHistory() {
        UserPermissionModel userPermissionModel = JsonPreferences.getObject(UserModel.class)
                .userPermissionModelSp;
        // Uses the same permission test as startSearch: for channel 2, history is shown only when
        // the has_permission_FOrderActivityOrder permission is present.
        if (channel == 2 && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderActivityOrder())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_fram_container, new MainPermissionFragment());
            ft.commit();
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_fram_container, SearchHistoryFragment.newInstance(channel));
            ft.commit();
        }

    }

    /**
     * Builds the hint from a fixed prompt, a channel word (one for channel 1, another for any
     * other channel) and the type name at index keywordType.
     */
    private void setSearchHint() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("请输入")
                .append(channel == 1 ? "预约" : "活动")
                .append(getResources().getStringArray(R.array.filter_search_type)[keywordType]);
        // The type before the switch is remembered so that the text is cleared only when the box
        // moves into phone mode. For example, going from type 1 with "abc" to type 0 clears the
        // box, while staying on type 0 keeps the typed number.
        boolean wasPhone = searchKey.getInputType() == InputType.TYPE_CLASS_PHONE;
        searchKey.setInputType(keywordType == 0 ? InputType
                .TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        if (keywordType == 0 && !wasPhone) {
            searchKey.setText("");
        }
        searchKey.setHint(stringBuffer.toString());
    }


    private void startSearch() {
        UserPermissionModel userPermissionModel = JsonPreferences.getObject(UserModel.class)
                .userPermissionModelSp;
        // When channel 2 is not permitted, the method returns without any message; in that case
        // refreshHistory has already put the permission fragment in the container.
        if (channel == 2 && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderActivityOrder())) {
            return;
        } else {
            hideInput(searchKey);
            String key = searchKey.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.show("搜索内容不能为空");
            } else {
                // The keyword is saved before ResultSearchActivity is opened, so it is in the
                // history list once this screen resumes.
                searchHistoryDao.save(key, keywordType, channel);

                ResultSearchActivity.goResultSearchActivity(this, keywordType, key, channel);
                // Called right after startActivity so that the result screen fades in.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

    }

    /**
     * Only channels 1 and 2 map to tabs; any other value leaves the group unchanged.
     */
    private void tabChange(int channel) {
        switch (channel) {
            case 1:
                orderTab.check(R.id.reserve_order);
                break;
            case 2:
                orderTab.check(R.id.event_order);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        setStatusBar();
        fragmentManager = getSupportFragmentManager();
        searchHistoryDao = new SearchHistoryDao(this);
        initData();
        initView();
    }

    @Override
    public void onKeyWordChoose(int keywordType, String keyWord, int channel) {
        this.keywordType = keywordType;
        this.keywordTypeSpinner.setSelection(keywordType);
        this.searchKey.setText(keyWord);
        startSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box and reloading the container on every resume means that returning from
        // the results shows an empty box and fresh history.
        reInputSearch();
        refreshHistory();
    }


    /**
     * Uses android's simple_spinner_item for the closed spinner and item_pop_window_spinner for
     * the drop-down rows.
     */
    class TestArrayAdapter extends ArrayAdapter<String> {
        private String[] mStringArray;
        private Context mContext;

        public TestArrayAdapter(Context context, String[] objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            this.mContext = context;
            this.mStringArray = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            //修改Spinner展开后的字体颜色
            if (convertView == null) {
                //获得主题对应的LayoutInflater
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.item_pop_window_spinner, parent, false);
            }
            //设置字体颜色
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            tv.setText(mStringArray[position]);
            tv.setTextSize(16);
            // The row whose position equals the current keywordType is shown in the blue colour
            // resource, and every other row in black.
            if (position == keywordType) {
                tv.setTextColor(getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue));
            } else {
                tv.setTextColor(getResources().getColor(com.netease.nim.avchatkit.R.color.black));
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                //获得主题对应的LayoutInflater
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(mStringArray[position]);
            // The closed spinner shows the selected name at 12sp, smaller than the 16sp drop-down
            // rows.
            tv.setTextSize(12 * 1.0f);
            return convertView;
        }
    }
}
