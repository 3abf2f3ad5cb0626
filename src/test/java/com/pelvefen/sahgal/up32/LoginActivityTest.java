package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import helper.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestBase {

    LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.username, user);
        type(activity, R.id.login_password, password);
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    boolean loggedIn() {
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn();
    }

    @Test
    public void logInWithMobileOrEmailOpensHome() {
        for (String user : new String[]{MOBILE, "asha@example.com"}) {
            assertTrue(login(user, "secret1").isFinishing());
            next(DrawerActivity.class);
            assertEquals(MOBILE, SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getMobile());
            SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndNoServerAFailure() {
        LoginActivity activity = login(MOBILE, "wrong1");
        assertEquals("Invalid Mobile Number or Password", toast());
        assertFalse(loggedIn());
        assertFalse(activity.isFinishing());
        server.stop();
        login(MOBILE, "secret1");
        assertEquals("Something Went Wrong", toast());
        assertFalse(loggedIn());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity activity = login("", "secret1");
        assertEquals("Please Enter UserName", error(activity, R.id.username).toString());
        activity = login(MOBILE, "");
        assertEquals("Please Enter Password", error(activity, R.id.login_password).toString());
        assertFalse(loggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void linksOpenSignUpAndForgotPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.create_account));
        next(SignupActivity.class);
        click(activity.findViewById(R.id.forget_password));
        next(ForgetPasswordActivity.class);
    }
}
