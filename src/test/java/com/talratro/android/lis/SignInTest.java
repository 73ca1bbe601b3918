/*
 * Covers sign-in through LoginAuthentication against the test server: the password check, the
 * errors for empty fields, the remember choice on the next launch, forgot password by SMS and by
 * mail, a refused session sending the user back, and the About screen. Each test builds new
 * activities with Robolectric and reads the activities they start through shadowOf.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTest {

    @Test
    public void rightPasswordOpensHome() {
        // The third argument of signInWith is the remember choice: it is true in
        // rememberedUserGoesStraightToOneHomeScreen and false here.
        Intent next = signInWith("rkumar", "Manager@1", false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String[] data = MyApp.GetLoginData(context());
        // The stored login data holds the id 101 at index 8, the same key PushTokenTest expects
        // the token under. Index 6 must not hold the typed password as it is.
        assertEquals("101", data[8]);
        assertEquals("Ravi Kumar", data[22]);
        assertEquals("rkumar", data[23]);
        assertEquals("E100", data[24]);
        assertTrue(!data[6].contains("Manager@1"));
    }

    @Test
    public void wrongPasswordShowsServerError() {
        LoginAuthentication login = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        type(login, R.id.login_username, "rkumar");
        type(login, R.id.login_password, "wrong");
        click(login.getWindow().getDecorView(), R.id.login_submit);
        // A wrong password starts no activity. The server's message appears in a dialog.
        waitUntil("the error", () -> "The user name or password is incorrect.".equals(dialogText()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginAuthentication login = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.login_submit);
        // The username is checked before the password, so the second click reports only the
        // password error.
        assertEquals("Enter Username!", ((EditText) login.findViewById(R.id.login_username)).getError().toString());
        type(login, R.id.login_username, "rkumar");
        click(login.getWindow().getDecorView(), R.id.login_submit);
        assertEquals("Enter Password!", ((EditText) login.findViewById(R.id.login_password)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedUserGoesStraightToOneHomeScreen() throws Exception {
        signInWith("rkumar", "Manager@1", true);
        LoginAuthentication again = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        // After a remembered sign-in, a new launch forwards at once to MainActivity, whose
        // singleTask launch mode keeps one instance of it in its task.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        ActivityInfo info = context().getPackageManager().getActivityInfo(new ComponentName(context(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void unrememberedSignInIsClearedOnNextLaunch() {
        signInWith("rkumar", "Manager@1", false);
        LoginAuthentication again = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        // Without remember, the next launch stays on sign-in and the stored UserName is gone.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNull(context().getSharedPreferences(context().getString(R.string.str_preference), Context.MODE_PRIVATE)
                .getString("UserName", null));
    }

    @Test
    public void forgotPasswordBySmsAndByMail() {
        LoginAuthentication login = Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.login_btnforgetpassword);
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), forgot.getComponent().getClassName());

        // Both activities are built from the same forgot intent. Each finishes once the server
        // replies, and its toast says where the password was sent.
        ForgotPassword sms = Robolectric.buildActivity(ForgotPassword.class, forgot).setup().get();
        type(sms, R.id.forgotpassword_txtusername, "asha");
        click(sms.getWindow().getDecorView(), R.id.forgotpassword_btnSMS);
        waitUntil("the SMS reply", sms::isFinishing);
        assertEquals("Your password has been sent by SMS to 9800000102.", toast());

        ForgotPassword mail = Robolectric.buildActivity(ForgotPassword.class, forgot).setup().get();
        type(mail, R.id.forgotpassword_txtusername, "asha");
        click(mail.getWindow().getDecorView(), R.id.forgotpassword_btnMail);
        waitUntil("the e-mail reply", mail::isFinishing);
        assertEquals("Your password has been sent by e-mail to asha.rao@lis.example.", toast());
    }

    @Test
    public void refusedSessionGoesBackToSignIn() throws Exception {
        MainActivity main = home();
        // After the server is replaced by a new StubServer, opening a tile is refused. The app
        // returns to LoginAuthentication with the DENIED toast, and the first field of the login
        // data is empty.
        server.stop();
        server = lisstub.StubServer.start();
        openTile(main, 0);
        waitUntil("the refusal", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginAuthentication.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(lisstub.StubServer.DENIED, toast());
        assertEquals("", MyApp.GetLoginData(main)[0]);
    }

    @Test
    public void aboutShowsCredits() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        assertTrue(current(main) instanceof Fragment_Credits);
        // Choosing About from the menu shows Fragment_Credits and sets the action bar title.
        assertEquals("About LIS App", main.getSupportActionBar().getTitle());
    }
}
