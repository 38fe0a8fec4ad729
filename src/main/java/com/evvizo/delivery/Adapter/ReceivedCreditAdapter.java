/*
 * RecyclerView adapter that shows one row per ReceivedCreditModel and binds the customer's name,
 * phone and amount into the views of list_received_credit. The list is stored by reference, so
 * whoever owns it must change it and then notify the adapter.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.ReceivedCreditModel;
import com.evvizo.delivery.R;

import java.util.List;

/**
 * Lists the credit received from each customer: name, phone and the AED amount.
 */
public class ReceivedCreditAdapter extends RecyclerView.Adapter<ReceivedCreditAdapter.MyViewHolder> {

    /**
     * Looks up the row's three TextViews once, so binding a recycled row does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_phone, txt_amount;

        public MyViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            txt_amount = (TextView) view.findViewById(R.id.txt_amount);
        }
    }

    Context context;
    /**
     * The same list the caller passed in; getItemCount and binding read it directly.
     */
    private List<ReceivedCreditModel> receivedCreditList;

    public ReceivedCreditAdapter(Context context, List<ReceivedCreditModel> receivedCreditList) {
        this.context = context;
        this.receivedCreditList = receivedCreditList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_received_credit, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReceivedCreditModel model = receivedCreditList.get(position);
        holder.txt_name.setText(model.getCustomer_name());
        holder.txt_phone.setText(model.getCustomer_phone());
        // The amount is shown unformatted after the prefix: a total_amount of 150.5 shows as AED
        // 150.5.
        holder.txt_amount.setText("AED " + model.getTotal_amount());
    }

    @Override
    public int getItemCount() {
        return receivedCreditList.size();
    }
}
