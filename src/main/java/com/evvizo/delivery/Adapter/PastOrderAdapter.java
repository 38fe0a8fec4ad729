/*
 * Lists the product lines of past orders with delivery date and time, product name, quantity
 * prefixed "* " and total prefixed "AED ". The adapter keeps the caller's list and reads it on
 * each bind. The delivery date goes through parseDateToddMMyyyy, which changes yyyy-MM-dd into
 * day, abbreviated month and year.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.PastOrderModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PastOrderAdapter extends RecyclerView.Adapter<PastOrderAdapter.MyViewHolder> {
    Context context;
    private List<PastOrderModel> orderList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date;
        public TextView txt_time;
        public TextView txt_productname;
        public TextView txt_productqty;
        public TextView txt_price;

        public MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_productname = (TextView) view.findViewById(R.id.txt_pdtname);
            txt_productqty = (TextView) view.findViewById(R.id.txt_pdtqty);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
        }
    }

    public PastOrderAdapter(Context context, List<PastOrderModel> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_pastorders, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PastOrderModel order = orderList.get(position);
        holder.txt_productname.setText(order.getProduct_name());
        // The "* " prefix is added in front of the quantity here, not in the layout.
        holder.txt_productqty.setText("* "+order.getQuantity());
        holder.txt_price.setText("AED "+order.getTotal());
        // An unreadable delivery date makes the helper return null, which leaves the date text
        // empty.
        holder.txt_date.setText(parseDateToddMMyyyy(order.getDelivery_date()));
        holder.txt_time.setText(order.getDelivery_time());

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list size directly, so the list must not be null.
        return orderList.size();
    }

    /**
     * Same conversion as in the other adapters: yyyy-MM-dd in, and day, abbreviated month name in
     * the default locale and four-digit year out. A parse failure is only logged, and null is
     * returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
