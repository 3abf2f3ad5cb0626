/*
 * Shows an About screen whose text labels and icons each open an external page, an email app or a
 * chat link, and which displays a version label. onCreate looks up every view, attaches a click
 * listener to each, then sets up the toolbar. Most listeners pass a fixed web address to URLPass,
 * which starts a view intent for it.
 */
package com.pelvefen.sahgal.up32;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutusActivity extends AppCompatActivity {

    /**
     * These view fields are filled by findViewById in onCreate and stay null until then, so the
     * listeners can only be attached after setContentView.
     */
    TextView gmail,privacy,term_condition,version_name,web_link;
    ImageView whatsApp,web,facebook,twitter;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_aboutus);
                gmail=findViewById(R.id.gmail);
                privacy=findViewById(R.id.privacy);
                term_condition=findViewById(R.id.terms_conditions);
                web_link=findViewById(R.id.web_link);

                whatsApp=findViewById(R.id.whatsapp);
                web=findViewById(R.id.web);
                facebook=findViewById(R.id.facebook);
                twitter=findViewById(R.id.twitter);
        // Each listener below is created once here, and its click opens one fixed address through
        // URLPass.
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URLPass("https://api.whatsapp.com/send?phone=910000000000&text=&source=&data=");

            }
        });
        // The mailto address goes straight into a view intent rather than through URLPass, so the
        // system offers an app that handles email links.
        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@appsite.example"));
                startActivity(intent);
            }
        });
        term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                URLPass("https://appsite.example/TermsOfUse");
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                URLPass("https://appsite.example/PrivacyPolicy");
            }
        });
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URLPass("https://appsite.example/");

            }
        });
        // The web icon and the web_link text open the same address.
        web_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                URLPass("https://appsite.example/");
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URLPass("https://www.facebook.com/appsitepage");

            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URLPass("https://twitter.com/appsitepage");
            }
        });

        // The version label shows a fixed string written here.
        version_name=findViewById(R.id.version_name);
        version_name.setText("1.0.5");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // setSupportActionBar must run before getSupportActionBar, which otherwise has no toolbar
        // to return for the title and up-arrow calls.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation listener is set after setSupportActionBar so the back arrow finishes this
        // screen and returns to the previous one.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Builds a view intent from the given address, and the system picks an installed app, such as
     * a browser, to open it.
     */
    public void URLPass(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
