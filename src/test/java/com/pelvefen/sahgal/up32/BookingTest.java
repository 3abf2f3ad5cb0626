/*
 * Drives the booking path screen by screen, building each next screen from the intent the last one
 * started. The home list opens a service's packages, and a package's book button opens the cart,
 * which first goes through login when logged out. A filled cart then leads to code entry, the
 * thanks screen and the history list. The other tests check how package descriptions and notes
 * show, that the thanks screen keeps its texts through saved state, and that an empty field or an
 * unreachable server stops a booking.
 */
package com.pelvefen.sahgal.up32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.HomeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Home, a service's packages, and booking one, as the screens lead from one to the next. */
public class BookingTest extends AppTestBase {

    /**
     * Starts on the home list, taps its first service and returns the detail screen that the tap
     * started.
     */
    ServiceDetailActivity openFirstService() {
        DrawerActivity home = drawer(R.id.nav_home);
        click(row(home.findViewById(R.id.services), 0));
        return next(ServiceDetailActivity.class);
    }

    @Test
    public void aServiceListsItsPackages() {
        ServiceDetailActivity detail = openFirstService();
        assertEquals("Home Cleaning", detail.getSupportActionBar().getTitle());
        RecyclerView packages = detail.findViewById(R.id.packages_recyclerview);
        assertEquals(2, packages.getAdapter().getItemCount());

        View bullets = row(packages, 0);
        assertEquals("Basic Clean", text(bullets, R.id.package_name).toString());
        // A multi-line description keeps its line breaks, and a package without a note hides the
        // note line.
        assertEquals("* Kitchen\n* Bathroom\n* Living room", text(bullets, R.id.package_description).toString());
        assertEquals(View.GONE, bullets.findViewById(R.id.line_note).getVisibility());
        View plain = row(packages, 1);
        assertEquals("Every room, floors and windows", text(plain, R.id.package_description).toString());
        assertEquals("Takes about 5 hours", text(plain, R.id.note).toString());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.line_note).getVisibility());
        // Binding row 0 and then row 1 into one holder shows the note line again, so a recycled
        // row does not keep row 0's hidden state.
        assertEquals(View.VISIBLE, row(packages, 0, 1).findViewById(R.id.line_note).getVisibility());
    }

    @Test
    public void bookAPackageConfirmedByItsCode() {
        ServiceDetailActivity detail = openFirstService();
        click(row(detail.findViewById(R.id.packages_recyclerview), 0).findViewById(R.id.btn_book));
        // Logged out, the cart sends the user to log in, which brings them back.
        next(BookingCartActivity.class);
        // The cart must be built first because, logged out, its onCreate starts the login screen
        // and finishes.
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.username, MOBILE);
        type(login, R.id.login_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        // Login starts the cart again, this time with the user logged in, so the form is shown.
        BookingCartActivity cart = next(BookingCartActivity.class);
        assertEquals("Basic Clean", text(cart, R.id.package_name).toString());
        assertEquals("Rs. 499", text(cart, R.id.package_rate).toString());

        type(cart, R.id.address, "7 Lake Road");
        type(cart, R.id.city, "Pune");
        type(cart, R.id.pincode, "411002");
        type(cart, R.id.meeting_date, "24-12-2026");
        // Quantity is left empty, which the form allows.
        type(cart, R.id.time_slot, "10:00 AM - 12:00 PM");
        click(cart.findViewById(R.id.book));
        Otp_VerificationActivity otp = next(Otp_VerificationActivity.class);
        // id comes from the reply's BookingID before the code screen opens; here the server
        // answers 5.
        assertEquals("5", BookingCartActivity.id);
        click(otp.findViewById(R.id.resend_otp));
        // A resend shows the countdown line.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.count_down_line).getVisibility());
        // The code typed is the one the server recorded for this mobile.
        type(otp, R.id.otppinView, server.lastCodeTo(MOBILE));
        click(otp.findViewById(R.id.otpbutton));

        ThankYouActivity thanks = next(ThankYouActivity.class);
        assertEquals("Home Cleaning", text(thanks, R.id.service_name).toString());
        assertEquals("Your Booking Id : #5", text(thanks, R.id.booking_id).toString());
        // Booked, the package no longer sends a later login to the cart.
        assertNull(ServiceDetailActivity.packageModel);
        click(thanks.findViewById(R.id.backtohome));
        DrawerActivity home = next(DrawerActivity.class);
        select(home, R.id.nav_history);
        View booking = row(home.findViewById(R.id.history), 0);
        assertEquals("#5", text(booking, R.id.service_name).toString());
        // The package line joins the names as "service ( package ) ", ending with a space.
        assertEquals("Home Cleaning ( Basic Clean ) ", text(booking, R.id.package_name).toString());
        assertEquals(View.VISIBLE, booking.findViewById(R.id.pending).getVisibility());
    }

    @Test
    public void theThanksRestoredInANewProcessKeepsItsTexts() {
        // The statics are set only for the first build and cleared before the restore, so any text
        // shown must come from the saved Bundle, as it would in a new process.
        ServicesFragment.homeModel = new HomeModel("Plumbing", "", "", "", "", "2");
        BookingCartActivity.id = "7";
        Bundle saved = new Bundle();
        Robolectric.buildActivity(ThankYouActivity.class).setup().saveInstanceState(saved);
        ServicesFragment.homeModel = null;
        BookingCartActivity.id = null;
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup(saved).get();
        assertEquals("Plumbing", text(thanks, R.id.service_name).toString());
        assertEquals("Your Booking Id : #7", text(thanks, R.id.booking_id).toString());
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSentAndAFailedBookingSaysSo() {
        loginAsAsha();
        ServiceDetailActivity detail = openFirstService();
        // Already logged in, booking row 1 opens the cart directly with no login step.
        click(row(detail.findViewById(R.id.packages_recyclerview), 1).findViewById(R.id.btn_book));
        BookingCartActivity cart = next(BookingCartActivity.class);
        type(cart, R.id.address, "7 Lake Road");
        type(cart, R.id.pincode, "411002");
        click(cart.findViewById(R.id.book));
        // City is flagged even though date and time slot are also empty, because city comes first
        // in the required order.
        assertEquals("Please Enter City", error(cart, R.id.city).toString());
        assertTrue(cart.findViewById(R.id.book).isShown());
        // No started screen and no code sent show that the request never went out.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.lastCodeTo(MOBILE));

        // With the server stopped the request fails, so response stays null, giving the fixed
        // toast and bringing the button back.
        server.stop();
        type(cart, R.id.city, "Pune");
        type(cart, R.id.meeting_date, "24-12-2026");
        type(cart, R.id.time_slot, "10:00 AM - 12:00 PM");
        click(cart.findViewById(R.id.book));
        assertEquals("Something Went Wrong", toast());
        assertTrue(cart.findViewById(R.id.book).isShown());
    }
}
