package com.briridor.dareios.myschedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Days of a plan, kept in date order. Serializable so a whole Schedule can be passed as an Intent
 * extra.
 */
class Schedule implements Serializable {

    private ArrayList<ScheduleDay> Days = new ArrayList<>();

    /**
     * Constructor for schedule. Sorts the given days by date.
     *
     * @param days The days of the schedule.
     */
    Schedule(ArrayList<ScheduleDay> days) {
        // The caller's list is kept, not copied, and sorted in place. The caller and this schedule
        // then see the same reordered list.
        Days = days;
        Collections.sort(Days, new Comparator<ScheduleDay>() {
            @Override
            public int compare(ScheduleDay o1, ScheduleDay o2) {
                return o1.GetCalendarDay().compareTo(o2.GetCalendarDay());
            }
        });
    }

    /**
     * Calculates the number of days until next schedule day.
     *
     * @return the number of days until a schedule day
     */
    int CalculateDaysToNextDay() {
        Date today = Calendar.getInstance().getTime();

        // Today is only the start point; its comment and number are unused. GetNextDay() must not
        // be null here, so callers check it first.
        return CalculateDays(new ScheduleDay(today, "", 0), GetNextDay());
    }

    /**
     * Calculates the days between 2 given days.
     *
     * @param startDay Start day.
     * @param endDay   End day.
     * @return the number of days between 2 given days
     */
    private int CalculateDays(ScheduleDay startDay, ScheduleDay endDay) {
        // Both ends are cut to local midnight, so the time of day does not count. For example,
        // 23:00 today to 01:00 tomorrow gives 1.
        Calendar sDate = toCalendar(startDay.GetCalendarDay().getTime());
        Calendar eDate = toCalendar(endDay.GetCalendarDay().getTime());

        long startMillis = sDate.getTimeInMillis();
        long endMillis = eDate.getTimeInMillis();

        long diff = endMillis - startMillis;

        // Whole days, rounded, so a 23- or 25-hour day across a daylight-saving change counts as
        // one. 259,200,000 ms gives 3. The result is negative when endDay is earlier than startDay.
        long days = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));

        return (int) days;
    }

    /**
     * Converts a timestamp (in milliseconds) to a calendar date with no hour, minutes, seconds, etc.
     *
     * @param timestamp Given timestamp in milliseconds.
     * @return the calendar day
     */
    private Calendar toCalendar(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Checks if the given day is a schedule day and if so, returns it.
     *
     * @param date Date to check.
     * @return the schedule day or null
     */
    ScheduleDay GetSpecificDay(Date date) {
        // Date.equals compares exact milliseconds, so the date must equal the stored timestamp,
        // not just fall on the same day.
        for (ScheduleDay sd : Days) {
            if (sd.GetCalendarDay().equals(date)) return sd;
        }
        return null;
    }

    /**
     * Shifts the moved day and every day after it by the distance between the two dates.
     *
     * @param day Date before moving.
     * @param NewDate Date after moving.
     */
    void moveSchedule(ScheduleDay day, ScheduleDay NewDate) {
        // Stays 0 when no date matches, so the whole schedule shifts. With duplicate dates, the
        // last match wins.
        int position = 0;
        for (int i = 0; i < Days.size(); i++) {
            if (Days.get(i).GetCalendarDay().equals(day.GetCalendarDay())) {
                position = i;
            }
        }

        // Negative when the day is moved earlier.
        int duration = CalculateDays(day, NewDate);

        // Days before the moved one stay put. Every later day shifts by the same amount, so
        // spacing and order are kept.
        for (int i = position; i < Days.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Days.get(i).GetCalendarDay());

            calendar.add(Calendar.DAY_OF_YEAR, duration);

            Days.get(i).setDate(calendar.getTime());
        }
    }

    /**
     * Returns the position of the given date.
     * @param date Date to return the position.
     * @return the position of the date
     */
    int getPositionOfDay(Date date) {
        // 0 both for the first day and for no match.
        int toReturn = 0;
        for (int i = 0; i < Days.size(); i++) {
            if (Days.get(i).GetCalendarDay().equals(date)) {
                toReturn = i;
            }
        }

        return toReturn;
    }

    /**
     * Returns the number of days the schedule has.
     * @return the number of days in a schedule
     */
    int getDays() {
        return Days.size();
    }

    /**
     * Returns a specific schedule day.
     * @param i the Day number.
     * @return the Day or null if the days are not enough.
     */
    ScheduleDay GetSpecificDay(int i) {
        return i < Days.size() ? Days.get(i) : null;
    }

    /**
     * Returns a specific day comment.
     * @param day The day to return the comment.
     * @return the comment of a specific day.
     */
    String GetSpecificDayComment(Date day) {
        for (ScheduleDay sd : Days) {
            if (sd.GetCalendarDay().equals(day)) return sd.getComments();
        }
        return null;
    }

    /**
     * Returns if a day is contained in the ArrayList or not.
     * @param day The day to check.
     * @return true or false.
     */
    boolean Belong(Date day) {
        for (ScheduleDay sd : Days) {
            if (sd.GetCalendarDay().equals(day)) return true;
        }
        return false;
    }

    /**
     * Adds another day in the schedule.
     * @param i The day to add.
     */
    void addDay(int i) {
        Calendar cal = Calendar.getInstance();

        // The new date is the last date plus the gap in day numbers. Last day number 5 on the 10th
        // and i = 8 gives the 13th. Needs at least one day.
        int DaysDifference = i - Days.get(Days.size() - 1).getNumber();

        cal.setTime(Days.get(Days.size() - 1).GetCalendarDay());
        cal.add(Calendar.DAY_OF_YEAR, DaysDifference);

        Days.add(new ScheduleDay(cal.getTime(), "", i));
    }

    /**
     * Returns the last datys number in the schedule.
     * @return the last days number.
     */
    int GetLastDayNumber() {
        // Needs at least one day.
        return Days.get(Days.size() - 1).getNumber();
    }

    /**
     * Returns the ArrayList of the schedule
     * @return the ArrayList of the schedule.
     */
    ArrayList<ScheduleDay> GetSchedule() {
        // The live list itself; changes to it change the schedule.
        return Days;
    }

    /**
     * Returns true if the given Date is the next day of the schedule
     * @param date The day to be checked.
     * @return True or False.
     */
    boolean isNextDay(Date date) {
        // True only for a stored date whose earlier days are all done. The day's own done flag is
        // not checked.
        ScheduleDay sd = GetSpecificDay(date);
        if (sd == null) {
            return false;
        } else {
            int position = 0;

            for (int i = 0; i < Days.size(); i++) {
                // Identity comparison finds the exact object returned above.
                if (sd == Days.get(i)) {
                    position = i;
                }
            }

            if (position == 0) {
                return true;
            } else {
                for (int i = 0; i < position; i++) {
                    if (!Days.get(i).Isdone()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns the next to be triggered day.
     * @return the next day.
     */
    ScheduleDay GetNextDay() {
        // The first day not yet done, in list order. Null when all are done or the list is empty.
        for (int i = 0; i < Days.size(); i++) {
            if (!Days.get(i).Isdone()) {
                return Days.get(i);
            }
        }

        return null;
    }
}
