/*
 * Tests the booking history list against the server's data for a logged-in user: the row count,
 * the status badge shown for each booking, the NA texts, the quantity and divider lines, and the
 * image dialog. It then checks that a logged-out user sees the message while a logged-in user
 * without bookings sees the card.
 */
package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookingHostoryTest extends AppTestBase {

    /**
     * Returns the raw visibility constant, so assertions compare it with View.VISIBLE or
     * View.GONE.
     */
    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rowsShowStatusQuantityDatesAndImages() {
        loginAsAsha();
        DrawerActivity activity = drawer(R.id.nav_history);
        remakeView(activity);
        RecyclerView history = activity.findViewById(R.id.history);
        assertEquals(4, history.getAdapter().getItemCount());

        // Row 0 has no meeting date, meeting time or booking time, so each shows NA, and both the
        // quantity line and line1 are hidden.
        View rejected = row(history, 0);
        assertEquals("#4", text(rejected, R.id.service_name).toString());
        assertEquals(View.VISIBLE, shown(rejected, R.id.reject));
        assertEquals(View.GONE, shown(rejected, R.id.pending));
        assertEquals("NA", text(rejected, R.id.meeting_date).toString());
        assertEquals("NA", text(rejected, R.id.meeting_time).toString());
        assertEquals("NA", text(rejected, R.id.booking_time).toString());
        assertEquals("01-12-2026", text(rejected, R.id.booking_date).toString());
        assertEquals(View.GONE, shown(rejected, R.id.line_quantity));
        assertEquals(View.GONE, shown(rejected, R.id.line1));
        // The address line joins address, city and pincode with " , ".
        assertEquals("12 Park Street , Pune , 411001", text(rejected, R.id.address).toString());

        View success = row(history, 1);
        assertEquals(View.VISIBLE, shown(success, R.id.success));
        assertEquals(View.VISIBLE, shown(success, R.id.line2));
        assertEquals("1 Packets", text(success, R.id.quantity).toString());
        // Binding row 1 and then row 0 into one holder checks that line2 is hidden again rather
        // than left visible from the earlier bind.
        assertEquals(View.GONE, shown(row(history, 1, 0), R.id.line2));

        View processing = row(history, 2);
        assertEquals(View.VISIBLE, shown(processing, R.id.process));
        assertEquals(View.VISIBLE, shown(processing, R.id.line1));
        assertEquals(View.GONE, shown(processing, R.id.line2));
        // Tapping a row's image opens an alert dialog whose own image view is shown.
        click(processing.findViewById(R.id.image));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.image).isShown());

        View pending = row(history, 3);
        assertEquals(View.VISIBLE, shown(pending, R.id.pending));
        assertEquals("2 Packets", text(pending, R.id.quantity).toString());
    }

    @Test
    public void loggedOutOrWithoutBookingsShowsAMessage() {
        // Logged out, the fragment shows msg and hides card_visibility.
        DrawerActivity activity = drawer(R.id.nav_history);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_visibility).getVisibility());

        loginAsRavi();
        // A fresh drawer activity is built after login so the history fragment is made with the
        // new session.
        activity = drawer(R.id.nav_history);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_visibility).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msg).getVisibility());
    }
}
