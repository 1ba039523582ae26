/*
 * Screen for changing the developer switches. When it opens, it checks the radio button for
 * AppConfig.environment and sets each check box from its AppConfig field. After that, each user
 * change goes straight to SwitchConfig, except dev mode, which is written to AppConfig.devMode
 * directly. Listeners are attached only after the initial values are set, so opening the screen
 * writes nothing back.
 */
package com.fenrevex.george.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrevex.george.AppConfig;
import com.fenrevex.george.R;
import com.fenrevex.george.common.event.SwitchConfig;
import com.fenrevex.george.presenter.BaseHeaderActivity;

/**
 * Developer switches: the server environment, the debug switches that SwitchConfig stores (read
 * back at the next start) and this run's dev mode.
 */
public class DeveloperActivity extends BaseHeaderActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Position i in this array is environment value i, so the buttons must stay in the 0 to 4
     * order that AppConfig.environment uses.
     */
    private static final int[] ENVIRONMENT_IDS = {R.id.rb_env_0, R.id.rb_env_1, R.id.rb_env_2, R.id.rb_env_3, R.id.rb_env_4};

    private CheckBox cb_show_debug_info;
    private CheckBox cb_show_log;
    private CheckBox cb_use_local_data;
    private CheckBox cb_remember_password;
    private CheckBox cb_upload_to_gitlab;
    private CheckBox cb_dev_mode;

    public static Intent getIntentToMe(Context context) {
        return new Intent(context, DeveloperActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        setHeaderView("开发者选项", true, false);

        RadioGroup rg_environment = (RadioGroup) findViewById(R.id.rg_environment);
        // An environment outside 0..4 checks the first button (production) instead of indexing
        // past the array; the stored value is left unchanged.
        int environment = AppConfig.environment;
        ((RadioButton) findViewById(ENVIRONMENT_IDS[environment >= 0 && environment < ENVIRONMENT_IDS.length ? environment : 0]))
                .setChecked(true);
        // The listener is set after the initial check, so only a user's choice reaches
        // SwitchConfig.setEnvironment, with the button's position as the value.
        rg_environment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < ENVIRONMENT_IDS.length; i++) {
                    if (ENVIRONMENT_IDS[i] == checkedId) {
                        SwitchConfig.setEnvironment(i);
                    }
                }
            }
        });

        // In initCheckBox, setChecked runs before the listener is attached, so setup does not call
        // onCheckedChanged while these fields are still null.
        cb_show_debug_info = initCheckBox(R.id.cb_show_debug_info, AppConfig.showDebugInfo);
        cb_show_log = initCheckBox(R.id.cb_show_log, AppConfig.showLog);
        cb_use_local_data = initCheckBox(R.id.cb_use_local_data, AppConfig.useLocalData);
        cb_remember_password = initCheckBox(R.id.cb_remember_password, AppConfig.rememberPassword);
        cb_upload_to_gitlab = initCheckBox(R.id.cb_upload_to_gitlab, AppConfig.uploadToGitLab);
        cb_dev_mode = initCheckBox(R.id.cb_dev_mode, AppConfig.devMode);
    }

    private CheckBox initCheckBox(int id, boolean checked) {
        CheckBox checkBox = (CheckBox) findViewById(id);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
        return checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatch compares the button with the fields by identity, so a new box needs its own
        // field and branch here, or its changes are ignored.
        if (buttonView == cb_show_debug_info) {
            SwitchConfig.setShowDebugInfo(isChecked);
        } else if (buttonView == cb_show_log) {
            SwitchConfig.setShowLog(isChecked);
        } else if (buttonView == cb_use_local_data) {
            SwitchConfig.setUseLocalData(isChecked);
        } else if (buttonView == cb_remember_password) {
            SwitchConfig.setRememberPassword(isChecked);
        } else if (buttonView == cb_upload_to_gitlab) {
            SwitchConfig.setUploadToGitLab(isChecked);
        } else if (buttonView == cb_dev_mode) {
            // Unlike the other boxes, this one does not go through SwitchConfig.
            AppConfig.devMode = isChecked;
        }
    }
}
