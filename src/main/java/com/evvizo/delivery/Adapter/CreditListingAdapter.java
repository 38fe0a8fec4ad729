/*
 * Shows credit entries in a RecyclerView with the item_creditlist row. Each bind writes the amount
 * and the remaining balance, both prefixed with AED, and the entry's date converted from
 * yyyy-MM-dd to dd-MMM-yyyy by the adapter's own parseDateToddMMyyyy.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.CreditModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreditListingAdapter extends RecyclerView.Adapter<CreditListingAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_amount,txt_date,txt_credit;

        public MyViewHolder(View view) {
            super(view);

            txt_amount=(TextView)view.findViewById(R.id.txt_amount);
            txt_date=(TextView)view.findViewById(R.id.txt_date);
            txt_credit=(TextView)view.findViewById(R.id.txt_credit);
        }
    }

    Context con;
    private List<CreditModel> creditList;

    public CreditListingAdapter(Context con, List<CreditModel> creditList) {
        this.con = con;
        this.creditList = creditList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_creditlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The model is looked up by position on each bind, so the position must stay below the
        // size that getItemCount reported.
        CreditModel model = creditList.get(position);
        holder.txt_amount.setText("AED "+model.getAmount());
        // txt_credit shows the balance amount, while txt_amount above carries the amount itself.
        holder.txt_credit.setText("AED "+model.getBalance_amount());
        String time=model.getDate();
        holder.txt_date.setText(parseDateToddMMyyyy(time));


    }

    @Override
    public int getItemCount() {
        return creditList.size();
    }
    /**
     * Parses with yyyy-MM-dd and formats with dd-MMM-yyyy, so 2022-11-30 comes out as 30-Nov-2022
     * under an English default locale. A date that fails to parse prints its stack trace and
     * yields null.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;


        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
