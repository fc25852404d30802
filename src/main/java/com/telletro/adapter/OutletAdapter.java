/*
 * Lists outlets in cards showing name, delivery and pickup availability and opening hours, and
 * reports taps by position with action code 1. Each flag arrives as a string: "1" shows the
 * service normally, and any other value shows it with a dark red tint and struck-through text.
 * Because holders are reused, each bind first resets tint, strike-through and time visibility
 * before applying the current outlet. updateList swaps the whole list and redraws it.
 */
package com.telletro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telletro.Models.ModelOutlet;
import com.telletro.R;
import com.telletro.listener.OnCustomItemClicListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.ViewHolder> {
    private ArrayList<ModelOutlet> outletList;
    private Context context;
    private OnCustomItemClicListener onItemClick;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtOutletName;
        public TextView txtIsDeliverable;
        public TextView txtDeliveryMode;
        public TextView txtOutletTime;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOutletName = itemView.findViewById(R.id.txtOutletName);
            txtIsDeliverable = itemView.findViewById(R.id.txtIsDeliverable);
            txtDeliveryMode = itemView.findViewById(R.id.txtDeliveryMode);
            txtOutletTime = itemView.findViewById(R.id.txtOutletTime);
            llCard = itemView.findViewById(R.id.llCard);
        }
    }

    public OutletAdapter(ArrayList<ModelOutlet> outletList, Context context, OnCustomItemClicListener onItemClick) {
        this.outletList = outletList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the list reference without copying it and rebinds all rows, so reported positions
     * refer to the new list.
     */
    public void updateList(ArrayList<ModelOutlet> outletList) {
        this.outletList = outletList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_outlet, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            ModelOutlet currentItem = outletList.get(position);

            holder.txtOutletName.setText(currentItem.getShop_name());
            // Rows are reused: undo what the branches below set for an earlier outlet.
            holder.txtIsDeliverable.setBackgroundTintList(null);
            holder.txtDeliveryMode.setBackgroundTintList(null);
            // Clearing only STRIKE_THRU_TEXT_FLAG with & ~ keeps the view's other paint flags
            // intact.
            holder.txtIsDeliverable.setPaintFlags(holder.txtIsDeliverable.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtDeliveryMode.setPaintFlags(holder.txtDeliveryMode.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOutletTime.setVisibility(View.VISIBLE);
            // A delivery flag of "1" shows the range after the label, so a range of "5" gives
            // "Delivery: 5". Any other value shows plain "Delivery", struck through on red.
            if (currentItem.getDelivery_available().equalsIgnoreCase("1")) {
                holder.txtIsDeliverable.setText("Delivery: " + currentItem.getDelivery_range());
            } else {
                holder.txtIsDeliverable.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                holder.txtIsDeliverable.setPaintFlags(holder.txtIsDeliverable.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIsDeliverable.setText("Delivery");
            }
            // Pickup sets no text here: the view keeps its layout text and is only tinted and
            // struck through when the flag is not "1".
            if (!currentItem.getPickup_available().equalsIgnoreCase("1")) {


                holder.txtDeliveryMode.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                holder.txtDeliveryMode.setPaintFlags(holder.txtDeliveryMode.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The cast requires the time view's background to be a GradientDrawable. Any other
            // type throws ClassCastException, which the ParseException catch below does not
            // handle.
            GradientDrawable drawable = (GradientDrawable) holder.txtOutletTime.getBackground();
            drawable.setColor(Color.parseColor("#4553BF"));
            // Example: an open time of "09:30:00" and a close time of "21:00:00" give
            // "09:30AM-09:00PM". If either time fails to parse, ParseException jumps to the catch
            // and the rest of the bind is skipped, including the click listener.
            if (currentItem.getIs_work_timings().equalsIgnoreCase("1")) {
                // The server's times are 24-hour: "12:00:00" is formatted as "12:00PM" in an
                // English locale.
                SimpleDateFormat sdfinput = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat sdfoutput = new SimpleDateFormat("hh:mmaa");
                Date openTime = sdfinput.parse(currentItem.getOpen_time());
                Date closeTime = sdfinput.parse(currentItem.getClose_time());

                holder.txtOutletTime.setText(sdfoutput.format(openTime) + "-" + sdfoutput.format(closeTime));
            } else {
                holder.txtOutletTime.setVisibility(View.GONE);
            }

            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onItemClickListener(position, 1);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return outletList.size();
    }
}
