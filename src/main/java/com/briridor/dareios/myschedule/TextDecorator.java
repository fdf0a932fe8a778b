/*
 * Marks calendar days that are done in a schedule: shouldDecorate accepts a date only if the
 * schedule contains it and that day is done, and decorate gives those days the done drawable as
 * background and white text.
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

class TextDecorator implements DayViewDecorator{
    private Schedule schedule;
    private Drawable drawable;
    TextDecorator(Schedule schedule,Context context){
        this.schedule=schedule;
        drawable=ContextCompat.getDrawable(context, R.drawable.done);
    }
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The && keeps GetSpecificDay from being called for dates outside the schedule.
        return this.schedule.Belong(day.getDate())&&this.schedule.GetSpecificDay(day.getDate()).Isdone();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
