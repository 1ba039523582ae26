/*
 * Shows short, centered toasts through one shared Toast that is built lazily with the application
 * context. Later calls replace its text and show it again instead of creating another toast, so
 * rapid calls overwrite rather than queue.
 */
package com.fenrevex.george.util.commen;

import android.view.Gravity;
import android.widget.Toast;

import com.fenrevex.george.APP;

public class ToastUtil {
    private static Toast toast;

    public static void show(String text) {
        if (toast == null) {
            toast = Toast.makeText(APP.getAppContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(text);
            toast.show();
        }
    }
}
