/*
 * Keeps one Context in a static field, set through init.
 */
package wang.yuchao.android.library.view.dialog;

import android.content.Context;

public class FinalDialog {

    private static Context mContext;

    /**
     * Each call replaces the previously stored Context.
     */
    public static void init(Context context) {
        mContext = context;
    }

}
