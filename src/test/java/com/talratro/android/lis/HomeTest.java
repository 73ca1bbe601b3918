/*
 * Signs in and checks that the home grid shows twelve tiles and that the labels of the first and
 * last tiles keep their line breaks. It also checks that the action bar reads "Home".
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeGridShowsTwelveTiles() {
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(12, grid.getAdapter().getCount());
        // row() builds a tile view through the adapter, so the check does not depend on the grid
        // having been laid out.
        assertTrue(texts(row(grid, 0)).contains("Purchase:\n Approval"));
        assertTrue(texts(row(grid, 11)).contains("HR:\n My Leave Details"));
        assertEquals("Home", main.getSupportActionBar().getTitle());
    }
}
