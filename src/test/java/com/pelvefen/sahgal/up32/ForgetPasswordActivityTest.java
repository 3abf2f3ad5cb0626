package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends AppTestBase {

    ForgetPasswordActivity activity;
    Button next;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        next = activity.findViewById(R.id.button);
    }

    void sendMobile(String mobile) {
        type(activity, R.id.userPhone, mobile);
        click(next);
    }

    @Test
    public void mobileThenCodeThenNewPassword() {
        sendMobile(MOBILE);
        assertEquals(View.GONE, activity.findViewById(R.id.first_step).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondStep).getVisibility());
        assertEquals("Verify", next.getText().toString());

        click(activity.findViewById(R.id.resend_otp));
        assertEquals("OTP Sent to Your Mobile", toast());
        type(activity, R.id.pinView, server.lastCodeTo(MOBILE));
        click(next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.third_step).getVisibility());
        assertEquals("Create Password", next.getText().toString());

        type(activity, R.id.create_password, "newpass1");
        type(activity, R.id.Confirm_password, "newpass1");
        click(next);
        assertEquals("Password Reset Successfully", toast());
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.username, MOBILE);
        type(login, R.id.login_password, "newpass1");
        click(login.findViewById(R.id.btn_login));
        next(DrawerActivity.class);
    }

    @Test
    public void aCodeCheckThatFailsSaysSo() {
        sendMobile(MOBILE);
        type(activity, R.id.pinView, server.lastCodeTo(MOBILE));
        server.stop();
        click(next);
        assertEquals("Something Went Wrong", toast());
        assertEquals("Verify", next.getText().toString());
    }

    @Test
    public void eachStepRejectsWhatIsWrong() {
        sendMobile("98765");
        assertEquals("Please Enter Valid Mobile Number", error(activity, R.id.userPhone).toString());
        sendMobile("9000000009");
        assertEquals("Mobile Number Does Not Exist", toast());
        assertEquals("Let's go!", next.getText().toString());

        sendMobile(MOBILE);
        String code = server.lastCodeTo(MOBILE);
        type(activity, R.id.pinView, code.equals("0000") ? "1111" : "0000");
        click(next);
        assertEquals("OTP Does Not Match", toast());
        assertEquals("Verify", next.getText().toString());

        type(activity, R.id.pinView, code);
        click(next);
        click(next);
        assertEquals("Please Enter password", error(activity, R.id.create_password).toString());
        type(activity, R.id.create_password, "newpass1");
        type(activity, R.id.Confirm_password, "newpass2");
        click(next);
        assertEquals("Password Does not Match", error(activity, R.id.Confirm_password).toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
