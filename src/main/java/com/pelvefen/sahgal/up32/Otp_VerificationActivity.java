/*
 * Lets the user type a one-time code into a PinView and checks it against a server in one of two
 * modes set by Constant.status_of_otp. In "login" mode the code is sent with the "number" extra
 * from the launching intent. In "book" mode it is sent with BookingCartActivity.id. Each request
 * runs in an AsyncTask: doInBackground writes the shared response field, and onPostExecute reads
 * it on the main thread after dismissing the shared dialog pd. A resend starts a countdown of
 * about 20 seconds that hides the resend row. A successful check stores the user and moves on, or
 * for a booking opens the thank-you screen.
 */
package com.pelvefen.sahgal.up32;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Otp_VerificationActivity extends AppCompatActivity {

    public Button Otpnext;
    public PinView OtppinView;
    public ConstraintLayout Otpsecond;
    public TextView OtptextU;
    public TextView OtptopText;
    /**
     * Seconds left on the resend countdown, reset to 20 by each successful resend and lowered by
     * one on each tick.
     */
    public int interval;
    ProgressDialog pd;
    /**
     * Raw reply text shared by all four tasks; whichever task ran last wrote it in doInBackground,
     * and its onPostExecute reads it.
     */
    String response;
    Button back;
    TextView count_down;
    TextView resend_otp;
    LinearLayout count_down_line;
    LinearLayout resend_line;
    /**
     * Code read from the PinView on the main thread just before a verify task starts, so
     * doInBackground sends the digits as they were at the click.
     */
    String otp;
    /** The running resend countdown, stopped when the screen is destroyed. */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp__verification);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        count_down_line = findViewById(R.id.count_down_line);
        resend_line = findViewById(R.id.resend_line);
        count_down = findViewById(R.id.count_down);
        OtptopText = findViewById(R.id.otptopText);
        OtppinView = findViewById(R.id.otppinView);
        Otpnext = findViewById(R.id.otpbutton);
        Otpsecond = findViewById(R.id.otpsecondStep);
        OtptextU = findViewById(R.id.otptextView_noti);
        resend_otp = findViewById(R.id.resend_otp);
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode string picks the endpoint; any value other than "login" or "book" makes
                // this button do nothing.
                if (Constant.status_of_otp.equals("login")) {
                    new Resend_OTP().execute();
                } else if (Constant.status_of_otp.equals("book")) {
                    // book
                    new ResendOtpForBooking().execute();
                }

            }
        });
        Otpnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same mode test as the resend button, so a verify always goes to the same
                // kind of endpoint as the resend.
                if (Constant.status_of_otp.equals("login")) {
                    otp = OtppinView.getText().toString();
                    new VerifyOtp().execute();
                } else if (Constant.status_of_otp.equals("book")) {
                    otp = OtppinView.getText().toString();
                    new VerifyOtpForBooking().execute();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from changing views of a screen that is already
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Asks the server to send a new code to the login number and starts the countdown only when
     * some reply came back.
     */
    class Resend_OTP extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(Otp_VerificationActivity.this, "Sending OTP..", "Wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try {
                // No reply means the request failed: the resend row stays and no countdown starts.
                if (response == null) throw new Exception("Something Went Wrong");
                Toast.makeText(getApplicationContext(), "OTP Sent to your Mobile", Toast.LENGTH_LONG).show();
                count_down_line.setVisibility(View.VISIBLE);
                resend_line.setVisibility(View.GONE);
                interval = 20;
                // onFinish brings the resend row back too, in case a late tick was skipped.
                countDownTimer = new CountDownTimer(21000, 1000) {
                    @SuppressLint("ResourceAsColor")
                    public void onTick(long millisUntilFinished) {
                        if (interval == 0) {
                            count_down_line.setVisibility(View.GONE);
                            resend_line.setVisibility(View.VISIBLE);
                        } else {
                            count_down.setText("00 : " + interval + " Sec");
                            interval--;
                        }
                    }

                    public void onFinish() {
                        count_down_line.setVisibility(View.GONE);
                        resend_line.setVisibility(View.VISIBLE);
                    }
                }.start();
            } catch (Exception e) {
                // For the null-reply case the message is "Something Went Wrong"; String.valueOf
                // turns a null message from any other exception into the text "null" instead of
                // failing.
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String parameter = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                // The user id sent is the "number" extra; if the intent has no extras, the
                // exception is caught and response becomes null.
                parameter = parameter + "&" + URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(getIntent().getExtras().getString("number"), "UTF-8");
                FetchData fetchData = new FetchData();
                String urlLink = "https://booking.example/admin/api/ResendOTPAPI.php";
                response = fetchData.getJSON(urlLink, parameter);
            } catch (Exception e) {
                // Clearing response here keeps an older reply from an earlier task from passing
                // the null check.
                response = null;
            }
            return null;
        }
    }

    /**
     * Sends the typed code with the login number and expects a JSON object whose "res" array's
     * first element holds the user fields.
     */
    class VerifyOtp extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(Otp_VerificationActivity.this, "Verifying OTP..", "Wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("res");
                // Only element 0 of "res" is read; an empty array throws and ends in the generic
                // toast below.
                JSONObject jsonObjectarr = jsonArray.getJSONObject(0);
                final UserDetail userDetail = new UserDetail(
                        jsonObjectarr.getString("UserID"),
                        jsonObjectarr.getString("Name"),
                        jsonObjectarr.getString("Email"),
                        jsonObjectarr.getString("Mobile"),
                        jsonObjectarr.getString("Refferal"),
                        jsonObjectarr.getString("RefBy")
                );
                // The parsed user is handed to SharedPrefManager's userLogin before this screen
                // leaves.
                SharedPrefManager.getInstance(getApplicationContext()).userLogin(userDetail);
                // If both statics are set, the user reached login from a chosen package, so login
                // continues to the booking cart and the mode is cleared. Otherwise the drawer
                // screen opens and status_of_otp keeps its value.
                if (ServiceDetailActivity.packageModel != null && ServicesFragment.homeModel != null) {
                    startActivity(new Intent(getApplicationContext(), BookingCartActivity.class));
                    finish();
                    Constant.status_of_otp = "";
                } else {
                    startActivity(new Intent(getApplicationContext(), DrawerActivity.class));
                    finish();
                }
            } catch (Exception e) {
                // A null response, malformed JSON or a missing key all end here with the same
                // toast, and the screen stays open for another try.
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String parameter = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                parameter = parameter + "&" + URLEncoder.encode("otpcode", "UTF-8") + "=" + URLEncoder.encode(otp, "UTF-8");
                parameter = parameter + "&" + URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(getIntent().getExtras().getString("number"), "UTF-8");
                FetchData fetchData = new FetchData();
                String urlLink = "https://booking.example/admin/api/OTPVerificationAPI.php";
                response = fetchData.getJSON(urlLink, parameter);
            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Works like Resend_OTP, but the new code is keyed by the booking id instead of the phone
     * number.
     */
    class ResendOtpForBooking extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(Otp_VerificationActivity.this, "Sending OTP..", "Wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try {
                // No reply means the request failed: the resend row stays and no countdown starts.
                if (response == null) throw new Exception("Something Went Wrong");
                Toast.makeText(getApplicationContext(), "OTP Sent to your Mobile", Toast.LENGTH_LONG).show();
                count_down_line.setVisibility(View.VISIBLE);
                resend_line.setVisibility(View.GONE);
                interval = 20;
                countDownTimer = new CountDownTimer(21000, 1000) {
                    @SuppressLint("ResourceAsColor")
                    public void onTick(long millisUntilFinished) {
                        if (interval == 0) {
                            count_down_line.setVisibility(View.GONE);
                            resend_line.setVisibility(View.VISIBLE);
                        } else {
                            count_down.setText("00 : " + interval + " Sec");
                            interval--;
                        }
                    }

                    public void onFinish() {
                        count_down_line.setVisibility(View.GONE);
                        resend_line.setVisibility(View.VISIBLE);
                    }
                }.start();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String parameter = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                // BookingCartActivity.id must already hold the booking id; a null id makes
                // URLEncoder.encode throw, which leaves response null.
                parameter = parameter + "&" + URLEncoder.encode("bookingid", "UTF-8") + "=" + URLEncoder.encode(BookingCartActivity.id, "UTF-8");
                FetchData fetchData = new FetchData();
                String urlLink = "https://booking.example/admin/api/ResendOTPBookingAPI.php";
                response = fetchData.getJSON(urlLink, parameter);
            } catch (Exception e) {
                response = null;
            }
            return null;
        }
    }

    /**
     * Sends the typed code with the booking id; the reply is compared as plain text and never
     * parsed as JSON.
     */
    class VerifyOtpForBooking extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(Otp_VerificationActivity.this, "Verifying OTP.", "Wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try {
                // Only the exact text "Success" moves on. Any other reply leaves the screen as it
                // is with no message, and a null response throws into the catch.
                if (response.equals("Success")) {
                    startActivity(new Intent(getApplicationContext(), ThankYouActivity.class));
                    finish();
                    // Clearing the mode means a later visit sees an empty mode until it is set
                    // again.
                    Constant.status_of_otp = "";
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String parameter = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                parameter = parameter + "&" + URLEncoder.encode("otpcode", "UTF-8") + "=" + URLEncoder.encode(otp, "UTF-8");
                parameter = parameter + "&" + URLEncoder.encode("bookingid", "UTF-8") + "=" + URLEncoder.encode(BookingCartActivity.id, "UTF-8");
                FetchData fetchData = new FetchData();
                String urlLink = "https://booking.example/admin/api/OTPVerificationBookingAPI.php";
                response = fetchData.getJSON(urlLink, parameter);
            } catch (Exception e) {

            }
            return null;
        }
    }
}
