/*
 * Shows order records as rows with the customer's name, address, completion date and time, amount
 * received and credit balance, with both money values prefixed "AED ". The adapter keeps the
 * caller's list and reads it on every bind, so a change to that list appears once the caller
 * notifies the adapter. Tapping a row starts Booking_CompletedActivity with that row's order id
 * under the extra key "order_id".
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.Booking_CompletedActivity;
import com.evvizo.delivery.Model.OrderModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    Context context;
    private List<OrderModel> orderList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_customer_name;
        public TextView txt_customer_address;
        public TextView txt_date;
        public TextView txt_time;
        public TextView txt_amountReceived;
        public TextView txt_credit;
        public TextView txt_credit_received;
        LinearLayout linearlayout;

        /**
         * Each row view is looked up once, when the holder is created, so binding only has to set
         * text and listeners.
         */
        public MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_customer_name = (TextView) view.findViewById(R.id.txt_name);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_customer_address = (TextView) view.findViewById(R.id.txt_address);
            txt_amountReceived = (TextView) view.findViewById(R.id.txt_amount_received);
            txt_credit = (TextView) view.findViewById(R.id.txt_credit);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        }
    }

    public OrderAdapter(Context context,List<OrderModel> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_payment, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OrderModel order = orderList.get(position);
        holder.txt_customer_name.setText(order.getCustomer_name());
        // The completion date arrives as yyyy-MM-dd and is reformatted here. If it does not parse,
        // the helper returns null and TextView shows that as empty text.
        holder.txt_date.setText(parseDateToddMMyyyy(order.getCompleted_date()));
        holder.txt_time.setText(order.getCompleted_time());
        // The address is built from house, building and location, in that order, with ", " between
        // the parts.
        holder.txt_customer_address.setText(order.getHouse()+", "+order.getBuilding()+", "+order.getLocation());
        holder.txt_amountReceived.setText("AED "+order.getAmount_received());
        holder.txt_credit.setText("AED "+order.getCredit_balance());
        // Each bind sets a new listener that holds this position's order, so a recycled row always
        // opens the order it shows now.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String order_id = order.getOrder_id();
                context.startActivity(new Intent(context, Booking_CompletedActivity.class).putExtra("order_id",order_id));
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Turns a yyyy-MM-dd string into day, abbreviated month name in the default locale and
     * four-digit year, joined by hyphens. A parse failure is only logged, and the method then
     * returns null. Parsing reads from the start of the string, so any text after the date, such
     * as a time, is ignored.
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
