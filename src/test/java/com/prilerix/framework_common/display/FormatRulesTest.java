package com.prilerix.framework_common.display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void datesAreParsedStrictlyAndCountedByCalendarDay() {
        assertTrue(DateUtil2.matchesFormat("2020-02-29", "yyyy-MM-dd"));
        assertFalse(DateUtil2.matchesFormat("2020-2-9", "yyyy-MM-dd"));
        assertFalse(DateUtil2.matchesFormat("2021-02-29", "yyyy-MM-dd"));
        assertNull(DateUtil2.parseDate("yesterday", null));

        Date late = DateUtil2.parseDateTime("2020-03-01 23:59:00");
        Date early = DateUtil2.parseDateTime("2020-02-28 00:01:00");
        assertEquals(2, DateUtil2.daysBetween(late, early));
        assertEquals(2, DateUtil2.daysBetween(early, late));
        assertEquals("2020-02-29", DateUtil2.formatDate(DateUtil2.toMonthEnd(early)));

        Calendar monday = Calendar.getInstance();
        monday.setTime(DateUtil2.currentWeekStart());
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertTrue(DateUtil2.isThisWeek(DateUtil2.formatDate(DateUtil2.currentWeekEnd()), "yyyy-MM-dd"));
        assertFalse(DateUtil2.isThisWeek(DateUtil2.formatDate(DateUtil2.addDays(7, DateUtil2.currentWeekStart())), "yyyy-MM-dd"));
    }

    @Test
    public void pricesKeepAtMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("30", PriceFormatter.format(30.0));
        assertEquals("12.5", PriceFormatter.format(12.50));
        assertEquals("0.13", PriceFormatter.format(0.125));
        assertEquals("19.9", PriceFormatter.formatPrice("19.90"));
        assertEquals("免费", PriceFormatter.formatPrice("免费"));
    }
}
