package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Shared helpers of the app: the stored sign-in, the network check, field checks, alerts and the
 * state that the screens hand to each other.
 */
public class MyApp {

    /** True while the home grid is the screen shown; MainActivity asks before leaving the app there. */
    public static boolean viewIsAtHome = true;
    /** The attendance request status chosen on the attendance approval screen ("2" is pending). */
    public static String Att_RequestStatus = "2";
    /** The leave request status chosen on the leave approval screen ("1" is pending). */
    public static String Leave_RequestStatus = "1";

    /** The keys that sign-in stores, in the order of GetLoginData's array. */
    private static final String[] LOGIN_KEYS = {"access_token", "token_type", "expires_in", "issued", "expires",
            "isRemember", "password", "EmpDetailFK", "empLoginPK", "roleFK", "branchFK", "BranchName", "companyFK",
            "contactNo", "departmentFK", "email", "LastLogin", "LoginId", "CC", "IVRSNo", "TerminalId", "HRloginID",
            "FullName", "UserName", "LHRFKNO"};

    public static String[] GetLoginData(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE);
        String[] data = new String[LOGIN_KEYS.length];
        for (int i = 0; i < LOGIN_KEYS.length; i++) {
            data[i] = pref.getString(LOGIN_KEYS[i], "");
        }
        return data;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValid_et(EditText et, String message) {
        if (et.getText().toString().trim().length() == 0) {
            et.setError(message);
            et.requestFocus();
            return false;
        }
        return true;
    }

    public void Alert(Context context, String title, String message, String button, int icon) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** The server refused the stored token: the user signs in again. */
    public static void AuthenticationCheck(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        context.getSharedPreferences(context.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit().clear().commit();
        Intent intent = new Intent(context, LoginAuthentication.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The SHA-256 of a password in hex: what sign-in keeps, so that no password is stored. */
    public static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The logo of a company, by its code. */
    public static int GetCompanyLogo(String companyCode) {
        switch (companyCode.trim()) {
            case "2":
                return R.drawable.logo_honda;
            case "3":
                return R.drawable.logo_vw;
            case "4":
                return R.drawable.logo_mb;
            default:
                return R.drawable.logo_company;
        }
    }

    public static class Utility {
        /** Gives a list inside a scrolling screen the height of all its rows. */
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int height = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(width, View.MeasureSpec.UNSPECIFIED);
                height += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
}
