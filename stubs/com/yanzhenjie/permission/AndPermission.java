// Stand-in for AndPermission 1.1.x (com.yanzhenjie.permission): checks permissions with
// ContextCompat and asks Android for the missing ones with ActivityCompat.requestPermissions,
// through a headless fragment of the activity that receives the result and calls the listener.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The activity must be a FragmentActivity: the result comes back through its fragment manager. */
    @NonNull
    public static Request with(@NonNull Activity activity) {
        return new PermissionRequest((FragmentActivity) activity);
    }

    @NonNull
    public static RationaleDialog rationaleDialog(@NonNull Context context, Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
