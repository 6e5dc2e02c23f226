/*
 * Checks that DateHelper's relative words depend on whole elapsed days and not on the day-of-month
 * field, using dates made by moving the current calendar backwards.
 */
package ru.lantelor.online_store_andorid.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateHelperTest {

    private static Date ago(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, and a month back from the 31st is
        // clamped to the shorter month's last day.
        calendar.add(field, -amount);
        return calendar.getTime();
    }

    @Test
    public void todayAndYesterdayAreWholeDaysNotDaysOfTheMonth() {
        assertEquals("сегодня", DateHelper.getDateAndTimeString(new Date()));
        assertEquals("вчера", DateHelper.getDateAndTimeString(ago(Calendar.DATE, 1)));
        // the same day of the month a month back is a date; yesterday's date a year back is not "yesterday"
        Date monthAgo = ago(Calendar.MONTH, 1);
        // A month back can have the same day of the month as today, which would read as today if
        // only that field were compared. It must format as a plain date without the year.
        assertEquals(DateHelper.getDateStringFromCalendarWithoutYear(calendarOf(monthAgo)), DateHelper.getDateAndTimeString(monthAgo));
        Calendar yesterdayLastYear = Calendar.getInstance();
        yesterdayLastYear.add(Calendar.DATE, -1);
        yesterdayLastYear.add(Calendar.YEAR, -1);
        // Yesterday's day and month one year ago must not count as yesterday.
        assertNotEquals("вчера", DateHelper.getSmartDateAndTimeStringFromDate(yesterdayLastYear.getTime()));
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
