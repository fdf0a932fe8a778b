/*
 * Shows a static screen; the activity only inflates donations_layout and has no logic of its own.
 */
package com.briridor.dareios.myschedule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Donations extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donations_layout);
    }
}
