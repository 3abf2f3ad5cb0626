/*
 * Shows the stored user's profile and lets the user change their password through a dialog.
 * onCreateView fills in the name, mobile, email and referral code for a logged-in user, or shows
 * only a message otherwise. It also wires the change-password button to ShowOptionDialogue. The
 * dialog's submit button checks the three password fields in turn, and once they pass it runs an
 * UpdatePassword task. That task posts the API key, mobile number, old password and new password,
 * and stores the reply in the shared response field; a "Success" reply closes the dialog, while
 * any other leaves it open.
 */
package com.pelvefen.sahgal.up32.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.UserDetail;
import com.pelvefen.sahgal.up32.R;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;

public class ProfileFragment extends Fragment {

    TextView name, mobile,email, refferal,msg;
    /**
     * This field and the dialog views down to submit are reassigned each time ShowOptionDialogue
     * builds a dialog; the submit listener and the task read the fields, so they refer to the most
     * recent dialog.
     */
    ProgressBar spinkit;
    Sprite wave;
    LinearLayout line1,line2;
    Button change_pass;
    EditText old_password, new_pass, conpass;
    Button submit;

    public ProfileFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        change_pass = view.findViewById(R.id.change_pass);
        change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowOptionDialogue();
            }
        });
        email =view.findViewById(R.id.email);
        refferal = view.findViewById(R.id.refferal);
        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        msg = view.findViewById(R.id.msg);
        if (SharedPrefManager.getInstance(getActivity()).isLoggedIn()) {

            UserDetail userDetail = SharedPrefManager.getInstance(getActivity()).getUser();

            // An empty stored email is shown as "Not Available" rather than as a blank field.
            if(userDetail.getEmail().isEmpty()){
                email.setText("Not Available");
            }else {
                email.setText(userDetail.getEmail());
            }
                name.setText(userDetail.getName());
                mobile.setText(userDetail.getMobile());
                refferal.setText(userDetail.getReff());
        }else{
            msg.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        return  view;

    }

    protected void ShowOptionDialogue()  {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog, set up through the builder, becomes its
        // container.
        View promptView = layoutInflater.inflate(R.layout.update_password, null);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);
        spinkit = promptView.findViewById(R.id.spin_kit);
        // Wave supplies the spinner's animated drawable.
        wave = new Wave();
        spinkit.setIndeterminateDrawable(wave);
        old_password = promptView.findViewById(R.id.password);
        new_pass = promptView.findViewById(R.id.new_pass);
        conpass = promptView.findViewById(R.id.conPassord);
        submit = promptView.findViewById(R.id.submit);

        // Created before the listener so that the task can dismiss this dialog on success.
        final android.app.AlertDialog alert = alertDialogBuilder.create();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validate_password();
                String con_pass = conpass.getText().toString();
                String ol_pass = old_password.getText().toString();
                String new_password = new_pass.getText().toString();

                // The checks run in order and only the first failure is flagged. With old "x", new
                // "abcd" and confirm "abcd", the length check fires because 4 < 5, and the match
                // check is never reached.
                if (ol_pass.equals("")) {
                    old_password.setError("Please Enter Old Password");
                    old_password.requestFocus();
                } else if (new_password.equals("")) {
                    new_pass.setError("Please Enter New Password");
                    new_pass.requestFocus();
                } else if (new_password.length() < 5) {
                    new_pass.setError("Please Enter Valid Password");
                    new_pass.requestFocus();
                }
                else {
                    // Only a confirm field equal to the new password starts the update; a mismatch
                    // marks the confirm field instead.
                    if (con_pass.equals(new_password)) {

                        // Declared inside the click handler so that each valid submit builds a new
                        // task, which can use the final alert from the enclosing method.
                        class UpdatePassword extends AsyncTask<Void,Void,Void> {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                spinkit.setVisibility(View.VISIBLE);
                                // Hiding submit while the request runs keeps a second press from
                                // starting another task.
                                submit.setVisibility(View.GONE);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                try{
                                    // Any reply other than "Success" hides the spinner and brings
                                    // submit back without a message, leaving the dialog open. A
                                    // null reply makes equals throw, and the catch shows the
                                    // exception's message.
                                    if (response.equals("Success"))
                                    {
                                        alert.dismiss();
                                        Toast.makeText(getActivity(),"Password successfully Updated",Toast.LENGTH_LONG).show();
                                    }
                                    spinkit.setVisibility(View.GONE);
                                }catch (Exception m) {
                                    spinkit.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), String.valueOf(m.getMessage()), Toast.LENGTH_SHORT).show();
                                }
                                submit.setVisibility(View.VISIBLE);
                            }

                            /**
                             * Suppresses the lint warning about reading the EditText fields from
                             * this background method.
                             */
                            @SuppressLint("WrongThread")
                            @Override
                            protected Void doInBackground(Void... voids) {

                                try{

                                    UserDetail userDetail = SharedPrefManager.getInstance(getActivity()).getUser();
                                    String url ="https://service.example/admin/api/ChangePasswordAPI.php";
                                    String data = URLEncoder.encode("apikey", "UTF-8") + "=" +
                                            URLEncoder.encode(Constant.apikey, "UTF-8");

                                    data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" +
                                            URLEncoder.encode(userDetail.getMobile(), "UTF-8");

                                    // Both passwords are read from the fields again here, not
                                    // taken from the values checked in onClick.
                                    data+= "&" + URLEncoder.encode("oldpassword", "UTF-8") + "=" +
                                            URLEncoder.encode(old_password.getText().toString(), "UTF-8");


                                    data+= "&" + URLEncoder.encode("newpassword", "UTF-8") + "=" +
                                            URLEncoder.encode(new_pass.getText().toString(), "UTF-8");


                                    FetchData fetchData = new FetchData();
                                    response = fetchData.getJSON(url,data);
                                }catch (Exception m){
                                    // Resets the reply so that a failed request cannot be taken
                                    // for an earlier run's success.
                                    response = null;
                                }

                                return null;
                            }
                        }

                        new UpdatePassword().execute();

                    } else {
                        conpass.setError("Password does not match");
                        conpass.requestFocus();
                    }
                }
            }
        });
        alert.show();

    }
    /**
     * Shared between the task's background step and its post-execute step; it holds the raw reply
     * text.
     */
    String response;
    public void validate_password()
    {

    }
}
