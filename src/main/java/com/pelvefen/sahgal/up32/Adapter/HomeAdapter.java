/*
 * Shows service cards with image, name, description, rating and like count. Tapping the image, the
 * name, the description or the card layout all do the same thing: they store the service id in
 * ServiceDetailActivity.ServiceId and the model in ServicesFragment.homeModel, then start
 * ServiceDetailActivity. Those static fields carry the selection, because the intent holds no
 * extras.
 */
package com.pelvefen.sahgal.up32.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.Fragment.ServicesFragment;
import com.pelvefen.sahgal.up32.Model.HomeModel;
import com.pelvefen.sahgal.up32.R;
import com.pelvefen.sahgal.up32.ServiceDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    ArrayList<HomeModel> items;
    /**
     * Used to start the detail screen; the NEW_TASK flag lets that start work from a context that
     * is not an activity.
     */
    public Context ctx;

    public HomeAdapter(Context ctx, ArrayList<HomeModel> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_categories, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomeModel homeModel = items.get(position);

        holder.ServiceName.setText(homeModel.getServicename());
        holder.ServiceDescription.setText(homeModel.getServicedescription());
        holder.Rating.setText(homeModel.getRating());
        holder.like.setText(homeModel.getLike());

        holder.ServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id string is parsed as an int, so a non-numeric id throws
                // NumberFormatException out of the click. Both static fields are set before
                // startActivity so the new screen can read them.
                ServiceDetailActivity.ServiceId = Integer.parseInt(homeModel.getId());
                ServicesFragment.homeModel = homeModel;
                Intent in = new Intent(ctx, ServiceDetailActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(in);
            }
        });


        // Same hand-off as the image tap, so the name text also opens the service.
        holder.ServiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailActivity.ServiceId = Integer.parseInt(homeModel.getId());
                ServicesFragment.homeModel = homeModel;
                Intent in = new Intent(ctx, ServiceDetailActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(in);
            }
        });

        // Same hand-off again, for the description text.
        holder.ServiceDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailActivity.ServiceId = Integer.parseInt(homeModel.getId());
                ServicesFragment.homeModel = homeModel;
                Intent in = new Intent(ctx, ServiceDetailActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(in);
            }
        });

        // The card layout gives the same result when the tap lands outside the views above.
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailActivity.ServiceId = Integer.parseInt(homeModel.getId());
                ServicesFragment.homeModel = homeModel;
                Intent in = new Intent(ctx, ServiceDetailActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(in);
            }
        });


        // The placeholder stays in place until Picasso finishes loading the service image.
        Picasso.get()
                .load(homeModel.getServiceimage())
                .placeholder(R.drawable.thumbnail)
                .into(holder.ServiceImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the card's child views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ServiceImage;
        TextView ServiceName, ServiceDescription, Rating, like;
        LinearLayout card_click;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ServiceImage = itemView.findViewById(R.id.service_image);
            ServiceName = itemView.findViewById(R.id.service_name);
            ServiceDescription = itemView.findViewById(R.id.service_description);
            Rating = itemView.findViewById(R.id.rating);
            like = itemView.findViewById(R.id.like);
            card_click = itemView.findViewById(R.id.card_click);
        }
    }
}
