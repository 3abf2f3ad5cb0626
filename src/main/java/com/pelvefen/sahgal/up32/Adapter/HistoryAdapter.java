/*
 * Shows a list of HistoryModel entries as booking rows and opens a dialog with a full-size image
 * when a row's prescription or invoice thumbnail is tapped. onBindViewHolder fills each recycled
 * row from its model: Picasso thumbnails, one of four status buttons, and text fields that fall
 * back to "NA" or hide their section when empty. The click listeners pass the chosen URL to
 * ShowOptionDialogue through the shared image_url field, so each listener writes the field first
 * and then calls the dialog method.
 */
package com.pelvefen.sahgal.up32.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Model.HistoryModel;
import com.pelvefen.sahgal.up32.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Held as passed in, not copied; binding and the item count read it on each call.
     */
    ArrayList<HistoryModel> arrayList;
    /**
     * Used only by ShowOptionDialogue to inflate the dialog layout and build the dialog.
     */
    Context ctx;
    /**
     * Holds the URL of the most recently tapped image; it is written just before
     * ShowOptionDialogue runs, which reads it.
     */
    String image_url;

    public HistoryAdapter(Context ctx, ArrayList<HistoryModel> arrayList) {
        this.ctx = ctx;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row the parent's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history, parent, false);

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        // Kept final so the listeners created below capture this row's model as it was at bind
        // time.
        final HistoryModel historyModel = arrayList.get(position);

        // Only the exact text "Not Available" hides the prescription section; any other value is
        // treated as an image URL.
        if (historyModel.getPrescription().equals("Not Available")) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            // Picasso loads asynchronously and shows the placeholder until the image arrives.
            Picasso.get()
                    .load(historyModel.getPrescription())
                    .placeholder(R.drawable.thumbnail)
                    .into(holder.image);
        }

        // Listeners are replaced on every bind, so a recycled row never opens the previous row's
        // image.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_url = historyModel.getPrescription();
                ShowOptionDialogue();
            }
        });

        // The invoice thumbnail uses the same dialog, with the invoice URL as its source.
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_url = historyModel.getInvoice();
                ShowOptionDialogue();
            }
        });

        // Status strings must match exactly. Each known status shows its own button and hides the
        // other three. Any other value leaves the four buttons as the recycled view had them.
        // Only a successful booking shows its invoice, so a recycled row hides it first.
        holder.line2.setVisibility(View.GONE);
        if (historyModel.getStatus().equals("Pending")) {
            holder.pending.setText(historyModel.getStatus());
            holder.success.setVisibility(View.GONE);
            holder.pending.setVisibility(View.VISIBLE);
            holder.process.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        } else if (historyModel.getStatus().equals("Processing")) {
            holder.process.setVisibility(View.VISIBLE);
            holder.success.setVisibility(View.GONE);
            holder.pending.setVisibility(View.GONE);
            holder.process.setText(historyModel.getStatus());
            holder.reject.setVisibility(View.GONE);
        } else if (historyModel.getStatus().equals("Success")) {
            holder.success.setText(historyModel.getStatus());
            holder.success.setVisibility(View.VISIBLE);
            holder.pending.setVisibility(View.GONE);
            holder.process.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);

            // For example, a row recycled from "Success" to "Processing" has line2 hidden by the
            // reset above, and only this branch shows it again.
            holder.line2.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(historyModel.getInvoice())
                    .placeholder(R.drawable.thumbnail)
                    .into(holder.invoice);
        } else if (historyModel.getStatus().equals("Rejected")) {
            holder.reject.setText(historyModel.getStatus());
            holder.success.setVisibility(View.GONE);
            holder.pending.setVisibility(View.GONE);
            holder.process.setVisibility(View.GONE);
            holder.reject.setVisibility(View.VISIBLE);
        }

        // An empty quantity hides its section; for example, "3" is shown as "3 Packets".
        if (historyModel.getQuantity().equals("")) {
            holder.line_quantity.setVisibility(View.GONE);
        } else {
            holder.line_quantity.setVisibility(View.VISIBLE);
            holder.quantity.setText(historyModel.getQuantity() + " Packets");
        }

        // This date and the three date and time fields after it show "NA" when their value is
        // empty.
        if (historyModel.getBooking_date().equals("")) {
            holder.booking_date.setText("NA");
        } else {
            holder.booking_date.setText(historyModel.getBooking_date());
        }

        if (historyModel.getBooking_time().equals("")) {
            holder.booking_time.setText("NA");
        } else {
            holder.booking_time.setText(historyModel.getBooking_time());
        }

        if (historyModel.getMeeting_date().equals("")) {
            holder.meeting_date.setText("NA");
        } else {
            holder.meeting_date.setText(historyModel.getMeeting_date());
        }

        if (historyModel.getMeeting_time().equals("")) {
            holder.meeting_time.setText("NA");
        } else {
            holder.meeting_time.setText(historyModel.getMeeting_time());
        }

        // For example, service "Cleaning" and package "Basic" give "Cleaning ( Basic ) ", while
        // the service_name view shows the booking id, such as "#42".
        holder.package_name.setText(historyModel.getService_name() + " ( " + historyModel.getPackage_name() + " ) ");
        holder.service_name.setText("#" + historyModel.getId());
        holder.address.setText(historyModel.getAddress());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks each child view up once per inflated row, so binding only sets values and listeners.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout line_quantity, line, line2;
        TextView quantity, service_name, package_name, meeting_date, meeting_time, booking_date, booking_time, address;
        Button pending, process, success, reject;
        ImageView image, invoice;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            line_quantity = itemView.findViewById(R.id.line_quantity);
            quantity = itemView.findViewById(R.id.quantity);
            service_name = itemView.findViewById(R.id.service_name);
            package_name = itemView.findViewById(R.id.package_name);
            meeting_date = itemView.findViewById(R.id.meeting_date);
            meeting_time = itemView.findViewById(R.id.meeting_time);
            booking_date = itemView.findViewById(R.id.booking_date);
            booking_time = itemView.findViewById(R.id.booking_time);
            address = itemView.findViewById(R.id.address);

            pending = itemView.findViewById(R.id.pending);
            process = itemView.findViewById(R.id.process);
            success = itemView.findViewById(R.id.success);

            line = itemView.findViewById(R.id.line1);
            image = itemView.findViewById(R.id.image);

            line2 = itemView.findViewById(R.id.line2);
            invoice = itemView.findViewById(R.id.invoice);

            reject = itemView.findViewById(R.id.reject);

        }
    }

    /**
     * Builds and shows a new dialog on each call, loading whatever URL image_url holds at that
     * moment. The layout is inflated with no parent because the dialog hosts it.
     */
    protected void ShowOptionDialogue() {
        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.image_full, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptsView);

        ImageView image = promptsView.findViewById(R.id.image);

        Picasso.get()
                .load(image_url)
                .placeholder(R.drawable.thumbnail)
                .into(image);

        // The dialog is not kept in a field; each tap creates a separate one.
        AlertDialog options_dialog = alertDialogBuilder.create();
        options_dialog.show();
    }
}
