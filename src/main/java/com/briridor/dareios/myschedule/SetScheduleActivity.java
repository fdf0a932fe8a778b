/*
 * Lets the user pick a first day and then choose, from a grid of 99 numbered toggle buttons, which
 * later days belong to a schedule. Each button's view id is its index in btns. onClick uses that
 * index to toggle the button, and makeSchedule turns it into a day offset from the first day.
 * Pressing set builds the Schedule, writes every day to the "Keys" preferences and returns the
 * Schedule to the caller as the activity result; clear deselects the whole grid. Selecting buttons
 * has no effect until the first-day field holds text.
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SetScheduleActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Holds the grid buttons in creation order, so a button's position equals its view id and its
     * label minus two.
     */
    ArrayList<Button> btns=new ArrayList<>();
    /**
     * Collects the days of the schedule being built; makeSchedule appends to it and nothing ever
     * empties it.
     */
    ArrayList<ScheduleDay> Days=new ArrayList<>();
    EditText firstday;
    Schedule schedule;
    /**
     * Short date style of the device locale; the text in firstday must parse in this format or no
     * schedule is made.
     */
    DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    TableLayout tableLayout;
    int numberRows=11;
    int NumberButtonsRow=9;
    SharedPreferences sharedPreferences;
    /**
     * Label for the next button created; it starts at 2 because day 1 is the first day itself, so
     * the 99 buttons read 2 to 100.
     */
    int LastDay=2;
    Button clear,set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_schedule);
        initialize();
    }

    private void initialize(){
        firstday=findViewById(R.id.date1);
        firstday.setOnClickListener(new DateSelection(this,firstday));
        tableLayout=findViewById(R.id.table);
        AddTheTable();
        sharedPreferences=this.getSharedPreferences("Keys",Context.MODE_PRIVATE);
        clear=findViewById(R.id.buttonClear);
        set=findViewById(R.id.buttonSet);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Button btn : btns) {
                    btn.setBackgroundResource(R.drawable.button_disabled);
                    btn.setSelected(false);
                }
                clear.setEnabled(false);
                set.setEnabled(false);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty first day the click does nothing and the activity stays open.
                if(firstday.length()>0){
                    SharedPreferences.Editor e=sharedPreferences.edit();
                    makeSchedule();
                    // A first day that does not parse makes no schedule: nothing is saved.
                    if(schedule==null) return;
                    // Day i+1 is stored under "Day"+(i+1) and the same key with suffixes c
                    // (comments), s (done flag) and n (number); for example i=0 gives Day1, Day1c,
                    // Day1s and Day1n, and "Count" records how many days were written.
                    for(int i=0;i<schedule.getDays();i++){
                        String key="Day"+(i+1);
                        String keyc="Day"+(i+1)+"c";
                        String keys="Day"+(i+1)+"s";
                        String keyn="Day"+(i+1)+"n";
                        e.putLong(key,schedule.GetSpecificDay(i).GetCalendarDay().getTime());
                        e.putString(keyc,schedule.GetSpecificDay(i).getComments());
                        e.putBoolean(keys,schedule.GetSpecificDay(i).Isdone());
                        e.putInt(keyn,schedule.GetSpecificDay(i).getNumber());
                    }
                    e.putInt("Count",schedule.getDays());
                    e.apply();
                    Intent output= new Intent();
                    output.putExtra("Schedule",schedule);
                    setResult(RESULT_OK,output);
                    SetScheduleActivity.this.finish();

                }
            }
        });

    }

    private void AddTheTable(){
        // id counts buttons across all rows, so it always matches the button's index in btns.
        int id=0,SIZE=(int)getResources().getDimension(R.dimen.button_size);
        for (int y=0;y<numberRows;y++){
            TableRow row=new TableRow(this);
            TableRow.LayoutParams LParam=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
            row.setPadding(getResources().getDimensionPixelSize(R.dimen.row_padding),getResources().getDimensionPixelSize(R.dimen.row_padding),getResources().getDimensionPixelSize(R.dimen.row_padding),getResources().getDimensionPixelSize(R.dimen.row_padding));
            // Only rows after the first get a top margin, just as only buttons after the first in
            // a row get a left margin.
            if (y>0){
                LParam.setMargins(0,getResources().getDimensionPixelSize(R.dimen.row_margin),0,0);
            }
            row.setLayoutParams(LParam);

            for(int x=0;x<NumberButtonsRow;x++){
                TableRow.LayoutParams params=new TableRow.LayoutParams(SIZE,SIZE);
                Button btn=new Button(this);
                btn.setText(""+LastDay);
                // Only the last label, 100, has three digits, so only its text is shrunk to 12dip.
                if(LastDay>=100) {
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                LastDay++;
                // the view id doubles as the button's index in btns
                btn.setId(id);
                if (x>0){
                    params.setMargins(getResources().getDimensionPixelSize(R.dimen.button_margin),0,0,0);
                }
                params.weight=1;
                int p=getResources().getDimensionPixelSize(R.dimen.button_padding);
                btn.setPadding(p,p,p,p);
                btn.setLayoutParams(params);
                id++;
                btn.setBackgroundResource(R.drawable.button_disabled);
                btn.setOnClickListener(this);
                btns.add(btn);
                row.addView(btn);
            }
            tableLayout.addView(row);
        }
    }


    @Override
    public void onClick(View v) {
        // Selection is ignored until a first day is entered, since every day is an offset from it.
        if(firstday.getText().length()>=1) {
            if (btns.get(v.getId()).isSelected()) {
                btns.get(v.getId()).setBackgroundResource(R.drawable.button_disabled);
                btns.get(v.getId()).setSelected(false);
            } else {
                btns.get(v.getId()).setBackgroundResource(R.drawable.button_enabled);
                btns.get(v.getId()).setSelected(true);
            }
            // Rescans all buttons so clear and set end up enabled exactly when at least one button
            // is selected.
            boolean en = false;
            for (Button b : btns) {
                if (b.isSelected()) {
                    en = true;
                }
            }
            if (en == true) {
                clear.setEnabled(true);
                if (firstday.getText().length() > 0) {
                    set.setEnabled(true);
                }
            }
            else {
                clear.setEnabled(false);
                set.setEnabled(false);
            }
        }
    }

    /**
     * A selected button at index e becomes the first day plus e+1 days, with number e+2 to match
     * its label; for example index 5, labelled 7, gives the first day plus 6 days and number 7.
     * The first day itself is appended last with number 1. If parsing throws, the trace is printed
     * and schedule is not assigned.
     */
    private void makeSchedule(){
        try {
            Calendar caldat=Calendar.getInstance();
            for (int e=0;e<btns.size();e++){
                if(btns.get(e).isSelected()){
                    // Parsed again for each day because caldat.add moves the one shared calendar.
                    caldat.setTime(sdf.parse(firstday.getText().toString()));
                    caldat.add(Calendar.DAY_OF_YEAR,(e+1));
                    Days.add(new ScheduleDay(caldat.getTime(),"",(e+2)));
                }
            }
            caldat.setTime(sdf.parse(firstday.getText().toString()));
            Days.add(new ScheduleDay(caldat.getTime(),"",1));
            schedule=new Schedule(Days);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
