package com.welbeno.welsara.icartoon.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remaining time as shown to the user: hours, minutes, and under a minute whole seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayTimeUtilsTest {

    @Test
    public void remindTimeShowsEachCountWithItsOwnUnit() {
        assertEquals("2小时", DisplayTimeUtils.formatRemindTime(2 * 60 * 60 * 1000L + 5 * 60 * 1000L));
        assertEquals("5分钟", DisplayTimeUtils.formatRemindTime(5 * 60 * 1000L + 30 * 1000L));
        assertEquals("30秒", DisplayTimeUtils.formatRemindTime(30 * 1000L));
    }
}
