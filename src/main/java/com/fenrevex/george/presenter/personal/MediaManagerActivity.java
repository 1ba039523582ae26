/*
 * Shows the purchase media manager's contact details, first from the cached user info and then
 * again when a fresher UserInfoEvent arrives. The phone rows start a call, asking for CALL_PHONE
 * at runtime on API 23+ when needed. The QQ and email rows copy their text to the clipboard. The
 * QR code image opens full screen. phoneCalNumber carries the chosen number across the permission
 * request, so call() can use it after the result comes back.
 */
package com.fenrevex.george.presenter.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.UserInfoEvent;
import com.fenrevex.george.data.model.MediaManagerNewModel;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ImageViewPagerActivity;
import com.fenrevex.george.util.commen.MenuItemView;

import java.util.ArrayList;

public class MediaManagerActivity extends BaseHeaderActivity {
    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MediaManagerActivity.class);
        return intent;
    }

    public MenuItemView miv_1, miv_2, miv_4, miv_5, miv_6;
    private ImageView sdv_weixin;
    public LinearLayout miv_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ro_activity_media_manager);

        setHeaderView("您的采购媒介", true, false);

        miv_1 = (MenuItemView) findViewById(R.id.miv_1);
        miv_1.setOnClickListener(onClickListener);

        miv_2 = (MenuItemView) findViewById(R.id.miv_2);
        miv_2.setOnClickListener(onClickListener);

        miv_3 = (LinearLayout) findViewById(R.id.miv_3);
        miv_3.setOnClickListener(onClickListener);

        miv_4 = (MenuItemView) findViewById(R.id.miv_4);
        miv_4.setOnClickListener(onClickListener);

        miv_5 = (MenuItemView) findViewById(R.id.miv_5);
        miv_5.setOnClickListener(onClickListener);

        miv_6 = (MenuItemView) findViewById(R.id.miv_6);
        miv_6.setOnClickListener(onClickListener);

        sdv_weixin = (ImageView) findViewById(R.id.sdv_weixin);
        // The cached model is drawn at once so the screen isn't blank. AccountSync.loadUserInfo
        // then fetches fresh data, which reaches this screen through onEvent.
        initUserInfoModel(UserModel.get().userInfoMode);
        AccountSync.loadUserInfo();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof UserInfoEvent) {
            // Each UserInfoEvent redraws every row from the new model.
            initUserInfoModel(((UserInfoEvent) event).userInfo);
        }
    }

    private void initUserInfoModel(final UserInfoModel userInfoModel) {
        // If either the user info or its nested manager model is null, the rows keep whatever they
        // showed before.
        if (userInfoModel == null) {
            return;
        }

        final MediaManagerNewModel mediaManagerModel = userInfoModel.babyAdminUserResVO;
        if (mediaManagerModel == null) {
            return;
        }

        miv_1.setRightResource(-1);
        miv_1.setRightTextNormal(mediaManagerModel.realName);
        miv_2.setRightResource(-1);
        miv_2.setRightTextNormal(mediaManagerModel.cellPhone);
        // The image and its click handler are only set when a QR URL exists. With no URL, a
        // handler set by an earlier call stays in place.
        if (!TextUtils.isEmpty(mediaManagerModel.qrCode)) {
            ImageLoader.loadUrlRounded(this, sdv_weixin, mediaManagerModel.qrCode);
            sdv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A one-item list opened at index 0 shows just the QR code in the pager.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(mediaManagerModel.qrCode);
                    startActivity(ImageViewPagerActivity.getIntentToMe(MediaManagerActivity.this, imageUrls, 0, true,
                            "weixin"));
                }
            });
        }
        miv_4.setRightResource(-1);
        miv_4.setRightTextNormal(mediaManagerModel.qq);
        miv_5.setRightResource(-1);
        miv_5.setRightTextNormal(mediaManagerModel.email);
        miv_6.setRightResource(-1);
        miv_6.setRightTextNormal(mediaManagerModel.contactPhone);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped, so a double tap can't start two calls or two copies.
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            // Only miv_2, miv_4, miv_5 and miv_6 have cases. Taps on miv_1 and miv_3 do nothing
            // after the filter.
            switch (v.getId()) {
                case R.id.miv_2:
                    // The number is read back from the row's displayed text, so it is whatever the
                    // last initUserInfoModel put there.
                    callPhone(miv_2.getRightTextString());
                    break;
                case R.id.miv_4:
                    CommonUtils.copyToClipboard(MediaManagerActivity.this, miv_4.getRightTextString());
                    break;
                case R.id.miv_5:
                    CommonUtils.copyToClipboard(MediaManagerActivity.this, miv_5.getRightTextString());
                    break;
                case R.id.miv_6:
                    callPhone(miv_6.getRightTextString());
                    break;
            }
        }
    };

    /**
     * This request code is matched in onRequestPermissionsResult to tell the call permission
     * result apart from other requests.
     */
    private static final int CALL_PHONE_CODE = 1;
    /**
     * Holds the number between callPhone and call(), because when a permission prompt is needed
     * the call happens later, in the result callback.
     */
    private String phoneCalNumber = null;

    private void callPhone(String number) {
        phoneCalNumber = number;
        // Runtime permissions exist from API 23. Below that, the permission is granted at install
        // time and the call goes ahead directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
            }
        } else {
            call();
        }
    }

    private void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call without opening the dialer, which is why CALL_PHONE is
        // required.
        intent.setData(Uri.parse("tel:" + phoneCalNumber));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the request is denied or cancelled (empty results), no call is made and the stored
        // number simply waits for the next callPhone.
        if (requestCode == CALL_PHONE_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
