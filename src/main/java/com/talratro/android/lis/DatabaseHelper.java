/*
 * Defines the LIS_MENUITEM.DB schema: two tables of the same shape, an ICON text column and a
 * non-null TEXT column. SQLiteOpenHelper calls onCreate the first time the file is opened, which
 * builds both tables and seeds MENUITEM with twelve default shortcuts whose ICON holds a drawable
 * resource id. The backup table starts empty. Raising DB_VERSION makes onUpgrade drop both tables
 * and rebuild them, so rows added since creation are lost.
 */
package com.talratro.android.lis;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_TABLE = "create table MENUITEM(ICON TEXT, TEXT TEXT NOT NULL);";
    public static final String TABLE_NAME = "MENUITEM";
    public static final String TABLE_NAME_BACKUP = "MENUITEM_BACKUP";
    public static final String ICON = "ICON";
    public static final String TEXT = "TEXT";

    // Database Information
    static final String DB_NAME = "LIS_MENUITEM.DB";

    // database version
    static final int DB_VERSION = 1;


    private static final String CREATE_TABLE_BACKUP = "create table MENUITEM_BACKUP(ICON TEXT, TEXT TEXT NOT NULL);";

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE_BACKUP);

        // The int resource id goes into a TEXT-affinity column, so SQLite stores it as text and
        // DBManager reads it back as a string.
        insert(db, R.drawable.ic_purchase_home, "Purchase:\n Approval");
        insert(db, R.drawable.ic_zform, "Z-Form:\n Approval");
        insert(db, R.drawable.ic_fingerprint, "HR:\n Attendance Approval");
        insert(db, R.drawable.ic_calander_approval, "HR:\n Leave Approval");
        insert(db, R.drawable.ic_report, "Purchase:\n Report");
        insert(db, R.drawable.ic_team, "HR:\n Team Attendance Summary");
        insert(db, R.drawable.ic_team, "HR:\n Team Attendance Details");
        insert(db, R.drawable.ic_myprofile, "HR:\n My Attendance Summary");
        insert(db, R.drawable.ic_myprofile, "HR:\n My Attendance Details");
        insert(db, R.drawable.ic_team, "HR:\n Leave Summary");
        insert(db, R.drawable.ic_myprofile, "HR:\n My Leave Details");
        insert(db, R.drawable.ic_add, "Add New \n Shortcut");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, because recreating them without a drop
        // would fail on the existing tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_BACKUP);
        onCreate(db);
    }

    /**
     * Uses the db handed in rather than getWritableDatabase, since calling that from inside
     * onCreate is rejected as recursive.
     */
    public void insert(SQLiteDatabase db,int img, String title){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.ICON, img);
        contentValues.put(DatabaseHelper.TEXT, title);
        db.insert(DatabaseHelper.TABLE_NAME, null, contentValues);
    }

}
