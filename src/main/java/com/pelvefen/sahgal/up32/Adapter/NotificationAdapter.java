/*
 * Shows notifications in a RecyclerView list and lets each row delete its notification on the
 * server. The constructor records today's date once, and onBindViewHolder compares each
 * notification's date with it. Items from today show only their time, and other items show their
 * date and time. Pressing a row's delete button stores that row's id and views in adapter fields,
 * then starts a DeleteNotification task that copies them and posts the id in the background. On a
 * "Success" reply the task asks the DeleteNotificatioFromAdapter callback to refresh the page.
 */
package com.pelvefen.sahgal.up32.Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Model.Constant;
import com.pelvefen.sahgal.up32.Model.NotificationModel;
import com.pelvefen.sahgal.up32.R;

import helper.DeleteNotificatioFromAdapter;
import helper.FetchData;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * The list shown, read by position on each bind; the adapter holds the caller's list
     * reference, so changes to that list show here once the adapter is notified.
     */
    ArrayList<NotificationModel> arrayList;
    Context ctx;
    String currentTime;
    /**
     * Today's date as "dd/MM/yyyy", fixed when the adapter is built, so rows bound after midnight
     * still compare against the day the adapter was made.
     */
    String currentDate;
    /**
     * Hand-off slots, along with id below, filled by a delete click just before a
     * DeleteNotification is made; each task copies them when it is constructed.
     */
    Button delete;
    ProgressBar spinkit;
    String id;
    public NotificationAdapter(Context ctx, ArrayList<NotificationModel> arrayList,DeleteNotificatioFromAdapter deleteNotificatioFromAdapter) {
        // Runs first so currentDate is set before any row is bound.
        getCurrentDateAndTime();
        this.ctx = ctx;
        this.arrayList = arrayList;
        this.deleteNotificatioFromAdapter=deleteNotificatioFromAdapter;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_layout,parent,false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {

        final NotificationModel notificationModel = arrayList.get(position);
        holder.text.setText(notificationModel.getText());
        holder.date.setText(notificationModel.getDate());

        // The notification date is split on "-" and read below as day, month and year by index 0,
        // 1 and 2; Integer.parseInt throws here if a part is not a number, and nothing in this
        // method catches it.
        String dateArray[] =notificationModel.getDate().split("-");
        // currentDate uses the "dd/MM/yyyy" pattern, so index 0 is the day and index 2 is the
        // year, the same order as dateArray.
        String getCurrentDate[] =currentDate.split("/");


        int year = Integer.parseInt(dateArray[2]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[0]);

        int yearcur = Integer.parseInt(getCurrentDate[2]);
        int monthcur = Integer.parseInt(getCurrentDate[1]);
        int daycur = Integer.parseInt(getCurrentDate[0]);
        // Only an exact match of year, month and day shows the time alone; a difference in any one
        // of them shows the date and the time on two lines.
        if( year == yearcur )
        {
            if(month == monthcur)
            {
                if(day == daycur)
                {
                    holder.date.setText(notificationModel.getTime());
                }
                else {
                    holder.date.setText(notificationModel.getDate() + "\n" + notificationModel.getTime());
                }
            }else {
                holder.date.setText(notificationModel.getDate() + "\n" + notificationModel.getTime());
            }
        }else {
            holder.date.setText(notificationModel.getDate() + "\n" + notificationModel.getTime());
        }


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task copies id, delete and spinkit from the adapter when it is made, so they
                // are set from the pressed row just before.
                id= notificationModel.getId();
                // the pressed row's views show the progress of the deletion
                delete = holder.delete;
                spinkit = holder.spinkit;
                // An AsyncTask instance can run only once, so each press builds a new task.
                new DeleteNotification().execute();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class NotificationViewHolder extends  RecyclerView.ViewHolder {

        TextView text;
        TextView date;
        Button delete;
        ProgressBar spinkit;



        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            date=itemView.findViewById(R.id.date);
            delete=itemView.findViewById(R.id.delete);
            spinkit=itemView.findViewById(R.id.spin_kit);
        }
    }

    public void getCurrentDateAndTime() {
        Date currentTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        this.currentTime = sdf.format(currentTime);

        SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
        this.currentDate = sd.format(currentTime);

    }
    DeleteNotificatioFromAdapter deleteNotificatioFromAdapter;
    /**
     * Deletes one notification: it hides the row's button and shows its spinner first, posts the
     * id in the background, then restores both views whatever the reply.
     */
    class DeleteNotification extends AsyncTask<Void, Void, Void> {
        // Its own row and reply, so that a delete pressed on another row meanwhile can't change them.
        String id = NotificationAdapter.this.id, response;
        Button delete = NotificationAdapter.this.delete;
        ProgressBar spinkit = NotificationAdapter.this.spinkit;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinkit.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Only the exact reply "Success" refreshes the page; any other text leaves the
                // list as it is. A null response, left when the request threw, makes equals throw,
                // and the catch shows the exception's message as a toast.
                if (response.equals("Success"))
                {
                    deleteNotificatioFromAdapter.refreshPage();
                }

            } catch (Exception m) {
                Toast.makeText(ctx, String.valueOf(m.getMessage()), Toast.LENGTH_SHORT).show();
            }
            // Runs after both the success path and the catch, so the row's button comes back even
            // when the delete failed.
            spinkit.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            String url = "https://service.example/admin/api/NotificationReadAPI.php";
            try {
                // The body is form-encoded as apikey=…&notificationid=…, with each name and value
                // URL-encoded in UTF-8.
                String data = URLEncoder.encode("apikey", "UTF-8") + "=" +
                        URLEncoder.encode(Constant.apikey, "UTF-8");

                data += "&" + URLEncoder.encode("notificationid", "UTF-8") + "=" +
                        URLEncoder.encode(id, "UTF-8");

                FetchData fetchData = new FetchData();
                // The reply is kept as a raw string and only compared, never parsed.
                response = fetchData.getJSON(url, data);
            } catch (Exception e) {

            }
            // A thrown exception is swallowed and leaves response null, which onPostExecute
            // reaches through its catch.
            return null;
        }
    }
}
