/*
 * Walks a user through a password reset in three steps, each shown in its own layout on one
 * screen: enter a mobile number, enter the OTP, then set a new password. The `next` button's label
 * holds the current step. Its click handler compares the label with "Let's go!", "Verify" or
 * "Create Password" and runs the matching step. On success, each step's task hides the current
 * layout, shows the next one and relabels the button. Every task posts a form-encoded body to
 * `FetchData.getJSON` in the background and stores the reply in the shared `response` field, which
 * `onPostExecute` then reads on the UI thread; `pd` is shared in the same way. `userMobile` is
 * captured once, at the first step, and reused by OTP verification and by the reset.
 */
package com.pelvefen.sahgal.up32;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * The three step containers; after each successful step only one of them is left visible.
     */
    public ConstraintLayout first,second,third;
    public PinView pinView;
    public Button next;
    public TextView textU,topText;
    EditText userPhone,CreatePassword,ConfirmPassword;
    /**
     * Written by whichever task ran last and read in its `onPostExecute`. `SendMobileNumber`,
     * `ResendOTP` and `ResetPassword` set it to null when the request throws.
     */
    String response;

    /**
     * Set only when "Let's go!" is clicked, just before validation, so even a rejected entry
     * overwrites it.
     */
    String userMobile;
    ProgressDialog pd;

    TextView resend_otp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        resend_otp=findViewById(R.id.resend_otp);
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ResendOTP().execute();
            }
        });
        topText=findViewById(R.id.topText);
        pinView=findViewById(R.id.pinView);
        next=findViewById(R.id.button);
        userPhone=findViewById(R.id.userPhone);
        first=findViewById(R.id.first_step);
        second=findViewById(R.id.secondStep);
        third=findViewById(R.id.third_step);
        CreatePassword=findViewById(R.id.create_password);
        ConfirmPassword=findViewById(R.id.Confirm_password);
        textU=findViewById(R.id.textView_noti);

        // The label set next is what the click handler uses to pick step one.
        first.setVisibility(View.VISIBLE);
        next.setText("Let's go!");


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels must match, character for character, the strings passed to `setText`
                // in `onCreate` and in the `onPostExecute` methods; if they differ, a click
                // matches no branch and does nothing.
                if(next.getText().equals("Let's go!")){
                    userMobile=userPhone.getText().toString();
                    validate();

                }else if(next.getText().equals("Verify")){
                    VerifyOtp();
                }else if(next.getText().equals("Create Password")){
                    CreatePassword();
                }

            }
        });


    }

   public void validate(){
        // Only the length is checked, so any 10 characters are sent; for example "9876543210"
        // passes and "987654321" is rejected.
        if(userPhone.getText().toString().length()!=10){
            userPhone.setError("Please Enter Valid Mobile Number");
            userPhone.requestFocus();
        }
        else
            {
            //Send the number so the server can issue an OTP....
                new SendMobileNumber().execute();
            }

    }

    public void CreatePassword(){
        String pass=CreatePassword.getText().toString();
        String con=ConfirmPassword.getText().toString();
        // An empty password is rejected before the match test; a non-empty password with a blank
        // confirmation fails the match.
        if(pass.equals("")){
            CreatePassword.setError("Please Enter password");
            CreatePassword.requestFocus();
        }else {
            if(con.equals(pass)){
                //Create PassWord
                new ResetPassword().execute();
            }else {
                ConfirmPassword.setError("Password Does not Match");
                ConfirmPassword.requestFocus();

            }
        }
    }


    /**
     * The PIN is sent exactly as typed, with no check on its length.
     */
    public void VerifyOtp(){
        new OTPVerify().execute();
    }




    //Send mobile number....
    class SendMobileNumber extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in `pd` so that `onPostExecute` can dismiss it.
            pd=ProgressDialog.show(ForgetPasswordActivity.this,"Connecting Server..","Wait..");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try{
                // Only an exact "Success" moves on to step two; any other text shows the not-exist
                // toast. A null reply makes `equals` throw, and the catch toasts that exception's
                // message.
                if(response.equals("Success")){
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);

                    next.setText("Verify");
                    topText.setText("I Still don't trust\n you.\nTell me something that only two of us know.");

                }else {
                    Toast.makeText(getApplicationContext(),"Mobile Number Does Not Exist",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception a){
                    Toast.makeText(getApplicationContext(),String.valueOf(a.getMessage()),Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Builds a form-encoded body of key=value pairs joined by "&", with each key and
                // value URL-encoded in UTF-8, for example apikey=…&mobile=9876543210.
                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                data+="&"+URLEncoder.encode("mobile","UTF-8")+"="+URLEncoder.encode(userMobile,"UTF-8");

                FetchData fetchData=new FetchData();
                String url="https://service.example/admin/api/ForgotPasswordAPI.php";
                response=fetchData.getJSON(url,data);

            }catch (Exception e){
                // Null tells `onPostExecute` that the request failed.
                response=null;
            }
            return null;
        }
    }

    //Resend OTP ASYNC TASK....

    class ResendOTP extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try{
                // Only "Success" produces feedback; any other non-null reply shows nothing.
                if(response.equals("Success")){
                    Toast.makeText(getApplicationContext(),"OTP Sent to Your Mobile",Toast.LENGTH_SHORT).show();

                }
            }catch (Exception a){
                Toast.makeText(getApplicationContext(),String.valueOf(a.getMessage()),Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                // Reads the phone field at resend time rather than `userMobile`, so it uses
                // whatever the field holds now.
                data+="&"+URLEncoder.encode("mobile","UTF-8")+"="+URLEncoder.encode(userPhone.getText().toString(),"UTF-8");

                FetchData fetchData=new FetchData();
                String url="https://service.example/admin/api/ResendOTPResetAPI.php";
                response=fetchData.getJSON(url,data);

            }catch (Exception e){
                response=null;
            }
            return null;
        }
    }


    //otp Verification Async Task....
    class OTPVerify extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(ForgetPasswordActivity.this,"Verifying OTP..","Wait..");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            super.onPostExecute(aVoid);
            try{
                // Only the exact text "OTP Invalid" counts as a wrong code. Any other reply is
                // parsed as JSON of the form {"res":[{UserID,Name,Email,Mobile}]}. A reply that is
                // not in that form, including an exception message stored by `doInBackground`,
                // ends in the catch with the generic toast.
                if(response.equals("OTP Invalid")){
                    Toast.makeText(getApplicationContext(),"OTP Does Not Match",Toast.LENGTH_SHORT).show();

                }else{
                    JSONObject res= new JSONObject(response);
                    JSONArray jsonArray=res.getJSONArray("res");
                    JSONObject object=jsonArray.getJSONObject(0);
                    // The last two fields are passed as empty strings.
                    UserDetail detail=new UserDetail(object.getString("UserID"),
                            object.getString("Name"),
                            object.getString("Email"),
                            object.getString("Mobile"),
                            "",
                            "");

                    //Shared Preferance for store the information...
                    SharedPrefManager.getInstance(getApplicationContext()).userLogin(detail);
                    // By this point the user is already stored through `userLogin`, before any new
                    // password has been set.
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.VISIBLE);

                    next.setText("Create Password");
                    topText.setText("Good passwords \nhave nothing to do with\n you,your children,or pets.");

                }
            }catch (Exception a){
                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                data+="&"+URLEncoder.encode("mobile","UTF-8")+"="+URLEncoder.encode(userMobile,"UTF-8");
                data+="&"+URLEncoder.encode("otpcode","UTF-8")+"="+URLEncoder.encode(pinView.getText().toString(),"UTF-8");

                FetchData fetchData=new FetchData();
                String url="https://service.example/admin/api/OTPVerificationResetAPI.php";
                response=fetchData.getJSON(url,data);

            }catch (Exception e){
                // This task stores the exception's message instead of null; that text is not JSON,
                // so parsing below fails and reaches the generic toast.
                response=String.valueOf(e.getMessage());
            }
            return null;
        }
    }


    //reset password of User....
    class ResetPassword extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(ForgetPasswordActivity.this,"Changing Password..","Wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            pd.dismiss();
            super.onPostExecute(aVoid);
            try{
                // On "Success" the login screen opens; this activity is not finished, so it stays
                // on the back stack.
                if(response.equals("Success")){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                    Toast.makeText(getApplicationContext(),"Password Reset Successfully",Toast.LENGTH_SHORT).show();
                }else{
                    // The server's non-success text is shown as it is; a null reply throws in
                    // `equals` and shows the generic toast instead.
                    Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();

                }
            }catch (Exception s){
                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try{

                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                data+="&"+URLEncoder.encode("mobile","UTF-8")+"="+URLEncoder.encode(userMobile,"UTF-8");
                // Sends only the create field; `CreatePassword()` has already checked that the
                // confirm field matches it.
                data+="&"+URLEncoder.encode("newpassword","UTF-8")+"="+URLEncoder.encode(CreatePassword.getText().toString(),"UTF-8");
                FetchData fetchData=new FetchData();
                String url="https://service.example/admin/api/ResetPasswordAPI.php";
                response=fetchData.getJSON(url,data);


            }catch (Exception e){
                response=null;
            }
            return null;
        }
    }

}
