/*
 * Hosts the results screen for one search: it opens with the keyword type, keyword and channel
 * passed in the launching Intent, then shows the results in the main_fram_container area. initData
 * must run before initView, because initView reads the type name, key and channel that initData
 * fills in. After that, every search goes through startSearch, whether it comes from the
 * keyboard's search action, a change of channel tab, or the first call at the end of initView.
 * startSearch either shows the permission fragment or replaces the container with a
 * SearchTabFragment and saves the keyword to history. Emptying the input box or tapping the clear
 * button closes the screen.
 */
package com.fenrevex.george.presenter.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.db.SearchHistoryDao;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.home.MainPermissionFragment;
import com.fenrevex.george.util.commen.NoSpaceInputFilter;
import com.fenrevex.george.util.commen.ToastUtil;

public class ResultSearchActivity extends BaseActivity {


    //关键词类型名称
    private String[] filterArray = null;

    private RadioGroup orderTab;
    private TextView keywordTypeText;
    private EditText searchKey;
    private ImageView clearButton;
    private TextView cancel;
    private int channel;
    private int keywordType;
    private String key;

    private SearchHistoryDao searchHistoryDao;
    private FragmentManager fragmentManager;

    /**
     * Puts keywordType, key and channel into the extras under the same names that initData reads
     * back.
     */
    public static void goResultSearchActivity(Context context, int keywordType, String key, int channel) {
        Intent intent = new Intent(context, ResultSearchActivity.class);
        intent.putExtra("keywordType", keywordType);
        intent.putExtra("key", key);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    /**
     * When true, makes the box focusable, focuses it and opens the keyboard through BaseActivity's
     * showInput; when false, removes focusability so a later tap is needed to edit, and hides the
     * keyboard.
     */
    private void switchEditorMode(boolean klong) {

        if (klong) {
            searchKey.setFocusable(true);
            searchKey.setFocusableInTouchMode(true);
            searchKey.requestFocus();
            showInput(searchKey);
        } else {
            searchKey.setFocusable(false);
            searchKey.setFocusableInTouchMode(false);
            hideInput(searchKey);
        }
    }

    private void initView() {
        keywordTypeText = (TextView) findViewById(R.id.keyword_select);
        keywordTypeText.setText(filterArray[keywordType]);
        searchKey = (EditText) findViewById(R.id.search_key);
        // The key is set before the TextWatcher below is attached, so filling in the initial text
        // cannot trigger its empty-text finish.
        searchKey.setText(key);
        searchKey.setInputType(InputType.TYPE_CLASS_TEXT);
        searchKey.setFilters(new InputFilter[]{new NoSpaceInputFilter()});
        // Keyword type 0 switches the box to the phone keypad; any other type keeps plain text
        // input.
        if (keywordType == 0) {
            searchKey.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setVisibility(View.VISIBLE);
        cancel = (TextView) findViewById(R.id.cancel);
        orderTab = (RadioGroup) findViewById(R.id.order_tab);
        // The tab is checked before the group's listener is attached, so this does not start a
        // search; the explicit startSearch at the end of initView does that. A channel other than
        // 1 or 2 leaves the group unchanged.
        tabChange(channel);
        //清空按钮
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //输入法搜索监听
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME send or done action, or to an Enter key-down event; the return
                // value of true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId
                        == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switchEditorMode(false);
                    startSearch();
                    return true;
                }
                return false;
            }
        });


        //输入框监听
        searchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchKey.getText().toString();
                clearButton.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                // When the text becomes empty, the screen closes instead of showing an empty
                // result.
                if (TextUtils.isEmpty(key)) {
                    finish();
                }
            }
        });

        //搜索框加listener
        this.searchKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchEditorMode(true);
            }
        });

        //取消
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(searchKey);
                finish();
                // After this screen closes, the cancel path also starts MainActivity with the
                // Intent built by getIntentToMe.
                Intent intent = MainActivity.getIntentToMe(ResultSearchActivity.this);
                startActivity(intent);
            }
        });


        this.orderTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
                // Every tab change searches again with the new channel and the current text.
                startSearch();
            }
        });

        startSearch();
    }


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
        // The keyboard is hidden before the activity ends, and the fade animation replaces the
        // default exit transition.
        hideInput(searchKey);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void initData() {
        Intent intent = getIntent();
        // Missing extras default to channel 1 and keyword type 0; key stays null when it is
        // absent.
        channel = intent.getIntExtra("channel", 1);
        key = intent.getStringExtra("key");
        keywordType = intent.getIntExtra("keywordType", 0);
        filterArray = getResources().getStringArray(R.array.filter_search_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_search_activity_layout);
        // fragmentManager and searchHistoryDao must exist before initView, because initView
        // finishes by calling startSearch, which uses both.
        fragmentManager = getSupportFragmentManager();
        searchHistoryDao = new SearchHistoryDao(this);
        setStatusBar();
        initData();
        initView();
    }

    void startSearch() {
        UserPermissionModel userPermissionModel = JsonPreferences.getObject(UserModel.class).userPermissionModelSp;
        // Channel 2 needs the has_permission_FOrderActivityOrder permission; when the stored
        // permission model is null or lacks it, the container shows MainPermissionFragment, and
        // nothing is searched or saved.
        if (channel == 2 && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderActivityOrder())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_fram_container, new MainPermissionFragment());
            ft.commit();
        } else {
            // The key field is refreshed from the box, so it always holds the text of the last
            // search that was attempted.
            key = searchKey.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.show("搜索内容不能为空");
            } else {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.main_fram_container, SearchTabFragment.newInstance(channel, keywordType,
                        key));
                ft.commit();
                // History is saved only after a non-empty search has been placed in the container,
                // together with its type and channel.
                searchHistoryDao.save(key, keywordType, channel);
            }
        }
    }

}
