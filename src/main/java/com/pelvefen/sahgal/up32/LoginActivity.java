/*
 * Signs a user in with a user id and password and links to the sign-up and password-reset screens.
 * A login click copies both fields into `userName` and `password`; `LoginValidation` rejects empty
 * values and then starts `UserLogin`. `UserLogin` posts the credentials with the apikey in the
 * background and keeps the reply in `response`. Its `onPostExecute` parses the first entry of the
 * "res" array and saves it through `SharedPrefManager`. It then opens the booking cart when both
 * `ServiceDetailActivity.packageModel` and `ServicesFragment.homeModel` are non-null, or the
 * drawer screen otherwise, and finishes this activity either way.
 */
package com.pelvefen.sahgal.up32;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    FloatingActionButton btn_login;
    TextView ForgetPassword,Create_account;
    TextInputEditText Login_password,user_name;
    String response;
    Button back;
    String userName,password;
    ProgressBar spinkit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the drawer screen and finishes, so this screen is not left on the back
                // stack behind it.
                startActivity(new Intent(getApplicationContext(),DrawerActivity.class));
                finish();
            }
        });

        spinkit=findViewById(R.id.spin_kit);

        ForgetPassword=findViewById(R.id.forget_password);
        Login_password=findViewById(R.id.login_password);
        // Masks the typed characters.
        Login_password.setTransformationMethod(new PasswordTransformationMethod());

        user_name=findViewById(R.id.username);
        Create_account=findViewById(R.id.create_account);
        btn_login=findViewById(R.id.btn_login);


        Create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent register=new Intent(getApplicationContext(),SignupActivity.class);
                startActivity(register);

            }
        });

        ForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgetPassword=new Intent(getApplicationContext(),ForgetPasswordActivity.class);
                startActivity(forgetPassword);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read once per click; the task sends these fields, not the views' current text.
                userName=user_name.getText().toString();
                password=Login_password.getText().toString();
                LoginValidation();
            }
        });


    }

    private void LoginValidation() {
        // Only exact emptiness is rejected, so a value of spaces passes.
        if(userName.equals("")){
            user_name.setError("Please Enter UserName");
            user_name.requestFocus();

        }else {
            if(password.equals("")){
                Login_password.setError("Please Enter Password");
                Login_password.requestFocus();

            }else{

                //Login Async Task....
                new UserLogin().execute();

            }
        }
    }

    class UserLogin extends AsyncTask<Void,Void,Void> {
        @Override
        @SuppressLint("RestrictedApi")
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the button while the request runs, so login cannot be pressed
            // again.
            spinkit.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);

        }

        @Override
        @SuppressLint("RestrictedApi")
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // A reply that is not JSON with a non-empty "res" array whose first entry has all
                // six keys throws here and goes to the catch, which shows the raw reply. This is
                // how a server error string reaches the user.
                JSONObject res= new JSONObject(response);
                JSONArray jsonArray=res.getJSONArray("res");
                JSONObject object=jsonArray.getJSONObject(0);

              UserDetail detail=new UserDetail(object.getString("UserID"),
                        object.getString("Name"),
                        object.getString("Email"),
                        object.getString("Mobile"),
                        object.getString("Refferal"),
                        object.getString("RefBy"));

              // shared preferance
              SharedPrefManager.getInstance(getApplicationContext()).userLogin(detail);

                // Decide Next Activity

                if(ServiceDetailActivity.packageModel!=null && ServicesFragment.homeModel!=null){
                    startActivity(new Intent(getApplicationContext(),BookingCartActivity.class));
                    finish();
                }else {
                    startActivity(new Intent(getApplicationContext(),DrawerActivity.class));
                    finish();
                }

                // Runs after `finish` has been called, so it only resets the views of a closing
                // screen.
                spinkit.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);

            }catch (Exception a){
                // Restores the button so the user can retry.
                spinkit.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);

                // A failed request leaves no reply to show.
                Toast.makeText(getApplicationContext(),response == null ? "Something Went Wrong" : response,Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            // If the request throws, `response` keeps its old value: null on the first attempt, or
            // the previous reply on a retry, which `onPostExecute` then handles again.
            try{
                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                data+="&"+URLEncoder.encode("userid","UTF-8")+"="+URLEncoder.encode(userName,"UTF-8");
                data+="&"+URLEncoder.encode("password","UTF-8")+"="+URLEncoder.encode(password,"UTF-8");
                FetchData fetchData=new FetchData();

                String url="https://service.example/admin/api/LoginAPI.php";
                response=fetchData.getJSON(url,data);
            }catch (Exception e){
            }
            return null;
        }
    }
}
