package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelvefen.sahgal.up32.Model.Constant;

import helper.SharedPrefManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

public class SignupActivityTest extends AppTestBase {

    SignupActivity fill(String name, String mobile, String email, String password) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(activity, R.id.signup_name, name);
        type(activity, R.id.signup_mobile, mobile);
        type(activity, R.id.signup_email, email);
        type(activity, R.id.signup_password, password);
        return activity;
    }

    @Test
    public void signUpResendsAndConfirmsTheCode() {
        // A booking left unconfirmed leaves the code screen in book mode; sign-up sets it back.
        Constant.status_of_otp = "book";
        SignupActivity signup = fill("Ravi Kumar", "9000000001", "", "pass12");
        type(signup, R.id.referal, "ASHA101");
        click(signup.findViewById(R.id.signup));
        Otp_VerificationActivity otp = next(Otp_VerificationActivity.class);

        click(otp.findViewById(R.id.resend_otp));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.count_down_line).getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.resend_line).getVisibility());
        assertEquals("00 : 20 Sec", text(otp, R.id.count_down).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_line).getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.count_down_line).getVisibility());

        String code = server.lastCodeTo("9000000001");
        type(otp, R.id.otppinView, code.equals("0000") ? "1111" : "0000");
        click(otp.findViewById(R.id.otpbutton));
        assertEquals("Something Went Wrong", toast());
        assertFalse(SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
        type(otp, R.id.otppinView, code);
        click(otp.findViewById(R.id.otpbutton));
        next(DrawerActivity.class);
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isLoggedIn());
        assertEquals("ASHA101", prefs.getUser().getReff_by());
        assertEquals("RAVI102", prefs.getUser().getReff());
    }

    @Test
    public void theCountdownEndsWhenLateStopsWithItsScreenAndAFailedResendSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otp_VerificationActivity.class).putExtra("number", MOBILE);
        ActivityController<Otp_VerificationActivity> screen = Robolectric.buildActivity(Otp_VerificationActivity.class, intent).setup();
        Otp_VerificationActivity otp = screen.get();
        click(otp.findViewById(R.id.resend_otp));
        // The main thread was held up past the countdown's end, so its last tick never came.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        idle();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_line).getVisibility());

        click(otp.findViewById(R.id.resend_otp));
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00 : 20 Sec", text(otp, R.id.count_down).toString());

        server.stop();
        otp = Robolectric.buildActivity(Otp_VerificationActivity.class, intent).setup().get();
        click(otp.findViewById(R.id.resend_otp));
        assertEquals("Something Went Wrong", toast());
        assertEquals(View.GONE, otp.findViewById(R.id.count_down_line).getVisibility());
    }

    @Test
    public void checksStopAtTheFirstFailureInOrder() {
        Object[][] cases = {
                {"", "9000000001", "", "pass12", R.id.signup_name, "Please Enter Name"},
                {"Ravi2", "9000000001", "", "pass12", R.id.signup_name, "Please Enter Valid Name"},
                {"Ravi", "", "", "", R.id.signup_mobile, "Please Enter Mobile Number"},
                {"Ravi", "900", "", "", R.id.signup_password, "Please Set security password"},
                {"Ravi", "900", "", "1234", R.id.signup_password, "Please Enter atleast 5 digit Code"},
                {"Ravi", "900", "", "pass12", R.id.signup_mobile, "Please Enter Valid Mobile Number"},
                {"Ravi", "9000000001", "ravi@", "pass12", R.id.signup_email, "Enter a valid email"}};
        for (Object[] c : cases) {
            SignupActivity activity = fill((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            click(activity.findViewById(R.id.signup));
            assertEquals(c[5], error(activity, (int) c[4]).toString());
            assertNull(server.lastCodeTo("9000000001"));
        }
    }

    @Test
    public void aRegisteredMobileGetsTheServersMessage() {
        SignupActivity activity = fill("Asha", MOBILE, "", "pass12");
        click(activity.findViewById(R.id.signup));
        assertEquals("Mobile Number Already Registered", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
