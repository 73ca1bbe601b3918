/*
 * Hosts one screen at a time in content_frame, starting with Fragment_Home. The options menu swaps
 * in the change-password or credits screen on the back stack. Back then either pops that stack or,
 * on the home grid, asks before leaving the app. The shared flag MyApp.viewIsAtHome links the two
 * paths: opening a menu screen clears it, and onBackPressed reads it to choose between popping and
 * the exit prompt.
 */
package com.talratro.android.lis;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The signed-in screen: the home grid and every screen opened from it, in content_frame.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores whatever screen
        // was shown, and replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment_Home()).commit();
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Only the two menu entries open a screen. Any other id goes to the superclass, and no
        // transaction or flag change happens.
        switch (item.getItemId()) {
            case R.id.menu_change_password:
                fragment = new Fragment_Change_Password();
                break;
            case R.id.menu_about:
                fragment = new Fragment_Credits();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Cleared before the swap so that Back from these screens pops the back stack instead of
        // raising the exit prompt.
        MyApp.viewIsAtHome = false;
        // addToBackStack(null) makes Back return to the screen that was shown before, e.g. the
        // home grid.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!MyApp.viewIsAtHome) {
            // The default handling pops the back stack, or finishes the activity when the stack is
            // empty.
            super.onBackPressed();
            return;
        }
        // setCancelable(false) means only the Yes and No buttons close the prompt; Back and
        // outside touches do not.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setIcon(R.drawable.ic_lis)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity ends this activity together with the ones below it in the
                        // task that share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
