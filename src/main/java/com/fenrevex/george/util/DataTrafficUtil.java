/*
 * Reports connectivity from the system ConnectivityManager's active network, using the application
 * context from APP.
 */
package com.fenrevex.george.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrevex.george.APP;

public class DataTrafficUtil {
    /**
     * Whether a network connection is up.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) APP.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
