/*
 * Search start screen for the IM home, shown without the shared header. Every edit of the field
 * reruns showChoices, which shows both search choices only for non-blank trimmed text and puts
 * that text in their labels. Tapping a choice starts the matching detail screen for a result,
 * passing the trimmed text. onActivityResult closes this screen when the detail returns
 * SearchDetailResultCode; any other result leaves it open for another search.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;

/**
 * Search entry of the IM home: the typed text can be searched among recent chats
 * (MessageSearchRecentDetailActivity) or among teams (MessageSearchTeamDetailActivity). A detail
 * screen left with 取消 answers SearchDetailResultCode, which closes this screen too.
 */
public class MessageSearchMainActivity extends BaseHeaderActivity {
    /**
     * This is a static field, and the detail screens must answer with this same value (100) for
     * this screen to close. The value does not clash with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static int SearchDetailResultCode = 100;

    private EditText et_search_main;
    private View ll_search_main_recent;
    private View ll_search_main_team;
    private TextView tv_search_main_recent;
    private TextView tv_search_main_team;

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageSearchMainActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search_main_im);
        findViewById(R.id.app_header).setVisibility(View.GONE);

        et_search_main = findViewById(R.id.et_search_main);
        ll_search_main_recent = findViewById(R.id.ll_search_main_recent);
        ll_search_main_team = findViewById(R.id.ll_search_main_team);
        tv_search_main_recent = findViewById(R.id.tv_search_main_recent);
        tv_search_main_team = findViewById(R.id.tv_search_main_team);

        // The back arrow and the cancel text share one listener that only finishes the screen and
        // sends no result.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_search_main_back).setOnClickListener(close);
        findViewById(R.id.tv_search_main_cancel).setOnClickListener(close);

        ll_search_main_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both detail screens use request code 0; onActivityResult ignores the request
                // code and checks only the result code.
                startActivityForResult(MessageSearchRecentDetailActivity.getIntentToMe(MessageSearchMainActivity.this, searchText()), 0);
            }
        });
        ll_search_main_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(MessageSearchTeamDetailActivity.getIntentToMe(MessageSearchMainActivity.this, searchText()), 0);
            }
        });
        et_search_main.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showChoices();
            }
        });
        // Called once here so the choices start hidden for the empty field, because the watcher
        // fires only on later edits.
        showChoices();
    }

    private String searchText() {
        // Trimmed, so text made only of spaces counts as empty and hides the choices.
        return et_search_main.getText().toString().trim();
    }

    /** The two choices show only while there is text, each naming it. */
    private void showChoices() {
        String text = searchText();
        int visibility = text.isEmpty() ? View.GONE : View.VISIBLE;
        ll_search_main_recent.setVisibility(visibility);
        ll_search_main_team.setVisibility(visibility);
        // Labels are updated even while the choices are hidden, so they already match the text
        // when they appear.
        tv_search_main_recent.setText("搜索最近会话：" + text);
        tv_search_main_team.setText("搜索群组：" + text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as back pressed on a detail screen, keeps the search open with
        // the typed text.
        if (resultCode == SearchDetailResultCode) {
            finish();
        }
    }
}
