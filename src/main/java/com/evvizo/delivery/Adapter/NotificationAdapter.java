/*
 * Lists NotificationModel entries as notification_item rows, each showing an order number and an
 * address; binding only sets text and attaches no click handling.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.NotificationModel;
import com.evvizo.delivery.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private List<NotificationModel> notificationList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order_number, address;
        LinearLayout linearlayout;

        public MyViewHolder(View view) {
            super(view);
            order_number = (TextView) view.findViewById(R.id.txt_order_number);
            address = (TextView) view.findViewById(R.id.txt_address);
        }
    }

    /**
     * Keeps the caller's list without copying it, so changes to it need a notify call to appear.
     */
    public NotificationAdapter(Context context, List<NotificationModel> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Each bind writes both text views, so a recycled row never keeps an earlier entry's text.
        NotificationModel notificationModel = notificationList.get(position);
        holder.order_number.setText(notificationModel.getOrder_number());
        holder.address.setText(notificationModel.getAddress());

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }


}
