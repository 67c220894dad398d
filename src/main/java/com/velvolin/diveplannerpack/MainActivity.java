/*
 * Collects dives through a dialog, plans each one in CalculateExtraDive against PADI's metric
 * tables 1, 2 and 3, and shows the results as Data rows through Recycler_View_Adapter. Each dive
 * reads the running end group in col and the accumulated CNS and OTU, then writes them back, so
 * dives are planned in the order they are added. The options menu opens the table and saved-plan
 * screens, stores the adapter's text in the saved plans database, or clears both the list and the
 * running state.
 */
package com.velvolin.diveplannerpack;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvolin.diveplannerpack.helperClasses.AdMobHelper;
import com.velvolin.diveplannerpack.helperClasses.SavedDbHelper;
import com.velvolin.diveplannerpack.helperClasses.Tables1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The planner: a list of dives, newest first, planned on PADI's metric tables. The running state
 * (end group, CNS, OTU, dive count) is what the next dive starts from.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * cns is a percentage of the single exposure limits and otu a running sum; both are kept to
     * two decimals after each dive.
     */
    public double cns, otu;
    /**
     * DiveCounter numbers the rows; insertPosition is the adapter index each new dive is inserted
     * at, 0 by default.
     */
    public int DiveCounter, insertPosition;
    public TextView tvf;

    /** Table 1 column of the running end group (1 = A); 0 before any dive. */
    int col;
    /**
     * Oxygen percentage and altitude text from the latest accepted dialog, written into the next
     * row.
     */
    int oxygen = 21;
    String altitude = "0";

    List<Data> list = new ArrayList<>();
    Recycler_View_Adapter adapter;
    AdMobHelper adMobHelper = new AdMobHelper();

    Tables1 tables = new Tables1();
    /**
     * Rows are [depth, A..Z] padded with -11; table3 has the same layout with its -12 cells filled
     * in.
     */
    double[][] table1 = tables.getPADI_table1_metric_transposed();
    double[][] table2 = tables.getPADI_Table2();
    double[][] table3 = tables.getPADI_table3_metric_reversedRows();

    /** NOAA single exposure limits in minutes, for ppO2 0.6 to 1.6 bar. */
    static final double[] CNS_LIMITS = {720, 570, 450, 360, 300, 240, 210, 180, 150, 120, 45};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvf = findViewById(R.id.tvf);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Recycler_View_Adapter(list, this);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new TouchHelper(adapter)).attachToRecyclerView(recyclerView);

        findViewById(R.id.addDive).setOnClickListener(v -> showDiveDialog());
        adMobHelper.checkForConsent(this, findViewById(R.id.adView));
    }

    void showDiveDialog() {
        View form = getLayoutInflater().inflate(R.layout.dive_params__dialog, null);
        new AlertDialog.Builder(this).setTitle(R.string.add_dive).setView(form)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Fields are read in order, and any empty or non-numeric one aborts the
                        // dive with a toast; if only altitude fails, oxygen has already been
                        // updated.
                        int depth = Integer.parseInt(text(form, R.id.depth));
                        int bottomTime = Integer.parseInt(text(form, R.id.bottomTime));
                        // Surface interval in hours.minutes, so 1.30 means 1 h 30 min.
                        double si = Double.parseDouble(text(form, R.id.surfaceInterval));
                        oxygen = Integer.parseInt(text(form, R.id.oxygen));
                        altitude = Integer.parseInt(text(form, R.id.altitude)) + " m";
                        CalculateExtraDive(si, depth, bottomTime);
                    } catch (NumberFormatException e) {
                        toast(R.string.wrong_entry);
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    private String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    private void toast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Sets the running end group from its letter. */
    public void getcol(String group) {
        // Only the first character counts: "C" gives 3.
        col = group.charAt(0) - 'A' + 1;
    }

    public void ClearAll() {
        // col 0 makes the next dive a first dive.
        col = 0;
        cns = 0;
        otu = 0;
        DiveCounter = 0;
        tvf.setText("");
    }

    /**
     * Plans one dive after the running state: depth rounds up to the next table depth and time to
     * the next table time. With no running group, or an interval past table 2, it is a first dive.
     */
    public void CalculateExtraDive(double SI, int depth, int bottomTime) {
        // Picks the first table depth at or deeper than the dive: 15 m lands on the 16 m row, and
        // anything past 42 m runs off the table.
        int row = 0;
        while (row < table1.length && table1[row][0] < depth) row++;
        if (row == table1.length) {
            toast(R.string.too_deep);
            return;
        }
        // Starting from the last end group, steps down one group while the interval is longer than
        // table 2 allows for staying in that group. HH.mm values compare correctly as plain
        // doubles. From C, 0.45 passes C's 0.21 but not B's 1.09, so the dive starts in B; an
        // interval past A's 4.10 leaves 0, a first dive.
        int group = col;
        while (group > 0 && SI > table2[col - 1][group - 1]) group--;
        // Column group of table 3 gives the residual time, 13 minutes at 16 m from B; a -11 cell
        // makes it negative, and the check below rejects it.
        int residual = group > 0 ? (int) table3[row][group] : 0;
        int total = bottomTime + residual;
        // end becomes the first group whose table 1 time reaches total, stepping over -12 cells
        // because they sit below any total. At 16 m, a total of 33 passes 32 and stops at 34,
        // group K.
        int end = 1;
        while (end < table1[row].length && table1[row][end] != -11 && table1[row][end] < total) end++;
        // Rejects a -11 residual and any total beyond the row's last time.
        if (residual < 0 || end == table1[row].length || table1[row][end] == -11) {
            toast(R.string.past_limit);
            return;
        }
        // limit stops on the last timed column, so limit - end counts the groups left before the
        // no-decompression limit: at 16 m that column is 24, so K leaves 13.
        int limit = end;
        while (limit + 1 < table1[row].length && table1[row][limit + 1] != -11) limit++;

        // FO2 times ambient pressure, depth/10 + 1 bar, to two decimals: 32 % at 30 m gives 128 /
        // 100 = 1.28.
        double ppO2 = Math.round(oxygen * (depth / 10.0 + 1)) / 100.0;
        // HH.mm to minutes: 1.30 gives 60 + round(0.30 × 100) = 90.
        int minutes = (int) SI * 60 + (int) Math.round(SI % 1 * 100);
        // Halves the carried CNS for every 90 minutes of interval, before the new dive is added.
        cns = cns * Math.pow(0.5, minutes / 90.0);
        // At 0.5 bar or less, the dive adds neither CNS nor OTU.
        if (ppO2 > 0.5) {
            // Rounds ppO2 up to the next tabulated tenth, clamped to 0.6..1.6; the epsilon keeps
            // exact tenths from moving up a slot. 1.28 gives index 7, 180 min, so 30 minutes add
            // 16.67.
            cns += bottomTime * 100 / CNS_LIMITS[Math.min(10, Math.max(0, (int) Math.ceil(ppO2 * 10 - 6 - 1e-9)))];
            // 30 minutes at 1.28 bar add 30 × 1.56^0.83, about 43.4.
            otu += bottomTime * Math.pow((ppO2 - 0.5) / 0.5, 0.83);
        }
        cns = Math.round(cns * 100) / 100.0;
        otu = Math.round(otu * 100) / 100.0;

        // Required at 30 m or deeper or within three groups of the limit; recommended otherwise.
        String safety = getString(depth >= 30 || limit - end <= 3 ? R.string.safety_required : R.string.safety_recommended);
        DiveCounter++;
        // The starting group shows "-" for a first dive; the time text carries bottom, residual
        // and total minutes.
        adapter.insert(insertPosition, new Data(DiveCounter, String.format(Locale.US, "%.2f", SI),
                group > 0 ? letter(group) : "-", altitude, ": " + depth + " m",
                getString(R.string.total_time, bottomTime, residual, total), letter(end), safety,
                oxygen, cns, ppO2, otu));
        // This dive's end group is where the next dive starts.
        col = end;
        tvf.setText(R.string.you_can_fly_in_18_hours_of_last_dive);
    }

    private String letter(int column) {
        // Inverse of getcol: 1 gives A.
        return String.valueOf((char) ('A' + column - 1));
    }

    void showSaveDialog() {
        EditText name = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.plan_name).setView(name)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String planName = name.getText().toString().trim();
                    if (planName.isEmpty()) {
                        toast(R.string.empty_name);
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("name", planName);
                    // The stored plan is the adapter's text, not the running state.
                    values.put("plan", adapter.OrganizeString());
                    // The database is opened and closed for each save.
                    SQLiteDatabase db = new SavedDbHelper(this).getWritableDatabase();
                    db.insert("plans_table", null, values);
                    db.close();
                    toast(R.string.plan_saved);
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dive_tables:
                adMobHelper.showInterstitial();
                startActivity(new Intent(this, Table_tabs.class));
                return true;
            case R.id.saved_plans:
                startActivity(new Intent(this, SavedPlans.class));
                return true;
            case R.id.save_plan:
                showSaveDialog();
                return true;
            case R.id.clear_all:
                // Empties the list first, then resets the running state so the next dive plans
                // from scratch.
                adapter.clearall();
                ClearAll();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
