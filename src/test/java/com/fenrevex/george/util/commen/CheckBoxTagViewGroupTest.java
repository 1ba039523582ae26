/*
 * Checks radio mode of CheckBoxTagViewGroup with three tags. Checking the first and then tapping
 * the third must report the first as unchecked before the third as checked, leaving only the third
 * checked.
 */
package com.fenrevex.george.util.commen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxTagViewGroupTest {

    @Test
    public void inRadioModeTheOldTagIsUncheckedBeforeTheNewOneIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckBoxTagViewGroup group = new CheckBoxTagViewGroup(activity);
        List<String> events = new ArrayList<>();
        group.setRadio(true);
        group.update(List.of("汽车", "美食", "旅游"));
        // The listener is set after update, so events holds only the changes made below.
        group.setOnTagCheckedChangeListener((button, isChecked, index, tag) -> events.add(tag + ":" + isChecked));

        ((CheckBox) group.getChildAt(0)).setChecked(true);
        group.getChildAt(2).performClick();

        assertEquals(List.of("汽车:true", "汽车:false", "旅游:true"), events);
        assertFalse(((CheckBox) group.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) group.getChildAt(2)).isChecked());
        assertEquals("旅游", ((CheckBox) group.getChildAt(2)).getText().toString());
    }
}
