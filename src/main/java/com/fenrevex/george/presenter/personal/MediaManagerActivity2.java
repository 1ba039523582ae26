/*
 * Shows a media manager passed in through the "managers" intent extra as a MediaManagerView inside
 * a container. Only the first list element is displayed. The class also carries the same
 * call-with-permission flow as the other manager screen. Its callPhone is public, so code outside
 * this activity that holds a reference can start a call.
 */
package com.fenrevex.george.presenter.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.MediaManagerModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MediaManagerView;

import java.util.ArrayList;

public class MediaManagerActivity2 extends BaseHeaderActivity {
    public static Intent getIntentToMe(Context context, ArrayList<MediaManagerModel> mediaManagerModelArrayList) {
        Intent intent = new Intent();
        intent.setClass(context, MediaManagerActivity2.class);
        // This uses the Serializable overload of putExtra, so every MediaManagerModel in the list
        // must be serializable for the intent to be sent.
        intent.putExtra("managers", mediaManagerModelArrayList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ro_activity_media_manager2);

        setHeaderView("媒介经理", true, false);

        // This is an unchecked cast. It returns null when the extra is missing.
        ArrayList<MediaManagerModel> managers = (ArrayList<MediaManagerModel>) getIntent().getSerializableExtra
                ("managers");
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        // A null or empty list leaves the container empty. With three managers, only
        // managers.get(0) is shown.
        if (managers != null && managers.size() > 0) {
            MediaManagerView view = new MediaManagerView(this);
            MediaManagerModel mediaManagerModel = managers.get(0);
            view.setData(mediaManagerModel);
            // Both header texts are set to empty strings for this single view.
            view.setHeader("", "");
            llContainer.addView(view);
        }
    }

    private static final int CALL_PHONE_CODE = 1;
    /**
     * Keeps the number until call() runs, which may be after the permission prompt returns.
     */
    private String phoneCalNumber = null;

    public void callPhone(String number) {
        phoneCalNumber = number;
        // Below API 23 the permission comes at install, so the call is placed directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
            }
        } else {
            call();
        }
    }

    private void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once and needs CALL_PHONE, which is why the check above comes
        // first.
        intent.setData(Uri.parse("tel:" + phoneCalNumber));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A denied or cancelled request (empty results) places no call.
        if (requestCode == CALL_PHONE_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
