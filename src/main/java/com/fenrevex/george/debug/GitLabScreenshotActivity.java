/*
 * Previews the screenshot whose path arrives in the "filePath" extra. When the header's right
 * button is tapped, it posts that same path on the default EventBus and closes. The screen that
 * should receive the path must be registered on EventBus when the post happens.
 */
package com.fenrevex.george.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.TokenEvent;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Shows the screenshot for a GitLab report; "确定" hands its path back to the upload screen as a
 * TokenEvent.
 */
public class GitLabScreenshotActivity extends BaseHeaderActivity {
    private String filePath;

    public static Intent getIntentToMe(Context context, String filePath) {
        Intent intent = new Intent(context, GitLabScreenshotActivity.class);
        intent.putExtra("filePath", filePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_git_lab_screenshot);
        setHeaderView("截图", true, true);
        setHeaderViewRightText("确定");

        // The path is kept in a field because the right-button handler posts it later. Open the
        // screen through getIntentToMe so the extra is set; new File(null) throws.
        filePath = getIntent().getStringExtra("filePath");
        ImageLoader.loadFile(this, (ImageView) findViewById(R.id.iv_screenshot), new File(filePath));
    }

    @Override
    protected void onHeaderViewRightClick() {
        EventBus.getDefault().post(new TokenEvent(filePath));
        finish();
    }
}
