/*
 * Reads the organization saved in shared preferences, takes that organization's table 2 and a
 * colour for past-limit cells, and builds a TableLayout of TextViews on a worker thread. The main
 * thread then attaches the table and hides the spinner. Column and row labels both come from
 * Header, offset by one because index 0 is the depth label. A tap on a row turns every data row
 * white, then highlights the tapped row unless flag shows it was already the highlighted one.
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

import java.util.Locale;

/**
 * Shows the surface interval credit table of the saved organization: one row per group at the end
 * of the last dive, one column per group after the interval. Tapping a row toggles its highlight.
 */
public class TwoFragment extends Fragment {
    Tables1 TablesResource;

    /**
     * Row i is the group at the end of the last dive and column j the group after the interval; a
     * -11 cell is shown blank in emptyCellColor.
     */
    private double[][] Table_2;

    LinearLayout ln;
    TextView textView;
    ProgressBar spinner;

    int emptyCellColor;

    SharedPreferences sharedpreferences;

    public static final String mypreference = "mypref";
    public static final String ORGANIZATION = "organization";

    TableLayout tl;

    // The table is built with this context: getActivity() is null once the fragment is detached
    Context context;

    /**
     * Id of the highlighted row, or -1 for none; row ids start at 1, so -1 matches no row.
     */
    int flag = -1;

    String diveSchool = "";

    /**
     * Index k (1 = A) labels group k on both axes, so a table wider than 26 groups would run past
     * the letters. The array is built per instance, so the relabelling in onCreate touches only
     * this fragment.
     */
    String[] Header = {" Depth "," A "," B "," C "," D "," E "," F "," G "," H "," I "," J "," K "," L "," M "," N "," O "," P "," Q "," R "," S "," T "," U "," V "," W "," X "," Y "," Z "," "};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Any other stored value, or none, falls through to the PADI branch.
        diveSchool = sharedpreferences.getString(ORGANIZATION, "PADI");

        TablesResource = new Tables1();

        if (diveSchool.equals("SSI")) {
            emptyCellColor = getResources().getColor(R.color.lightred);
            Table_2 = TablesResource.getSSI_Table2();
        } else if (diveSchool.equals("NAUI")) {
            emptyCellColor = getResources().getColor(R.color.yellow);
            Table_2 = TablesResource.getNAUI_Table2();
        } else if (diveSchool.equals("NOAA")) {
            // The Navy-based table 2 runs A to O and then Z, so its sixteenth group column, label
            // index 16, reads Z instead of P.
            Header[16] = Header[16].replace("P", "Z");
            emptyCellColor = getResources().getColor(R.color.lightgray);
            Table_2 = TablesResource.getNOAA_table2();
        } else if (diveSchool.equals("ANDI")) {
            emptyCellColor = getResources().getColor(R.color.yellow);
            Table_2 = TablesResource.getANDI_Table2();
        } else if (diveSchool.equals("USN")) {
            Header[16] = Header[16].replace("P", "Z");
            emptyCellColor = getResources().getColor(R.color.Indigo_dark);
            Table_2 = TablesResource.getUSN_Table2();
        } else {
            emptyCellColor = getResources().getColor(R.color.lightblue);
            Table_2 = TablesResource.getPADI_Table2();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain textView2, LinearLayout1 and pbLoading.
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        textView = rootView.findViewById(R.id.textView2);
        ln = rootView.findViewById(R.id.LinearLayout1);
        spinner = rootView.findViewById(R.id.pbLoading);
        // Stays visible until the posted block attaches the table.
        spinner.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Build the table off the UI thread, then attach it on it
        context = getActivity();
        // A Handler made without a Looper binds to the calling thread, the main thread here, so
        // the posted block may touch views.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createTable builds every view with context, so context must be set before the
                // thread starts, as it is above.
                createTable();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                        // The post is made only after createTable returns, so tl is complete when
                        // it is added.
                        ln.addView(tl);
                        textView.setText(R.string.how_to_use_find_your_group_after_the_last_dive);
                    }
                });
            }
        }).start();
    }

    /**
     * Every cell shares 13sp centred black text and 10px padding; only the text and background
     * differ.
     */
    private TextView cell(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(color);
        return tv;
    }

    /**
     * A header row of the groups after the interval, then one row per starting group, labelled on
     * its left; row i is child i+1 of tl, which is also its id.
     */
    private void createTable() {
        // Gray fills the header row and the group labels on the left.
        int gray = context.getResources().getColor(R.color.lightgray);
        tl = new TableLayout(context);
        tl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TableRow header = new TableRow(context);
        header.setBackgroundColor(gray);
        header.addView(cell("", gray));
        // The column count comes from row 0, so every row must be at least that long.
        for (int j = 0; j < Table_2[0].length; j++) {
            header.addView(cell(Header[j + 1], gray));
        }
        tl.addView(header);

        for (int i = 0; i < Table_2.length; i++) {
            TableRow tr = new TableRow(context);
            // Row i takes the same Header index as column i, so the starting-group and column
            // letters line up.
            tr.addView(cell(Header[i + 1], gray));
            for (int j = 0; j < Table_2[0].length; j++) {
                // Exact comparison holds because -11 is stored as a literal, never computed.
                if (Table_2[i][j] == -11) {
                    tr.addView(cell("", emptyCellColor));
                } else {
                    // Locale.US keeps a dot as separator; the value is hours.minutes, so 2.10
                    // reads as 2 h 10 min.
                    tr.addView(cell(String.format(Locale.US, "%.2f", Table_2[i][j]), Color.TRANSPARENT));
                }
            }
            // Each row id equals its child index in tl, since the header is child 0.
            tr.setId(i + 1);
            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts at 1 so the header keeps its gray.
                    for (int i = 1; i < tl.getChildCount(); i++) {
                        tl.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Tapping the highlighted row again leaves all rows white and resets flag;
                    // tapping another row moves the highlight to it.
                    if (flag != tr.getId()) {
                        tr.setBackgroundColor(getResources().getColor(R.color.lightorange));
                        flag = tr.getId();
                    } else {
                        flag = -1;
                    }
                }
            });
            tl.addView(tr);
        }
    }
}
