/*
 * Lets a logged-in user share an invitation that carries their referral code, through a send
 * intent aimed at WhatsApp. onCreateView shows the invite section for a logged-in user and a
 * message for anyone else. It also fills in the referral code from the stored user and attaches
 * the share action to the invite row.
 */
package com.pelvefen.sahgal.up32.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvefen.sahgal.up32.Model.UserDetail;
import com.pelvefen.sahgal.up32.R;

import helper.SharedPrefManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class InviteFriends extends Fragment {

    LinearLayout liner_inviteCode,line1;
    TextView txt_code_getText,txt ;
    ProgressDialog pd;

    public InviteFriends() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);

        txt= view.findViewById(R.id.txt);
        line1= view.findViewById(R.id.line1);

        // Only visibility depends on login; the code below reads the stored user in both cases.
        if (SharedPrefManager.getInstance(getActivity()).isLoggedIn()) {
            line1.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
        }else{
            line1.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
        }

        liner_inviteCode = view.findViewById(R.id.liner_inviteCode);
        txt_code_getText = view.findViewById(R.id.txt_code_getText);

        final UserDetail userDetail = SharedPrefManager.getInstance(getActivity()).getUser();
        // The shared text later reads the code back from this view, not from userDetail.
        txt_code_getText.setText(userDetail.getReff());

        liner_inviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always true here, since this listener is set only on liner_inviteCode.
                if (view.getId() == R.id.liner_inviteCode) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The name's first letter is upper-cased and the rest is kept, so "abc"
                    // becomes "Abc"; the referral code is wrapped in asterisks inside the message.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            userDetail.getName().substring(0, 1).toUpperCase() + userDetail.getName().substring(1)+ " invites you to download ServiceHub Application to enjoy the Excellent Services at your doorstep from ServiceHub. " +
                                    "This application deals in various services to fulfill your need at a single platform. Use RefCode :" +
                                    " *" + txt_code_getText.getText().toString() + "*" + " at the time of registration to redeem the benefits and bonus. Download the app Now :  https://download.example/app");
                    sendIntent.setType("text/link");
                    // setPackage restricts the share to com.whatsapp. If no app handles that
                    // package, the chooser offers none.
                    sendIntent.setPackage("com.whatsapp");
                    // The empty string gives the chooser no title.
                    startActivity(Intent.createChooser(sendIntent, ""));


                }
            }
        });

        return  view;
    }

}
