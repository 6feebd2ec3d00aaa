/*
 * Checks how HelpUtils.getGapCount words a timestamp's age against a fixed now: under a minute, in
 * minutes, hours or days, or, with the chat flag true, as a date once it is over a day old.
 */
package com.selnoria.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpUtilsTest {
    private static final long MIN = 60 * 1000L;
    /**
     * A fixed instant keeps every expected string independent of the real clock.
     */
    private static final long NOW = 1500000000000L;

    @Test
    public void quoteAgeIsWordedByMinutesHoursAndDays() {
        assertEquals("刚刚", HelpUtils.getGapCount(NOW - 30 * 1000L, NOW, false));
        assertEquals("5分钟前", HelpUtils.getGapCount(NOW - 5 * MIN, NOW, false));
        assertEquals("3小时前", HelpUtils.getGapCount(NOW - 3 * 60 * MIN, NOW, false));
        assertEquals("2天前", HelpUtils.getGapCount(NOW - 2 * 24 * 60 * MIN, NOW, false));
    }

    @Test
    public void chatOlderThanADayShowsItsDate() {
        long sent = NOW - 2 * 24 * 60 * MIN;
        // The expected date comes from getDataFormat itself, so only the switch to the date form
        // is checked.
        assertEquals(HelpUtils.getDataFormat(sent, "MM-dd HH:mm"), HelpUtils.getGapCount(sent, NOW, true));
        assertEquals("3小时前", HelpUtils.getGapCount(NOW - 3 * 60 * MIN, NOW, true));
    }
}
