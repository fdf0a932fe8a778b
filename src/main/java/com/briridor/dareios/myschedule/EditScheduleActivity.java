/*
 * Lets the user pick more day numbers to add to a schedule passed in by the caller. onCreate reads
 * the schedule, shows its first day and builds a grid of toggle buttons numbered on from the
 * schedule's last day. onClick flips a button's selection and enables the set button only while at
 * least one button is selected. Pressing set adds the chosen numbers to the schedule, stores every
 * day in the "Keys" shared preferences and hands the schedule back to the caller as the activity
 * result.
 */
package com.briridor.dareios.myschedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EditScheduleActivity extends AppCompatActivity implements View.OnClickListener{

    //var
    ArrayList<Button> btns = new ArrayList<>();
    /**
     * Short, locale-dependent date format, used only for the first-day field.
     */
    DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * The grid holds numberRows × NumberButtonsRow = 11 × 9 = 99 buttons. LastDay starts as the
     * schedule's last day number and initialize advances it while labelling buttons, so after
     * onCreate it no longer holds that value.
     */
    int numberRows = 11,NumberButtonsRow = 9,LastDay = 0;

    //UI
    TableLayout tableLayout;
    EditText firstday;
    Button set;
    SharedPreferences sharedPreferences;

    //intent
    Schedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);
        //Get the layout for adding the buttons
        tableLayout = findViewById(R.id.table);
        firstday = findViewById(R.id.date1);

        //get Intents
        schedule = (Schedule)getIntent().getSerializableExtra("Schedule");
        set = findViewById(R.id.buttonSet);

        sharedPreferences = getSharedPreferences("Keys", Context.MODE_PRIVATE);
        // The caller must put a Schedule extra under "Schedule". This must run before initialize,
        // which numbers the buttons from this value.
        LastDay = schedule.GetLastDayNumber();

        //get FirstDay
        firstday.setText(sdf.format(schedule.GetSpecificDay(0).GetCalendarDay()));

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected numbers are added first, so the loop below saves the enlarged schedule.
                makeschedule();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Each day i is saved under four keys built from i+1. For example, i = 0 gives
                // Day1 (date as epoch millis), Day1c (comments), Day1s (done flag) and Day1n
                // (number). Count records how many days were written.
                for(int i=0;i<schedule.getDays();i++) {
                    String key = "Day" + (i+1);
                    String keyc = "Day" + (i + 1)+"c";
                    String keys = "Day" + (i + 1) + "s";
                    String keyn = "Day" + (i + 1) + "n";
                    editor.putLong(key,schedule.GetSpecificDay(i).GetCalendarDay().getTime());
                    editor.putString(keyc,schedule.GetSpecificDay(i).getComments());
                    editor.putBoolean(keys,schedule.GetSpecificDay(i).Isdone());
                    editor.putInt(keyn,schedule.GetSpecificDay(i).getNumber());
                }
                editor.putInt("Count",schedule.getDays());
                // apply() updates the preferences in memory at once and writes to disk in the
                // background, so finish() below does not wait for the write.
                editor.apply();
                // The caller receives the updated schedule under the same "Schedule" key it was
                // sent with, together with RESULT_OK.
                Intent output = new Intent();
                output.putExtra("Schedule",schedule);
                setResult(RESULT_OK, output);
                finish();
            }
        });
        initialize();
    }

    /**
     * Walks the buttons in creation order, so numbers reach addDay in ascending order; each
     * selected button's label is parsed back into the day number it shows.
     */
    private void makeschedule() {
        for(int i=0;i<btns.size();i++) {
            if(btns.get(i).isSelected()) {
                int day = Integer.parseInt(btns.get(i).getText().toString());
                schedule.addDay(day);
            }
        }
    }

    private void initialize() {
        //set button size
        int id = 0;
        // Width and height of every button, taken from the button_size dimension.
        int size = (int) getResources().getDimension(R.dimen.button_size);

        //set the number of rows
        for (int i = 0; i < numberRows; i++) {
            //get table row
            TableRow row = new TableRow(this);
            TableRow.LayoutParams parameters = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            // Every row gets the same padding on all four sides; only rows after the first get a
            // top margin.
            row.setPadding(getResources().getDimensionPixelSize(R.dimen.row_padding),
                    getResources().getDimensionPixelSize(R.dimen.row_padding),
                    getResources().getDimensionPixelSize(R.dimen.row_padding),
                    getResources().getDimensionPixelSize(R.dimen.row_padding));
            //set margin
            if (i > 0)
                parameters.setMargins(0, getResources().getDimensionPixelSize(R.dimen.row_margin), 0, 0);
            row.setLayoutParams(parameters);


            for (int j = 0; j < NumberButtonsRow; j++) {
                TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
                //Create the button
                Button btn = new Button(this);
                //button settings
                btn.setText(""+(LastDay + 1));
                // Labels run upward from LastDay+1, so a last day of 95 gives 96 to 194. Labels of
                // 100 and above are drawn at 12dip instead of the default size.
                if((LastDay + 1) >= 100) {
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                LastDay++;
                // The id equals the button's index in btns, and onClick relies on this to find the
                // button from the clicked view.
                btn.setId(id);
                //params on the buttons
                if (j > 0) {
                    // As with rows, only buttons after the first in a row get a left margin;
                    // weight 1 shares the row width evenly.
                    params.setMargins(getResources().getDimensionPixelSize(R.dimen.button_margin), 0, 0, 0);
                }
                params.weight = 1;
                int pad = getResources().getDimensionPixelSize(R.dimen.button_padding);
                btn.setPadding(pad, pad, pad, pad);
                //Assign the params to button object
                btn.setLayoutParams(params);
                //increment id
                id++;
                //set background
                btn.setBackgroundResource(R.drawable.button_disabled);
                // All buttons share the activity as their click listener.
                btn.setOnClickListener(this);
                //add the button to list
                btns.add(btn);

                //add the button to row
                row.addView(btn);
            }
            //add row to table
            tableLayout.addView(row);
        }
    }

    //onclick listener
    @Override
    public void onClick(View v) {
        // The selected state is the pick flag that makeschedule reads; the background is swapped
        // to match it.
        if(btns.get(v.getId()).isSelected()) {
            btns.get(v.getId()).setBackgroundResource(R.drawable.button_disabled);
            btns.get(v.getId()).setSelected(false);
        }
        else {
            btns.get(v.getId()).setBackgroundResource(R.drawable.button_enabled);
            btns.get(v.getId()).setSelected(true);
        }
        // After each click, set is enabled exactly when at least one button is selected.
        boolean enabled = false;
        for(Button btn : btns) {
            if(btn.isSelected())
                enabled = true;
        }
        set.setEnabled(enabled);
    }
}
