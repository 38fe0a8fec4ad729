/*
 * Lists past coupon sales in a RecyclerView using the list_coupon_past_sales row. Each bind shows
 * the sale's start date reformatted by parseDateToddMMyyyy, the customer's name, phone and
 * address, and the total prefixed with AED. Rows are created once per visible slot and rebound as
 * they scroll, so every field is set on every bind; otherwise a row would keep a previous sale's
 * values.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.CouponPastSalesModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponPastSalesAdapter extends RecyclerView.Adapter<CouponPastSalesAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date, txt_customer_name, txt_customer_address, txt_customer_phone, txt_total;

        public MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_customer_name = (TextView) view.findViewById(R.id.txt_customer_name);
            txt_customer_phone = (TextView) view.findViewById(R.id.txt_customer_phone);
            txt_customer_address = (TextView) view.findViewById(R.id.txt_customer_address);
            txt_total = (TextView) view.findViewById(R.id.txt_total);
        }
    }

    private List<CouponPastSalesModel> couponPastSalesList;

    Context context;

    public CouponPastSalesAdapter(Context context, List<CouponPastSalesModel> couponPastSalesList) {

        this.context = context;
        this.couponPastSalesList = couponPastSalesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_coupon_past_sales, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CouponPastSalesModel model = couponPastSalesList.get(position);

        holder.txt_date.setText(parseDateToddMMyyyy(model.getStart_date()));
        holder.txt_customer_name.setText(model.getCustomer_name());
        // The total is shown as received with AED in front and no number formatting, so 12.5 shows
        // as AED 12.5.
        holder.txt_total.setText("AED "+model.getTotal());
        holder.txt_customer_phone.setText(model.getCustomer_phone());
        // An empty address string is replaced by a fixed message, so the row never shows a blank
        // address line.
        if (model.getCustomer_address().equals("")) {
            holder.txt_customer_address.setText("No address available");
        } else {
            holder.txt_customer_address.setText(model.getCustomer_address());
        }
    }


    @Override
    public int getItemCount() {
        return couponPastSalesList.size();
    }

    /**
     * Turns a yyyy-MM-dd date into dd-MMM-yyyy. For example, 2021-03-05 becomes 05-Mar-2021 under
     * an English default locale; the month name follows the device's default locale.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;


        // If the text does not parse, the stack trace is printed and null is returned, because str
        // keeps its initial value.
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
