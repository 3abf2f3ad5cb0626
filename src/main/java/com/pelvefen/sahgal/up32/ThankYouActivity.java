package com.pelvefen.sahgal.up32;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;

public class ThankYouActivity extends AppCompatActivity {

    Button Back;
    TextView booking_id, service_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        Back = findViewById(R.id.backtohome);
        service_name = findViewById(R.id.service_name);
        booking_id = findViewById(R.id.booking_id);

        // Both texts come from static fields that the service list and the booking cart must have
        // set before this screen opens. Restored after the process was killed, when those are
        // unset, the screen keeps the texts it saved (freezesText).
        if (savedInstanceState == null) {
            service_name.setText(ServicesFragment.homeModel.getServicename());
            booking_id.setText("Your Booking Id : #" + BookingCartActivity.id);
        }

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here keeps Back on the home screen from returning to this
                // confirmation.
                Intent in = new Intent(getApplicationContext(), DrawerActivity.class);
                startActivity(in);
                finish();
            }
        });

    }
}
