/*
 * Shows the data-record fields of one platform entry as a column of MenuItemEditTextView rows,
 * either editable in fill mode or read-only with formatted numbers. setUI must run first: it
 * stores the model and creates one row per field in field order. isValid later reads row j back as
 * field j, checks required entries and writes the cleaned text into each field's value. A null
 * entry or one without record data hides the view and makes isValid pass.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.CommonModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.RecordDataItemModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class RODetailRecordView extends LinearLayout {
    private LinearLayout ll_container;
    private TextView tv_help;

    private ROModel roModel;
    private ROModel.DataImageModel imageModel;

    public RODetailRecordView(Context context) {
        this(context, null);
    }

    public RODetailRecordView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_detail_record, this, true);
        ll_container = rootView.findViewById(R.id.ll_container);
        tv_help = rootView.findViewById(R.id.tv_help);
    }

    /**
     * Stops at the first required field left empty, so only one toast appears. Fields before that
     * one already have their values written back.
     */
    public boolean isValid() {
        if (imageModel == null) {
            return true;
        }
        if (!imageModel.hasRecordData()) {
            return true;
        }

        String prefix = "【" + imageModel.name + "】平台：";
        ArrayList<RecordDataItemModel> fields = imageModel.fields;
        for (int j = 0; j < fields.size(); j++) {
            RecordDataItemModel itemModel = fields.get(j);
            // Relies on setUI having added exactly one row per field, in the same order, with no
            // other children in ll_container.
            String text = ((MenuItemEditTextView) ll_container.getChildAt(j)).getTextString();
            if (itemModel.isRequired() && TextUtils.isEmpty(text)) {
                ToastUtil.show(prefix + "请输入【" + itemModel.name + "】项");
                return false;
            }
            // Grouping commas are stripped before storing, so "1,234,567" becomes "1234567".
            itemModel.value = text.replaceAll(",", "");
        }

        return true;
    }

    public void setUI(ROModel m, ROModel.DataImageModel imageModel, boolean isFillData) {
        final Context c = getContext();
        this.roModel = m;
        this.imageModel = imageModel;

        if (imageModel == null  || !imageModel.hasRecordData()) {
            setVisibility(GONE);
            return;
        }

        tv_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonModel.get() returns null, the tap does nothing.
                CommonModel commonModel = CommonModel.get();
                if(commonModel != null){
                    c.startActivity(WebViewActivity.getIntentToMe(c, "帮助", commonModel.dataRecordHelpUrl, false));
                }
            }
        });

        MenuItemEditTextView editTextView = null;
        ArrayList<RecordDataItemModel> fields = imageModel.fields;
        for (int j = 0; j < fields.size(); j++) {
            RecordDataItemModel itemModel = fields.get(j);
            editTextView = MenuItemEditTextView.create(c, itemModel.name, itemModel.value, isFillData);
            // A field flagged as both percent and number gets both setups, and the integer setup
            // runs after the decimal one.
            if (isFillData) {
                if (itemModel.isPercent()) {
                    editTextView.setInputTypeNumberDecimal(true);
                    editTextView.addDecimalWatcher();
                }
                if (itemModel.isNumber()) {
                    editTextView.setInputTypeNumber(true);
                    // Caps the typed entry at nine characters.
                    editTextView.setInputMaxLength(9);
                    editTextView.addIntegerWatcher();
                }
                editTextView.setEditTextHint(itemModel.placeholder);
            } else {
                // Read-only rows show the stored value passed through NumberFormatUtils rather
                // than the raw text.
                editTextView.setEditText(NumberFormatUtils.formatNumber(itemModel.value, false));
            }

            ll_container.addView(editTextView);
        }
    }

}
