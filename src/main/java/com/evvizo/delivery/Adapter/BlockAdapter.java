/*
 * Shows a list of plain strings in a RecyclerView, one list_block row per string:
 * onCreateViewHolder inflates the row and caches its txt_block TextView, onBindViewHolder writes
 * the string at that position into it, and getItemCount reports the list size.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.R;

import java.util.List;

public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_blockname;

        public MyViewHolder(View view) {
            super(view);
            tv_blockname = (TextView) view.findViewById(R.id.txt_block);
        }
    }

    /**
     * Kept by reference, so changes the caller makes to this list appear only after the adapter is
     * notified.
     */
    private List<String> blockList;

    Context context;

    public BlockAdapter(Context context, List<String> blockList) {
        this.blockList = blockList;

        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_block, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_blockname.setText(blockList.get(position));

    }


    @Override
    public int getItemCount() {
        return blockList.size();
    }
}
