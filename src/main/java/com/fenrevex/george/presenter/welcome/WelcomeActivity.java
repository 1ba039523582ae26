package com.fenrevex.george.presenter.welcome;

import android.os.Bundle;

import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.login.LoginActivity;
import com.netease.nimlib.sdk.NimIntent;

/**
 * The launcher: opens the login screen (which forwards a stored session to the main screen), or
 * the main screen's message tab when an IM notification started it.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(NimIntent.EXTRA_NOTIFY_CONTENT)) {
            startActivity(MainActivity.getIntentToMe(this, true));
        } else {
            startActivity(LoginActivity.getIntentToMe(this));
        }
        finish();
    }
}
