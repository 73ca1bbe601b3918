/*
 * Signs in as rkumar and opens Change Password from the options menu. It then submits one entry
 * per rule and checks the error each one leaves on its field. A valid change is expected to show a
 * toast, restart the sign-in screen and clear the stored sign-in. Afterwards the old password is
 * refused and the new one signs in.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class ChangePasswordTest extends AppTest {

    /**
     * Fills all three fields, presses submit, and returns the error text of the given field, or
     * null when that field shows none.
     */
    private static String errorAfter(View v, String oldPwd, String newPwd, String confirm, int field) {
        ((EditText) v.findViewById(R.id.changepassword_password_old)).setText(oldPwd);
        ((EditText) v.findViewById(R.id.changepassword_password_new)).setText(newPwd);
        ((EditText) v.findViewById(R.id.changepassword_password_confirm)).setText(confirm);
        click(v, R.id.changepassword_btnsubmit);
        CharSequence e = ((EditText) v.findViewById(field)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void rulesThenNewPasswordIsStored() {
        MainActivity main = home();
        // Goes through MainActivity.onOptionsItemSelected, the same path a user's menu tap takes.
        shadowOf(main).clickMenuItem(R.id.menu_change_password);
        View v = current(main).getView();
        assertEquals("Change Password", main.getSupportActionBar().getTitle());

        // Each case breaks one rule. "Abcdefg1" has a digit and is long enough but has no special
        // character.
        assertEquals("Invalid Password!!!", errorAfter(v, "nope", "Abc@123", "Abc@123", R.id.changepassword_password_old));
        assertEquals("Minimum Password Length 6!", errorAfter(v, "Manager@1", "A@1", "A@1", R.id.changepassword_password_new));
        assertEquals("enter password with special Character,number and length must be 6 character long with !",
                errorAfter(v, "Manager@1", "Abcdefg1", "Abcdefg1", R.id.changepassword_password_new));
        assertEquals("Confirmed Password Not Matched!",
                errorAfter(v, "Manager@1", "Abc@123", "Abc@124", R.id.changepassword_password_confirm));

        // The valid entry. Its returned error is ignored, and success is judged by the toast
        // instead.
        errorAfter(v, "Manager@1", "Abc@123", "Abc@123", R.id.changepassword_password_new);
        waitUntil("the reply", () -> "Your password has been changed.".equals(toast()));
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAuthentication.class.getName(), back.getComponent().getClassName());
        // Index 23 of GetLoginData's array is "UserName". It reads "" because the stored sign-in
        // was wiped and GetLoginData falls back to "" for missing keys.
        assertEquals("", MyApp.GetLoginData(main)[23]);

        // The old password must now fail. The helper waits for the refusal dialog, and no activity
        // may be started.
        Intent refused = signInWithoutWaiting("rkumar", "Manager@1");
        assertTrue(refused == null);
        assertEquals(MainActivity.class.getName(), signInWith("rkumar", "Abc@123", false).getComponent().getClassName());
    }

    /**
     * Signs in without touching the remember box and waits for the refusal text. It returns the
     * started intent, which is null when sign-in was refused.
     */
    private static Intent signInWithoutWaiting(String user, String password) {
        LoginAuthentication login = org.robolectric.Robolectric.buildActivity(LoginAuthentication.class).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        click(login.getWindow().getDecorView(), R.id.login_submit);
        waitUntil("the refusal", () -> "The user name or password is incorrect.".equals(dialogText()));
        return shadowOf(login).getNextStartedActivity();
    }
}
