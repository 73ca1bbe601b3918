/*
 * Exercises DBManager's two tables directly on a Robolectric database. The menu table starts with
 * 12 seeded tiles and supports insert, update by icon and delete. The backup table starts empty,
 * and its icon lookup by text gives "" when nothing matches. A direct onUpgrade call must leave
 * the menu table seeded again and the backup table empty.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void menuStoreKeepsTilesAndBackups() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.fetch();
        // Twelve seeded rows, the same count as the tiles HomeTest expects on the grid.
        assertEquals(12, c.getCount());
        db.insert("icon-x", "New tile");
        assertEquals(13, db.fetch().getCount());
        // update reports how many rows it changed: exactly one row carries the icon "icon-x".
        assertEquals(1, db.update("icon-x", "Renamed tile"));
        Cursor renamed = db.fetch();
        // The row inserted last is expected to come back last from fetch.
        renamed.moveToLast();
        assertEquals("Renamed tile", renamed.getString(renamed.getColumnIndexOrThrow("TEXT")));
        db.delete("icon-x");
        assertEquals(12, db.fetch().getCount());

        db.insert_BACKUP("icon-b", "Backup tile");
        assertEquals(1, db.fetch_BACKUP().getCount());
        assertEquals("icon-b", db.fetch_BACKUP_ICON("Backup tile"));
        // A text with no backup row gives an empty string, not null.
        assertEquals("", db.fetch_BACKUP_ICON("No such tile"));
        db.delete_BACKUP("icon-b");
        assertEquals(0, db.fetch_BACKUP().getCount());
        db.close();
    }

    @Test
    public void upgradeRebuildsBothTables() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Upgrading from version 1 to 2 by hand stands in for a schema change. The counts below
        // show what the rebuild leaves behind.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        assertEquals(12, db.fetch().getCount());
        assertEquals(0, db.fetch_BACKUP().getCount());
        db.close();
    }
}
