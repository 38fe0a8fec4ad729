/*
 * Feeds a paginated order list in which a null entry stands for a loading row and every other
 * entry becomes a booking row. Each bind first resets the row to its layout colours and then
 * colours it by status and by age, which is the order's timestamp measured against the current
 * time. An accepted order that is an hour old or more sends one resend request per order id, and a
 * reply whose message contains "Success" rebinds every row. Tapping a row opens the screen for its
 * status; for every status except completed, the hosting activity is also finished.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class PaginatedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Typeface typeface, typeface1;
    /**
     * Read from shared preferences under "UserId" on each order-row bind, and sent with any resend
     * request made during that bind.
     */
    String agency_id;
    /**
     * Age of the order in milliseconds, measured from its timestamp to now. Each bind starts it
     * at 0, so a row whose timestamp fails to parse counts as new.
     */
    long diff;
    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder: 0 for an order row, 1
     * for the loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Shared with the caller. A null entry marks the loading row, and a null list counts as empty.
     */
    private List<FragmentModel> orderList;
    BaseClass baseClass;
    /** Orders whose resend was already asked for by this adapter. */
    Set<String> resent_orders = new HashSet<>();

    public PaginatedOrderAdapter(Context context, List<FragmentModel> orderList) {
        // Used here only to read shared preferences; the API client comes from the static
        // BaseClass.getApi.
        baseClass=new BaseClass();
        this.context = context;
        this.orderList = orderList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.booking_item, parent, false);

            return new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);

            return new LoadingViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            FragmentModel bookingModel = orderList.get(position);
            String status = bookingModel.getStatus();
            agency_id = baseClass.getSharedPreferance(context, "UserId", "");
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.customer_name.setText(bookingModel.getCustomer_name());
            myViewHolder.number.setText("# " + bookingModel.getOrder_id());
            // A reused row starts from the layout's colours with the status image hidden, and
            // from age 0 when its timestamp can't be read; the status and age branches below then
            // apply.
            diff = 0;
            myViewHolder.number.setTextColor(myViewHolder.numberColors);
            myViewHolder.customer_name.setTextColor(myViewHolder.nameColors);
            myViewHolder.txt_address.setTextColor(myViewHolder.addressColors);
            myViewHolder.img_status.setVisibility(View.GONE);
            // Pending orders colour number, name and address by whole days of age: 7 to 13 days
            // get the first colour, 14 or more the second, and anything under 7 the third. That
            // includes age 0 from an unreadable timestamp. For example, 10 days gives the first
            // colour.
            if (bookingModel.getStatus().equals("pending_orders")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting the current time and parsing it back with the same pattern drops the
                // milliseconds, so both dates have whole-second precision. Both are read in the
                // device's default time zone.
                String currentDateandTime = simpleDateFormat.format(new Date());
                Date currentDate = null;
                try {
                    currentDate = simpleDateFormat.parse(currentDateandTime);
                    // If the timestamp does not match the pattern, the ParseException skips the
                    // subtraction and diff stays 0.
                    Date orderDate = simpleDateFormat.parse(bookingModel.getTimestamp());
                    diff = currentDate.getTime() - orderDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Splits diff into days, hours within the day, minutes within the hour and seconds
                // within the minute, each found by subtracting the whole larger units already
                // counted. For example, 90,061,000 ms gives "1d 1h 1m 1s".
                String timediff = TimeUnit.MILLISECONDS.toDays(diff) + "d " + (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " + (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " + (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";
                // Logs only the whole days of age.
                Log.e("diff", String.valueOf(TimeUnit.MILLISECONDS.toDays(diff)));
                if (TimeUnit.MILLISECONDS.toDays(diff) >= 7 && TimeUnit.MILLISECONDS.toDays(diff) < 14) {
                    myViewHolder.number.setTextColor(Color.parseColor("#032785"));
                    myViewHolder.customer_name.setTextColor(Color.parseColor("#032785"));
                    myViewHolder.txt_address.setTextColor(Color.parseColor("#032785"));

                } else if (TimeUnit.MILLISECONDS.toDays(diff) >= 14) {
                    myViewHolder.number.setTextColor(Color.parseColor("#cc141e"));
                    myViewHolder.customer_name.setTextColor(Color.parseColor("#cc141e"));
                    myViewHolder.txt_address.setTextColor(Color.parseColor("#cc141e"));
                } else {
                    myViewHolder.number.setTextColor(Color.parseColor("#f2e70c"));
                    myViewHolder.customer_name.setTextColor(Color.parseColor("#f2e70c"));
                    myViewHolder.txt_address.setTextColor(Color.parseColor("#f2e70c"));
                }
            }
            if (bookingModel.getStatus().equals("neworder")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime = simpleDateFormat.format(new Date());
                Date currentDate = null;
                try {
                    currentDate = simpleDateFormat.parse(currentDateandTime);
                    Date orderDate = simpleDateFormat.parse(bookingModel.getTimestamp());

                    diff = currentDate.getTime() - orderDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String timediff = TimeUnit.MILLISECONDS.toDays(diff) + "d " + (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " + (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " + (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";
                Log.e("diff", timediff);
                // New orders colour only the number. At 31 to 59 minutes old (zero days, zero
                // hours) they get the first colour, and from one full hour on the second. At 30
                // minutes or less, the number keeps the layout's colour.
                if ((TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)) > 30) && TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff)) == 0 && TimeUnit.MILLISECONDS.toDays(diff) == 0) {
                    myViewHolder.number.setTextColor(Color.parseColor("#FFCC33"));

                } else {
                    // For example, 2 h 10 min has 2 hours within the day and gets the second
                    // colour. An age of 1 day 0 h 20 min reaches the second colour through the
                    // days test.
                    if (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff)) >= 1 || TimeUnit.MILLISECONDS.toDays(diff) >= 1) {

                        myViewHolder.number.setTextColor(Color.parseColor("#FF6633"));

                    }
                }
                // Only new orders can show the status image, because the reset above hides it for
                // every other status.
                if (bookingModel.getSaleType().equals("request")){
                    myViewHolder.img_status.setVisibility(View.VISIBLE);
                }
                else {
                    myViewHolder.img_status.setVisibility(View.GONE);
                }
            }
            // Accepted orders use the same age thresholds as new orders and colour only the
            // number.
            if (bookingModel.getStatus().equals("accepted")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime = simpleDateFormat.format(new Date());
                Date currentDate = null;
                try {
                    currentDate = simpleDateFormat.parse(currentDateandTime);
                    Date orderDate = simpleDateFormat.parse(bookingModel.getTimestamp());
                    diff = currentDate.getTime() - orderDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String timediff = TimeUnit.MILLISECONDS.toDays(diff) + "d " + (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff))) + "h " + (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))) + "m " + (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))) + "s";
                Log.e("diffaccepted", timediff);
                if ((TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)) > 30) && TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff)) == 0 && TimeUnit.MILLISECONDS.toDays(diff) == 0) {
                    myViewHolder.number.setTextColor(Color.parseColor("#FFCC33"));

                } else {
                    if (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff)) >= 1 || TimeUnit.MILLISECONDS.toDays(diff) >= 1) {

                        myViewHolder.number.setTextColor(Color.parseColor("#FF6633"));
                        // Once an accepted order is an hour old or more, the first bind of its
                        // row sends a resend request; the rebind after the reply does not.
                        if (resent_orders.add(bookingModel.getOrder_id())) {
                            // agency_id is the value read from preferences at the start of this
                            // bind.
                            resendPendingRequest(bookingModel.getOrder_id(), agency_id);
                        }

                    }

                }
            }
            // Completed orders whose sale type is "new" get the second new-order colour on the
            // number and the name. The address keeps the layout colour.
            if (bookingModel.getStatus().equals("completed")) {
                if (bookingModel.getSaleType().equals("new")) {
                    myViewHolder.number.setTextColor(Color.parseColor("#FF6633"));
                    myViewHolder.customer_name.setTextColor(Color.parseColor("#FF6633"));
                }
            }

            // An empty address is shown as a fixed placeholder text.
            if (bookingModel.getCustomer_address().equals("")) {

                myViewHolder.txt_address.setText("No Address Available");


            } else {
                myViewHolder.txt_address.setText(bookingModel.getCustomer_address());
            }
            // Both fonts are loaded from assets on each bind; here only the light one is applied,
            // to the customer name.
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Avenir_LTD_Light.ttf");
            myViewHolder.customer_name.setTypeface(typeface);
            typeface1 = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Avneir_Medium.ttf");
            // status was read at the start of the bind, so it picks the same branch as the colour
            // checks above.
            if (status.equals("neworder")) {
                myViewHolder.linearlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final String order_id = bookingModel.getOrder_id();
                        // The cast on the next line needs the adapter's context to be an Activity.
                        // Finishing it takes the list screen off the back stack, and the same
                        // happens for pending and accepted orders.
                        context.startActivity(new Intent(context, Booking_NewOrdersActivity.class).putExtra("order_id", order_id));
                        ((Activity) context).finish();

                    }
                });
            } else if (status.equals("pending_orders")) {
                myViewHolder.linearlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final String order_id = bookingModel.getOrder_id();
                        context.startActivity(new Intent(context, Booking_NewOrdersActivity.class).putExtra("order_id", order_id));
                        ((Activity) context).finish();

                    }
                });
            } else if (status.equals("accepted")) {
                myViewHolder.linearlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final String order_id = bookingModel.getOrder_id();
                        context.startActivity(new Intent(context, Booking_AcceptedActivity.class).putExtra("order_id", order_id));
                        ((Activity) context).finish();

                    }
                });
            } else if (status.equals("completed")) {
                // Completed orders open their screen without finishing the list, so going back
                // returns to it.
                myViewHolder.linearlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        final String order_id = bookingModel.getOrder_id();
                        context.startActivity(new Intent(context, Booking_CompletedActivity.class).putExtra("order_id", order_id));

                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return orderList == null ? 0 : orderList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at the position is the loading row; any other entry is an order row.
        return orderList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView customer_name;
        public TextView txt_address;
        public TextView number;
        public TextView address;
        LinearLayout linearlayout;
        ImageView img_status;
        /**
         * Default text colours taken from the inflated layout when the holder is created. Each
         * bind restores them before applying status colours, so a recycled row does not keep
         * colours from the order it showed before.
         */
        final ColorStateList numberColors, nameColors, addressColors;

        public MyViewHolder(View view) {
            super(view);
            customer_name = (TextView) view.findViewById(R.id.txt_name);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            number = (TextView) view.findViewById(R.id.txt_number);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
            img_status = view.findViewById(R.id.img_status);
            numberColors = number.getTextColors();
            nameColors = customer_name.getTextColors();
            addressColors = txt_address.getTextColors();

        }
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {
        // The loading layout shows its progress bar; nothing to bind

    }

    /**
     * Holder for the row inflated from item_loading; it only looks up its progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Turns yyyy-MM-dd into day, abbreviated month name in the default locale and four-digit year.
     * A parse failure is only logged, and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the resend request for one order with the agency id. Retrofit runs the call
     * asynchronously and delivers the callbacks on Android's main thread, so they can show toasts
     * and notify the adapter.
     */
    public void resendPendingRequest(String order_id, String agency_id) {
        Call<ResponseBody> responseBodyCall = BaseClass.getApi().resendPendingRequest(order_id, agency_id);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful HTTP reply is read as JSON with a "message" field. The
                // case-sensitive substring check for "Success" decides whether to rebind.
                if (response.isSuccessful()) {
                    try {
                        String response1 = response.body().string();
                        JSONObject jsonObject = new JSONObject(response1);
                        String message = jsonObject.getString("message");
                        if (message.contains("Success")) {
                            // Rebinds every row. Because those order ids are already in
                            // resent_orders, the rebind does not send the requests again.
                            notifyDataSetChanged();
                        }


                    } catch (IOException e) {
                        // Failures to read the body or parse the JSON are only logged, and the
                        // list is left as it is.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-success HTTP status shows a short toast. Failing to reach the server
                    // shows a long toast with the error message.
                    Toast.makeText(context, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
