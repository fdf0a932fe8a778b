/*
 * Shows a stored schedule on a calendar and in a list, lets the user move undone days and edit
 * comments, and saves camera photos to an album. initialize loads the days from the "Keys"
 * preferences into a Schedule, which sorts that same list in place, so the list adapter and the
 * schedule share one list of ScheduleDay objects. Picking a new date or finishing a comment
 * changes those objects directly, then WriteToPreferences saves every day and dorest refreshes the
 * summary text. A new or edited schedule returned by another activity replaces the current one,
 * and the adapter and decorators are rebuilt around it.
 */
package com.briridor.dareios.myschedule;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell apart a new schedule, an edited schedule
     * and a camera shot.
     */
    static final int GET_RESULT = 1;
    static final int GET_RESULT_EDIT = 2;
    static final int GET_RESULT_PHOTO = 3;
    MaterialCalendarView calendarView;
    Schedule schedule;
    TextView content;
    ListView listView;
    ArrayList<ScheduleDay> singledays = new ArrayList<>();
    TodayDecorator todayDecorator;
    private CustomAdapter adapter;
    CustomDecorator decorator;
    TextDecorator textDecorator;
    WeekendDecorator weekendDecorator;
    /**
     * Number of days in the current schedule, where 0 means there is none. initialize reads it
     * from "Count" and dorest resets it from the schedule. It decides whether a new schedule needs
     * a delete confirmation and whether menu item 3 is enabled.
     */
    int hasSchedule = 0;
    SharedPreferences sharedPreferences;
    /**
     * Absolute path of the file handed to the camera. It is null when the file could not be
     * created or once the result has been handled.
     */
    String mCurrentPhotoPath;

    /**
     * Shares the value 1 with GET_RESULT without clashing, because permission results and activity
     * results arrive through different callbacks.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.calendarView = findViewById(R.id.calendarView);
        this.listView = findViewById(R.id.listView);
        this.content = findViewById(R.id.TodaySchedule);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera writes its output into the external album folder, so the write
                // permission is requested first. onRequestPermissionsResult then starts the camera
                // once the user grants it.
                if (ContextCompat.checkSelfPermission(ScheduleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ScheduleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    dispatchTakePictureIntent();
                }
            }
        });
        initialize();
        mAlbumStorageDirFactory = new BaseAlbumDirFactory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    dispatchTakePictureIntent();

                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.NoPermission),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Starts a new camera app to take a picture.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // If creating the file fails, the camera still starts, but without EXTRA_OUTPUT and
            // with a null path, so handleBigCameraPhoto skips the media scan.
            File f = setUpPhotoFile();
            mCurrentPhotoPath = f.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }
        startActivityForResult(takePictureIntent, GET_RESULT_PHOTO);
    }

    /**
     * Sets up the output of the camera.
     *
     * @return the file to store the "image"
     * @throws IOException Throws exception if the file cannot be created
     */
    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();

        return f;
    }

    /**
     * Creates the image file.
     *
     * @return file.
     * @throws IOException Throws exception if the file cannot be created
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // File.createTempFile puts a unique part between this prefix and ".jpg", so two shots
        // taken in the same second get different names.
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        // When getAlbumDir returns null, createTempFile falls back to the default temporary
        // directory.
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
    }

    /**
     * @return The album storage directory.
     */
    @Nullable
    private File getAlbumDir() {
        // The method returns null in three cases: storage is not mounted, the factory gives no
        // directory, or the directory could neither be made nor found.
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs also returns false when the folder already exists, so exists() separates
                // that harmless case from a real failure.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        Toast.makeText(getApplicationContext(), "CameraSample, failed to create directory", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
            }

        } else {
            Toast.makeText(getApplicationContext(), "External storage is not mounted READ/WRITE.", Toast.LENGTH_SHORT).show();
        }

        return storageDir;
    }

    /**
     * @return The album name.
     */
    private String getAlbumName() {
        return getString(R.string.album_name);
    }

    private void initialize() {
        // Each day n, counted from 1, is stored under four keys: "Dayn" (epoch millis), "Daync"
        // (comment), "Dayns" (done flag) and "Daynn" (number). "Count" holds the number of days.
        sharedPreferences = getSharedPreferences("Keys", Context.MODE_PRIVATE);
        hasSchedule = sharedPreferences.getInt("Count", 0);

        if (hasSchedule == 0) {
            content.setText(getString(R.string.comments));
        } else {
            for (int i = 1; i <= hasSchedule; i++) {
                String stringDay = "Day" + i;
                String stringComment = "Day" + i + "c";
                String stringSet = "Day" + i + "s";
                String stringNumber = "Day" + i + "n";

                Date day = new Date(sharedPreferences.getLong(stringDay, 0));
                String comments = sharedPreferences.getString(stringComment, "");
                boolean isset = sharedPreferences.getBoolean(stringSet, false);
                // A missing entry loads as epoch 0, an empty comment, not done and number -1.
                int num = sharedPreferences.getInt(stringNumber, -1);

                singledays.add(new ScheduleDay(day, comments, num));
                // The ScheduleDay constructor always starts a day as not done, so the saved flag
                // is applied afterwards.
                singledays.get(singledays.size() - 1).SetDone(isset);
            }

            // Schedule sorts singledays by date and keeps that same list, so the adapter below
            // shows the sorted order, and a change made through either one is seen by both.
            schedule = new Schedule(singledays);

            this.calendarView.setOnDateChangedListener(new DateSelected(this, schedule));

            // The application context is passed here. Rows are still inflated from the activity
            // itself in getView.
            this.adapter = new CustomAdapter(singledays, getApplicationContext());
            this.listView.setAdapter(adapter);

            this.decorator = new CustomDecorator(schedule, getApplicationContext());
            this.textDecorator = new TextDecorator(schedule, getApplicationContext());
            this.todayDecorator = new TodayDecorator();
            this.weekendDecorator = new WeekendDecorator();
            this.calendarView.addDecorator(weekendDecorator);
            this.calendarView.addDecorator(decorator);
            this.calendarView.addDecorator(textDecorator);
            this.calendarView.addDecorator(todayDecorator);

            // This fills the summary text and sets hasSchedule from the loaded schedule.
            dorest();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schedule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        int id = item.getItemId();

        if (id == R.id.new_schedule_settings) {
            // With no schedule there is nothing to lose, so SetScheduleActivity opens at once.
            // Otherwise startDialog asks first.
            if (hasSchedule == 0) {
                Intent i = new Intent(this, SetScheduleActivity.class);
                startActivityForResult(i, GET_RESULT);
            } else {
                startDialog(getApplicationContext());
            }

        } else if (id == R.id.about_settings) {
            Intent i = new Intent(this, Information.class);
            startActivity(i);
        } else if (id == R.id.donate_settings) {
            Intent i = new Intent(this, Donations.class);
            startActivity(i);
        } else if (id == R.id.edit_settings) {
            Intent i = new Intent(this, EditScheduleActivity.class);
            // Schedule is Serializable, so the whole schedule travels as the "Schedule" extra, and
            // the edited one comes back under the same key.
            i.putExtra("Schedule", schedule);
            startActivityForResult(i, GET_RESULT_EDIT);
        } else if (id == R.id.photos_settings) {
            // listFiles returns null when the folder is missing or cannot be read. Both that case
            // and an empty folder show the NoPhotos message.
            if (mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName()).listFiles() != null) {
                if (mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName()).listFiles().length == 0) {
                    Toast.makeText(getApplicationContext(), R.string.NoPhotos, Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivity(i);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.NoPhotos, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Ids not handled above go to the default handling, and its result is returned.
            toReturn = super.onOptionsItemSelected(item);
        }

        return toReturn;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(hasSchedule == 0) {
            // The item at index 3 is usable only while a schedule exists.
            menu.getItem(3).setEnabled(false);
        } else {
            menu.getItem(3).setEnabled(true);
        }

        return true;
    }

    private void startDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_schedule);
        builder.setCancelable(true);
        builder.setTitle(R.string.attention);
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setPositiveButton(
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The decorators are removed before the new-schedule screen opens. If the
                        // user backs out, the GET_RESULT branch in onActivityResult adds them
                        // back.
                        calendarView.removeDecorators();
                        Intent i = new Intent(context, SetScheduleActivity.class);
                        startActivityForResult(i, GET_RESULT);
                    }
                });
        builder.setNegativeButton(
                R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new schedule and an edited one are handled the same way: the returned object replaces
        // schedule, and the adapter, date listener and decorators are rebuilt around it.
        if ((requestCode == GET_RESULT || requestCode == GET_RESULT_EDIT) && resultCode == RESULT_OK) {
            schedule = (Schedule) data.getSerializableExtra("Schedule");
            // The returned schedule is a separate object from the old one, so the adapter must be
            // rebuilt on its list to show and edit the right days.
            this.adapter = new CustomAdapter(schedule.GetSchedule(), getApplicationContext());
            this.listView.setAdapter(adapter);
            // The old decorators and date listener still point at the old schedule, so they are
            // dropped before new ones are bound.
            this.calendarView.removeDecorators();
            this.calendarView.setOnDateChangedListener(new DateSelected(this, schedule));
            this.decorator = new CustomDecorator(schedule, getApplicationContext());
            this.textDecorator = new TextDecorator(schedule, getApplicationContext());
            this.todayDecorator = new TodayDecorator();
            this.weekendDecorator = new WeekendDecorator();
            this.calendarView.addDecorator(weekendDecorator);
            this.calendarView.addDecorator(decorator);
            this.calendarView.addDecorator(textDecorator);
            this.calendarView.addDecorator(todayDecorator);

            // This also sets hasSchedule from the new day count, which later menu actions rely on.
            dorest();
        } else if (requestCode == GET_RESULT && hasSchedule > 0) {
            // Backed out of a new schedule after Yes: the old one stays, so its marks come back.
            this.calendarView.addDecorators(weekendDecorator, decorator, textDecorator, todayDecorator);
        }

        // Camera results are handled on their own, because GET_RESULT_PHOTO never matches the two
        // schedule request codes.
        if (requestCode == GET_RESULT_PHOTO) {
            // A cancelled camera leaves the empty file made for it; it is removed, not scanned.
            if (resultCode != RESULT_OK && mCurrentPhotoPath != null) {
                new File(mCurrentPhotoPath).delete();
                mCurrentPhotoPath = null;
            }
            // After a failed setup or a cancelled shot, the path is null here and nothing is
            // scanned.
            handleBigCameraPhoto();
        }
    }

    private void handleBigCameraPhoto() {
        // Clearing the path after the scan means a later result cannot scan the same file again.
        if (mCurrentPhotoPath != null) {
            galleryAddPic();
            mCurrentPhotoPath = null;
        }
    }

    private void galleryAddPic() {
        // The media scanner broadcast adds the new file to the media store, so the gallery opened
        // from the photos menu can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * This method finalizes the program by informing user if he has finished it,
     * the days left or if the program has never been set.
     */
    protected void dorest() {
        StringBuilder sb = new StringBuilder();
        // hasSchedule is set from the schedule here, which keeps it in step with whatever schedule
        // was loaded last.
        hasSchedule = schedule.getDays();

        if (hasSchedule > 0) {
            if (schedule.GetNextDay() == null) {
                sb.append(getString(R.string.program_done));
            } else {
                // If the next undone day is 3 days away and has number 5, the text is "3", then
                // the days_until string, then "5", a new line, and that day's comment. When every
                // day is done, the program_done message is shown instead.
                sb.append(schedule.CalculateDaysToNextDay()).append(
                        getString(R.string.days_until)).append(
                        schedule.GetNextDay().getNumber()).append("\n").append(
                        schedule.GetNextDay().getComments());
            }
        } else {
            sb.append(getString(R.string.comments));
        }
        content.setText(sb);
    }

    /**
     * Writes every schedule day to preferences.
     */
    protected void WriteToPreferences() {
        // Day index i is written under key number i+1, which matches the 1-based keys that
        // initialize reads. The days are written in the schedule's sorted order.
        sharedPreferences = getSharedPreferences("Keys", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String datesString, commentsString, setString, numberString;

        for (int i = 0; i < schedule.getDays(); i++) {
            datesString = "Day" + (i + 1);
            commentsString = "Day" + (i + 1) + "c";
            setString = "Day" + (i + 1) + "s";
            numberString = "Day" + (i + 1) + "n";

            editor.putLong(datesString, schedule.GetSpecificDay(i).GetCalendarDay().getTime());
            editor.putString(commentsString, schedule.GetSpecificDay(i).getComments());
            editor.putBoolean(setString, schedule.GetSpecificDay(i).Isdone());
            editor.putInt(numberString, schedule.GetSpecificDay(i).getNumber());
        }

        // "Count" tells initialize how many days to read back. apply() writes asynchronously and
        // does not report failure.
        editor.putInt("Count", schedule.getDays());
        editor.apply();
    }

    /**
     * Lists the days in the list it is given, which is the schedule's own list, so moving a day or
     * editing a comment in a row changes the schedule directly.
     */
    protected class CustomAdapter extends ArrayAdapter<ScheduleDay> {

        private ArrayList<ScheduleDay> days;
        Context mcontext;
        private int lastPosition = -1;

        /**
         * Dates are shown in the device locale's short date style.
         */
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        /**
         * View lookup cache
         */
        private class ViewHolder {
            TextView day_name;
            TextView day_number;
            TextView day_date;
            EditText day_text;
            ImageButton day_edit;
        }

        /**
         * The same list is given to ArrayAdapter, so getItem and the schedule read the same
         * ScheduleDay objects.
         */
        CustomAdapter(ArrayList<ScheduleDay> data, Context context) {
            super(context, R.layout.letsee, data);
            this.days = data;
            this.mcontext = context;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            ScheduleDay dataModel = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            final ViewHolder viewHolder; // view lookup cache stored in tag

            // A row is inflated only when none is being reused. Its child views are looked up once
            // and kept in the tag for later binds.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.letsee, parent, false);

                viewHolder.day_name = convertView.findViewById(R.id.Day_Name);
                viewHolder.day_number = convertView.findViewById(R.id.Day_Number);
                viewHolder.day_date = convertView.findViewById(R.id.Day_date);
                viewHolder.day_edit = convertView.findViewById(R.id.Day_Edit);
                viewHolder.day_text = convertView.findViewById(R.id.Day_Text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            lastPosition = position;

            // Appending "" turns the number into a String, because setText(int) would treat the
            // number as a string resource id.
            viewHolder.day_number.setText(dataModel.getNumber() + "");
            viewHolder.day_date.setText(sdf.format(dataModel.GetCalendarDay()));
            viewHolder.day_text.setText(dataModel.getComments());

            // A recycled row may show a different day, so a new listener bound to this day is made
            // on each bind. Its constructor also registers itself on the button.
            viewHolder.day_edit.setOnClickListener(new DateSelectionDialog(convertView.getContext(), dataModel, viewHolder.day_edit));

            viewHolder.day_text.setOnEditorActionListener(new CommentEditorListener(viewHolder.day_text));

            // The position is stored on the EditText so that CommentEditorListener edits the day
            // currently shown, even after the row has been reused.
            viewHolder.day_text.setTag(position);

            return convertView;

        }

        /**
         * Lets the user pick a new date for one day. onDateSet then shifts that day and every
         * later day by the same number of days.
         */
        private class DateSelectionDialog implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
            private ImageButton _button;
            private ScheduleDay _scheduleDay;
            private Context _context;

            DateSelectionDialog(Context context, ScheduleDay dataModel, ImageButton day_edit) {
                this._scheduleDay = dataModel;
                this._button = day_edit;
                this._button.setOnClickListener(this);
                this._context = context;
            }

            @Override
            public void onClick(View v) {
                // A day marked done cannot be moved, so the click does nothing for it.
                if (!_scheduleDay.Isdone()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(_scheduleDay.GetCalendarDay());

                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            _context,
                            this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));

                    // getPositionOfDay returns the index of the last day whose date matches, or 0
                    // when none matches. Position 0 leaves the picker with no lower limit.
                    int position = schedule.getPositionOfDay(_scheduleDay.GetCalendarDay());

                    // The day cannot be moved to or before the previous schedule day
                    if (position >= 1) {
                        // One calendar day after the previous day, so a 25-hour day across a
                        // daylight-saving change still keeps the previous day itself out.
                        calendar.setTime(schedule.GetSpecificDay(position - 1).GetCalendarDay());
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    }

                    datePickerDialog.show();

                }

            }

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar.set keeps the current time of day, but CalculateDays sets both dates to
                // midnight first. For example, moving from the 10th to the 13th gives a shift of
                // 3.
                Date before = _scheduleDay.GetCalendarDay();
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                Date after = calendar.getTime();

                // Both wrappers carry the same comment and number, and moveSchedule uses only
                // their dates. The lookup by before finds _scheduleDay itself, because its stored
                // Date is the one being compared.
                ScheduleDay DayBefore = new ScheduleDay(before, schedule.GetSpecificDayComment(before), schedule.GetSpecificDay(before).getNumber());
                ScheduleDay DayAfter = new ScheduleDay(after, schedule.GetSpecificDayComment(before), schedule.GetSpecificDay(before).getNumber());

                schedule.moveSchedule(DayBefore, DayAfter);

                // The rows are redrawn from the shared list, and the decorators, which hold the
                // same schedule, check the shifted dates again.
                adapter.notifyDataSetChanged();
                calendarView.invalidateDecorators();

                // The moved dates are saved first, then the summary recomputes the days until the
                // next day.
                WriteToPreferences();
                dorest();
            }

        }

        /**
         * Saves a row's comment when the keyboard's Done action is pressed, then stores it and
         * refreshes the summary.
         */
        private class CommentEditorListener implements TextView.OnEditorActionListener {
            EditText text;

            CommentEditorListener(EditText day_text) {
                this.text = day_text;
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean toReturn = false;

                // Any other action returns false, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The row position comes from the tag that getView sets on each bind, so the
                    // comment goes to the day currently shown.
                    int position = (int) text.getTag();
                    ScheduleDay scheduleday = getItem(position);
                    scheduleday.setComments(text.getText().toString());

                    WriteToPreferences();
                    dorest();

                    // The keyboard is hidden and focus cleared after saving, which ends editing of
                    // the row.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                    text.clearFocus();
                    toReturn = true;
                }
                return toReturn;
            }
        }
    }
}
