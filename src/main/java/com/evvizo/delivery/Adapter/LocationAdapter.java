/*
 * Lists LocationModel entries as list_locations rows. Each row shows its area name above a nested
 * horizontal RecyclerView, which lists that entry's block strings through a new BlockAdapter made
 * on every bind.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.LocationModel;
import com.evvizo.delivery.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder> {

    private List<LocationModel> locatonList;
    /**
     * Overwritten on every bind, so it only ever refers to the adapter of the row bound last.
     */
    BlockAdapter blockAdapter;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_blockname;
        RecyclerView recyclerView;
        public MyViewHolder(View view) {
            super(view);
            tv_blockname = (TextView) view.findViewById(R.id.txt_blockname);
            recyclerView=(RecyclerView)view.findViewById(R.id.rv_locations);
        }
    }
    public LocationAdapter(Context context, List<LocationModel> locatonList) {
        this.locatonList = locatonList;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_locations, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocationModel locationModel= locatonList.get(position);
        holder.tv_blockname.setText(locationModel.getArea());
        List<String> blocklist=locationModel.getBlocklist();
        // A fresh adapter and layout manager are set on each bind, so a recycled row's nested list
        // is replaced rather than updated.
        blockAdapter=new BlockAdapter(context,blocklist);
        // reverseLayout is true, so the first block sits at the end edge of the row and the list
        // fills back toward the start.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,true));
        holder.recyclerView.setItemAnimator( new DefaultItemAnimator());
        holder.recyclerView.setAdapter(blockAdapter);

    }
    @Override
    public int getItemCount() {
        return locatonList.size();
    }
}
