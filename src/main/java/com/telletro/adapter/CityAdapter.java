/*
 * Lists city names in cards and reports a tapped card to the listener by its position with action
 * code 1. updateList swaps in a new list and redraws every row, so positions reported afterwards
 * index into that new list.
 */
package com.telletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telletro.Models.ModelCity;
import com.telletro.R;
import com.telletro.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private ArrayList<ModelCity> cityList;
    private Context context;
    private OnCustomItemClicListener onItemClick;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView txtCityName;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.icon);
            txtCityName = itemView.findViewById(R.id.text1);
            llCard = itemView.findViewById(R.id.llCard);
        }
    }

    public CityAdapter(ArrayList<ModelCity> cityList, Context context, OnCustomItemClicListener onItemClick) {
        this.cityList = cityList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged rebinds all visible
     * rows without item animations.
     */
    public void updateList(ArrayList<ModelCity> city_list) {
        this.cityList = city_list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row layout params from
        // the RecyclerView, which then attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_city, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ModelCity currentItem = cityList.get(position);

        holder.txtCityName.setText(currentItem.getCity_name());

        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time index; after updateList all rows rebind, so it matches
                // the new list.
                onItemClick.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }
}
