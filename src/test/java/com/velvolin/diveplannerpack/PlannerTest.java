/*
 * Drives the dive planner through its UI, as a user would, and checks what it computes. The
 * helpers fill the add-dive dialog, read cells of a laid-out RecyclerView row, and swipe a row
 * away. The tests cover a first dive, repetitive dives with residual nitrogen, safety stops,
 * refused entries, the plan text and the menu. Removing a dive recalculates the dives after it.
 * The list keeps the newest dive at position 0, so adapter position 0 is always the latest dive
 * and the highest index is the oldest.
 */
package com.velvolin.diveplannerpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    /**
     * Both fields are set again by start() before each test, so no planner state carries from one
     * test to the next.
     */
    MainActivity activity;
    RecyclerView recyclerView;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recyclerView = activity.findViewById(R.id.recyclerview);
    }

    /** Fills the dive form as a user does and presses OK. */
    static void addDive(MainActivity activity, String depth, String bottomTime, String interval) {
        // "21" is the oxygen percentage the form shows by default, as AppStartTest checks.
        addDive(activity, depth, bottomTime, interval, "21");
    }

    static void addDive(MainActivity activity, String depth, String bottomTime, String interval, String oxygen) {
        // The add button opens an AlertDialog, and getLatestDialog picks up the one it just
        // showed.
        activity.findViewById(R.id.addDive).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.depth)).setText(depth);
        ((EditText) dialog.findViewById(R.id.bottomTime)).setText(bottomTime);
        ((EditText) dialog.findViewById(R.id.surfaceInterval)).setText(interval);
        ((EditText) dialog.findViewById(R.id.oxygen)).setText(oxygen);
        // After OK, idling the main looper runs whatever the click posted, so the caller's
        // assertions see the updated list and toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position, int id) {
        // A RecyclerView makes no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null; 5000 px of height leaves room for several
        // rows.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 5000);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // isShown is false if the view or any ancestor is not visible, so hidden cells read as
        // "hidden" rather than as their stale text.
        return row.findViewById(id).isShown() ? ((TextView) row.findViewById(id)).getText().toString() : "hidden";
    }

    private void swipe(int position) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 5000);
        // Calls the swipe callback directly with LEFT instead of replaying a touch gesture; the
        // new TouchHelper works on the activity's own adapter.
        new TouchHelper(activity.adapter).onSwiped(recyclerView.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstDiveFromTheForm() {
        addDive(activity, "18", "40", "1.00");
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Dive 1", row(0, R.id.title));
        assertEquals("Depth : 18 m", row(0, R.id.description2));
        assertEquals("Bottom time 40 min", row(0, R.id.description3));
        assertEquals("End pressure group P", row(0, R.id.description4));
        assertEquals("Safety stop recommended", row(0, R.id.safety));
        // The description cell holds the surface interval, which a first dive does not have.
        assertEquals("hidden", row(0, R.id.description));
        assertEquals("You can fly 18 hours after the last dive", activity.tvf.getText().toString());
        Data dive = activity.list.get(0);
        assertEquals(0.59, dive.ppO2, 1e-9);
        assertEquals(5.56, dive.CNS, 1e-9);
        assertEquals(9.64, dive.OTU, 1e-9);
    }

    @Test
    public void repetitiveDiveCarriesResidualNitrogen() {
        addDive(activity, "18", "40", "1.00");
        addDive(activity, "12", "30", "1.00");
        // Position 0 is the newest dive, so the second dive added now sits above dive 1.
        assertEquals("Dive 2", row(0, R.id.title));
        assertEquals("Surface interval 1.00 [HH.mm]", row(0, R.id.description));
        assertEquals("Group after the interval E", row(0, R.id.description1));
        assertEquals("Total time: 30' + 29' residual = 59'", activity.list.get(0).TT);
        assertEquals("End pressure group N", row(0, R.id.description4));
        assertEquals("Bottom time 30 min", row(0, R.id.description3));
        // CNS halves every 90 minutes on the surface; 21% at 12 m adds none.
        assertEquals(3.5, activity.list.get(0).CNS, 1e-9);
        assertEquals(9.64, activity.list.get(0).OTU, 1e-9);
        // After 6 hours on the surface the next dive is a first dive again.
        addDive(activity, "12", "30", "6.01");
        // "-" is what a first dive shows for the group after the interval, as in the plan of a
        // single dive.
        assertEquals("-", activity.list.get(0).RG_SI);
        assertEquals("F", activity.list.get(0).RG_F);
    }

    @Test
    public void safetyStopIsRequiredDeepOrNearTheLimit() {
        addDive(activity, "30", "10", "1.00");
        assertEquals("E", activity.list.get(0).RG_F);
        assertEquals("Safety stop required", row(0, R.id.safety));
        // Both the adapter and the activity are cleared, so the 17 m dive is planned as a first
        // dive with no earlier group.
        activity.adapter.clearall();
        activity.ClearAll();
        addDive(activity, "17", "55", "1.00");
        assertEquals("V", activity.list.get(0).RG_F);
        assertTrue(activity.adapter.OrganizeString().contains("Safety stop of 3 minutes at 5 m\n"));
    }

    @Test
    public void swipingAMiddleDiveRecalculatesTheNewerOnes() {
        addDive(activity, "18", "40", "1.00");
        addDive(activity, "12", "30", "1.00");
        addDive(activity, "10", "20", "1.00");
        // Before the swipe, dive 3 follows dive 2's group N.
        assertEquals("D", activity.list.get(0).RG_SI);
        assertEquals("I", activity.list.get(0).RG_F);
        // Position 1 is the middle dive, dive 2, since position 0 holds the newest.
        swipe(1);
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Dive 2", row(0, R.id.title));
        // Dive 3 now follows dive 1's group P across the same 1.00 interval, so it starts in E
        // just as dive 2 did.
        assertEquals("E", activity.list.get(0).RG_SI);
        assertEquals("Total time: 20' + 34' residual = 54'", activity.list.get(0).TT);
        assertEquals("J", activity.list.get(0).RG_F);
        assertEquals("Dive 1", row(1, R.id.title));
        // The counter follows the count of dives, so the next dive added will be numbered 3.
        assertEquals(2, activity.DiveCounter);
    }

    @Test
    public void swipingTheOldestDiveMakesTheNextAFirstDive() {
        addDive(activity, "18", "40", "1.00");
        addDive(activity, "12", "30", "1.00", "32");
        addDive(activity, "10", "20", "2.00");
        // Position 2 is the oldest dive, dive 1.
        swipe(2);
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Dive 1", row(1, R.id.title));
        // With no earlier dive, the group-after-interval cell is hidden, as for any first dive.
        assertEquals("hidden", row(1, R.id.description1));
        assertEquals("Total time: 30' + 0' residual = 30'", activity.list.get(1).TT);
        assertEquals("F", activity.list.get(1).RG_F);
        // Rebuilt on its own 32 %, not the last form's 21 %, and with no CNS carried from dive 1.
        assertEquals(32, activity.list.get(1).air_type);
        // The ppO2 values in these tests match ambient pressure times oxygen fraction: 12 m is 2.2
        // bar, and 2.2 × 0.32 = 0.704, shown as 0.7.
        assertEquals(0.7, activity.list.get(1).ppO2, 1e-9);
        assertEquals(5.26, activity.list.get(1).CNS, 1e-9);
        assertEquals(21, activity.list.get(0).air_type);
        swipe(0);
        swipe(0);
        // Two more swipes at position 0 empty the list.
        assertEquals(0, activity.adapter.getItemCount());
        // With no dives left, the flying-time line is cleared instead of keeping the last dive's
        // value.
        assertEquals("", activity.tvf.getText().toString());
        addDive(activity, "12", "30", "1.00");
        // After the list is emptied, a new dive is planned as a first dive.
        assertEquals("-", activity.list.get(0).RG_SI);
    }

    @Test
    public void refusedEntriesAddNothing() {
        addDive(activity, "", "40", "1.00");
        assertEquals("Fill in every field with a number", ShadowToast.getTextOfLatestToast());
        addDive(activity, "18", "60", "1.00");
        // At 18 m, table 1 puts the limit at 56 minutes, so a 60 minute bottom time is refused.
        assertEquals("Past the no-decompression limit", ShadowToast.getTextOfLatestToast());
        addDive(activity, "43", "5", "1.00");
        assertEquals("Deeper than the table: 42 m at most", ShadowToast.getTextOfLatestToast());
        // None of the three refused entries reached the list.
        assertEquals(0, activity.adapter.getItemCount());
        addDive(activity, "18", "40", "1.00");
        // Ten minutes after group P leaves group N: 36 residual + 30 minutes passes 18 m's 56.
        addDive(activity, "18", "30", "0.10");
        assertEquals("Past the no-decompression limit", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.adapter.getItemCount());
        // A refused repetitive dive leaves both the existing dive and the counter as they were.
        assertEquals(1, activity.DiveCounter);
    }

    @Test
    public void planTextListsEveryDiveOldestFirst() {
        addDive(activity, "18", "40", "1.00");
        addDive(activity, "12", "30", "1.00");
        // Dives run oldest first, each after a blank line. A first dive has no interval lines, and
        // only later dives list their surface interval and new group.
        assertEquals("Dive plan\n"
                + "\nDive 1\nDive site altitude 0 m\nDepth : 18 m\nSafety stop recommended\n"
                + "Total time: 40' + 0' residual = 40'\nEnd pressure group P\n"
                + "Breathing gas {O2: 21% ,N2: 79%}\nppO2 0.59 [bar]\nppN2 2.22 [bar]\n"
                + "CNS level 5.56%\nOTU level 9.64 units\n"
                + "\nDive 2\nSurface interval 1.00 [HH.mm]\nGroup after the interval E\n"
                + "Dive site altitude 0 m\nDepth : 12 m\nSafety stop recommended\n"
                + "Total time: 30' + 29' residual = 59'\nEnd pressure group N\n"
                + "Breathing gas {O2: 21% ,N2: 79%}\nppO2 0.46 [bar]\nppN2 1.73 [bar]\n"
                + "CNS level 3.5%\nOTU level 9.64 units\n", activity.adapter.OrganizeString());
    }

    @Test
    public void menuOpensTheTablesAndSavedPlansAndClearsAll() {
        addDive(activity, "18", "40", "1.00");
        shadowOf(activity).clickMenuItem(R.id.dive_tables);
        // getNextStartedActivity hands back each started intent once, in order, so each menu item
        // is checked right after its click.
        assertEquals(Table_tabs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.saved_plans);
        assertEquals(SavedPlans.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.clear_all);
        assertEquals(0, activity.adapter.getItemCount());
        // Clearing everything also resets the counter, so the next dive added is numbered 1 again.
        assertEquals(0, activity.DiveCounter);
        addDive(activity, "12", "30", "1.00");
        assertEquals("Dive 1", row(0, R.id.title));
    }
}
