/*
 * Binds order records to booking_item rows, tints each row's text by the order's status and by its
 * age (the order timestamp measured against the current clock), and sends a tap on a row to a
 * detail screen chosen by status. onBindViewHolder does all the per-row work and writes two
 * fields, diff and agency_id, on each call. For accepted orders at least an hour old it calls
 * resendPendingRequest once per order id for the life of the adapter. A reply whose message
 * contains Success makes it call notifyDataSetChanged, which rebinds every row. Taps on every
 * status but completed also finish the host, so the context given must be an Activity.
 */
package com.evvizo.delivery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.Booking_AcceptedActivity;
import com.evvizo.delivery.Activity.Booking_CompletedActivity;
import com.evvizo.delivery.Activity.Booking_NewOrdersActivity;
import com.evvizo.delivery.Model.FragmentModel;
import com.evvizo.delivery.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAdapter extends RecyclerView.Adapter<FragmentAdapter.MyViewHolder> {
    private List<FragmentModel> orderList;
    Typeface typeface,typeface1;
    /**
     * Used here only to read the UserId preference in onBindViewHolder; the network calls go
     * through the static BaseClass.getApi().
     */
    BaseClass baseClass=new BaseClass();
    Context context;
    /**
     * Read again from the stored UserId preference on every bind, with an empty string when it is
     * unset, and sent with each pending resend.
     */
    String agency_id;
    /** Orders whose resend was already asked for by this adapter. */
    Set<String> resent_orders = new HashSet<>();
    /**
     * Finds the row's views once and records the text colours the inflated layout gave them before
     * any bind changes them, so a recycled holder can be put back to its layout look.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView customer_name, number,txt_address,address;
        LinearLayout linearlayout;
        ImageView img_status;
        final ColorStateList numberColors, nameColors, addressColors;

        public MyViewHolder(View view) {
            super(view);
            customer_name = (TextView) view.findViewById(R.id.txt_name);
            txt_address= (TextView) view.findViewById(R.id.txt_address);
            number = (TextView) view.findViewById(R.id.txt_number);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
            img_status=(ImageView)view.findViewById(R.id.img_status);
            numberColors = number.getTextColors();
            nameColors = customer_name.getTextColors();
            addressColors = txt_address.getTextColors();
        }
    }
    /**
     * Holds the caller's list by reference: getItemCount and each bind read it as it is now, so
     * changes to it need a notify call to reach the screen.
     */
    public FragmentAdapter(Context context, List<FragmentModel> orderList) {
        this.context = context;
        this.orderList = orderList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_item, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The order is looked up by position at bind time, and the click listeners below capture
        // this object, not the position.
        FragmentModel order = orderList.get(position);
        final  String status = order.getStatus();
        agency_id = baseClass.getSharedPreferance(context, "UserId","");
         holder.customer_name.setText(order.getCustomer_name());
        holder.number.setText("# " +order.getOrder_id());
        // A reused row starts from the layout's colours with the status icon hidden, and from age
        // 0 when its timestamp can't be read; the status and age branches below then apply.
        holder.number.setTextColor(holder.numberColors);
        holder.customer_name.setTextColor(holder.nameColors);
        holder.txt_address.setTextColor(holder.addressColors);
        holder.img_status.setVisibility(View.GONE);
        diff = 0;
        // Age in milliseconds: the current time is formatted to whole seconds and parsed back,
        // then the order timestamp, read with the same pattern, is subtracted from it. A timestamp
        // that fails to parse leaves diff at 0, so the row is treated as brand new.
        if (order.getStatus().equals("pending_orders")){

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ordertimestamp = sdf.format(new Date());
            Date d = null;
            Date d1 = null;
            try {
                d = sdf.parse(ordertimestamp);
                d1 = sdf.parse(order.getTimestamp());
                diff = d.getTime() - d1.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Splits diff into day, hour, minute and second remainders. For 93,784,000 ms this
            // gives 1 day; 26 h minus 24 gives 2h; 1563 m minus 1560 gives 3m; 93784 s minus 93780
            // gives 4s; the result is 1d 2h 3m 4s.
            String diffTime = TimeUnit.MILLISECONDS.toDays(diff) + "d " +
                    (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " +
                    (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " +
                    (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";


            Log.e("diff",String.valueOf(TimeUnit.MILLISECONDS.toDays(diff)));


            // The whole-day count picks one colour for number, name and address: 7 to 13 days one
            // colour, 14 days and over another, and under 7 days a third. For example, 10 days
            // gives the first colour and 20 days the second. 0 days gives the third, and so does
            // an unreadable timestamp.
            if ((TimeUnit.MILLISECONDS.toDays(diff)) >= 7 && (TimeUnit.MILLISECONDS.toDays(diff)) < 14) {
                holder.number.setTextColor(Color.parseColor("#032785"));
                holder.customer_name.setTextColor(Color.parseColor("#032785"));
                holder.txt_address.setTextColor(Color.parseColor("#032785"));
            } else if ((TimeUnit.MILLISECONDS.toDays(diff)) >= 14) {
                holder.number.setTextColor(Color.parseColor("#cc141e"));
                holder.customer_name.setTextColor(Color.parseColor("#cc141e"));
                holder.txt_address.setTextColor(Color.parseColor("#cc141e"));
            } else {
                holder.number.setTextColor(Color.parseColor("#f2e70c"));
                holder.customer_name.setTextColor(Color.parseColor("#f2e70c"));
                holder.txt_address.setTextColor(Color.parseColor("#f2e70c"));
            }
        }

        // New orders get the same age computation, but only the number text is tinted; name and
        // address keep the colours restored at the top of the bind.
        if (order.getStatus().equals("neworder")){

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ordertimestamp = sdf.format(new Date());
            Date d = null;
            Date d1 = null;
            try {
                 d = sdf.parse(ordertimestamp);
                 d1 = sdf.parse(order.getTimestamp());
                 diff = d.getTime() - d1.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            String diffTime = TimeUnit.MILLISECONDS.toDays(diff) + "d " +
                    (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " +
                    (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " +
                    (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";
            Log.e("diff",diffTime);

            // more than 30 minutes but under an hour old
            if ((TimeUnit.MILLISECONDS.toMinutes(diff)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) >30 &&
                    ((TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) == 0)
                    &&(TimeUnit.MILLISECONDS.toDays(diff) == 0)) {

                // A 45-minute-old order lands here, with a minute part of 45, an hour part of 0
                // and a day part of 0. At 1h 45m the hour part is 1, so the order falls to the
                // else branch instead.
                holder.number.setTextColor(Color.parseColor("#FFCC33"));

            } else {
                // A nonzero hour or day part means the order is at least one hour old. Orders
                // under 31 minutes old keep the layout's color.
                if ((TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) >= 1 ||
                        TimeUnit.MILLISECONDS.toDays(diff) >= 1 ) {
                    holder.number.setTextColor(Color.parseColor("#FF6633"));

                }
            }

            // Only sale type "request" shows the status icon. Every other value hides it.
            if (order.getSaleType().equals("request")){
                holder.img_status.setVisibility(View.VISIBLE);
            }
            else {
                holder.img_status.setVisibility(View.GONE);
            }

        }
        // Accepted orders use the same age bands and tints as new orders; the band for one hour
        // and older also triggers the resend below.
        if (order.getStatus().equals("accepted")){

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ordertimestamp = sdf.format(new Date());
            Date d = null;
            Date d1 = null;
            try {
                d = sdf.parse(ordertimestamp);
                d1 = sdf.parse(order.getTimestamp());
                diff = d.getTime() - d1.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            String diffTime = TimeUnit.MILLISECONDS.toDays(diff) + "d " +
                    (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " +
                    (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " +
                    (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";
            Log.e("diffaccepted",diffTime);

            if ((TimeUnit.MILLISECONDS.toMinutes(diff)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) >30 &&
                    ((TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) == 0)
                    &&(TimeUnit.MILLISECONDS.toDays(diff) == 0)) {

                holder.number.setTextColor(Color.parseColor("#FFCC33"));

            } else {
                if ((TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) >= 1 ||
                        TimeUnit.MILLISECONDS.toDays(diff) >= 1) {

                    holder.number.setTextColor(Color.parseColor("#FF6633"));
                    // Runs on the first bind of this row once the accepted order is at least an
                    // hour old, not on the rebind after the reply. It sends the order id with the
                    // stored UserId.
                    if (resent_orders.add(order.getOrder_id())) {
                        // The id goes into the set before the request is made and is never
                        // removed, so this adapter never sends a failed or rejected request again.
                        resendPendingRequest(order.getOrder_id(),agency_id);
                    }
                }
            }

        }
        // Completed orders of sale type new have number and name tinted whatever their age; other
        // completed orders keep the layout colours.
        if (order.getStatus().equals("completed") && order.getSaleType().equals("new")){
            holder.number.setTextColor(Color.parseColor("#FF6633"));
            holder.customer_name.setTextColor(Color.parseColor("#FF6633"));
        }
        // Only an exactly empty address gets the placeholder text; an address of only spaces is
        // shown as it is.
        if (order.getCustomer_address().equals("")){
            holder.txt_address.setText("No Address Available");
        }else {
            holder.txt_address.setText(order.getCustomer_address());
        }

        // Both fonts are loaded from the assets on every bind, and the first one is set on the
        // customer name.
        typeface=Typeface.createFromAsset(context.getAssets(), "fonts/Avenir_LTD_Light.ttf");
        holder.customer_name.setTypeface(typeface);
        typeface1=Typeface.createFromAsset(context.getAssets(), "fonts/Avneir_Medium.ttf");
        // New and pending orders open the new-order screen, accepted orders the accepted screen
        // and completed orders the completed screen, each with order_id as an extra. All but
        // completed also finish the current activity, so going back does not return to this list.
        if (status.equals("neworder")){
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String order_id=order.getOrder_id();
                    context.startActivity(new Intent(context, Booking_NewOrdersActivity.class).putExtra("order_id", order_id));
                    ((Activity)context).finish();
                }
            });
        }
        else  if (status.equals("pending_orders")){
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String order_id=order.getOrder_id();
                    context.startActivity(new Intent(context, Booking_NewOrdersActivity.class).putExtra("order_id", order_id));
                    ((Activity)context).finish();
                }
            });
        }
        else  if (status.equals("accepted")){
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String order_id=order.getOrder_id();
                    context.startActivity(new Intent(context, Booking_AcceptedActivity.class).putExtra("order_id", order_id));
                    ((Activity)context).finish();
                }
            });
        }
        else  if (status.equals("completed")){
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String order_id=order.getOrder_id();
                    context.startActivity(new Intent(context, Booking_CompletedActivity.class).putExtra("order_id", order_id));
                }
            });
        }

    }
    /**
     * Age in milliseconds of the order being bound. It lives on the adapter, so each bind resets
     * it to 0 and then overwrites it.
     */
    long diff;
    @Override
    public int getItemCount() {
        return orderList.size();
    }


    /**
     * Posts the order id to the API's new-request resend. On a 2xx reply the message field is
     * read, and a message containing Success leaves the list unchanged. An error status shows a
     * short Response error toast, and a network failure shows a long toast with the error text.
     */
    public  void resendNewRequest(final String order_id){
        Call<ResponseBody> call = BaseClass.getApi().resendNewRequest(order_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once here. Read errors and JSON errors, including a
                        // missing message field, are only printed, with no toast.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("message");

                        if (success.contains("Success")) {

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context,"Response error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(context,"NetworkConnection Failed "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts the order id and agency id to the pending resend. On a 2xx reply whose message
     * contains Success (a case-sensitive substring test), it calls notifyDataSetChanged so that
     * every row is rebound and its age worked out again. resent_orders stops that rebind from
     * sending the same order again.
     */
    public  void resendPendingRequest(final String order_id,final String agency_id){

        Call<ResponseBody> call = BaseClass.getApi().resendPendingRequest(order_id,agency_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("message");

                        if (success.contains("Success")) {
                            notifyDataSetChanged();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply only shows a toast: there is no retry, and the order stays
                    // in resent_orders.
                    Toast.makeText(context,"Response error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(context,"NetworkConnection Failed "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }


}
