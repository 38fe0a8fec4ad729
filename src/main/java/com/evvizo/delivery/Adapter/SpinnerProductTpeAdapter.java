package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvizo.delivery.Model.NewsaleProductModel;
import com.evvizo.delivery.R;

import java.util.List;

/**
 * Spinner adapter that shows the name of each product. Position i is index i of the list, so the
 * caller reads stock, price and id from the same index.
 */
public class SpinnerProductTpeAdapter extends BaseAdapter {
    private List<NewsaleProductModel> productList;
    private Context context;

    public SpinnerProductTpeAdapter(Context context, List<NewsaleProductModel> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_product_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(productList.get(position).getProduct_name());
        return convertView;
    }
}
