/*
 * Shows the account detail screen by stacking a native layout above a React Native view that runs
 * the AccountDetail component.
 */
package com.fenrevex.george.hybrid.demo.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.fenrevex.george.R;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.presenter.BaseHeaderActivity;

public class RNAccountDetailActivity extends BaseHeaderActivity implements DefaultHardwareBackBtnHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactRootView rootView = new ReactRootView(this);
        // Uses the shared manager that ReactNativeHelper has already built; if initReactNative has
        // not run yet, the manager passed here is null.
        rootView.startReactApplication(ReactNativeHelper.getReactInstanceManager(), "AccountDetail", null);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(LayoutInflater.from(this).inflate(R.layout.activity_account_detail, null));
        layout.addView(rootView);
        setContentView(layout);

        setHeaderView("账号详情", true, false);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
    }

}
