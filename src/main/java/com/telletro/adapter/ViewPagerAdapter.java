/*
 * Pages through images that Picasso loads from a list of strings, one page per entry.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem can cast the key
 * back to a View to remove it.
 */
package com.telletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.telletro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> image_resource;
    private LayoutInflater layoutInflater;

    public ViewPagerAdapter(Context context, ArrayList<String> image_resource) {
        this.context = context;
        this.image_resource = image_resource;
    }

    @Override
    public int getCount() {
        return image_resource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object; //check if the Object and view are same or not
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dashboard_viewpager_layout, container, false);
        ImageView image = view.findViewById(R.id.dashboard_image);

        // Picasso loads asynchronously, so the page is added and returned before its image
        // appears.
        Picasso.with(context).load(image_resource.get(position)).into(image);

        container.addView(view);

        return view;

    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object object) {
        viewPager.removeView((View) object);
        viewPager.invalidate();
    }
}
