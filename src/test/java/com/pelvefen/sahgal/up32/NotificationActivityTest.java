package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import helper.FetchData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationActivityTest extends AppTestBase {

    /** A booking confirmed through the server's own endpoints leaves a notification dated now. */
    void confirmBooking() throws Exception {
        FetchData fetch = new FetchData();
        fetch.getJSON("https://booking.example/admin/api/BookingAPI.php",
                "mobile=" + MOBILE + "&serviceid=2&packageid=3&meetingdate=30-12-2026&timeslot=9+AM");
        fetch.getJSON("https://booking.example/admin/api/OTPVerificationBookingAPI.php",
                "otpcode=" + server.lastCodeTo(MOBILE) + "&bookingid=5");
    }

    @Test
    public void todaysShowTheTimeAloneAndDeleteRefreshesTheList() throws Exception {
        confirmBooking();
        loginAsAsha();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.notification);
        assertEquals(3, list.getAdapter().getItemCount());
        View today = row(list, 0);
        assertEquals("Your booking #5 for Plumbing ( Tap Repair ) is confirmed", text(today, R.id.text).toString());
        String shown = text(today, R.id.date).toString();
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("14-12-2026\n11:16 AM", text(row(list, 1), R.id.date).toString());

        click(today.findViewById(R.id.delete));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void twoDeletesAtOnceEachBringBackTheirOwnButton() throws Exception {
        confirmBooking();
        loginAsAsha();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.notification);
        View first = row(list, 0), second = row(list, 1);
        first.findViewById(R.id.delete).performClick();
        second.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        for (View row : new View[]{first, second}) {
            assertEquals(View.GONE, row.findViewById(R.id.spin_kit).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        }
    }

    @Test
    public void loggedOutShowsTheMessage() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg).getVisibility());
    }
}
