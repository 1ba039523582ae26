/*
 * A debug screen with one text view whose tap shows the current user's username from
 * UserModel.get() in a toast. showGuide builds a highlight overlay around that same text view with
 * a text panel, and the panel's dismiss callback closes the guide stored in the guide field.
 */
package com.fenrevex.george.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.util.commen.guide.Guide;
import com.fenrevex.george.util.commen.guide.GuideBuilder;

import java.util.HashMap;
import java.util.Map;

public class UnitTestActivity extends BaseActivity {

    private TextView mTv;
    /**
     * Kept in a field so the text component's onDismiss can reach the guide created after it.
     */
    Guide guide;

    private void showGuide(){
        GuideBuilder.OnVisibilityChangedListener demoViewListener = new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }
            @Override
            public void onDismiss() {
            }
        };
        // The highlight targets mTv with zero corner radius and ten units of padding around it;
        // the visibility listener ignores both callbacks.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mTv);
        builder.setAlpha(150);
        builder.setHighTargetCorner(0);
        builder.setHighTargetPadding(10);
        builder.setOverlayTarget(false);
        builder.setOnVisibilityChangedListener(demoViewListener);

        String textString = "根据您在该平台的身份不同，公式变更为：\n根据您在该平台的身份不同，公式变更为：\n根据您在该平台的身份不同，公式变更为：\n根据您在该平台的身份不同，公式变更为：\n根据您在该平台的身份不同，公式变更为：\n根据您在该平台的身份不同，公式变更为：\n星图下单价=星图平台显示价*1.05\n个人下单价 = 平台下单价*1.08\n服务费以星图平台规则为准，还请知悉！\n服务费以星图平台规则为准，还请知悉！";

        com.fenrevex.george.util.commen.guide.component.TextComponent demoView = new com.fenrevex.george.util.commen.guide.component.TextComponent(textString){
            @Override
            public void onDismiss() {
                // The check covers a dismissal that arrives before createGuide has assigned the
                // field.
                if (guide != null){
                    guide.dismiss();
                }
            }
        };
        builder.addComponent(demoView);
        guide = builder.createGuide();
        guide.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit);

        mTv = (TextView) findViewById(R.id.tv_unit);

        Map<String, Object> params = new HashMap<>();

        mTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the username at tap time, so it reflects the user model current at that
                // moment.
                Toast.makeText(UnitTestActivity.this, UserModel.get().username, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
