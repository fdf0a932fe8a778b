/*
 * Marks calendar days that belong to a schedule but are not yet done, painting them with the
 * not_done drawable and white text. The calendar asks shouldDecorate about each day and applies
 * decorate to those that pass.
 */
package com.briridor.dareios.myschedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

class CustomDecorator implements DayViewDecorator {

    private Schedule schedule;
    private Drawable drawable;

    //constructor
    CustomDecorator(Schedule schedule, Context context) {
        this.schedule = schedule;
        // Loaded once here and shared by every day this decorator paints.
        drawable = ContextCompat.getDrawable(context,R.drawable.not_done);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The && short-circuits, so GetSpecificDay is called only for days that Belong accepts.
        return schedule.Belong(day.getDate()) && !schedule.GetSpecificDay(day.getDate()).Isdone();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
