/*
 * Sets up the activity_calendar_test layout, finds seven text fields by id and routes taps on the
 * bt_vert view to onButtonClick.
 */
package com.bb.prize.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mireto.app.R;

public class CalendarTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_test);

        EditText id_mt_year = findViewById(R.id.id_mt_year);
        EditText id_mt_juli = findViewById(R.id.id_mt_juli);
        EditText id_mt_ganzhi = findViewById(R.id.id_mt_ganzhi);
        EditText id_mt_jiri = findViewById(R.id.id_mt_jiri);
        EditText id_mt_jixiong = findViewById(R.id.id_mt_jixiong);
        EditText id_mt_chongsha = findViewById(R.id.id_mt_chongsha);

        EditText id_mt_huangli = findViewById(R.id.id_mt_huangli);

        View mBtVert = findViewById(R.id.bt_vert);
        // The listener only forwards to onButtonClick, which is protected and non-final, so a
        // subclass can override it to give the button its behaviour.
        mBtVert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

    }


    protected void onButtonClick() {


    }


}
