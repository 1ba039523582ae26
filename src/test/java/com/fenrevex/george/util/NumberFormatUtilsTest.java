/*
 * Checks NumberFormatUtils on number strings: grouping adds commas but keeps the decimal part,
 * stripping drops the dollar sign and commas, and isPositive goes by the numeric value, so "0.00"
 * and "abc" are both not positive.
 */
package com.fenrevex.george.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilsTest {

    @Test
    public void groupedQuotesRoundTripAndAreJudgedByTheirValue() {
        assertEquals("1,234,567.5", NumberFormatUtils.formatWithGrouping("1234567.5"));
        assertEquals("1234567.5", NumberFormatUtils.stripCurrencySymbols("$1,234,567.5"));
        assertEquals("12,345", NumberFormatUtils.formatNumber("12345", false));
        assertTrue(NumberFormatUtils.isPositive("1,234"));
        assertFalse(NumberFormatUtils.isPositive("0.00"));
        assertFalse(NumberFormatUtils.isPositive("abc"));
    }
}
