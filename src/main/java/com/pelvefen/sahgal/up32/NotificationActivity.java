/*
 * Lists the signed-in user's notifications; a signed-out user sees only the message view.
 * `GetNotification` posts the apikey and the stored user's mobile number, then turns each entry of
 * the "res" array into a `NotificationModel` in the shared `arrayList`. After that it installs a
 * new `NotificationAdapter` over the list. The adapter is given this activity as its
 * `DeleteNotificatioFromAdapter`. `refreshPage`, this activity's method from that interface,
 * reruns the same task, so each refresh refetches the whole list.
 */
package com.pelvefen.sahgal.up32;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Adapter.NotificationAdapter;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.NotificationModel;
import com.pelvefen.sahgal.up32.Model.UserDetail;

import helper.DeleteNotificatioFromAdapter;
import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements DeleteNotificatioFromAdapter {
    TextView msg;
    RecyclerView recyclerView;
    String response;
    CardView cardView;
    ProgressBar spinkit;
    /**
     * The same list is handed by reference to each new adapter; it is cleared before each fetch
     * and again before it is refilled.
     */
    ArrayList<NotificationModel> arrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        msg=findViewById(R.id.msg);
        cardView=findViewById(R.id.card_visibility);
        spinkit=findViewById(R.id.spin_kit);
        recyclerView=findViewById(R.id.notification);

        // Fetches only when logged in, since `doInBackground` reads the mobile number from the
        // stored user.
        if(SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()){
            msg.setVisibility(View.GONE);
            new GetNotification().execute();
        }else {
            msg.setVisibility(View.VISIBLE);
        }

        //Toolbar....
        Toolbar toolbar=findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        // The action bar exists here because `setSupportActionBar` has just been called.
        getSupportActionBar().setTitle("Notification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    class GetNotification extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           spinkit.setVisibility(View.VISIBLE);

           arrayList.clear();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                JSONObject res=new JSONObject(response);
                // An empty object shows the card; `getJSONArray` then throws for the missing "res"
                // key, so the catch also runs and adds the toast.
                if(res.length()==0){
                    cardView.setVisibility(View.VISIBLE);
                }
                JSONArray jsonArray=res.getJSONArray("res");
                // An empty array shows the card and still installs an adapter with no rows.
                if(jsonArray.length()==0){
                    cardView.setVisibility(View.VISIBLE);
                }

                // A second refresh may have started before this one's reply came, so its rows are
                // not added to this one's.
                arrayList.clear();
                // Each entry needs all six keys; a single missing key throws and drops the whole
                // page to the catch.
                for(int n=0;n< jsonArray.length();n++){
                    JSONObject object=jsonArray.getJSONObject(n);

                    NotificationModel notificationModel=new NotificationModel(object.getString("NotificationId"),
                                                                              object.getString("NotificationText"),
                                                                              object.getString("NotificationType"),
                                                                              object.getString("NotificationDate"),
                                                                              object.getString("NotificationTime"),
                                                                              object.getString("NotificationStatus"));

                    arrayList.add(notificationModel);

                }
                LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // Passes this activity as the callback through which the adapter can reach
                // `refreshPage`.
                NotificationAdapter notificationAdapter=new NotificationAdapter(getApplicationContext(),
                        arrayList,NotificationActivity.this);

                recyclerView.setAdapter(notificationAdapter);
                spinkit.setVisibility(View.GONE);

            }catch (Exception a){
                // On any parse failure the empty card stays visible and the spinner is hidden.
                cardView.setVisibility(View.VISIBLE);
                spinkit.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the request throws, `response` keeps its old value: null on the first run, or the
            // previous reply on a refresh, which is then parsed and shown again.
            try{
                UserDetail user=SharedPrefManager.getInstance(getApplicationContext()).getUser();
                String data= URLEncoder.encode("apikey","UTF-8")+ "="+URLEncoder.encode(Constant.apikey,"UTF-8");
                data+="&"+URLEncoder.encode("mobile","UTF-8")+"="+URLEncoder.encode(user.getMobile(),"UTF-8");

                FetchData fetchData=new FetchData();
                String url="https://service.example/admin/api/NotificationAPI.php";
                response=fetchData.getJSON(url,data);
            }catch (Exception e){
            }
            return null;
        }
    }

    @Override
    public void refreshPage() {
        // A new task instance is needed on each call, because an `AsyncTask` can be executed only
        // once.
        new GetNotification().execute();
    }
}
