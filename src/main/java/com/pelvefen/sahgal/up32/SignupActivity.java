/*
 * Collects name, mobile, email, password and an optional referral code, checks them on the main
 * thread, and posts them as a URL-encoded form to a registration endpoint from a background task.
 * A Signup tap copies the fields into shared strings and runs RegistrationValidation, which either
 * marks the first failing field or starts UserSignup. UserSignup swaps the button for a spinner
 * and stores the server's raw reply in response. On "Success" it opens the OTP screen with the
 * mobile number; any other reply is shown as a toast.
 */
package com.pelvefen.sahgal.up32;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelvefen.sahgal.up32.Model.Constant;

import helper.FetchData;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class SignupActivity extends AppCompatActivity {
    TextView Already_account;
    TextInputEditText Name, Email, MobileNo, Signup_password, Referal;
    FloatingActionButton Signup;
    ProgressDialog pd;
    /**
     * Refreshed on every Signup tap and read later by the validator and by the background task.
     */
    String name = "", email = "", mobile = "", password = "";
    ProgressBar progressBarSignup;
    Button back;
    ProgressBar spinkit;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work has finished.
     */
    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinkit = findViewById(R.id.spin_kit);
        Referal = findViewById(R.id.referal);
        Name = findViewById(R.id.signup_name);
        MobileNo = findViewById(R.id.signup_mobile);
        Email = findViewById(R.id.signup_email);
        Signup_password = findViewById(R.id.signup_password);
        Signup_password.setTransformationMethod(new PasswordTransformationMethod());
        Signup = findViewById(R.id.signup);
        progressBarSignup = findViewById(R.id.progress_bar_signup);


        Already_account = findViewById(R.id.already_account);
        Already_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login link replaces this screen instead of stacking on top of it.
                Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(in);
                finish();
            }
        });

        Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes a snapshot of the fields before validation, so the task sends exactly the
                // values that were checked.
                name = Name.getText().toString();
                mobile = MobileNo.getText().toString();
                email = Email.getText().toString();
                password = Signup_password.getText().toString();

                RegistrationValidation();

                // This one-second progress flash runs whatever the validation result, and
                // separately from the spinner that UserSignup shows.
                progressBarSignup.setVisibility(View.VISIBLE);
                Signup.setAlpha(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBarSignup.setVisibility(View.GONE);
                        Signup.setAlpha(1);
                    }
                }, 1000);

            }
        });

    }

    /**
     * Checks stop at the first failure, in this order: name non-empty, name only letters and
     * spaces, mobile non-empty, password non-empty, password at least 5 characters, mobile exactly
     * 10 characters, and email format only when email is filled in. For example, name "Ana",
     * mobile "12345" and password "abcde" stop at the mobile length check. Mobile is checked only
     * for length.
     */
    private void RegistrationValidation() {
        strEmail = Email.getText().toString();

        if (!name.equals("")) {
            // "John Smith" passes and "J0hn" fails; the empty match the pattern would allow has
            // already been ruled out above.
            Pattern pattern = Pattern.compile("^[a-zA-Z\\s]*$");
            if (pattern.matcher(name).matches()) {
                if (mobile.equals("")) {
                    MobileNo.setError("Please Enter Mobile Number");
                    MobileNo.requestFocus();
                } else if (password.equals("")) {
                    Signup_password.setError("Please Set security password");
                    Signup_password.requestFocus();
                } else if (password.length() < 5) {
                    Signup_password.setError("Please Enter atleast 5 digit Code");
                    Signup_password.requestFocus();
                } else if (mobile.length() != 10) {
                    MobileNo.setError("Please Enter Valid Mobile Number");
                    MobileNo.requestFocus();
                } else if (strEmail.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Email.setError("Enter a valid email");
                    Email.requestFocus();
                } else {
                    // A new task instance is made on each submit because an AsyncTask can be
                    // executed only once.
                    new UserSignup().execute();
                }
            } else {
                Name.setError("Please Enter Valid Name");
                Name.requestFocus();
            }

        } else {
            Name.setError("Please Enter Name");
            Name.requestFocus();
        }
    }

    private String strEmail;

    /**
     * Sends the registration form from a background thread, then handles the reply on the main
     * thread.
     */
    class UserSignup extends AsyncTask<Void, Void, Void> {

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hiding Signup until onPostExecute restores it keeps a second submit from starting
            // while one is in flight.
            spinkit.setVisibility(View.VISIBLE);
            Signup.setVisibility(View.GONE);
        }

        @Override
        @SuppressLint("WrongThread")
        protected Void doInBackground(Void... voids) {

            try {
                // Each key and value is percent-encoded in UTF-8 and joined with "&"; for example,
                // the name "Ana Lee" is sent as "Ana+Lee".
                String data = URLEncoder.encode("apikey", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                data += "&" + URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(name, "UTF-8");
                data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(mobile, "UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
                data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
                // The referral code is read from its view at send time, and an empty code is sent
                // as an empty value.
                data += "&" + URLEncoder.encode("refferal", "UTF-8") + "=" + URLEncoder.encode(Referal.getText().toString(), "UTF-8");

                FetchData fetchData = new FetchData();
                // response holds the raw body, or null when the request fails or anything
                // above throws.
                response = fetchData.getJSON("https://portal.example/Admin/api/RegistrationAPI.php", data);

            } catch (Exception e) {
                response = null;
            }

            return null;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The catch also covers a null response, so every path still reaches the button
            // restore below.
            try {
                // The match ignores case, so "success" also counts.
                if (response.equalsIgnoreCase("Success")) {
                    Intent in = new Intent(getApplicationContext(), Otp_VerificationActivity.class);
                    // The OTP screen receives the mobile number under the key "number".
                    in.putExtra("number", mobile);
                    // A booking left unconfirmed may have left the code screen in book mode.
                    Constant.status_of_otp = "login";
                    startActivity(in);
                    finish();
                    Toast.makeText(getApplicationContext(), "Login SuccessFully", Toast.LENGTH_LONG).show();
                } else {
                    // Any other reply text, such as a server error message, is shown as it was
                    // received.
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A null response lands here; when the exception has no message, String.valueOf
                // shows "null".
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

            Signup.setVisibility(View.VISIBLE);
            spinkit.setVisibility(View.GONE);

        }
    }
}
