/*
 * Checks the two shared formatters: cents to yuan with two decimals, and seconds to zero-padded
 * hours, minutes and seconds.
 */
package com.dalvoza.lifevideo.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Money is held in cents and campaign countdowns in seconds: the rules every price and timer rests on.
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void centsShowAsYuanWithTwoDecimals() {
        // 5 cents keep the leading zero and show as 0.05.
        assertEquals("0.05", NumberFormatUtils.formatCentsTwoDecimals(5));
        assertEquals("12.34", NumberFormatUtils.formatCentsTwoDecimals(1234));
        assertEquals("12.34", NumberFormatUtils.formatCentsTwoDecimals(1234.0));
    }

    @Test
    public void countdownSplitsIntoPaddedHoursMinutesSeconds() {
        // 3725 s = 1 h (3600) + 2 min (120) + 5 s.
        assertEquals(Arrays.asList("01", "02", "05"), TimeUtils.splitTimeFields(3725));
        // A full day plus 9 s gives 00 00 09, so hours wrap at 24 and whole days are dropped.
        assertEquals(Arrays.asList("00", "00", "09"), TimeUtils.splitTimeFields(86400 + 9));
    }
}
