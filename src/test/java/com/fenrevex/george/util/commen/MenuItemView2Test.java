/*
 * Builds MenuItemView2 from an attribute set with left text, right text and the arrow flag. Each
 * value must show on its matching child view, and the image view stays gone when no image
 * attribute is given.
 */
package com.fenrevex.george.util.commen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuItemView2Test {

    @Test
    public void layoutAttributesReachTheViewsTheCodeReadsThemForByIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // buildAttributeSet lets the constructor read these values as if they came from a layout
        // file.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.miv2_leftText, "账号名称")
                .addAttribute(R.attr.miv2_rightText, "星联")
                .addAttribute(R.attr.miv2_showArrow, "true")
                .build();
        MenuItemView2 view = new MenuItemView2(activity, attrs);

        assertEquals("账号名称", view.getLeftTextView().getText().toString());
        assertEquals("星联", view.getRightTextString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, view.getImageView().getVisibility());
    }
}
