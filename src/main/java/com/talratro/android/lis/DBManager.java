/*
 * Wraps a SQLite database opened through DatabaseHelper and offers insert, query, update and
 * delete calls on the MENUITEM table and on its MENUITEM_BACKUP copy. open() must run before any
 * other method, because it creates the helper and the writable handle that every query uses. Rows
 * are matched by their ICON column in update and delete, while fetch_BACKUP_ICON looks ICON up by
 * TEXT. The two fetch methods return cursors already moved to the first row and left open for the
 * caller to close.
 */
package com.talratro.android.lis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    private DatabaseHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context c){
        context = c;
    }

    /**
     * Each call builds a fresh helper and database handle; until the first call, database is null
     * and every query method fails.
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        // Closing the helper also closes the database handle obtained from it.
        dbHelper.close();
    }

    public void insert(String img, String title){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.ICON, img);
        contentValues.put(DatabaseHelper.TEXT, title);
        database.insert(DatabaseHelper.TABLE_NAME, null, contentValues);
    }

    public void insert_BACKUP(String img, String title){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.ICON, img);
        contentValues.put(DatabaseHelper.TEXT, title);
        database.insert(DatabaseHelper.TABLE_NAME_BACKUP, null, contentValues);
    }

    public Cursor fetch(){
        String[] columns = new String[]{DatabaseHelper.ICON, DatabaseHelper.TEXT};
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns,null,null, null,null, null);
        // On an empty table moveToFirst returns false and leaves no current row, so callers must
        // check before reading columns.
        if(cursor != null){
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetch_BACKUP(){
        String[] columns = new String[]{DatabaseHelper.ICON, DatabaseHelper.TEXT};
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME_BACKUP, columns,null,null, null,null, null);
        if(cursor != null){
            cursor.moveToFirst();
        }
        return cursor;
    }

    public String fetch_BACKUP_ICON(String title){
        String icon = "";
        String[] columns = new String[]{DatabaseHelper.ICON};
        // Only the first matching row is read; when no backup row has this TEXT, the empty string
        // is returned.
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME_BACKUP, columns,"TEXT=?", new String[]{title}, null,null, null);
        if(cursor != null){
            if (cursor.moveToFirst()) icon = cursor.getString(cursor.getColumnIndex(DatabaseHelper.ICON));
            cursor.close();
        }
        return icon;
    }

    /**
     * ICON is rewritten with the same id it is matched on, so in effect only TEXT changes; the
     * return value is the number of rows touched.
     */
    public int update(String id, String title){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.ICON, id);
        contentValues.put(DatabaseHelper.TEXT, title);
        return database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.ICON+" = ?", new String[]{id});
    }

    public void delete(String id){
        // Every row whose ICON equals id is removed, so duplicate icons are all deleted together.
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.ICON+"=?", new String[]{id});
    }

    public void delete_BACKUP(String id){
        database.delete(DatabaseHelper.TABLE_NAME_BACKUP, DatabaseHelper.ICON+"=?", new String[]{id});
    }


}
