/*
 * Lists service packages with a name, a rate, an optional note, an image and a booking button, and
 * turns a '#'-separated description into a bulleted list. Binding fills each row from its
 * PackageModel. The button does not put the package in the Intent. It stores the chosen package in
 * the static ServiceDetailActivity.packageModel field and then opens BookingCartActivity.
 */
package com.pelvefen.sahgal.up32.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.sahgal.up32.BookingCartActivity;
import com.pelvefen.sahgal.up32.Model.PackageModel;
import com.pelvefen.sahgal.up32.R;
import com.pelvefen.sahgal.up32.ServiceDetailActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    ArrayList<PackageModel> arrayList;
    public Context ctx;

    public PackageAdapter(Context ctx, ArrayList<PackageModel> arrayList) {

        this.arrayList = arrayList;
        this.ctx=ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final  PackageModel packageModel = arrayList.get(position);

        holder.PackageName.setText(packageModel.getPackagename());
        holder.price.setText(packageModel.getPackagerate());
        // An empty note hides the whole note row. A non-empty note makes the note row visible and
        // fills it.
        if(packageModel.getPackagenote().equals("")) {
            holder.line_note.setVisibility(View.GONE);
        }else {
            holder.line_note.setVisibility(View.VISIBLE);
            holder.note.setText(packageModel.getPackagenote());
        }

        // split drops trailing empty strings, so "A#B#" gives two parts, not three. The first part
        // is kept as it is and each later part goes on a new line prefixed "* ", so "A#B#C" builds
        // "A\n* B\n* C".
        String packDataArray[] = packageModel.getPackagedescription().split("#");
        String packageDescriptionText ="";

        for(int i = 0; i< packDataArray.length; i++)
        {
            if(i == 0)
            {
                packageDescriptionText = packDataArray[i] ;
            }else {
                packageDescriptionText += "\n* "+ packDataArray[i] ;
            }
        }


        // Scans for any '#' so that the first part also gets a bullet, turning "A#B#C" into "*
        // A\n* B\n* C". Without a '#' the raw description is shown, which is the same as the
        // single split part.
        boolean hasSeparator = false ;
        for (int i = 0; i < packageModel.getPackagedescription().length(); i++) {
            char c = packageModel.getPackagedescription().charAt(i);
            if(c == '#')
            {
                hasSeparator = true ;
            }
        }

        if (hasSeparator){
            holder.PackageDescription.setText("* "+packageDescriptionText);
        } else{
            holder.PackageDescription.setText(packageModel.getPackagedescription());
        }



        holder.Book.setText(packageModel.getPackagebuttonname());
        // The thumbnail drawable shows while Picasso loads the package image into the circular
        // view.
        Picasso.get().load(packageModel.getPackageimage()).placeholder(R.drawable.thumbnail).into(holder.PackageImage);
        holder.Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before startActivity so that the next screen can read the chosen package
                // from this static field.
                ServiceDetailActivity.packageModel=packageModel;
                Intent intent = new Intent(ctx,BookingCartActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets ctx start the activity even when it is not an
                // Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView  PackageName;
        TextView  PackageDescription;
        LinearLayout line_note;
        TextView  note;
        TextView price;
        CircleImageView PackageImage;
        Button Book;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            line_note = itemView.findViewById(R.id.line_note);
            note = itemView.findViewById(R.id.note);
            price = itemView.findViewById(R.id.prize);
            PackageName = itemView.findViewById(R.id.package_name);
            PackageDescription = itemView.findViewById(R.id.package_description);
            PackageImage = itemView.findViewById(R.id.package_image);
            Book = itemView.findViewById(R.id.btn_book);
        }
    }
}
