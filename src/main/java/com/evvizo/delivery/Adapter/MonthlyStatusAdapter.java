/*
 * Shows StatusModel entries as daily_status_item rows, one per entry, with the subtype, name_latin
 * and count values written into three text views.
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

public class MonthlyStatusAdapter extends RecyclerView.Adapter<MonthlyStatusAdapter.MyViewHolder> {

    /**
     * Held by reference; getItemCount reads its size on each call, so an empty list shows no rows.
     */
    private List<StatusModel> productList;
    BaseClass baseClass=new BaseClass();
    Context con;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_type, txt_count,txt_weight;
        public MyViewHolder(View view) {
            super(view);

            txt_type = (TextView) view.findViewById(R.id.txt_type);
            txt_count = (TextView) view.findViewById(R.id.txt_count);
            txt_weight = (TextView) view.findViewById(R.id.txt_weight);
        }
    }
    /**
     * Keeps the context and the caller's list as given; the list is not copied, so later changes
     * to it appear after a notify call.
     */
    public MonthlyStatusAdapter(Context con, List<StatusModel> moviesList) {
        this.con =con;
        this.productList = moviesList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daily_status_item, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StatusModel movie = productList.get(position);

        holder.txt_type.setText(movie.getSubtype());
        holder.txt_weight.setText(movie.getName_latin());
        holder.txt_count.setText(movie.getCount());

    }


    @Override
    public int getItemCount() {
        return productList.size();
    }
}
