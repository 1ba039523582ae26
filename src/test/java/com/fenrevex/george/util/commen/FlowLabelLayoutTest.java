/*
 * Checks that FlowLabelLayout, filled with one required and one optional equity, lets taps toggle
 * only the optional one, and that getSelectEquities returns the selection in input order.
 */
package com.fenrevex.george.util.commen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenrevex.george.data.model.EquityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowLabelLayoutTest {

    /**
     * In these cases isRequired "1" marks a required equity and "0" an optional one.
     */
    private static EquityModel equity(String name, String isRequired) {
        EquityModel equity = new EquityModel();
        equity.equityName = name;
        equity.isRequired = isRequired;
        return equity;
    }

    @Test
    public void tappingTogglesOptionalEquitiesWhileRequiredOnesStaySelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLabelLayout layout = new FlowLabelLayout(activity);
        EquityModel required = equity("首发", "1");
        EquityModel optional = equity("置顶", "0");
        layout.setEquities(List.of(required, optional), true);

        layout.getChildAt(1).performClick();
        // Tapping the required tag leaves it selected, so after both taps both equities are
        // returned.
        layout.getChildAt(0).performClick();
        assertEquals(List.of(required, optional), layout.getSelectEquities());

        // A second tap on the optional tag drops it, while the required one remains.
        layout.getChildAt(1).performClick();
        assertEquals(List.of(required), layout.getSelectEquities());
    }
}
