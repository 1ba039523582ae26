// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.session.emoji.MoonUtil. The stand-in has no
// emoji pictures, so emoji tags stay as their text.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    /** Shows value in textView (a TextView); align and scale size the emoji pictures, of which there are none. */
    public static void identifyRecentVHFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        ((TextView) textView).setText(value);
    }
}
