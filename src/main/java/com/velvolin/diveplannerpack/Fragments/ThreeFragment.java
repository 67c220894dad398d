/*
 * Shows a dive table as a grid that a menu item can flip between two layouts, chosen from the
 * saved organization and unit settings. onCreate picks the Tables1 matrix and colors, transposing
 * it at once for NAUI, NOAA and USN. onCreateView builds the table on a worker thread and posts
 * back to the UI thread to hide the spinner, set the instructions and attach tl. transposeMatrix
 * toggles isTransposed each time it runs, and createTable reads that flag to choose between a
 * letter header row and a letter label column. Tapping a row highlights it, and flag tracks which
 * row is lit.
 */
package com.velvolin.diveplannerpack.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvolin.diveplannerpack.R;
import com.velvolin.diveplannerpack.helperClasses.Tables1;

public class ThreeFragment extends Fragment {

    Tables1 TablesResource;

    /**
     * The matrix being shown; the menu replaces it with its transpose. Every row is read with the
     * length of row 0, so it must be non-empty and no row may be shorter than row 0.
     */
    private double[][] Table_3;

    TextView tv;
    LinearLayout ln;
    ProgressBar spinner;

    int emptyCellColor,secondaryCellColor;

    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    public static final String Units = "Unitkey";
    public static final String Group = "Groupkey";

    boolean metric;
    public static final String ORGANIZATION = "organization";
    TableLayout tl;

    // The table is built with this context: getActivity() is null once the fragment is detached
    Context context;

    int flag=-1;

    /**
     * True while Table_3 has been transposed an odd number of times. createTable uses it to choose
     * the layout and the instruction text, and only transposeMatrix changes it.
     */
    boolean isTransposed = false;

    String diveSchool = "";

    /**
     * Labels by position: Depth, A to Z, then a blank. This caps the table at 28 columns
     * untransposed or 28 rows transposed. Each fragment instance gets its own array, so the edits
     * in onCreate do not carry over.
     */
    String[] Header = {" Depth "," A "," B "," C "," D "," E "," F "," G "," H "," I "," J "," K "," L "," M "," N "," O "," P "," Q "," R "," S "," T "," U "," V "," W "," X "," Y "," Z "," "};

    String instructions = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // With no saved settings, the units default to metric and the organization to PADI, which
        // takes the final else branch.
        metric = sharedpreferences.getBoolean(Units,true);
        diveSchool = sharedpreferences.getString(ORGANIZATION, "PADI");

        TablesResource = new Tables1();

        if(diveSchool.equals("SSI")){
            emptyCellColor = getResources().getColor(R.color.lightred);
            secondaryCellColor = getResources().getColor(R.color.lightgreen);
            if(metric){
                Table_3 = TablesResource.getSSI_Table_3_metric();
            }else{
                Table_3 = TablesResource.getSSI_Table_3_feet();
            }
        }else if(diveSchool.equals("NAUI")){
            emptyCellColor = getResources().getColor(R.color.yellow);
            secondaryCellColor = getResources().getColor(R.color.yellow);
            if(metric){
                Table_3 = TablesResource.getNAUI_Table_3_metric();
            }else{
                Table_3 = TablesResource.getNAUI_Table_3_feet();
            }
            // Transposing here also sets isTransposed, so NAUI, like NOAA and USN, starts in the
            // label-column layout.
            Table_3 = transposeMatrix(Table_3);
        }else if(diveSchool.equals("NOAA")){
            // Index 16 holds " P ", so for NOAA and USN the label at that position reads " Z "
            // instead.
            Header[16] = Header[16].replace("P", "Z");
            emptyCellColor = getResources().getColor(R.color.lightgray);
            secondaryCellColor = getResources().getColor(R.color.lightgreen);
            if(metric){
                Table_3 = TablesResource.getNOAA_table3_metric();
            }else{
                Table_3 = TablesResource.getNOAA_table3_feet();
            }
            Table_3 = transposeMatrix(Table_3);
        }else if(diveSchool.equals("ANDI")){
            emptyCellColor = getResources().getColor(R.color.yellow);
            secondaryCellColor = getResources().getColor(R.color.lightgray);
            if(metric){
                Table_3 = TablesResource.getANDI_Table3_metric();
            }else{
                Table_3 = TablesResource.getANDI_Table3_feet();
            }
        }else if(diveSchool.equals("USN")){
            Header[16] = Header[16].replace("P", "Z");
            emptyCellColor = getResources().getColor(R.color.Indigo_dark);
            secondaryCellColor = getResources().getColor(R.color.Yellow_dark);
            if(metric){
                Table_3 = TablesResource.getUSN_Table3_metric();
            }else{
                Table_3 = TablesResource.getUSN_Table3_feet();
            }
            Table_3 = transposeMatrix(Table_3);
        }
        else{
            emptyCellColor = getResources().getColor(R.color.lightblue);
            secondaryCellColor = getResources().getColor(R.color.lightgray);
            if(metric){
                // The PADI matrix is used as fetched, so PADI, like SSI and ANDI, starts
                // untransposed with a header row.
                Table_3 = TablesResource.getPADI_table3_metric_reversedRows();
            }else{
                Table_3 = TablesResource.getPADI_table3_imperial_reversedRows();
            }
        }

        // This is needed for the menu callbacks below to run, which in turn offers the transpose
        // item.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View rootView = inflater.inflate(R.layout.fragment_three, container, false);
        tv=rootView.findViewById(R.id.textView2);
        ln = rootView.findViewById(R.id.LinearLayout1);

        spinner = rootView.findViewById(R.id.pbLoading);
        spinner.setVisibility(View.VISIBLE);

