/*
 * Lists category names in a RecyclerView and reports taps to the listener it is given. Each row's
 * click passes the bound position with action code 1. The adapter holds the caller's list by
 * reference, so that position indexes the same entries the caller sees.
 */
package com.telletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telletro.Models.ModelCategory;
import com.telletro.R;
import com.telletro.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.CustomViewHolder> {

    ArrayList<ModelCategory> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    int pos = 0;

    /**
     * Keeps the caller's list itself, not a copy; later changes to it show only after the caller
     * notifies the adapter.
     */
    public AdapterCategory(Context context, OnCustomItemClicListener listener, ArrayList<ModelCategory> detail) {
        super();
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category, null);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.txtCategory.setText(detail.get(position).getName());
        holder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; if items move without a rebind, a row keeps
                // reporting its old index.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtCategory;
        RelativeLayout rlCategory;

        public CustomViewHolder(View convertView) {
            super(convertView);
            this.rlCategory = convertView.findViewById(R.id.rlCategory);
            this.txtCategory = convertView.findViewById(R.id.txtCategory);


        }

    }

}
