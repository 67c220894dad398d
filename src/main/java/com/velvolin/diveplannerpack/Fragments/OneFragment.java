/*
 * Shows one dive table as a grid of text cells, chosen from the saved organization and unit
 * settings. onCreate picks the Tables1 matrix, two marker colors and the instruction text.
 * onViewCreated then runs createTable2 and createTable1 on a worker thread, and posts back to the
 * UI thread to attach tl2 and tl under ln, hide the spinner and set the text. createTable2 must
 * run first because it creates tl, which createTable1 fills. For PADI and ANDI, the letter labels
 * sit in a separate column layout, tl2. For other organizations they form a header row in tl, and
 * tl2 stays empty. Tapping a row highlights it, and flag remembers which row is lit.
 */
package com.velvolin.diveplannerpack.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvolin.diveplannerpack.R;
import com.velvolin.diveplannerpack.helperClasses.Tables1;

public class OneFragment extends Fragment {
    Tables1 TablesResource;

    /**
     * Rows of the table being shown: cells hold values or the markers -11 and -12. Every row is
     * read with the length of row 0, so the matrix must be non-empty and no row may be shorter
     * than row 0.
     */
    private double[][] Table_1;

    LinearLayout ln;
    TextView textView;
    View rootView;
    ProgressBar spinner;

    /**
     * emptyCellColor fills -11 cells and the first PADI or ANDI row; secondaryCellColor fills -12
     * cells. onCreate sets both for each organization.
     */
    int emptyCellColor, secondaryCellColor;

    SharedPreferences sharedpreferences;

    public static final String mypreference = "mypref";
    public static final String Units = "Unitkey";
    public static final String ORGANIZATION = "organization";
    boolean metric;

    /**
     * tl holds the value rows (plus a header row for most organizations), and tl2 holds the PADI
     * and ANDI label column. tltemp and tl2temp hold tables found in the inflated layout; the
     * tables built here are separate instances added to ln.
     */
    TableLayout tl,tl2,tltemp,tl2temp;

    // The tables are built with this context: getActivity() is null once the fragment is detached
    Context context;

    int flag = -1;

    String diveSchool = "";

    String Instructions = "";

    /**
     * Labels by position: index 0 labels the depth column, 1 to 26 are the letters, and 27 is
     * blank. With 28 entries, a table can have at most 28 columns (header row) or 28 rows (PADI
     * and ANDI label column).
     */
    String[] Header = {" Depth "," A "," B "," C "," D "," E "," F "," G "," H "," I "," J "," K "," L "," M "," N "," O "," P "," Q "," R "," S "," T "," U "," V "," W "," X "," Y "," Z "," "};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        sharedpreferences = getActivity().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // With no saved settings, the units default to metric and the organization to PADI, which
        // takes the final else branch.
        metric = sharedpreferences.getBoolean(Units,true);
        diveSchool = sharedpreferences.getString(ORGANIZATION, "PADI");

        TablesResource = new Tables1();

