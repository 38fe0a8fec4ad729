/*
 * Feeds SpinnerModel entries to a spinner-style widget through BaseAdapter, with each row a
 * spinner_item layout whose txt_coupon_name shows the entry's name. getView inflates a row only
 * when no recycled view is offered, and it stores a ViewHolder in the view's tag so that later
 * calls reuse the TextView already looked up.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvizo.delivery.Model.SpinnerModel;
import com.evvizo.delivery.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<SpinnerModel> couponModelList;
    private Context context;

    public CouponAdapter(Context context, List<SpinnerModel> couponModelList) {
        this.couponModelList = couponModelList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return couponModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null when the widget has no row to recycle; otherwise its tag already
        // holds the ViewHolder set in this branch.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);

            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.txt_coupon_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            holder.textView.setText(couponModelList.get(position).getName());


        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
