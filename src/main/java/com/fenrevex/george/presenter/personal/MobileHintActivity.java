/*
 * Asks the user to confirm whether the current number can still receive verification codes before
 * changing it. tv_1 goes to mobile verification in modify mode. tv_2 goes to password verification
 * for the current mobile. Both paths finish this screen, so Back skips it.
 */
package com.fenrevex.george.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.data.model.type.PasswordType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.login.ModifyPasswordActivity;
import com.fenrevex.george.presenter.login.VerifyMobileActivity;

public class MobileHintActivity extends BaseHeaderActivity implements View.OnClickListener {
    public static Intent getIntentToMe(Context context) {
        return new Intent(context, MobileHintActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                startActivity(VerifyMobileActivity.getIntentToMe(this, MobileType.MOBILE_MODIFY));
                // Finishing here takes this prompt off the back stack once the user has chosen.
                finish();
                break;
            case R.id.tv_2:
                // The current mobile comes from UserModel, and null is passed as the third
                // argument.
                startActivity(ModifyPasswordActivity.getIntentToMe(this, UserModel.get().mobile, null,
                        PasswordType.VERIFY));
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.ro_activity_mobile_hint);
        setHeaderView("更换手机号", true, false);

        // This local is named tv_1 but holds tv_msg, the message text, not the tv_1 button.
        TextView tv_1 = findViewById(R.id.tv_msg);
        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.tv_2).setOnClickListener(this);

        // A null mobile would be shown as the text "null" in the prompt.
        tv_1.setText("请确认原手机" + UserModel.get().mobile + "\n是否正常可以接收验证码？");
    }
}
