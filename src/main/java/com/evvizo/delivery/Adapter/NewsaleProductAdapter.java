/*
 * Renders CouponPastSalesModel entries into list_coupon_past_sales rows, one per list entry,
 * showing the customer's name, phone and address and the sale total prefixed by AED.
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

import java.util.List;

public class NewsaleProductAdapter extends RecyclerView.Adapter<NewsaleProductAdapter.MyViewHolder> {

    private List<CouponPastSalesModel> couponPastSalesList;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date, txt_customer_name,txt_customer_phone,txt_customer_address,txt_total;
        public MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_customer_name = (TextView) view.findViewById(R.id.txt_customer_name);
            txt_customer_phone = (TextView) view.findViewById(R.id.txt_customer_phone);
            txt_customer_address  = (TextView) view.findViewById(R.id.txt_customer_address);
            txt_total = (TextView) view.findViewById(R.id.txt_total);
        }
    }
    /**
     * Stores the list by reference, and the adapter itself never changes it.
     */
    public NewsaleProductAdapter(Context context, List<CouponPastSalesModel> couponPastSalesList) {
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CouponPastSalesModel couponPastSales=couponPastSalesList.get(position);
        holder.txt_customer_name.setText(couponPastSales.getCustomer_name());
        // String concatenation puts the currency code before the total, so a total of 25.50 shows
        // as AED 25.50 and a null total as AED null.
        holder.txt_total.setText("AED "+couponPastSales.getTotal());
        holder.txt_customer_phone.setText(couponPastSales.getCustomer_phone());
        holder.txt_customer_address.setText(couponPastSales.getCustomer_address());



    }

    @Override
    public int getItemCount() {
        // The item count follows the list size at each call, so an empty list shows no rows.
        return couponPastSalesList.size();
    }
}
