/*
 * Attaches a TextWatcher to an EditText that checks each new value with a caller-supplied
 * condition. When the condition holds, it shows the optional toast and replaces the text with
 * applyStr's result, or restores the text from before the edit when that result is empty. The
 * isChanging flag stops the watcher from reacting to its own setText calls.
 */
package com.fenrevex.george.presenter.account.commen;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenrevex.george.util.commen.ToastUtil;

public class EditTextFilter {
    public interface OnEditTextInput {
        boolean condition(String text);
        String applyStr(String text);
    }

    private EditText editText;
    /**
     * Snapshot of the text before the current user edit; it is used to restore the text when
     * applyStr returns an empty string.
     */
    private String beforeStr = "";
    /**
     * True while this watcher is rewriting the text, so the nested callbacks that setText fires
     * are skipped.
     */
    private boolean isChanging = false;
    private String toastStr ;

    public EditTextFilter(EditText editText, String toastStr) {
        this.editText = editText;
        this.toastStr = toastStr;
    }

    public void setOnEditTextInput(OnEditTextInput input) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isChanging) {
                    // Skipped during a rewrite, so beforeStr keeps the text from before the user's
                    // edit instead of the replacement.
                    beforeStr = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isChanging) {
                    isChanging = true;
                    if (input.condition(s.toString())){
                        if (!TextUtils.isEmpty(toastStr)) {
                            ToastUtil.show(toastStr);
                        }
                        String string = input.applyStr(s.toString());
                        if (!TextUtils.isEmpty(string)) {
                            editText.setText(string);
                            // Moves the cursor to the end, since setText would otherwise reset it.
                            editText.setSelection(string.length());
                        }else {
                            editText.setText(beforeStr);
                            editText.setSelection(beforeStr.length());
                        }

                    }
                    isChanging = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
