/*
 * Shows seven check boxes and a tip that changes with how many are ticked. A boolean array mirrors
 * the boxes. Each click flips one entry through doingCheck, which then recounts the whole array in
 * giveContent and picks one of three tips. The array is written to the saved state and read back
 * in onCreate, so a rotation keeps the count in step with the boxes the platform restores. The up
 * arrow in the action bar closes the screen.
 */
package com.zalvozo.saylove;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class ExamActivity extends AppCompatActivity {
    /**
     * Indexes 0 to 6 hold the boxes check_1 to check_7, and the index passed to doingCheck is the
     * box's position here.
     */
    private CheckBox[] checkBox;
    private TextView txt_content;

    /**
     * Tracks each box's ticked state. It is flipped on every click and starts all false, or as
     * saved before a rotation.
     */
    boolean isCheck[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isCheck = new boolean[7];
        // After a rotation the boxes restore their own ticks, so the copy is restored with them.
        if (savedInstanceState != null) {
            isCheck = savedInstanceState.getBooleanArray("isCheck");
        }

        checkBox = new CheckBox[7];
        checkBox[0] = (CheckBox) findViewById(R.id.check_1);
        checkBox[1] = (CheckBox) findViewById(R.id.check_2);
        checkBox[2] = (CheckBox) findViewById(R.id.check_3);
        checkBox[3] = (CheckBox) findViewById(R.id.check_4);
        checkBox[4] = (CheckBox) findViewById(R.id.check_5);
        checkBox[5] = (CheckBox) findViewById(R.id.check_6);
        checkBox[6] = (CheckBox) findViewById(R.id.check_7);

        txt_content = (TextView) findViewById(R.id.text_tip);

        setCheckListener();
        // Sets the tip from the current array, so a fresh screen shows the lowest tier and a
        // restored one shows its saved count.
        giveContent();

    }


    public void setCheckListener() {
        checkBox[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(0);
            }
        });

        checkBox[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(1);
            }
        });

        checkBox[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(2);
            }
        });

        checkBox[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(3);
            }
        });

        checkBox[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(4);
            }
        });

        checkBox[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(5);
            }
        });

        checkBox[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doingCheck(6);
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray("isCheck", isCheck);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void doingCheck(int x) {
        // Flips the entry rather than reading the box, so the array matches the box only while
        // every tick change comes through these click handlers.
        if (isCheck[x]) isCheck[x] = false;
        else isCheck[x] = true;
        giveContent();
    }


    private void giveContent() {
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            if (isCheck[i]) sum++;
        }

        // The tiers are 4 to 7 ticks, 2 or 3 ticks, and 0 or 1 tick. Example: three ticked boxes
        // give sum 3, which fails the first test and passes sum >= 2, so the middle tip is shown.
        if (sum >= 4) {
            txt_content.setText("\n好感度很高，可以逗逗她，气气她。");
        } else if (sum >= 2) {
            txt_content.setText("\n她对你有好感，调侃你自己，制造点轻松氛围。");
        } else {
            txt_content.setText("\n目前她对你兴趣不大，努力吧！");
        }
    }


}
