/*
 * Shows the static theory layout with an Up arrow; Up finishes this screen so whatever screen
 * started it shows again.
 */
package com.zalvozo.saylove;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Shows the theory of talking with a girl; the Up arrow closes it and Talk shows again.
 */
public class TheoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing instead of starting a new screen works because the caller stays open
                // beneath this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
