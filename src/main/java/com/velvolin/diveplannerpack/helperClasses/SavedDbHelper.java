/*
 * Opens saved_plans.db at schema version 1 and creates plans_table when the database is first
 * made, with an autoincrement _id beside the name and plan text columns; onUpgrade leaves the
 * database as it is.
 */
package com.velvolin.diveplannerpack.helperClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved plans database: plans_table holds each plan's name and text.
 */
public class SavedDbHelper extends SQLiteOpenHelper {

    public SavedDbHelper(Context context) {
        super(context, "saved_plans.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plans_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, plan TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
