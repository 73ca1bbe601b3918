package com.talratro.android.lis;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lisstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub backend with fresh data for each test, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        MyApp.viewIsAtHome = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the app's background tasks finish. */
    protected static void waitUntil(String what, Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.get())) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the sign-in screen and returns the intent it started. */
    protected static Intent signInWith(String user, String password, boolean remember) {
        Activity login = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        ((android.widget.CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(remember);
        click(login.getWindow().getDecorView(), R.id.login_submit);
        waitUntil("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as the user and opens the home screen. */
    protected static MainActivity home(String user, String password) {
        signInWith(user, password, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static MainActivity home() {
        return home("rkumar", "Manager@1");
    }

    /** Opens home tile n and returns the fragment it shows. */
    protected static Fragment openTile(MainActivity main, int n) {
        AdapterView<?> grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
        return current(main);
    }

    protected static Fragment current(AppCompatActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        Dialog d = dialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the TextView with the id under the view. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The record that the stub holds in its module's list, found by the value of a key. */
    protected com.google.gson.JsonObject held(String module, String list, String key, Object value) {
        for (com.google.gson.JsonElement e : server.data.getAsJsonObject(module).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The texts of every TextView under the view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Row i of a list as the list shows it, inside the list. */
    protected static View child(AdapterView<?> list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Lays the window out, as a frame would. */
    protected static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner entry as a user would, on a laid-out screen. */
    protected static void select(Activity a, View screen, int spinner, int position) {
        layout(a);
        ((android.widget.Spinner) screen.findViewById(spinner)).setSelection(position);
        layout(a);
    }

    /** Presses the positive button of the latest dialog. */
    protected static void yes() {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the latest popup window. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Does the step while the stub holds its replies, leaves the screen, then lets the replies come. */
    protected void leaveWhileLoading(MainActivity main, Runnable step) {
        synchronized (server) {
            step.run();
            main.onBackPressed();
            current(main);
        }
        boolean[] done = {false};
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitUntil("the held replies", () -> done[0]);
    }

    /** Waits until the list of the view has n rows, and returns it. */
    protected static AdapterView<?> rows(View root, int id, int n) {
        AdapterView<?> list = root.findViewById(id);
        waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** The row view of position i of a list. */
    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}
