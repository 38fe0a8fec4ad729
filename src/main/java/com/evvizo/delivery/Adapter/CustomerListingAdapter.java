/*
 * Binds customer records to list_customer rows and lets the user narrow them by name. Each bind
 * fills in name, address and phone, sends a tap on the phone to the dialer and a tap on the row to
 * CustomerDetailsActivity. Only for customers whose added_agency matches the stored UserId, it
 * also shows a coupon button that opens NewCouponActivity. It shows how many days have passed
 * since the last delivery. filter() rewrites the same list the adapter displays, and it keeps a
 * full copy in allCustomers so each query runs against the whole set.
 */
package com.evvizo.delivery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.CustomerDetailsActivity;
import com.evvizo.delivery.Activity.NewCouponActivity;
import com.evvizo.delivery.Model.CustomerModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CustomerListingAdapter extends RecyclerView.Adapter<CustomerListingAdapter.MyViewHolder> {
    BaseClass baseClass=new BaseClass();
    Context context;
    private List<CustomerModel> customerList;
    // Unfiltered copy of the customers, taken on the first filter call
    private List<CustomerModel> allCustomers;
    String agency_id;
    /**
     * Gap in milliseconds from the last delivery date to today, written in onBindViewHolder and
     * read right after to build the label.
     */
    long diff;

    public CustomerListingAdapter(Context context, List<CustomerModel> customerList) {
        this.context=context;
        this.customerList=customerList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_address, txt_mobile, btn_coupon,txt_lastdelivery;
        LinearLayout  linearlayout;

        public MyViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
            btn_coupon = (TextView) view.findViewById(R.id.btn_coupon);
            txt_lastdelivery=view.findViewById(R.id.txt_lastdelivery);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_customer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CustomerModel model = customerList.get(position);
        // The signed-in agency id is read from shared preferences on every bind, with an empty
        // string when none is stored.
        agency_id = baseClass.getSharedPreferance(context, "UserId", "");

        holder.txt_name.setText(model.getName_english());
        // Line breaks in the stored address are flattened to comma separators, so "Street 1\nBlock
        // 4" becomes "Street 1, Block 4".
        holder.txt_address.setText(model.getCustomer_address().replace("\n",", "));
        holder.txt_mobile.setText(model.getCustomer_phone());
        holder.txt_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+model.getCustomer_phone()));
                context.startActivity(intent);
            }
        });



        if (model.getCustomer_address().equals("")) {
            holder.txt_address.setText("No address available");

        }

        // The cast to Activity means this adapter must be built with an Activity context, and the
        // current screen is closed after the details screen starts.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CustomerDetailsActivity.class).putExtra("customer_id", model.getCustomer_id()).putExtra("customer_name", model.getName_english()).putExtra("customer_mobile", model.getCustomer_phone()).putExtra("customer_address", model.getCustomer_address())
                        .putExtra("added_agency", model.getAdded_agency()).putExtra("alternate_mobile", model.getAlternateMobile());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });


        // Only customers this agency added get the coupon button. Visibility is set in both
        // branches because a recycled row keeps the previous customer's state.
        if (model.getAdded_agency().equals(agency_id)) {
            holder.btn_coupon.setVisibility(View.VISIBLE);
        }else
        {
            holder.btn_coupon.setVisibility(View.GONE);
        }
            // The listener is attached even when the button is GONE; a GONE view receives no taps,
            // so it fires only for matching customers.
            holder.btn_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, NewCouponActivity.class).putExtra("customer_id", model.getCustomer_id()).putExtra("customer_name", model.getName_english()).putExtra("customer_mobile", model.getCustomer_phone()).putExtra("customer_address", model.getCustomer_address());
                    context.startActivity(i);
                }
            });

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (!model.getLast_delivery().equals("")) {
            // Today is formatted and parsed back so that its time of day drops to midnight,
            // matching the midnight value the stored date parses to.
            String inputString1 = myFormat.format(new Date());
            Date date1 = null;
            try {
                date1 = myFormat.parse(inputString1);

                Date date2 = myFormat.parse(model.getLast_delivery());
                 diff = date1.getTime() - date2.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Logs the gap split into days, hours, minutes and seconds, with each part subtracting
            // the larger units already counted.
            Log.e("diffaccepted", TimeUnit.MILLISECONDS.toDays(diff) + "d " + (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " + (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " + (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s");

            // toDays truncates. A delivery dated yesterday gives 86,400,000 ms, which is 1 day, so
            // the label reads "1 days ago"; today's date gives 0 and reads Today.
            if (TimeUnit.MILLISECONDS.toDays(diff) == 0) {
                holder.txt_lastdelivery.setText("Last delivered date: Today");
            } else {
                holder.txt_lastdelivery.setText("Last delivered date: " + TimeUnit.MILLISECONDS.toDays(diff) + " days ago");
            }
        } else {
            holder.txt_lastdelivery.setText("Not delivered yet");
        }

    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }




    // Filters the customers by name
    public void filter(String charText) {
        // Matching ignores case because both the query and each name are lowercased with the
        // default locale, so "AL" matches "Salem".
        charText = charText.toLowerCase(Locale.getDefault());
        // The copy is taken only on the first call, and every later query searches this copy
        // rather than the already-filtered list.
        if (allCustomers == null) {
            allCustomers = new ArrayList<>(customerList);
        }
        // customerList is the list passed to the constructor, so clearing and refilling it also
        // changes the caller's list.
        customerList.clear();
        if (charText.length() == 0) {
            customerList.addAll(allCustomers);
        }
        else
        {
            for (CustomerModel dn : allCustomers)
            {
                if (dn.getName_english().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    customerList.add(dn);
                }
            }
        }
        notifyDataSetChanged();
    }

}
