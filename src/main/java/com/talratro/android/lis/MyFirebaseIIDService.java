package com.talratro.android.lis;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the refreshed push token under "FCMTOKETN"; the home screen sends it to the backend.
 */
public class MyFirebaseIIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        getSharedPreferences(getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit()
                .putString("FCMTOKETN", refreshedToken).commit();
    }
}