        // Build the table off the UI thread, then attach it on it
        context = getActivity();
        // Created on the UI thread inside onCreateView, so the posted runnable runs there, and tl
        // joins ln only from the UI thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing true makes createTable create tl; the menu path reuses it.
                createTable(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                        tv.setText(instructions);
                        ln.addView(tl);
                    }
                });
            }
        }).start();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onPrepareOptionsMenu(menu);
        // Adds the menu_tables items, including the transpose action handled below.
        inflater.inflate(R.menu.menu_tables, menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case R.id.transpose:
                // While the spinner shows, the worker thread is still building this view's table
                if (spinner.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // tl is already attached to ln, so clearing and refilling it in place updates the
                // screen without adding a second table. This path runs on the UI thread, unlike
                // the first build.
                tl.removeAllViews();
                // Also toggles isTransposed, so createTable switches layout: an SSI table shown
                // with a header row comes back with a label column instead.
                Table_3 = transposeMatrix(Table_3);
                // The rows are new, so none is highlighted
                flag = -1;
                createTable(false);
                tv.setText(instructions);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds the table from Table_3. When createLayout is true, a new TableLayout is created;
     * otherwise the existing tl is reused. The instruction text follows the layout; the callers
     * show it on the UI thread.
     */
    private void createTable(Boolean createLayout){

        // When false, tl must already exist, so the first call has to pass true.
        if(createLayout) {
            tl = new TableLayout(context);
            tl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The text is stored, not shown, because this may run on the worker thread; the callers
        // set it on tv.
        if(!isTransposed) {
            instructions = context.getString(R.string.how_to_use_enter_with_new_the_group);
        }
        else{
            instructions = context.getString(R.string.how_to_use_enter_with_new_the_group_transpose);
        }

        // The header row is built on every call but added only in the untransposed layout.
        TableRow trH = new TableRow(context);
        trH.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
        trH.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if(!isTransposed) {
            // One label per column: Header[0] over the depth column, then the letters.
            for (int j = 0; j < Table_3[0].length; j++) {
                TextView tv = new TextView(context);
                tv.setText(Header[j]);
                tv.setTextColor(Color.BLACK);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                trH.addView(tv);
            }
            tl.addView(trH, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Adds one row per Table_3 row, each with one cell per column of row 0, plus a leading
        // label cell when transposed.
        for (int i = 0; i < Table_3.length; i++) {
            TableRow tr = new TableRow(context);
            tr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int j = 0; j < Table_3[0].length; j++) {

                // In the transposed layout, each row starts with a gray label cell, Header[i], so
                // row 0 is labelled Depth and row 1 is labelled A.
                if(isTransposed&&(j==0)){
                    TextView tv = new TextView(context);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
                    tv.setTextColor(Color.BLACK);
                    tv.setPadding(10, 10, 10, 10);
                    tv.setTextSize(13);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(Header[i]);
                    tr.addView(tv);
                }

                TextView tv = new TextView(context);

                // -11 and -12 mark cells without a value
                if (Table_3[i][j] == -11) {
                    tv.setBackgroundColor(emptyCellColor);
                    tv.setText("");
                } else if (Table_3[i][j] == -12) {
                    tv.setBackgroundColor(secondaryCellColor);
                    tv.setText("");
                } else {
                    // Any other value uses Java's double formatting, so 12 shows as 12.0.
                    tv.setText("" + Table_3[i][j]);
                }

                // Untransposed, column 0 holds the depths and is gray like the header row.
                if(!isTransposed&&(j==0)){
                    tv.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
                }

                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextColor(Color.BLACK);
                tr.addView(tv);

                // The id is the row's child index in tl. Transposed, there is no header, so row i
                // is child i; untransposed, the header is child 0, so row i is child i + 1. The
                // click handler finds the row with getChildAt(id).
                if(isTransposed){
                    tr.setId(i);
                }
                else{
                    tr.setId(i + 1);
                }

                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Child 0 is skipped: it is the header row, or the gray first row of the
                        // transposed layout, which the check below restores. The header row keeps
                        // the default id View.NO_ID, so that check leaves it alone.
                        for(int i = 1; i < tl.getChildCount(); i++) {
                            View v1 = tl.getChildAt(i);
                            v1.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        // The transposed layout's first row, id 0, is child 0: it gets its gray back
                        if(tl.getChildAt(0).getId() == 0) {
                            tl.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.lightgray));
                        }

                        View v = tl.getChildAt(tr.getId());


                        // flag holds the id of the highlighted row, or -1 when none is. Turning it
                        // off leaves the color that the reset above gave back.
                        if(flag!=tr.getId()) {
                            // The newly tapped row turns orange, overriding the color that the
                            // reset gave it.
                            v.setBackgroundColor(getResources().getColor(R.color.lightorange));
                            flag = tr.getId();
                        }
                        else{
                            flag=-1;
                        }
                    }
                });
            }

            // In the transposed layout, the first row is gray across all its cells, and the click
            // handler restores that gray after a reset.
            if((isTransposed)&&(i==0)){
                tr.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
            }

            tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Flips isTransposed, then returns a new array whose cell [i][j] is m[j][i]: a 2 by 3 input
     * gives 3 by 2, with temp[2][1] = m[1][2]. Every call toggles the flag, so it must be called
     * once for each real flip of Table_3 for data and layout to stay in step.
     */
    private double[][] transposeMatrix(double [][] m){
        if(!isTransposed){
            isTransposed = true;
        }else{
            isTransposed = false;
        }
        double[][] temp = new double[m[0].length][m.length];
        for (int i = 0; i < m[0].length; i++)
            for (int j = 0; j < m.length; j++)
                temp[i][j] = m[j][i];
        return temp;
    }
}
