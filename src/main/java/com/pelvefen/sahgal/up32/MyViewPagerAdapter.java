/*
 * Shows a fixed array of image URLs as pages, one `ImageView` per page, loaded by Picasso with a
 * thumbnail placeholder. The key object for each page is the `ImageView` itself, so
 * `isViewFromObject` checks identity and `destroyItem` removes that same view.
 */
package com.pelvefen.sahgal.up32;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

public class MyViewPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    Context ctx;
    String[] imageUrls;

    public MyViewPagerAdapter(Context ctx,String[] imageUrls){
        this.ctx=ctx;
        this.imageUrls=imageUrls;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView=new ImageView(ctx);
        // `FIT_XY` stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.get().load(imageUrls[position]).placeholder(R.drawable.thumbnail).into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // The page count follows the array length.
        return imageUrls.length;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
