/*
 * Collects the address, city, pincode, meeting date, time slot and quantity for the chosen service
 * and package. It posts them form-encoded to the booking API on a background task, and a reply
 * carrying a booking id moves on to code confirmation. onCreate turns away a logged-out user
 * before any view is set, fills the header from the two shared statics and wires the book button
 * to BookingValidation. BookingValidation starts BookPackage only when every required field is
 * filled. BookPackage hides the button behind a spinner and keeps the raw reply in response, then
 * onPostExecute parses it, setting id, clearing the chosen package and setting the shared
 * code-screen flag to "book".
 */
package com.pelvefen.sahgal.up32;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Books the package held in ServiceDetailActivity.packageModel for the service held in
 * ServicesFragment.homeModel. The booking is confirmed by a code in Otp_VerificationActivity.
 */
public class BookingCartActivity extends AppCompatActivity {

    /**
     * The id of the booking made last, read by Otp_VerificationActivity and ThankYouActivity.
     */
    public static String id;

    /**
     * The three text views only display the chosen service and package; the six edit fields are
     * read inside doInBackground when the request body is built.
     */
    TextView service_name, package_name, package_rate;
    EditText address, city, pincode, meeting_date, time_slot, quantity;
    Button book;
    ProgressBar spinkit;
    /**
     * Written by doInBackground and read afterwards by onPostExecute on the main thread, in the
     * order AsyncTask runs them.
     */
    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a logged-in user can book. Login brings the user back here.
        if (!SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            // Returning here stops onCreate before setContentView, so none of the view lookups
            // below run on a screen that is already finishing.
            finish();
            return;
        }
        setContentView(R.layout.activity_booking_cart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Booking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow only finishes this screen, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        service_name = findViewById(R.id.service_name);
        package_name = findViewById(R.id.package_name);
        package_rate = findViewById(R.id.package_rate);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        meeting_date = findViewById(R.id.meeting_date);
        time_slot = findViewById(R.id.time_slot);
        quantity = findViewById(R.id.quantity);
        spinkit = findViewById(R.id.spin_kit);
        book = findViewById(R.id.book);

        // Both statics must already be set by the earlier screens; a null model here throws while
        // onCreate runs.
        service_name.setText(ServicesFragment.homeModel.getServicename());
        package_name.setText(ServiceDetailActivity.packageModel.getPackagename());
        package_rate.setText(ServiceDetailActivity.packageModel.getPackagerate());

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookingValidation();
            }
        });
    }

    /**
     * The first empty field among address, city, pincode, date and time slot gets an error and
     * nothing is sent. Quantity may stay empty.
     */
    private void BookingValidation() {
        // The array order decides which empty field is flagged: with address and pincode filled
        // but city empty, city gets "Please Enter" plus its hint ("Please Enter City") and the
        // loop returns before date or time slot are checked.
        EditText[] required = {address, city, pincode, meeting_date, time_slot};
        for (EditText field : required) {
            // Only zero-length text counts as empty, so a field holding just spaces passes.
            if (field.getText().toString().equals("")) {
                field.setError("Please Enter " + field.getHint());
                field.requestFocus();
                return;
            }
        }
        // A new task is made on each valid click, since one AsyncTask instance can be executed
        // only once.
        new BookPackage().execute();
    }

    /**
     * Runs the request off the main thread, while onPreExecute and onPostExecute switch the
     * spinner and button on the main thread around it.
     */
    class BookPackage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinkit.setVisibility(View.VISIBLE);
            // With the button gone it cannot be tapped again while the request is in flight.
            book.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Expected shape: {"res":[{"BookingID":"…"}]}. Any other reply is shown as it is;
                // a failed request leaves no reply to show.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("res");
                // Only the first element of res is read; an empty array or a missing BookingID
                // throws into the catch below as well.
                id = jsonArray.getJSONObject(0).getString("BookingID");
                // The package is booked, so a later login goes home instead of back here.
                ServiceDetailActivity.packageModel = null;
                // Set before the code screen starts, since Otp_VerificationActivity reads this
                // shared value; the tests reset it to "login" before each run.
                Constant.status_of_otp = "book";
                startActivity(new Intent(getApplicationContext(), Otp_VerificationActivity.class));
                // Finishing removes the cart from the back stack, so going back from the code
                // screen does not reopen a form that was already booked.
                finish();
            } catch (Exception e) {
                // With the server unreachable, response is still null and the fixed message is
                // shown, as the booking test expects.
                Toast.makeText(getApplicationContext(), response == null ? "Something Went Wrong" : response, Toast.LENGTH_SHORT).show();
            }
            // Reached on both paths; after a success the activity is already finishing, so
            // restoring the button matters only after a failure.
            spinkit.setVisibility(View.GONE);
            book.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                UserDetail user = SharedPrefManager.getInstance(getApplicationContext()).getUser();
                // Each key and value is URL-encoded as UTF-8 and the pairs are joined with &; for
                // example the slot "10:00 AM - 12:00 PM" is sent as 10%3A00+AM+-+12%3A00+PM.
                String data = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                // URLEncoder.encode throws on a null value, so a user without a mobile number ends
                // in the empty catch and no request is sent.
                data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(user.getMobile(), "UTF-8");
                data += "&" + URLEncoder.encode("serviceid", "UTF-8") + "=" + URLEncoder.encode(ServicesFragment.homeModel.getId(), "UTF-8");
                data += "&" + URLEncoder.encode("packageid", "UTF-8") + "=" + URLEncoder.encode(ServiceDetailActivity.packageModel.getPackageid(), "UTF-8");
                data += "&" + URLEncoder.encode("address", "UTF-8") + "=" + URLEncoder.encode(address.getText().toString(), "UTF-8");
                data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode(city.getText().toString(), "UTF-8");
                data += "&" + URLEncoder.encode("pincode", "UTF-8") + "=" + URLEncoder.encode(pincode.getText().toString(), "UTF-8");
                data += "&" + URLEncoder.encode("meetingdate", "UTF-8") + "=" + URLEncoder.encode(meeting_date.getText().toString(), "UTF-8");
                data += "&" + URLEncoder.encode("timeslot", "UTF-8") + "=" + URLEncoder.encode(time_slot.getText().toString(), "UTF-8");
                // Quantity is sent even when empty, as a bare "quantity=" pair.
                data += "&" + URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(quantity.getText().toString(), "UTF-8");

                FetchData fetchData = new FetchData();
                String url = "https://booking.example/admin/api/BookingAPI.php";
                // The reply is stored unparsed; all parsing happens in onPostExecute on the main
                // thread.
                response = fetchData.getJSON(url, data);
            } catch (Exception e) {
            }
            return null;
        }
    }
}
