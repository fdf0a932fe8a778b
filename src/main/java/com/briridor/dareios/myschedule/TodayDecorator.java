/*
 * Tells the calendar library to restyle the current day: shouldDecorate matches only the day equal
 * to CalendarDay.today(), and decorate adds a bold style and 1.4 times the text size to that day's
 * label.
 */
package com.briridor.dareios.myschedule;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today with larger bold text, which stays readable over the done and not-done backgrounds.
 */
class TodayDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }
}
