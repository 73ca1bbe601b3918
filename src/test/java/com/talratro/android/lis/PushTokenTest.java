/*
 * Checks that a token refreshed by the instance-ID service reaches the test server under the key
 * 101 once home opens. It also checks that nothing is left under the FCMTOKETN preference
 * afterwards.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTokenTest extends AppTest {

    @Test
    public void refreshedTokenReachesBackendWhenHomeOpens() {
        // startCommand(0, 1) runs the service once, with no flags and start id 1.
        Robolectric.buildService(MyFirebaseIIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        home();
        waitUntil("the token upload", () -> server.deviceIds.containsKey("101"));
        assertEquals(token, server.deviceIds.get("101"));
        assertNull(context().getSharedPreferences(context().getString(R.string.str_preference), Context.MODE_PRIVATE)
                .getString("FCMTOKETN", null));
    }
}
