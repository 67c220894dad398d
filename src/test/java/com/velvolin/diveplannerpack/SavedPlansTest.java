/*
 * Tests how dive plans are saved, listed, opened and deleted. Plans are saved through the
 * planner's save dialog, then read back on a fresh SavedPlans screen, whose ListView rows show a
 * name and a letter badge. Clicking a row starts PlanContents with the saved text. A long press
 * asks before deleting. Robolectric gives each test fresh storage, so each test starts with no
 * saved plans.
 */
package com.velvolin.diveplannerpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedPlansTest {

    private static void save(MainActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.save_plan);
        // The name field is the first child of the dialog's custom frame, the appcompat container
        // for a view set on the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SavedPlans openSavedPlans() {
        return Robolectric.buildActivity(SavedPlans.class).setup().get();
    }

    private static View row(ListView list, int position) {
        // A ListView has no child rows until it is laid out; 3000 px is tall enough for every row
        // here, so getChildAt(position) matches the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Saves the same two-dive plan once for each name, in order.
     */
    private MainActivity planTwoDivesAndSave(String... names) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlannerTest.addDive(activity, "18", "40", "1.00");
        PlannerTest.addDive(activity, "12", "30", "1.00");
        for (String name : names) save(activity, name);
        return activity;
    }

    @Test
    public void savedPlansAreListedWithBadgesAndOpen() {
        MainActivity main = planTwoDivesAndSave("Reef", "wreck");
        SavedPlans saved = openSavedPlans();
        ListView list = saved.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Reef", text(row(list, 0), R.id.textViewName));
        assertEquals("R", text(row(list, 0), R.id.textViewIcon));
        // The badge is the name's first letter in upper case, so "wreck" shows "W".
        assertEquals("W", text(row(list, 1), R.id.textViewIcon));

        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = shadowOf(saved).getNextStartedActivity();
        // The intent the row click started is handed on to PlanContents, which shows the plan
        // saved under that name.
        PlanContents contents = Robolectric.buildActivity(PlanContents.class, intent).setup().get();
        assertEquals("Reef", contents.getSupportActionBar().getTitle().toString());
        // The saved text must equal the planner's own plan text at the time of saving.
        assertEquals(main.adapter.OrganizeString(), text(contents.getWindow().getDecorView(), R.id.planContents));
        shadowOf(contents).clickMenuItem(android.R.id.home);
        assertEquals(true, contents.isFinishing());
    }

    @Test
    public void longPressAsksBeforeDeleting() {
        planTwoDivesAndSave("Reef", "wreck");
        SavedPlans saved = openSavedPlans();
        ListView list = saved.findViewById(R.id.list);

        // The listener is called directly for position 1, the plan named "wreck".
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leaves both plans in place.
        assertEquals(2, list.getAdapter().getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Reef", text(row(list, 0), R.id.textViewName));
        // A new SavedPlans screen reads from storage again, so the deletion has been kept and not
        // only removed from the adapter.
        assertEquals(1, openSavedPlans().<ListView>findViewById(R.id.list).getAdapter().getCount());
    }

    @Test
    public void anEmptyNameSavesNothing() {
        // A name made only of a space is refused as empty.
        planTwoDivesAndSave(" ");
        assertEquals("Give the plan a name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, openSavedPlans().<ListView>findViewById(R.id.list).getAdapter().getCount());
    }
}
