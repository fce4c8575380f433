/*
 * Supplies the pager with one zoomable page per image path and loads each image through Glide from
 * the stored base_url joined to the path with a slash. Each page's inflated layout is the key
 * returned from instantiateItem, so isViewFromObject compares by identity and destroyItem removes
 * that same view from the container.
 */
package com.raldalix.zoom_img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raldalix.R;
import com.raldalix.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imgList = new ArrayList<>();

    public ImageViewAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return this.imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false so the page is added exactly once, by the explicit
        // addView below.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        ExtendedImageViewTouch img = viewLayout.findViewById(R.id.imgDisplay);
        final ProgressBar progressBar = viewLayout.findViewById(R.id.pb_imageslider);

        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.placeholder(R.drawable.placeholder);
        String baseUrl= new PreferenceHelper(context).getString("base_url");


        // For base URL b and list entry p the image is requested from b/p, and the placeholder
        // drawable is shown while it loads.
        Glide.with(context).load(baseUrl+"/"+this.imgList.get(position))
                .placeholder(R.drawable.placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // The spinner is hidden on failure as well as on success, so a broken
                        // image does not leave it spinning.
                        progressBar.setVisibility(View.GONE);
                        // Returning false in both callbacks lets Glide go on to apply the result
                        // or the failure to the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
