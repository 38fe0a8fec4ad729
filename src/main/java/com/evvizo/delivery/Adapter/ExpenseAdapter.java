/*
 * Shows expense entries in a RecyclerView with list_expense rows. Each bind fills in the category,
 * an AED-prefixed amount, the notes, and the date reformatted by parseDateToddMMyyyy from
 * yyyy-MM-dd to dd-MMM-yyyy.
 */
package com.evvizo.delivery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Model.ExpenseModel;
import com.evvizo.delivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_expenseCategory,txt_amount,txt_date,txt_notes;

        public MyViewHolder(View view) {
            super(view);

            txt_expenseCategory=(TextView)view.findViewById(R.id.txt_expenseCategory);
            txt_amount=(TextView)view.findViewById(R.id.txt_amount);
            txt_date=(TextView)view.findViewById(R.id.txt_date);
            txt_notes=(TextView)view.findViewById(R.id.txt_notes);
        }
    }

    Context con;
    private List<ExpenseModel> expenseList;

    public ExpenseAdapter(Context con, List<ExpenseModel> expenseList) {
        this.con = con;
        this.expenseList = expenseList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_expense, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ExpenseModel model = expenseList.get(position);
        holder.txt_expenseCategory.setText(model.getExpense_category());
        // The amount is joined after the AED prefix without any number formatting.
        holder.txt_amount.setText("AED "+model.getAmount());
        // Empty notes show a placeholder message. Both branches set the text so that a recycled
        // row never keeps another expense's notes.
        if (model.getNotes().equals(""))
        {
            holder.txt_notes.setText("No Comments Found");
        }else {
            holder.txt_notes.setText(model.getNotes());
        }

        String time=model.getDate();
        holder.txt_date.setText(parseDateToddMMyyyy(time));

    }
    @Override
    public int getItemCount() {
        return expenseList.size();
    }

    /**
     * Same conversion as in the other adapters: 2023-01-09 becomes 09-Jan-2023 under an English
     * default locale, and the month abbreviation follows the device's locale.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;


        // A ParseException is caught and printed, which leaves str null, so the date TextView is
        // given null for a date that cannot be parsed.
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
