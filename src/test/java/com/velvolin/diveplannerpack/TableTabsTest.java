/*
 * Tests the dive-table screen. open() writes the organization and unit preferences before the
 * activity is created; table() switches the ViewPager2 tab and polls until the tab fragment's
 * worker has attached a TableLayout with rows. The tests check the toolbar title, the tab count,
 * cell values for each organization and unit, transposing table 3, the row highlight, closing the
 * screen, and leaving while a table is still being built.
 */
package com.velvolin.diveplannerpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TableTabsTest {

    /**
     * The preferences are committed before the activity is built so they are already in place when
     * it starts.
     */
    private static Table_tabs open(String organization, boolean metric) {
        Context context = RuntimeEnvironment.getApplication();
        // A null organization writes nothing, so the screen runs on its defaults, which the first
        // test shows to be PADI in metric.
        if (organization != null) {
            context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                    .putString("organization", organization).putBoolean("Unitkey", metric).commit();
        }
        ActivityController<Table_tabs> controller = Robolectric.buildActivity(Table_tabs.class).setup();
        return controller.get();
    }

    /** Shows the tab and waits for its worker thread to attach the table. */
    private static TableLayout table(Table_tabs activity, int tab) throws InterruptedException {
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // Polls for up to 3000 × 10 ms, about 30 s. Each pass idles the main looper so the
        // worker's posted results can attach.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager2's fragment adapter tags each page's fragment "f" plus its position.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
            if (fragment != null && fragment.getView() != null) {
                LinearLayout ln = fragment.getView().findViewById(R.id.LinearLayout1);
                View last = ln.getChildAt(ln.getChildCount() - 1);
                // The table is the layout's last child, and it counts as drawn only once it has
                // rows.
                if (last instanceof TableLayout && ((TableLayout) last).getChildCount() > 0) return (TableLayout) last;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("table " + (tab + 1) + " was not drawn");
    }

    private static String text(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void defaultsShowPadiMetricTables() throws Exception {
        Table_tabs activity = open(null, true);
        assertEquals("PADI dive tables", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Table 3", tabs.getTabAt(2).getText().toString());

        TableLayout table1 = table(activity, 0);
        // Row 0 holds the depths, row k group k: 18 m is the fifth depth, its limit 56 min in group W.
        assertEquals("18.0", text(table1, 0, 4));
        assertEquals("56.0", text(table1, 23, 4));
        // Past the limit row, that depth's column has no more groups, so the cell is empty.
        assertEquals("", text(table1, 24, 4));
        assertEquals("\u2B07", text(table1, 1, 10));
        TableLayout table2 = table(activity, 1);
        // Group B after 47 minutes on the surface is still B; until 3:48 it is A.
        assertEquals("0.47", text(table2, 2, 2));
        assertEquals("3.48", text(table2, 2, 1));
        assertEquals("", text(table2, 2, 3));
        TableLayout table3 = table(activity, 2);
        assertEquals(" Depth ", text(table3, 0, 0));
        // Table 3 lists depths down column 0 under a header row, so 18 m, the fifth depth, sits in
        // row 5.
        assertEquals("18.0", text(table3, 5, 0));
    }

    @Test
    public void everyOrganizationAndUnitDrawsThreeTables() throws Exception {
        // Six organizations × two unit settings gives twelve screens, each with three tabs.
        for (String organization : new String[]{"PADI", "SSI", "NAUI", "NOAA", "ANDI", "USN"}) {
            for (boolean metric : new boolean[]{true, false}) {
                Table_tabs activity = open(organization, metric);
                assertEquals(organization + " dive tables", activity.getSupportActionBar().getTitle().toString());
                for (int tab = 0; tab < 3; tab++) {
                    // The message joins organization, unit flag and tab to show which case failed;
                    // more than one row means data below the header.
                    assertTrue(organization + metric + tab, table(activity, tab).getChildCount() > 1);
                }
            }
        }
    }

    @Test
    public void unitsSetTheDepths() throws Exception {
        // The same first depth cell reads differently by unit for NOAA.
        assertEquals("3.0", text(table(open("NOAA", true), 0), 1, 0));
        assertEquals("10.0", text(table(open("NOAA", false), 0), 1, 0));
        TableLayout noaa3 = table(open("USN", false), 2);
        assertEquals("40.0", text(noaa3, 0, 1));
        assertEquals(" Z ", text(noaa3, 16, 0));
        assertEquals("10.5", text(table(open("ANDI", true), 0), 0, 5));
        assertEquals("35.0", text(table(open("PADI", false), 0), 0, 0));
    }

    /**
     * Reads the how-to text shown above the table on that tab.
     */
    private static String instructions(Table_tabs activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return ((TextView) fragment.getView().findViewById(R.id.textView2)).getText().toString();
    }

    @Test
    public void transposeSwapsRowsAndColumnsAndMovesTheLabels() throws Exception {
        Table_tabs activity = open("SSI", false);
        TableLayout table3 = table(activity, 2);
        // Before transposing, SSI's table 3 has groups across row 0 and depths down column 0.
        assertEquals(" A ", text(table3, 0, 1));
        assertEquals("40.0", text(table3, 1, 0));
        assertEquals(activity.getString(R.string.how_to_use_enter_with_new_the_group), instructions(activity, 2));
        int rows = table3.getChildCount();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the menu item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.transpose, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The same TableLayout is checked again, so transposing refills it in place.
        assertEquals(" Depth ", text(table3, 0, 0));
        assertEquals("40.0", text(table3, 0, 1));
        assertEquals(" A ", text(table3, 1, 0));
        // The old row count becomes the header row's cell count; the minus one on each side drops
        // the header row and the label column.
        assertEquals(rows - 1, ((TableRow) table3.getChildAt(0)).getChildCount() - 1);
        String transposed = activity.getString(R.string.how_to_use_enter_with_new_the_group_transpose);
        assertEquals(transposed, instructions(activity, 2));

        // NAUI's table 3 is transposed at load: its text tells of the labels on the left.
        Table_tabs naui = open("NAUI", true);
        assertEquals(" A ", text(table(naui, 2), 1, 0));
        assertEquals(transposed, instructions(naui, 2));
    }

    @Test
    public void leavingWhileATableIsBuiltLetsItsBuildFinish() throws Exception {
        ActivityController<Table_tabs> controller = Robolectric.buildActivity(Table_tabs.class).setup();
        // The spinner is taken before the activity is torn down.
        View spinner = controller.get().getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.pbLoading);
        // Destroys the activity right away, while the first table may still be building.
        controller.pause().stop().destroy();
        // The build's last step, on the UI thread, hides the spinner; a crashed build never gets there.
        for (int i = 0; i < 3000 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void tappingARowTogglesItsHighlight() throws Exception {
        Table_tabs activity = open("NAUI", true);
        TableLayout table1 = table(activity, 0);
        int orange = activity.getResources().getColor(R.color.lightorange);
        int white = activity.getResources().getColor(R.color.white);
        // Clicking a row gives it the light orange background.
        table1.getChildAt(3).performClick();
        assertEquals(orange, ((ColorDrawable) table1.getChildAt(3).getBackground()).getColor());
        table1.getChildAt(2).performClick();
        // Clicking another row moves the highlight, so at most one row is orange.
        assertEquals(white, ((ColorDrawable) table1.getChildAt(3).getBackground()).getColor());
        assertEquals(orange, ((ColorDrawable) table1.getChildAt(2).getBackground()).getColor());
        // Clicking the highlighted row again turns it back to white.
        table1.getChildAt(2).performClick();
        assertEquals(white, ((ColorDrawable) table1.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void upClosesTheScreen() {
        Table_tabs activity = open(null, true);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home (up) item finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
