/*
 * Binds the product lines of one order: name, quantity, unit price and line total, with both
 * prices prefixed "AED ", plus a product image. Rows have no click handling in this adapter. The
 * list is the caller's and is read on every bind, so changes appear after the caller notifies the
 * adapter.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evvizo.delivery.Model.ProductModel;
import com.evvizo.delivery.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private List<ProductModel> productList;
    /**
     * The context is kept only for Picasso image loading.
     */
    Context con;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_pdtname;
        TextView txt_qty;
        TextView txt_price;
        TextView txt_total;
        ImageView pdt_image;
        LinearLayout lin_editprice;

        public MyViewHolder(View view) {
            super(view);
            txt_pdtname = (TextView) view.findViewById(R.id.txt_pdtname);
            txt_qty = (TextView) view.findViewById(R.id.txt_qty);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_total = (TextView) view.findViewById(R.id.txt_total);
            pdt_image = (ImageView) view.findViewById(R.id.pdt_img);
            lin_editprice=(LinearLayout) view.findViewById(R.id.lin_editprice);

        }
    }

    public ProductAdapter(Context context, List<ProductModel> productList) {
        this.con = context;
        this.productList = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_orderdetail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProductModel pdt = productList.get(position);
        holder.txt_pdtname.setText(pdt.getProduct_name());
        holder.txt_total.setText("AED "+pdt.getTotal_price());
        // The quantity goes into the view exactly as the model returns it, with no prefix or
        // formatting.
        holder.txt_qty.setText(pdt.getQuantity());
        holder.txt_price.setText("AED "+pdt.getProduct_price());
        // Picasso loads the image asynchronously into this row's view, showing no_image while it
        // loads and if it fails. A new load into the same ImageView replaces any earlier request,
        // so a recycled row ends with its current product's image.
        Picasso.with(con).load(pdt.getImages())
                .placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(holder.pdt_image);

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list size directly, so the list must not be null.
        return productList.size();
    }
}
