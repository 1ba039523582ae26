/*
 * Input filter that drops an insertion made of exactly one space. Returning null lets any other
 * input, such as "a b", through unchanged.
 */
package com.fenrevex.george.util.commen;

import android.text.InputFilter;
import android.text.Spanned;

public class NoSpaceInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(source.equals(" ")) return "";
        return null;
    }
}
