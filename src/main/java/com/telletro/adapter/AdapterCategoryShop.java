/*
 * Shows shop categories as grid cells: the first six positions use fixed artwork and later ones
 * show a name and icon. onBindViewHolder first parses the stored merchant custom settings, and if
 * that throws, the catch skips the rest of the bind for that row. Cells 0 to 5 get a background
 * drawable chosen by position alone and hide the name block. Cells from 6 onward clear the
 * background and load their icon with Picasso. Each cell reports taps to the listener with its
 * position and action code 1.
 */
package com.telletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telletro.Models.ModelCategory;
import com.telletro.R;
import com.telletro.listener.OnCustomItemClicListener;
import com.telletro.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterCategoryShop extends RecyclerView.Adapter<AdapterCategoryShop.CustomViewHolder> {

    ArrayList<ModelCategory> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    String is_category_grid_layout;

    /**
     * Holds the caller's list by reference, so the positions reported to the listener index into
     * that same list.
     */
    public AdapterCategoryShop(Context context, OnCustomItemClicListener listener, ArrayList<ModelCategory> detail, String is_category_grid_layout) {
        super();
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
        this.is_category_grid_layout = is_category_grid_layout;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CustomViewHolder viewHolder = null;
        try {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_shop_category_grid_view, null);
            viewHolder = new CustomViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        try {
            // parsed only to validate the stored settings
            new JSONObject(AppUtils.getMerchantCustomSettings(mContext));
            // The artwork depends only on position, not on the category at that position. With
            // eight categories, positions 0 to 5 show the six drawables whatever their names, and
            // 6 and 7 show text and an icon.
            if (position == 0) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_pizza);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_snack);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else if (position == 2) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_hot_deal);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else if (position == 3) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_desserts);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else if (position == 4) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_baverages);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else if (position == 5) {
                holder.rlCategory.setBackgroundResource(R.drawable.c_burger);
                holder.lv_category_with_name.setVisibility(View.GONE);
            } else {
                // A recycled holder may still carry one of the drawables above and a hidden name
                // block, so the background is cleared with resource 0 and the block is made
                // visible again.
                holder.rlCategory.setBackgroundResource(0);
                holder.lv_category_with_name.setVisibility(View.VISIBLE);
                holder.txtCategory.setText(detail.get(position).getName());
                // The offer entry, matched by name ignoring case, uses a bundled icon. Other
                // categories load from the category icon base URL with the icon file name
                // appended, showing a placeholder until the image arrives.
                if (detail.get(position).getName().equalsIgnoreCase("Offer & Discount")) {
                    Picasso.with(mContext).load(R.drawable.offer_icon_red)
                            .placeholder(R.drawable.placeholder_product).into(holder.imgCategory);
                } else {
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) + detail.get(position).getIcon())
                            .placeholder(R.drawable.placeholder_product).into(holder.imgCategory);
                }
            }
            // The listener is set again on each bind, so it carries the current position.
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgCategory;
        protected TextView txtCategory;
        RelativeLayout rlCategory;
        RelativeLayout rlMain;
        LinearLayout lv_category_with_name;

        public CustomViewHolder(View convertView) {
            super(convertView);
            this.imgCategory = convertView.findViewById(R.id.imgCategory);
            this.txtCategory = convertView.findViewById(R.id.txtCategory);
            this.rlMain = convertView.findViewById(R.id.rlMain);
            this.rlCategory = convertView.findViewById(R.id.rlCategory);
            this.lv_category_with_name = convertView.findViewById(R.id.lv_category_with_name);
        }

    }

}
