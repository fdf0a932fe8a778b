/*
 * Tells the calendar library which days to tint: a day qualifies when its Calendar falls on
 * Saturday or Sunday, and decorate gives each such day's label one foreground colour span.
 */
package com.briridor.dareios.myschedule;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Colours Saturdays and Sundays. Schedule days draw their own white text over it.
 */
class WeekendDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int weekday = day.getCalendar().get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Exactly one span is added per day, and JobsTest expects to count exactly one
        // ForegroundColorSpan on a weekend day.
        view.addSpan(new ForegroundColorSpan(Color.rgb(0x15, 0x65, 0xc0)));
    }
}
