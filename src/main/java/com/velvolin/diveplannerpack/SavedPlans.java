/*
 * Lists the plans stored in plans_table by name. Tapping a row opens PlanContents with that plan's
 * name and text, and a long press asks before deleting. updateUI reads the table again into the
 * parallel nameList and planList, whose indexes match the rows, and it runs again after each
 * delete.
 */
package com.velvolin.diveplannerpack;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvolin.diveplannerpack.helperClasses.SavedDbHelper;

import java.util.ArrayList;

public class SavedPlans extends AppCompatActivity {

    /**
     * Projection used by both queries: the row id, the plan name and the plan text.
     */
    String[] columns = {
            BaseColumns._ID,
            "name",
            "plan"
    };

    private SavedDbHelper mHelper;

    ArrayList<String> nameList ;
    ArrayList<String> planList ;

    ListView listView;
    DataBase_List_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_plans);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.saved_plans);

        listView = findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPlan(position);
            }
        });
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int pos, long id) {
                        DeleteDialog(view);
                        return true;
                    }
                });

        mHelper = new SavedDbHelper(this);
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query("plans_table",columns, null, null, null, null, null);

        while(cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("name");
        }
        cursor.close();
        db.close();
        updateUI();



    }
    public void openPlan(int position){
        Intent intent = new Intent(this, PlanContents.class);
        // The position indexes both lists directly, which works because both are filled from the
        // same cursor in one pass.
        intent.putExtra("PLAN NAME",nameList.get(position));
        intent.putExtra("PLAN CONTENTS",planList.get(position));
        startActivity(intent);
    }

    /**
     * Each call builds fresh lists. The first call creates the adapter on nameList; later calls
     * clear and refill that adapter, so the ListView keeps the same adapter.
     */
    private void updateUI() {
        nameList = new ArrayList<>();
        planList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query("plans_table",this.columns, null,null, null, null, null);

        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("name");
            int idy = cursor.getColumnIndex("plan");

            nameList.add(cursor.getString(idx));
            planList.add(cursor.getString(idy));


        }

        if (mAdapter == null) {
            mAdapter = new DataBase_List_Adapter(this,nameList);

            listView.setAdapter(mAdapter);

        } else {
            mAdapter.clear();
            mAdapter.addAll(nameList);
            mAdapter.notifyDataSetChanged();
        }

        cursor.close();
        db.close();
    }
    /**
     * The long-pressed row view is captured for the positive button, so the plan deleted is the
     * one named on that row; Cancel has no listener and only dismisses the dialog.
     */
    public void DeleteDialog(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.are_you_sure_delete_plan)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deletePlan(view);
                    }
                }).setNegativeButton(R.string.Cancel, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }



    public void deletePlan(View view) {
        // The plan is matched by the name text on the row rather than by id, so every stored plan
        // with exactly that name is deleted.
        TextView nameTextView = view.findViewById(R.id.textViewName);

        String planName = String.valueOf(nameTextView.getText());

        SQLiteDatabase db = mHelper.getWritableDatabase();
        String[] whereArgs = {planName};
        db.delete("plans_table","name = ?",whereArgs);
        db.close();
        // The list is reloaded afterwards so nameList and planList stay aligned with the rows.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen.
            case android.R.id.home:{
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
