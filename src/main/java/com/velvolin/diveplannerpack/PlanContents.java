/*
 * Takes the plan's name and text from the "PLAN NAME" and "PLAN CONTENTS" intent extras. It sets
 * the name as the toolbar title beside an up arrow and puts the text in planContents.
 */
package com.velvolin.diveplannerpack;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows one saved plan: its name as the title and its text.
 */
public class PlanContents extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_contents);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("PLAN NAME"));

        TextView contents = findViewById(R.id.planContents);
        contents.setText(getIntent().getStringExtra("PLAN CONTENTS"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
