/*
 * Drives the whole app under Robolectric the way a user would: each test launches ScheduleActivity
 * from the package's launch intent, opens screens through menu clicks, the floating button and
 * calendar taps, then checks the saved "Keys" preferences, the list rows, the summary text and the
 * pixels and spans the calendar draws. Screens that main starts for a result are built by
 * started(), which remembers the request, and set() returns the editor's result under that same
 * request, so started() must come first. Dialogs and posted work only take effect after idle()
 * runs the main looper.
 */
package com.briridor.dareios.myschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each job of the app, driven as a user drives it from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** The colours of the done and not_done placeholders. */
    private static final int DONE = 0xff2e7d32;
    /**
     * background() is compared against these two values, and a day with no schedule mark reads 0,
     * a transparent pixel.
     */
    private static final int NOT_DONE = 0xffc62828;

    /** The last activity that the main screen started for a result. */
    private ShadowActivity.IntentForResult request;

    /**
     * Going through the launch intent also checks that the manifest makes ScheduleActivity the
     * launcher entry; setup() takes the activity through create, start and resume, so its views
     * and menu exist on return.
     */
    private ScheduleActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(ScheduleActivity.class, launch).setup().get();
    }

    /**
     * Runs every task queued on the main looper, so clicks, dialog buttons and results have
     * finished their posted work before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today plus the given number of days, at midnight, as the first-day field gives it. */
    private static Calendar day(int offset) {
        // Time fields are zeroed before the day is added, so the result equals the midnight millis
        // the tests expect under DayN; adding by DAY_OF_YEAR keeps midnight across month ends and
        // clock changes, e.g. day(4) on the 30th of a 30-day month is the 4th of the next.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return calendar;
    }

    /** A date as the app writes it: the device's short date format. */
    private static String shortDate(Calendar date) {
        // Same formatter, style and locale as DateSelection.onDateSet, so the string matches the
        // field text character for character.
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date.getTime());
    }

    /** Sets the date picker that is open and presses its positive button. */
    private static void pickDate(Calendar date) {
        // The newest dialog must be a date picker or the cast fails; the positive button makes the
        // dialog report the set date to whatever listener it was opened with.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Finds a button by its label, not its position, because the editors do not always start at 1:
     * after a schedule ending at 3 the edit screen's first button reads 4. Every cell of every row
     * is cast to Button, and a missing label fails the test.
     */
    private static Button number(Activity activity, int label) {
        TableLayout table = activity.findViewById(R.id.table);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Button button = (Button) row.getChildAt(c);
                if (button.getText().toString().equals("" + label)) return button;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Builds the activity that main started for a result, from that very intent. */
    private <T extends Activity> T started(ScheduleActivity main, Class<T> type) {
        // getNextStartedActivityForResult takes the entry off the recorded queue, so each call
        // sees the next start; keeping it in request lets set() answer the same request, and
        // building from that intent hands its extras to the editor.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Presses Set and hands the result back to the main screen, as the platform does. */
    private void set(ScheduleActivity main, Activity editor) {
        // Set must call finish(), which the assertion checks; receiveResult then delivers the code
        // and data the editor gave setResult to main's onActivityResult, matched by the intent
        // recorded in started().
        editor.findViewById(R.id.buttonSet).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /** Menu New schedule, first day today, the given day numbers, Set. */
    private void newSchedule(ScheduleActivity main, int... numbers) {
        // The first day is always today, and the numbers are clicked in the order given, so
        // newSchedule(main, 2, 3) saves days numbered 1, 2 and 3 on today and the next two days.
        shadowOf(main).clickMenuItem(R.id.new_schedule_settings);
        SetScheduleActivity editor = started(main, SetScheduleActivity.class);
        editor.findViewById(R.id.date1).performClick();
        pickDate(day(0));
        for (int n : numbers) number(editor, n).performClick();
        set(main, editor);
    }

    /**
     * The preferences file the schedule is saved in; the tests read Count, DayN as midnight
     * millis, DayNn as the day number, DayNs as done and DayNc as the comment, with N counting
     * from 1.
     */
    private static SharedPreferences keys() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Keys", Context.MODE_PRIVATE);
    }

    private static String summary(Activity main) {
        return ((TextView) main.findViewById(R.id.TodaySchedule)).getText().toString();
    }

    /** Row views as the list's adapter makes them. */
    private static View row(ScheduleActivity main, int position) {
        // getView gets no view to reuse, so each call builds a new row for that position; clicks
        // and edits on it still reach the activity through the row's listeners, which the comment
        // and move tests rely on.
        ListView list = main.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The calendar's visible view of the given day. */
    private static TextView dayView(View view, Calendar date) {
        // Searches the tree depth first and returns the first visible DayView whose date matches,
        // or null when the day is not shown, after which tapDay and background fail. getDate is
        // looked up by reflection on the runtime class, and any reflection failure becomes an
        // assertion error.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayView(((ViewGroup) view).getChildAt(i), date);
                if (found != null) return found;
            }
        } else if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            try {
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (getDate.invoke(view).equals(CalendarDay.from(date))) return (TextView) view;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private static void tapDay(ScheduleActivity main, Calendar date) {
        // The click goes to the calendar's handling of a selected date in main, and idle() lets
        // any work it posts finish.
        dayView(main.findViewById(R.id.calendarView), date).performClick();
        idle();
    }

    /** The colour the calendar draws in the corner of a day. */
    private static int background(ScheduleActivity main, Calendar date) {
        // Draws the laid-out day into an ARGB bitmap and reads pixel (1,1), near the corner where
        // the label text does not reach, so the result is the background: DONE or NOT_DONE for a
        // schedule day and 0 for a transparent one. The view needs a non-zero size, or
        // createBitmap throws.
        View view = dayView(main.findViewById(R.id.calendarView), date);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void newScheduleIsSavedListedAndSummarised() {
        ScheduleActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.new_schedule_settings);
        SetScheduleActivity editor = started(main, SetScheduleActivity.class);
        Button clear = editor.findViewById(R.id.buttonClear);
        Button set = editor.findViewById(R.id.buttonSet);

        // Until a first day is picked, number clicks are ignored and Set stays disabled.
        number(editor, 3).performClick();
        assertFalse("a number before the first day is ignored", number(editor, 3).isSelected());
        assertFalse(set.isEnabled());

        editor.findViewById(R.id.date1).performClick();
        pickDate(day(0));
        assertEquals(shortDate(day(0)), ((TextView) editor.findViewById(R.id.date1)).getText().toString());

        number(editor, 3).performClick();
        assertTrue(number(editor, 3).isSelected());
        assertTrue(clear.isEnabled() && set.isEnabled());
        // A second click on a number deselects it; with nothing selected, Clear and Set are both
        // disabled again.
        number(editor, 3).performClick();
        assertFalse(number(editor, 3).isSelected());
        assertFalse(clear.isEnabled() || set.isEnabled());
        number(editor, 9).performClick();
        // Clear drops every selection, here the 9.
        clear.performClick();
        assertFalse(number(editor, 9).isSelected());
        assertFalse(clear.isEnabled() || set.isEnabled());

        // Numbers are picked out of order, 5 before 2; the saved days come out sorted, with day 1
        // added for the first day itself.
        number(editor, 5).performClick();
        number(editor, 2).performClick();
        ((TextView) editor.findViewById(R.id.date1)).setText("no date");
        set.performClick();
        assertFalse("a first day that does not parse is not saved", editor.isFinishing());
        editor.findViewById(R.id.date1).performClick();
        pickDate(day(0));
        set(main, editor);

        // Each day sits its number minus one days after the first: 1, 2 and 5 land at offsets 0, 1
        // and 4.
        assertEquals(3, keys().getInt("Count", 0));
        int[] numbers = {1, 2, 5};
        int[] offsets = {0, 1, 4};
        for (int i = 0; i < 3; i++) {
            assertEquals(day(offsets[i]).getTimeInMillis(), keys().getLong("Day" + (i + 1), 0));
            assertEquals(numbers[i], keys().getInt("Day" + (i + 1) + "n", 0));
            assertEquals("" + numbers[i], rowText(row(main, i), R.id.Day_Number));
        }
        // Day 5 is drawn as not done, while offset 3 has no schedule day and no background.
        assertEquals(NOT_DONE, background(main, day(4)));
        assertEquals(0, background(main, day(3)));
        // The summary reads the days until the next day, the days_until string, the next day's
        // number, a newline and that day's comment: here 0 days to day 1, with no comment.
        assertEquals("0" + main.getString(R.string.days_until) + "1\n", summary(main));
    }

    @Test
    public void replacingAScheduleAsksFirst() {
        ScheduleActivity main = launch();
        newSchedule(main, 2, 3);

        // A saved schedule makes New schedule ask first; the negative button starts nothing and
        // leaves the three saved days in place.
        shadowOf(main).clickMenuItem(R.id.new_schedule_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(3, keys().getInt("Count", 0));

        shadowOf(main).clickMenuItem(R.id.new_schedule_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming opens the editor, and the new schedule replaces the old one instead of adding
        // to it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SetScheduleActivity editor = started(main, SetScheduleActivity.class);
        editor.findViewById(R.id.date1).performClick();
        pickDate(day(1));
        number(editor, 7).performClick();
        set(main, editor);

        // Days 1 and 7 counted from tomorrow: Count is 2 and day 7 is 1 + 6 = 7 days from today,
        // while the old day 3 at offset 2 is no longer drawn.
        assertEquals(2, keys().getInt("Count", 0));
        assertEquals(2, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("7", rowText(row(main, 1), R.id.Day_Number));
        assertEquals(NOT_DONE, background(main, day(7)));
        assertEquals(0, background(main, day(2)));
    }

    @Test
    public void tappingTheNextDayMarksItDone() {
        ScheduleActivity main = launch();
        newSchedule(main, 2, 3);
        String before = summary(main);

        // Tomorrow is day 2, but day 1 is still open, so the tap changes nothing; the default of
        // true makes the check pass only if false was saved.
        tapDay(main, day(1));
        assertFalse(keys().getBoolean("Day2s", true));
        assertEquals(before, summary(main));

        // Tapping the next day, today, marks it done and moves the summary on to day 2, one day
        // away.
        tapDay(main, day(0));
        assertTrue(keys().getBoolean("Day1s", false));
        assertEquals(DONE, background(main, day(0)));
        assertEquals(NOT_DONE, background(main, day(1)));
        assertEquals("1" + main.getString(R.string.days_until) + "2\n", summary(main));

        // Marking the remaining days done in order switches the summary to the program_done text.
        tapDay(main, day(1));
        tapDay(main, day(2));
        assertEquals(main.getString(R.string.program_done), summary(main));
    }

    @Test
    public void aCommentIsSavedWhenDoneIsPressed() {
        ScheduleActivity main = launch();
        newSchedule(main, 2);

        // The Done editor action on the row's text is what saves the comment as Day1c, and the
        // comment then follows the newline in the summary.
        TextView text = row(main, 0).findViewById(R.id.Day_Text);
        text.setText("bring the results");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("bring the results", keys().getString("Day1c", ""));
        assertEquals("0" + main.getString(R.string.days_until) + "1\nbring the results", summary(main));
    }

    @Test
    public void movingADayShiftsItAndTheDaysAfter() {
        ScheduleActivity main = launch();
        // Days 1, 2 and 4 at offsets 0, 1 and 3, with day 1 then marked done.
        newSchedule(main, 2, 4);
        tapDay(main, day(0));

        // The latest dialog is still the first-day picker from newSchedule, so the assertSame
        // below shows that the edit button of a done day opens no picker.
        Dialog firstDayPicker = ShadowDialog.getLatestDialog();
        row(main, 0).findViewById(R.id.Day_Edit).performClick();
        assertSame("a done day does not move", firstDayPicker, ShadowDialog.getLatestDialog());

        // Moving day 2 from offset 1 to 5 is a shift of 4 days, and day 4 follows it from offset 3
        // to 7, while the done day 1 stays where it is.
        row(main, 1).findViewById(R.id.Day_Edit).performClick();
        pickDate(day(5));

        assertEquals(day(0).getTimeInMillis(), keys().getLong("Day1", 0));
        assertEquals(day(5).getTimeInMillis(), keys().getLong("Day2", 0));
        assertEquals(day(7).getTimeInMillis(), keys().getLong("Day3", 0));
        assertEquals(shortDate(day(7)), rowText(row(main, 2), R.id.Day_date));
        assertEquals(NOT_DONE, background(main, day(5)));
        assertEquals(0, background(main, day(1)));
        // The next day is day 2, five days away.
        assertEquals("5" + main.getString(R.string.days_until) + "2\n", summary(main));
    }

    @Test
    public void aDayCannotMoveOntoThePreviousDayAcrossTheAutumnClockChange() {
        // Switches the default zone to one with clock changes, and finally restores the old zone
        // so later tests run in their usual zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            ScheduleActivity main = launch();
            shadowOf(main).clickMenuItem(R.id.new_schedule_settings);
            SetScheduleActivity editor = started(main, SetScheduleActivity.class);
            editor.findViewById(R.id.date1).performClick();
            // The picked first day is the one on which the clocks go back, a 25-hour day, so a
            // minimum of the first day plus 24 hours would still fall on that same day.
            Calendar clockChange = Calendar.getInstance();
            clockChange.set(2030, Calendar.OCTOBER, 27);
            pickDate(clockChange);
            number(editor, 3).performClick();
            set(main, editor);

            // The move picker for day 3 must not offer day 1's own date, so its minimum has to be
            // the following day of the month.
            row(main, 1).findViewById(R.id.Day_Edit).performClick();
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
            assertEquals(28, min.get(Calendar.DAY_OF_MONTH));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void editAddsNumbersAfterTheLastDay() {
        ScheduleActivity main = launch();
        // With days 1 and 3 saved, the edit screen keeps the first day, offers numbers from 4 on
        // and keeps Set disabled until one is picked.
        newSchedule(main, 3);

        shadowOf(main).clickMenuItem(R.id.edit_settings);
        EditScheduleActivity editor = started(main, EditScheduleActivity.class);
        assertEquals(shortDate(day(0)), ((TextView) editor.findViewById(R.id.date1)).getText().toString());
        TableRow firstRow = (TableRow) ((TableLayout) editor.findViewById(R.id.table)).getChildAt(0);
        assertEquals("4", ((Button) firstRow.getChildAt(0)).getText().toString());
        assertFalse(editor.findViewById(R.id.buttonSet).isEnabled());
        number(editor, 6).performClick();
        set(main, editor);

        // Day 6 is added after day 3 instead of replacing it: Count becomes 3 and the new day sits
        // at offset 6 - 1 = 5.
        assertEquals(3, keys().getInt("Count", 0));
        assertEquals(day(5).getTimeInMillis(), keys().getLong("Day3", 0));
        assertEquals("6", rowText(row(main, 2), R.id.Day_Number));
        assertEquals(NOT_DONE, background(main, day(5)));
    }

    @Test
    public void reopeningLoadsTheSavedSchedule() {
        ScheduleActivity first = launch();
        newSchedule(first, 2);
        tapDay(first, day(0));

        // A second launch in the same test reads the preferences the first one wrote, so its list,
        // colours and summary must match.
        ScheduleActivity main = launch();
        assertEquals(2, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(DONE, background(main, day(0)));
        assertEquals(NOT_DONE, background(main, day(1)));
        assertEquals(summary(first), summary(main));
    }

    @Test
    public void calendarMarksEachKindOfDayApart() {
        ScheduleActivity main = launch();
        newSchedule(main, 2);
        tapDay(main, day(0));
        // Both searches start at offset 2, past the two schedule days, and find the first Saturday
        // or Sunday and the first other day; each loop runs only a few steps.
        Calendar weekend = day(2);
        while (!isWeekend(weekend)) weekend.add(Calendar.DAY_OF_YEAR, 1);
        Calendar weekday = day(2);
        while (isWeekend(weekday)) weekday.add(Calendar.DAY_OF_YEAR, 1);

        assertEquals(DONE, background(main, day(0)));
        assertEquals(NOT_DONE, background(main, day(1)));
        // Neither day has a schedule background; the weekend gets one colour span from
        // WeekendDecorator, and today gets one bold span from TodayDecorator.
        assertEquals(0, background(main, weekend));
        assertEquals(0, background(main, weekday));
        assertEquals(1, spans(main, weekend, ForegroundColorSpan.class));
        assertEquals(0, spans(main, weekday, ForegroundColorSpan.class));
        assertEquals(1, spans(main, day(0), StyleSpan.class));
        assertEquals(0, spans(main, day(1), StyleSpan.class));
        assertEquals(0, spans(main, weekend, StyleSpan.class));
    }

    private static boolean isWeekend(Calendar date) {
        int weekday = date.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }

    private static int spans(ScheduleActivity main, Calendar date, Class<?> type) {
        CharSequence text = dayView(main.findViewById(R.id.calendarView), date).getText();
        // A label without spans counts 0; otherwise every span of the given type across the whole
        // label is counted.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), type).length : 0;
    }

    private static File album() {
        // The same folder BaseAlbumDirFactory gives for the app's album_name string.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.album_name));
    }

    /**
     * Plays the phone's media store, which Android hands the camera's file output to before the
     * camera starts: it answers with a content Uri for the file, as the device's store does.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Records the arg of each call in order, and the camera test reads the first entry as the
         * photo's file path.
         */
        final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            Bundle out = new Bundle();
            // The reply's Uri ends in the number of calls so far, so the first call gives the Uri
            // ending in 1 that the camera test expects as the camera's output.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + scanned.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the remaining methods answer with
            // null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraButtonTakesAPhotoIntoTheAlbum() {
        // Registers the provider under the media authority and marks external storage as mounted
        // before launch.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ScheduleActivity main = launch();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        main.findViewById(R.id.fab).performClick();
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // A denial shows the NoPermission toast, and the only start recorded is the permission
        // request itself; the null that follows shows that no camera was started.
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.NoPermission), ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull("no camera without permission", shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fab).performClick();
        // The second permission request is drained from the started list before storage is
        // granted, both in the application and through the result, and only then does the camera
        // start for a result.
        shadowOf(main).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Android handed the file output to the media store; the camera gets the store's Uri for it.
        assertEquals(Uri.parse("content://media/external/images/media/1"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The path the provider received is the photo file: it sits in the album, is named IMG_
        // with a .jpg ending, and already exists before the camera runs.
        File photo = new File(mediaStore.scanned.get(0));
        assertEquals(album(), photo.getParentFile());
        assertTrue(photo.getName().startsWith("IMG_") && photo.getName().endsWith(".jpg") && photo.exists());

        // RESULT_OK makes main send a media scan broadcast for that same file, and it is the last
        // broadcast sent.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
    }

    @Test
    public void photosOpensTheGalleryOnceThereArePhotos() throws Exception {
        ScheduleActivity main = launch();
        // With no album folder, the menu only shows NoPhotos.
        shadowOf(main).clickMenuItem(R.id.photos_settings);
        assertEquals(main.getString(R.string.NoPhotos), ShadowToast.getTextOfLatestToast());

        // mkdirs must report creating the folder; an empty album still gives the toast and starts
        // nothing, and the reset makes sure the toast being checked is a new one.
        assertTrue(album().mkdirs());
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.photos_settings);
        assertEquals(main.getString(R.string.NoPhotos), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // One file in the album is enough for the gallery to open on the shared images collection.
        assertTrue(new File(album(), "IMG_1.jpg").createNewFile());
        shadowOf(main).clickMenuItem(R.id.photos_settings);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    @Test
    public void aboutListsTheContacts() {
        ScheduleActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.about_settings);
        Information about = Robolectric.buildActivity(Information.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = about.findViewById(R.id.list);
        // Fourteen entries; row 2 leaves website and mail empty and row 8 has a website, so both
        // filled and empty fields are checked.
        assertEquals(14, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("ΟΓΚΟΛΟΓΙΚΗ ΜΟΝΑΔΑ ΠΑΙΔΩΝ ΕΛΠΙΔΑ", rowText(row, R.id.info_name));
        assertEquals("Λεβαδείας 8, 11527 Αθήνα", rowText(row, R.id.info_road));
        assertEquals("", rowText(row, R.id.info_website));
        assertEquals("2132013321", rowText(row, R.id.info_phone));
        assertEquals("", rowText(row, R.id.info_mail));
        assertEquals("www.elpida.org", rowText(list.getAdapter().getView(8, null, list), R.id.info_website));
    }

    @Test
    public void donateOpensTheDonationsScreen() {
        ScheduleActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.donate_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Donations.class.getName(), intent.getComponent().getClassName());
        Donations donations = Robolectric.buildActivity(Donations.class, intent).setup().get();
        // The Donations screen's content root holds a TextView as its first child.
        assertTrue(((ViewGroup) donations.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
    }
}
