/*
 * Launches ScheduleActivity through the package's launch intent, as the launcher does, and checks
 * the first screen with no saved schedule: the summary shows the comments string and the toolbar
 * menu's fourth item is disabled.
 */
package com.briridor.dareios.myschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Starts the app the way the launcher does and shows its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ScheduleActivity activity = (ScheduleActivity) Robolectric.buildActivity(ScheduleActivity.class, launch).setup().get();
        TextView summary = activity.findViewById(R.id.TodaySchedule);
        System.out.println("Main screen summary: " + summary.getText());
        assertEquals(activity.getString(R.string.comments), summary.getText().toString());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // getItem(3) picks by position, so reordering the menu resource changes which item this
        // checks.
        assertFalse(menu.getItem(3).isEnabled());
    }
}
