/*
 * Shows the logged-in user's booking history, fetched from the server. onCreateView binds the
 * views and starts GetBookingHistory only for a logged-in user; for anyone else it just shows the
 * message view. The task posts the API key and the user's mobile number in the background and
 * stores the reply in the shared response field. Back on the main thread, it parses the reply into
 * HistoryModel items and sets a fresh HistoryAdapter. An empty list or any parsing failure shows
 * the card view.
 */
package com.pelvefen.sahgal.up32.Fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Adapter.HistoryAdapter;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.HistoryModel;
import com.pelvefen.sahgal.up32.Model.UserDetail;
import com.pelvefen.sahgal.up32.R;

import helper.FetchData;
import helper.SharedPrefManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingHostory extends Fragment {

    RecyclerView recyclerView;
    /**
     * The loaded bookings. Each successful load replaces what an earlier load of this instance
     * added.
     */
    ArrayList<HistoryModel> arrayList = new ArrayList<>();
    TextView msg;
    ProgressBar spinkit;
    /**
     * Shown when there are no bookings or when the reply could not be read.
     */
    CardView cardView;

    public BookingHostory() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking_hostory, container, false);

        msg = view.findViewById(R.id.msg);
        cardView = view.findViewById(R.id.card_visibility);
        recyclerView = view.findViewById(R.id.history);
        spinkit = view.findViewById(R.id.spin_kit);
        // Login is checked before the fetch because doInBackground reads the stored user's mobile
        // number.
        if (SharedPrefManager.getInstance(getActivity()).isLoggedIn()) {
            new GetBookingHistory().execute();
        }else {
            msg.setVisibility(View.VISIBLE);
        }

        return  view;
    }
    /**
     * Written by doInBackground and read by onPostExecute; it holds the raw reply text.
     */
    String response;
    class GetBookingHistory extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinkit.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // response stays null if the request failed. Parsing then throws and the catch
                // shows the empty card.
                JSONObject res = new JSONObject(response);
                JSONArray jsonArray = res.getJSONArray("res");
                // Cleared only after the "res" array has parsed, so a reply that fails earlier
                // leaves the previous items in place.
                arrayList.clear();

                // An empty array still goes on to set an empty adapter; the card shows alongside
                // it and the spinner is hidden at the end.
                if(jsonArray.length() == 0)
                {
                    cardView.setVisibility(View.VISIBLE);
                }



                // A missing key in any entry throws and jumps to the catch, so entries added
                // before it stay in the list but no adapter is set for this load.
                for(int i = 0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Three fields joined with " , ": Address "A", City "B" and Pincode "C" give
                    // "A , B , C".
                    String address = jsonObject.getString("Address") + " , "
                            + jsonObject.getString("City") + " , "
                            + jsonObject.getString("Pincode");
                    HistoryModel historyModel = new HistoryModel(jsonObject.getString("BookingID"),
                            jsonObject.getString("ServiceName"),
                            jsonObject.getString("PackageName"),
                            jsonObject.getString("BookingMeetingDate"),
                            jsonObject.getString("MeetingTimeSlot"),
                            jsonObject.getString("BookingDate"),
                            jsonObject.getString("BookingTime"),
                            address,
                            jsonObject.getString("Status"),
                            jsonObject.getString("Prescription"),
                            jsonObject.getString("invoice"),
                            jsonObject.getString("Quantity"));

                    arrayList.add(historyModel);

                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Each load makes a new adapter over the same list.
                HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(),arrayList);
                recyclerView.setAdapter(historyAdapter);

                spinkit.setVisibility(View.GONE);
            }catch (Exception m){
                // Hides the spinner on failure as well, which the success path does only at its
                // end.
                spinkit.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{

                // The stored user's mobile number selects whose bookings the server returns.
                UserDetail userDetail = SharedPrefManager.getInstance(getActivity()).getUser();
                String url ="https://service.example/admin/api/BookingHistoryAPI.php";
                String data = URLEncoder.encode("apikey", "UTF-8") + "=" +
                        URLEncoder.encode(Constant.apikey, "UTF-8");

                data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" +
                        URLEncoder.encode(userDetail.getMobile(), "UTF-8");
                FetchData fetchData = new FetchData();
                response = fetchData.getJSON(url,data);

            }catch (Exception m)
            {

            }

            // A thrown exception is swallowed and leaves response as it was, null on the first
            // load, which onPostExecute turns into the card view.
            return null;
        }
    }

}
