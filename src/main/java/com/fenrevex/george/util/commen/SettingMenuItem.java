/*
 * Builds a settings row that shows a single title whose size, color and text come from XML
 * attributes. Construction inflates first and then applies the attributes, because the setters
 * write to the title view. The setters are package-private, so only code in this package can
 * change the row after construction.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.R;

public class SettingMenuItem extends LinearLayout {

    private View rootView;
    private TextView titleView;


    public SettingMenuItem(Context context) {
        this(context, null);
    }

    public SettingMenuItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void initViews(Context context){
        // Attached to this view, and inflate then returns this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_setting,this,true);
        titleView =(TextView)rootView.findViewById(R.id.tv_title);
    }

    private void applyAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemSetting);

        // Read as a plain integer with a default of 14, then applied as scaled pixels, so 14 means
        // 14sp.
        setTitleSize(a.getInt(R.styleable.MenuItemSetting_mis_titleSize,14));

        // Black when mis_titleColor is not set.
        setTitleColor(a.getColor(R.styleable.MenuItemSetting_mis_titleColor , Color.BLACK));

        // An unset title gives null, which TextView shows as empty.
        setLeftTitle(a.getString(R.styleable.MenuItemSetting_mis_title));


        a.recycle();
    }

     void setTitleSize(int size){
         // The one-argument setTextSize uses scaled pixels, so the value follows the user's font
         // scale.
         titleView.setTextSize(size);
     }

     void setTitleColor(int color){
         titleView.setTextColor(color);
     }

     void setLeftTitle(String s){
         titleView.setText(s);
     }



}
