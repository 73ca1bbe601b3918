/*
 * Stand-in for Firebase's FirebaseInstanceIdService, whose push service needs Google's servers, which
 * can't be reached here. Like the real one, it is a Service that the system starts with the
 * com.google.firebase.INSTANCE_ID_EVENT action, and it calls onTokenRefresh() for the app's token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
