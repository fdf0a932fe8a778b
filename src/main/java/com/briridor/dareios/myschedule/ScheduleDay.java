/*
 * Holds one schedule entry: its date, comment, day number and done flag. The number is fixed; the
 * date, comment and flag can change. The flag starts false until SetDone is called. It is
 * Serializable, so a whole Schedule can travel between activities as an intent extra.
 */
package com.briridor.dareios.myschedule;

import java.io.Serializable;
import java.util.Date;

class ScheduleDay implements Serializable {
    private Date day;
    private String comments;
    private int number;
    private boolean set = false;

    ScheduleDay(Date time, String comments, int number) {
        this.day = time;
        this.comments = comments;
        this.number = number;
    }

    Date GetCalendarDay() {
        return day;
    }

    String getComments() {
        return this.comments;
    }

    int getNumber() {
        return this.number;
    }

    void setComments(String comments) {
        this.comments = comments;
    }

    void setDate(Date date) {
        this.day = date;
    }

    void SetDone(boolean value) {
        this.set = value;
    }

    boolean Isdone() {
        return this.set;
    }

}
