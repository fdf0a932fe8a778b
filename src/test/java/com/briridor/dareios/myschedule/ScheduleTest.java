/*
 * Unit tests of Schedule and ScheduleDay that run on the plain JVM: which day is next, how moving
 * and adding days shift the dates, and how the day count to the next day is taken. Dates are built
 * at midnight with clear(), so they compare equal to the dates Schedule stores and returns.
 */
package com.briridor.dareios.myschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The rules that the schedule jobs rest on.
 */
public class ScheduleTest {

    /** A day of June 2030 at midnight. */
    private static Date june(int day) {
        // clear() resets every field, time and milliseconds included, before the date is set, so
        // two calls for the same day give equal Dates.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2030, Calendar.JUNE, day);
        return calendar.getTime();
    }

    /** Days numbered 1, 2 and 5, given out of order. */
    private static Schedule schedule() {
        // The days are passed out of order, and the tests read them back by index in number order.
        return new Schedule(new ArrayList<>(Arrays.asList(
                new ScheduleDay(june(14), "", 5), new ScheduleDay(june(10), "", 1), new ScheduleDay(june(11), "", 2))));
    }

    @Test
    public void onlyTheFirstDayNotDoneIsNext() {
        Schedule schedule = schedule();
        assertTrue(schedule.isNextDay(june(10)));
        assertFalse(schedule.isNextDay(june(11)));
        assertFalse("not a schedule day", schedule.isNextDay(june(12)));
        // GetNextDay returns the same object that GetSpecificDay finds for that date, not an equal
        // one.
        assertSame(schedule.GetSpecificDay(june(10)), schedule.GetNextDay());

        schedule.GetSpecificDay(june(10)).SetDone(true);
        assertTrue(schedule.isNextDay(june(11)));
        assertFalse(schedule.isNextDay(june(14)));
        assertEquals(2, schedule.GetNextDay().getNumber());

        schedule.GetSpecificDay(june(11)).SetDone(true);
        schedule.GetSpecificDay(june(14)).SetDone(true);
        assertNull(schedule.GetNextDay());
    }

    @Test
    public void movingADayShiftsItAndTheLaterDaysOnly() {
        Schedule schedule = schedule();
        // Day 2 moves two days later, so day 5 shifts by the same two days, while day 1 before it
        // stays.
        schedule.moveSchedule(new ScheduleDay(june(11), "", 2), new ScheduleDay(june(13), "", 2));
        assertEquals(june(10), schedule.GetSpecificDay(0).GetCalendarDay());
        assertEquals(june(13), schedule.GetSpecificDay(1).GetCalendarDay());
        assertEquals(june(16), schedule.GetSpecificDay(2).GetCalendarDay());

        // Across the spring daylight-saving change, 31 March to 1 April 2030 in Berlin is 23 hours.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Calendar march = Calendar.getInstance();
            march.clear();
            march.set(2030, Calendar.MARCH, 31);
            Date before = march.getTime();
            march.add(Calendar.DAY_OF_YEAR, 1);
            schedule = new Schedule(new ArrayList<>(Arrays.asList(new ScheduleDay(before, "", 1))));
            // The move must land on the next midnight; a day count taken as 23 hours over 24 hours
            // would be 0 in integer division.
            schedule.moveSchedule(new ScheduleDay(before, "", 1), new ScheduleDay(march.getTime(), "", 1));
            assertEquals(march.getTime(), schedule.GetSpecificDay(0).GetCalendarDay());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addedDaysFollowTheLastDayByTheirNumber() {
        Schedule schedule = schedule();
        // Day 8 follows the last day, number 5, by 8 - 5 = 3 days.
        schedule.addDay(8);
        assertEquals(4, schedule.getDays());
        assertEquals(june(17), schedule.GetSpecificDay(3).GetCalendarDay());
        assertEquals(8, schedule.GetLastDayNumber());
    }

    @Test
    public void daysToTheNextDayIgnoreTheTimeOfDay() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        // One second past midnight tomorrow, with the current milliseconds left in; from any time
        // today the count must be 1, e.g. at 23:30, when only half an hour remains.
        tomorrow.set(Calendar.SECOND, 1);
        Schedule schedule = new Schedule(new ArrayList<>(Arrays.asList(new ScheduleDay(tomorrow.getTime(), "", 1))));
        assertEquals(1, schedule.CalculateDaysToNextDay());
    }
}
