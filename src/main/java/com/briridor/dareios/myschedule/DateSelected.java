package com.briridor.dareios.myschedule;

import android.support.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;

/**
 * Handles taps on the calendar. Only the schedule's next day can be marked done.
 */
class DateSelected implements OnDateSelectedListener {

    private Schedule _schedule;
    private ScheduleActivity mother;

    //constructor
    DateSelected(ScheduleActivity s,Schedule schedule) {
        mother = s;
        _schedule = schedule;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Date day = date.getDate();
        //check if is the next day
        if(_schedule.isNextDay(day)) {
            //mark the particular day as done and decorate it as done
            if(!_schedule.GetSpecificDay(day).Isdone())
                _schedule.GetSpecificDay(day).SetDone(true);
            // Re-runs the decorators so the day just marked loses its not-done look.
            widget.invalidateDecorators();

            //write to preferences the new information
            mother.WriteToPreferences();
            mother.dorest();
        }
    }
}