        // Each branch sets both colors, the instruction text and Table_1. Any organization name
        // not matched below, PADI included, falls to the final branch.
        if(diveSchool.equals("SSI")){
            emptyCellColor = getResources().getColor(R.color.lightred);
            secondaryCellColor = getResources().getColor(R.color.lightgreen);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive);
            if(metric){
                Table_1 = TablesResource.getSSI_Table_1_metric();
            }else{
                Table_1 = TablesResource.getSSI_Table_1_feet();
            }
        }else if(diveSchool.equals("NAUI")){
            emptyCellColor = getResources().getColor(R.color.yellow);
            secondaryCellColor = getResources().getColor(R.color.yellow);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive);
            if(metric){
                Table_1 = TablesResource.getNAUI_Table_1_metric();
            }else{
                Table_1 = TablesResource.getNAUI_Table_1_feet();
            }
        }else if(diveSchool.equals("NOAA")){
            emptyCellColor = getResources().getColor(R.color.lightgray);
            secondaryCellColor = getResources().getColor(R.color.lightgreen);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive);
            if(metric){
                Table_1 = TablesResource.getNOAA_table1_metric();
            }else{
                Table_1 = TablesResource.getNOAA_table1_feet();
            }
        }else if(diveSchool.equals("ANDI")){
            emptyCellColor = getResources().getColor(R.color.yellow);
            secondaryCellColor = getResources().getColor(R.color.lightgray);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive_padi);
            if(metric){
                Table_1 = TablesResource.getANDI_Table1_metric();
            }else{
                Table_1 = TablesResource.getANDI_Table1_feet();
            }
        }else if(diveSchool.equals("USN")){
            emptyCellColor = getResources().getColor(R.color.Indigo_dark);
            secondaryCellColor = getResources().getColor(R.color.Yellow_dark);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive);
            if(metric){
                Table_1 = TablesResource.getUSN_Table1_metric();
            }else{
                Table_1 = TablesResource.getUSN_Table1_feet();
            }
        }
        else{
            emptyCellColor = getResources().getColor(R.color.lightblue);
            secondaryCellColor = getResources().getColor(R.color.lightgray);
            Instructions = getResources().getString(R.string.how_to_use_find_the_planned_depth_of_your_dive_padi);
            if(metric){
                Table_1 = TablesResource.getPADI_table1_metric_transposed();
            }else{
                Table_1 = TablesResource.getPADI_table1_imperial_transposed();
            }
            // Swaps rows and columns of the fetched PADI matrix, so a 3 by 5 matrix becomes 5 rows
            // of 3 cells before any row is built.
            Table_1 = transposeMatrix(Table_1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        textView = rootView.findViewById(R.id.textView2);

        ln = rootView.findViewById(R.id.LinearLayout1);
        tltemp = rootView.findViewById(R.id.table1);
        tl2temp = rootView.findViewById(R.id.table2);

        // The spinner stays visible until the runnable posted from onViewCreated hides it once
        // both tables exist.
        spinner = rootView.findViewById(R.id.pbLoading);
        spinner.setVisibility(View.VISIBLE);

        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Build the tables off the UI thread, then attach them on it
        context = getActivity();
        // The Handler is created on the UI thread inside onViewCreated, so its posted runnable
        // runs there; the views built on the worker thread join the visible hierarchy only from
        // that runnable.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Order matters: createTable2 creates tl and createTable1 adds rows to it, so
                // swapping the calls would leave tl null when createTable1 uses it.
                createTable2();
                createTable1();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                        // tl2 goes into ln first, so the label column comes before the value rows;
                        // for the organizations with a header row, tl2 has no rows.
                        ln.addView(tl2);
                        ln.addView(tl);
                        textView.setText(Instructions);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a new array whose cell [i][j] is m[j][i]: a 2 by 3 input gives 3 by 2, with
     * temp[2][1] = m[1][2]. m needs at least one row, and no row may be shorter than m[0].
     */
    private double[][] transposeMatrix(double [][] m){
        double[][] temp = new double[m[0].length][m.length];
        for (int i = 0; i < m[0].length; i++)
            for (int j = 0; j < m.length; j++)
                temp[i][j] = m[j][i];
        return temp;
    }
    /**
     * Creates both tl2 and tl, then adds the labels either as a header row in tl or as a label
     * column in tl2, depending on the organization.
     */
    private void createTable2() {
        tl2 = new TableLayout(context);
        tl2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int i = 0;
        tl = new TableLayout(context);
        tl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Other organizations get one header row in tl, with Header[j] for each column j, so each
        // value column lines up under its label.
        if (!diveSchool.equals("PADI") && !diveSchool.equals("ANDI")) {
            TableRow tr = new TableRow(context);
            tr.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
            tr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int j = 0; j < Table_1[0].length; j++) {
                TextView tv = new TextView(context);
                tv.setText(Header[j]);
                tv.setTextColor(Color.BLACK);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                tr.addView(tv);
            }
            // This header row becomes child 0 of tl, which is why createTable1 gives these
            // organizations' rows the id i + 1.
            tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else{
            // PADI and ANDI get one label row in tl2 for each value row, labelled Header[i], so
            // row 0 is labelled Depth and row 1 is labelled A.
            for (i = 0; i < Table_1.length; i++) {
                TableRow tr = new TableRow(context);
                tr.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
                tr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tv = new TextView(context);
                tv.setText(Header[i]);
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextColor(Color.BLACK);
                tr.addView(tv);

                // The label of row 0 takes emptyCellColor, matching the first value row, which
                // createTable1 colors the same way.
                if (diveSchool.equals("PADI") && (i == 0)) {
                    tv.setBackgroundColor(emptyCellColor);
                }

                if (diveSchool.equals("ANDI") && (i == 0)) {
                    tv.setBackgroundColor(emptyCellColor);
                }
                tl2.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void createTable1() {
        // Adds one TableRow per Table_1 row, with one cell per column of row 0.
        for (int i = 0; i < Table_1.length; i++) {
            TableRow tr = new TableRow(context);
            tr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            for (int j = 0; j < Table_1[0].length; j++) {
                // For PADI and ANDI, the first value row uses emptyCellColor as its row
                // background, and the click handler puts it back after a reset.
                if (diveSchool.equals("PADI") && (i == 0)) {
                    tr.setBackgroundColor(emptyCellColor);
                }

                if (diveSchool.equals("ANDI") && (i == 0)) {
                    tr.setBackgroundColor(emptyCellColor);
                }
                TextView tv = new TextView(context);

                // -11 and -12 mark cells without a value
                if (Table_1[i][j] == -11) {
                    tv.setBackgroundColor(emptyCellColor);
                    tv.setText("");
                } else if (Table_1[i][j] == -12) {
                    tv.setBackgroundColor(secondaryCellColor);
                    if (diveSchool.equals("PADI")) {
                        // PADI marks -12 cells with this character; the other organizations leave
                        // them blank and show only the color.
                        tv.setText("\u2B07");
                    } else {
                        tv.setText("");
                    }
                } else {
                    // Any other value uses Java's double formatting, so 12 shows as 12.0.
                    tv.setText("" + Table_1[i][j]);
                }

                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextColor(Color.BLACK);

                // For the organizations with a header row, column 0 holds the depths and stays
                // gray like the header.
                if (j == 0 && !diveSchool.equals("PADI") && !diveSchool.equals("ANDI")) {
                    tv.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
                }
                tr.addView(tv);

                // The id equals the row's child index in tl. With a header row at index 0, row i
                // sits at i + 1; PADI and ANDI have no header, so row i sits at i. The click
                // handler finds the row with getChildAt(id).
                if (!diveSchool.equals("PADI") && !diveSchool.equals("ANDI")) {
                    tr.setId(i + 1);
                } else {
                    tr.setId(i);
                }
                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Child 0 is skipped: it is either the header row or the first PADI or
                        // ANDI row, which the check below handles. Every other row goes back to
                        // white.
                        for (int i = 1; i < tl.getChildCount(); i++) {
                            View v1 = tl.getChildAt(i);
                            v1.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        // The first PADI and ANDI row, id 0, is child 0: it gets its own color back
                        if (tl.getChildAt(0).getId() == 0) {
                            tl.getChildAt(0).setBackgroundColor(emptyCellColor);
                        }
                        // The header row keeps the default id View.NO_ID, not 0, so the check
                        // above leaves it gray, and this lookup always finds the tapped row
                        // itself.
                        View v = tl.getChildAt(tr.getId());

                        // flag holds the id of the highlighted row, or -1 when none is
                        // highlighted. Tapping the same row again turns the highlight off: the
                        // reset above has already given it its own color back.
                        if (flag != tr.getId()) {
                            // The newly tapped row turns orange, overriding the color that the
                            // reset gave it.
                            v.setBackgroundColor(getResources().getColor(R.color.lightorange));
                            flag = tr.getId();
                        } else {
                            flag = -1;
                        }
                    }
                });
            }
            // Rows are appended in order, so row i lands at child index i, or i + 1 after a header
            // row, matching its id.
            tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

}
