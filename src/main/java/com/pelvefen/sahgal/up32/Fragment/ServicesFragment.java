/*
 * Shows a slider of banner images and a scrolling list of services, both fetched from the server
 * when the view is built. onCreateView starts two background tasks. GetSliderImages posts the key,
 * reads each SliderBanner name from the res array and hands them to MyViewPagerAdapter with a
 * CircleIndicator. GetServices shows the spinner, posts the same key, turns each res entry into a
 * HomeModel and binds them through HomeAdapter. Both tasks touch views from onPostExecute, so
 * those views are found before either task starts.
 */
package com.pelvefen.sahgal.up32.Fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.pelvefen.sahgal.up32.Adapter.HomeAdapter;
import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.HomeModel;
import com.pelvefen.sahgal.up32.MyViewPagerAdapter;
import com.pelvefen.sahgal.up32.R;

import helper.FetchData;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Reply text for GetServices only; if building the request fails, it holds the exception
     * message instead.
     */
    String response;
    ProgressBar spinkit;
    Sprite fadingCircle;

    public static HomeModel homeModel;

    /**
     * Backing list handed to HomeAdapter, refilled in place by each GetServices run.
     */
    ArrayList<HomeModel> arrayList = new ArrayList<>();
    private MyViewPagerAdapter viewPagerAdapter;
    public ViewPager viewPager;
    // Slider image names from the server
    String[] sliderImages;
    private CircleIndicator indicator;

    public ServicesFragment() {
        // Required empty public constructor
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        spinkit = view.findViewById(R.id.spin_kit);
        // The FadingCircle drawable replaces the bar's default indeterminate look while
        // GetServices shows it.
        fadingCircle = new FadingCircle();
        spinkit.setIndeterminateDrawable(fadingCircle);

        viewPager = view.findViewById(R.id.viewpager);
        indicator = view.findViewById(R.id.indicator);

        // By default, AsyncTask.execute queues tasks on one shared serial executor, so this slider
        // request runs before the services request.
        new GetSliderImages().execute();

        recyclerView = view.findViewById(R.id.services);
        new GetServices().execute();
        return view;

    }

    class GetSliderImages extends AsyncTask<Void, Void, Void> {
        // Its own reply, so that GetServices, started right after, can't overwrite it first.
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Any failure here, including a null reply from FetchData, is swallowed: the pager
            // gets no adapter and no message is shown.
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray jarray = jobj.getJSONArray("res");
                // The array is sized to the reply, so an empty res array gives an empty pager.
                sliderImages = new String[jarray.length()];
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject temp = jarray.getJSONObject(i);
                    sliderImages[i] = temp.getString("SliderBanner");
                }
                viewPagerAdapter = new MyViewPagerAdapter(getActivity(), sliderImages);
                viewPager.setAdapter(viewPagerAdapter);
                indicator.setViewPager(viewPager);

                // Keeps the indicator's dots in step if the adapter's data set changes later.
                viewPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The body is the single form pair name=<encoded key>; a key of a b would be sent
                // as name=a+b.
                String data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                FetchData fetchData = new FetchData();
                response = fetchData.getJSON("https://service.example/Admin/api/SliderAPI.php", data);
            } catch (Exception e) {
            }

            return null;
        }
    }


    class GetServices extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute hides it, on both its success and
            // failure paths.
            spinkit.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // A null reply, or a non-JSON one such as an exception message from
                // doInBackground, throws here and goes to the catch, which hides the spinner and
                // toasts the message.
                JSONObject jobj = new JSONObject(response);
                JSONArray jarray = jobj.getJSONArray("res");
                // The fragment keeps its list when its view is made again, so each run starts it anew.
                arrayList.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject temp = jarray.getJSONObject(i);
                    // Each field is read with getString, so an entry missing any of the six keys
                    // throws and the list is never bound. This local shadows the static homeModel,
                    // which stays unchanged.
                    HomeModel homeModel = new HomeModel(temp.getString("ServiceName"),temp.getString("ServiceBanner"),temp.getString("ServiceDescription"),temp.getString("ServiceRating"),temp.getString("ServiceLikes"),temp.getString("ServiceID"));
                    arrayList.add(homeModel);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                HomeAdapter homeAdapter = new HomeAdapter(getActivity(),arrayList);
                recyclerView.setAdapter(homeAdapter);
                spinkit.setVisibility(View.GONE);

            } catch (Exception e) {
                spinkit.setVisibility(View.GONE);
                // String.valueOf turns a null message into the text null rather than failing.
                Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(Constant.apikey, "UTF-8");
                FetchData fetchData = new FetchData();
                response = fetchData.getJSON("https://service.example/Admin/api/ServicesAPI.php", data);
            } catch (Exception e) {
                // getJSON catches its own errors, so only building the body can land here; the
                // message then reaches onPostExecute as the reply and fails parsing.
                response = String.valueOf(e.getMessage());
            }

            return null;
        }
    }

}
