/*
 * Displays daily status entries in a RecyclerView using daily_status_item rows, where each bind
 * copies the entry's subtype, name_latin and count into three TextViews.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Model.StatusModel;
import com.evvizo.delivery.R;

import java.util.List;

public class DailyStatusAdapter extends RecyclerView.Adapter<DailyStatusAdapter.MyViewHolder> {
    BaseClass baseClass=new BaseClass();
    Context con;
    /**
     * Kept by reference. getItemCount and onBindViewHolder read it directly, so the adapter must
     * be notified after the list changes.
     */
    private List<StatusModel> productList;

    public DailyStatusAdapter(Context con, java.util.List<StatusModel> productList) {
        this.con = con;
        this.productList = productList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_type,txt_weight,txt_count;

        public MyViewHolder(View view) {
            super(view);
            txt_type=(TextView)view.findViewById(R.id.txt_type);
            txt_count=(TextView)view.findViewById(R.id.txt_count);
            txt_weight=(TextView)view.findViewById(R.id.txt_weight);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daily_status_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final StatusModel model = productList.get(position);

        // txt_weight receives getName_latin, so the weight column shows that field's text as it
        // is.
        holder.txt_type.setText(model.getSubtype());
        holder.txt_weight.setText(model.getName_latin());
        holder.txt_count.setText(model.getCount());
    }



    @Override
    public int getItemCount() {
        return productList.size();
    }

}
