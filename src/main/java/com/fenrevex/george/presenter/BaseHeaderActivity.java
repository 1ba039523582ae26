/*
 * Activity base that binds a shared header bar (left icon, left text, title, right text or icon)
 * each time setContentView runs, and routes its clicks through one listener to overridable hooks.
 * The header fields stay null until setContentView has run, so every setter except
 * setHeaderTitleText needs it to have run first. Left and right clicks ignore double clicks. A
 * title click opens the developer screen only on rapid clicks. In debug dev mode, a long press on
 * the title opens the upload screen with the storage path.
 */
package com.fenrevex.george.presenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.AppConfig;
import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.DensityUtil;
import com.fenrevex.george.util.ImageFileUtil;
import com.fenrevex.george.debug.DeveloperActivity;
import com.fenrevex.george.debug.GitLabUploadActivity;
import com.fenrevex.george.util.commen.ToastUtil;

public class BaseHeaderActivity extends BaseActivity {

    private ImageView app_header_iv_left;
    private TextView app_header_tv_left;
    protected TextView app_header_title;
    private TextView app_header_right;

    /**
     * The layout must contain all four header ids. A missing id leaves findViewById returning
     * null, and the following setOnClickListener call then fails.
     */
    protected void initHeaderView() {
        app_header_iv_left = (ImageView) findViewById(R.id.app_header_iv_left);
        app_header_iv_left.setOnClickListener(onClickBaseHeaderViewListener);
        app_header_tv_left = (TextView) findViewById(R.id.app_header_tv_left);
        app_header_right = (TextView) findViewById(R.id.app_header_tv_right);
        app_header_right.setOnClickListener(onClickBaseHeaderViewListener);
        app_header_title = (TextView) findViewById(R.id.app_header_title);
        app_header_title.setOnClickListener(onClickBaseHeaderViewListener);

        app_header_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both the debug build flag and the dev-mode flag must be set. Otherwise the long
                // press does nothing here.
                if (AppConfig.DEBUG && AppConfig.devMode) {
                    final String filePath = ImageFileUtil.getStoragePath(BaseHeaderActivity.this);
                    // An empty path is treated as missing file permission, and a toast is shown
                    // instead of opening the upload screen.
                    if (!TextUtils.isEmpty(filePath)) {
                        startActivity(GitLabUploadActivity.getIntentToMe(BaseHeaderActivity.this, filePath));
                    } else {
                        ToastUtil.show("请打开文件读写权限");
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * One listener serves three views and tells them apart by view id.
     */
    private View.OnClickListener onClickBaseHeaderViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_header_iv_left:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    onHeaderViewLeftClick();
                    break;
                case R.id.app_header_tv_right:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    onHeaderViewRightClick();
                    break;
                case R.id.app_header_title:
                    // No double-click filter here, because onHeaderViewTitleClick applies its own
                    // rapid-click check.
                    onHeaderViewTitleClick();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onHeaderViewLeftClick() {
        // By default the left icon behaves like the back button. Subclasses override this hook to
        // change it.
        this.onBackPressed();
    }

    protected void onHeaderViewRightClick() {
    }

    protected void onHeaderViewTitleClick() {
        // The developer screen opens only when ClickFilter reports a rapid series of clicks, so a
        // single tap does nothing.
        if (ClickFilter.isRapidClick()) {
            startActivity(DeveloperActivity.getIntentToMe(this));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the inflated views exist when initHeaderView looks them up.
        initHeaderView();
    }

    /**
     * 设置右上角按钮的icon
     */
    public void setHeaderRightIcon(int resId) {
        app_header_right.setVisibility(View.VISIBLE);
        // The icon is scaled to a 16dp square and placed as the right-hand compound drawable. The
        // text is cleared so only the icon remains.
        Drawable drawable = getResources().getDrawable(resId);
        int px = DensityUtil.dpToPx(this, 16.0F);
        drawable.setBounds(0, 0, px, px);
        app_header_right.setCompoundDrawables(null, null, drawable, null);
        app_header_right.setText("");
    }

    public void setHeaderTitleText(String title) {
        // The null check lets this setter be called before setContentView without failing, unlike
        // the other setters.
        if (app_header_title != null) {
            app_header_title.setText(title);
        }
    }

    public void setHeaderView(String title, boolean showLeft, boolean showRight) {
        // Defaults to also applying the status bar setup.
        setHeaderView(title, showLeft, showRight, true);
    }

    public void setHeaderViewLeftImageResource(int resId) {
        app_header_iv_left.setImageResource(resId);
    }

    public void setHeaderViewLeftText(String leftText) {
        app_header_tv_left.setText(leftText);
    }

    public void setHeaderViewRightText(String rightText) {
        // Null or empty text hides the button with INVISIBLE, so it still keeps its space in the
        // layout.
        if (TextUtils.isEmpty(rightText)) {
            app_header_right.setVisibility(View.INVISIBLE);
        } else {
            app_header_right.setVisibility(View.VISIBLE);
            // Clears any icon set by setHeaderRightIcon so text and icon never show together.
            app_header_right.setCompoundDrawables(null, null, null, null);
            app_header_right.setText(rightText);
        }
    }

    public void setHeaderView(String title, boolean showLeft, boolean showRight, boolean showAndroidStatusIcon) {
        // Title and left text are always made visible. Only the left icon and right button follow
        // the flags.
        app_header_title.setVisibility(View.VISIBLE);
        app_header_tv_left.setVisibility(View.VISIBLE);
        app_header_title.setText(title);
        app_header_iv_left.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        app_header_right.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
        if (showAndroidStatusIcon) {
            setStatusBar();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initHeaderView();
    }
}
