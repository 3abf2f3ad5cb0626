/*
 * Shows one service picked earlier, read from the static ServicesFragment.homeModel, and loads
 * that service's packages from a server into a list. onCreate fills the toolbar title, texts and
 * image from homeModel, then starts GetPackages. GetPackages fetches by service id off the main
 * thread, then parses the "res" array into PackageModel items and binds them through
 * PackageAdapter. The spinner is visible for the load and hidden whether it succeeds or fails.
 * homeModel must be set before this screen opens, because onCreate reads it without a null check.
 */
package com.pelvefen.sahgal.up32;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Adapter.PackageAdapter;
import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.PackageModel;
import com.squareup.picasso.Picasso;

import helper.FetchData;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDetailActivity extends AppCompatActivity {

    TextView ServiceName;
    TextView ServiceDescription;
    TextView Rating;
    TextView like;
    ImageView ServiceImage;
    String response;
    String id, image;
    RecyclerView PackageRecyclerView;
    /**
     * Packages collect here; each GetPackages run appends to it and nothing here clears it.
     */
    ArrayList<PackageModel> arrayList = new ArrayList<>();
    ProgressBar spinkit;
    /**
     * Static and public; Otp_VerificationActivity checks it, together with
     * ServicesFragment.homeModel, to choose between the booking cart and the drawer screen after
     * login.
     */
    public static PackageModel packageModel;
    public static int ServiceId =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        spinkit = findViewById(R.id.spin_kit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ServicesFragment.homeModel.getServicename());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ServiceImage = findViewById(R.id.service_image);
        ServiceName = findViewById(R.id.service_name);
        ServiceDescription = findViewById(R.id.service_description);
        Rating = findViewById(R.id.rating);
        like = findViewById(R.id.like);
        ServiceName.setText(ServicesFragment.homeModel.getServicename());
        ServiceDescription.setText(ServicesFragment.homeModel.getServicedescription());
        Rating.setText(ServicesFragment.homeModel.getRating());
        like.setText(ServicesFragment.homeModel.getLike());
        // This id is the only parameter of the package request in GetPackages.
        id = ServicesFragment.homeModel.getId();
        image = ServicesFragment.homeModel.getServiceimage();
        // Picasso loads the image URL off the main thread and shows md10 until the image arrives.
        Picasso.get().load(image).placeholder(R.drawable.md10).into(ServiceImage);
        new GetPackages().execute();
    }

    class GetPackages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinkit.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null response makes this constructor throw, so the failure path below runs.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("res");
                // Each element becomes one PackageModel. A missing key in any element throws and
                // drops the whole list, because the adapter is only set after the loop finishes.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectarr = jsonArray.getJSONObject(i);
                    PackageModel packageItem = new PackageModel(
                            jsonObjectarr.getString("PackageName"),
                            jsonObjectarr.getString("PackageBanner"),
                            jsonObjectarr.getString("PackageDescription"),
                            jsonObjectarr.getString("PackageRemark"),
                            jsonObjectarr.getString("PackageButtonText"),
                            jsonObjectarr.getString("PackageID"),
                            jsonObjectarr.getString("ServiceID"),
                            jsonObjectarr.getString("PackageRate")
                    );
                    arrayList.add(packageItem);
                }
                PackageRecyclerView = findViewById(R.id.packages_recyclerview);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                PackageRecyclerView.setLayoutManager(linearLayoutManager);
                PackageRecyclerView.setHasFixedSize(true);
                // The adapter gets the application context rather than the activity.
                PackageAdapter packageAdapter = new PackageAdapter(getApplicationContext(), arrayList);
                PackageRecyclerView.setAdapter(packageAdapter);
                spinkit.setVisibility(View.GONE);
            } catch (Exception e) {
                // The spinner is hidden on this path too, so a failed load does not leave it
                // spinning.
                spinkit.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request carries only serviceid, with no apikey parameter, unlike the OTP
                // requests.
                String parameter = URLEncoder.encode("serviceid","UTF-8")+"="+ URLEncoder.encode(id,"UTF-8");
                FetchData fetchData = new FetchData();
                String urlLink = "https://booking.example/admin/api/PackagesAPI.php";
                response = fetchData.getJSON(urlLink,parameter);
            } catch (Exception e) {

            }
            // A failed fetch leaves response as it was, which is null on the first run, so parsing
            // in onPostExecute throws.
            return null;
        }
    }
}
