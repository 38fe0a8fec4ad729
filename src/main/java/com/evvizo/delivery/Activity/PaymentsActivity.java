/*
 * Shows sales and payment totals for a chosen period (today, week, month or lifetime) and the list
 * of payments behind them. Each radio button writes its period into the shared status field and
 * calls getStatus, which sends agency_id and status through the Retrofit API. The reply fills the
 * summary text views and rebuilds orderModelList and the RecyclerView. The response callback
 * compares the period it captured with the current status, so a late reply for an earlier choice
 * is dropped. If NetworkConnection reports no network at start, nothing is requested and no
 * listeners are set.
 */
package com.evvizo.delivery.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.OrderAdapter;
import com.evvizo.delivery.Model.OrderModel;
import com.evvizo.delivery.R;
import com.evvizo.delivery.utils.NetworkConnection;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsActivity extends AppCompatActivity {
    /**
     * Summary views filled from the reply. Amounts are shown with an "AED " prefix and two
     * decimals, and counts are shown as plain text.
     */
    TextView txt_totalsale, txt_cash, txt_credit, txt_swiping, txt_bottleCount, txt_cooler_sale, txt_netamount, txt_coolerCount, txt_receivedcredit;
    RadioButton radioButton_today, radioButton_thisweek, radioButton_thismonth, radioButton_lifetime;
    RecyclerView recyclerView;
    OrderModel orderModel;
    OrderAdapter orderAdapter;
    /**
     * Shared by every fetch. It is cleared at the start of each successful response and refilled
     * from payment_list.
     */
    ArrayList<OrderModel> orderModelList = new ArrayList<>();
    /**
     * linearLayout holds the list and lin_nopayments the empty state. When a success reply is
     * handled, exactly one of them is made visible.
     */
    LinearLayout linearLayout, lin_nopayments;
    BaseClass baseClass = new BaseClass();
    /**
     * status is the most recently chosen period. Total_cash and Received_credit hold the numeric
     * strings that are added into the net amount.
     */
    String agency_id, status,Total_cash,Received_credit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_payments);
        getSupportActionBar().hide();

        radioButton_today = findViewById(R.id.radio_today);
        radioButton_thisweek = findViewById(R.id.radio_thisweek);
        radioButton_thismonth = findViewById(R.id.radio_thismonth);
        radioButton_lifetime = findViewById(R.id.radio_thislifetime);
        txt_totalsale = findViewById(R.id.txt_totalsale);
        txt_cash = findViewById(R.id.txt_cash);
        txt_credit = findViewById(R.id.txt_credit);
        txt_swiping = findViewById(R.id.txt_swiping);
        recyclerView = findViewById(R.id.recyclerview);
        linearLayout = findViewById(R.id.linearlayout);
        lin_nopayments = findViewById(R.id.lin_nopayments);
        txt_receivedcredit = findViewById(R.id.txt_receivedcredit);
        txt_bottleCount = findViewById(R.id.txt_bottleCount);
        txt_netamount = findViewById(R.id.txt_netamount);
        txt_coolerCount = findViewById(R.id.txt_coolerCount);
        txt_cooler_sale = findViewById(R.id.txt_cooler_sale);
        // Nested scrolling is turned off here, and again each time a new adapter is attached.
        recyclerView.setNestedScrollingEnabled(false);


        // Listeners are attached only when a network is present at start. Otherwise the buttons do
        // nothing and only a toast appears.
        if (NetworkConnection.isNetworkStatusAvialable(PaymentsActivity.this)) {
            agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
            // Today is the default period and is loaded at once.
            status = "today";
            getStatus();
            // Each button sets status before fetching. Requests are not cancelled, but only the
            // reply for the period still chosen fills the views.
            radioButton_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "today";
                    getStatus();
                }
            });
            radioButton_thisweek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "week";
                    getStatus();
                }
            });
            radioButton_thismonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "month";
                    getStatus();
                }
            });
            radioButton_lifetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "lifetime";
                    getStatus();
                }
            });
        } else {
            Toast.makeText(PaymentsActivity.this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches totals and payments for the current status. The period is copied into a final local
     * so the response can be compared with status, which may change while the call is in flight.
     */
    private void getStatus() {
        final String period = status;

        BaseClass.getApi().getStatus(agency_id, status).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse
                    (@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                // Example: tapping week and then month quickly sends two requests. If the week
                // reply arrives after status has become "month", it returns here without touching
                // any view.
                if (!period.equals(status)) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // The list is cleared on every successful HTTP response, before parsing,
                        // so a later parse failure still leaves it empty, and the shown rows go
                        // with it.
                        orderModelList.clear();
                        // Notifying here makes an existing adapter show the emptied list at once.
                        // On the first load no adapter exists yet.
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                        // Reading the body consumes it. An IOException here is reported as "Api
                        // error".
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("message");
                        if (code.equals("success")) {
                            String totalSale = jsonObject.getString("total_sale");
                            String totalSwipe = jsonObject.getString("total_swipe");
                            String totalCash = jsonObject.getString("payment_received");
                            String totalCredit = jsonObject.getString("total_credit");
                            String totalReceivedCredit = jsonObject.getString("credit_received");
                            String totalBottles = jsonObject.getString("bottle_sold");
                            String totalCooler = jsonObject.getString("cooler_sold");
                            String coolerSales = jsonObject.getString("cooler_sale");
                            // The code treats the text "null" as zero for every field below, so
                            // missing totals show as 0 or "AED 0".
                            if (totalBottles.equals("null")) {
                                txt_bottleCount.setText("0");
                            } else
                                txt_bottleCount.setText(totalBottles);
                            if (coolerSales.equals("null")) {
                                txt_cooler_sale.setText("AED 0");

                            } else
                                txt_cooler_sale.setText("AED " + String.format("%.2f", Double.valueOf(coolerSales)));


                            if (totalCooler.equals("null")) {
                                txt_coolerCount.setText("0");
                            } else
                                txt_coolerCount.setText(totalCooler);
                            if (totalSale.equals("null")) {
                                txt_totalsale.setText("AED 0");
                            } else
                                txt_totalsale.setText("AED " + String.format("%.2f", Double.valueOf(totalSale)));

                            if (totalSwipe.equals("null")) {
                                txt_swiping.setText("AED 0");
                            } else
                                txt_swiping.setText("AED " + String.format("%.2f", Double.valueOf(totalSwipe)));

                            // Cash and received credit also keep a numeric string, with "0" used
                            // for null, so the net line below always has two numbers to add.
                            if (totalCash.equals("null")) {
                                txt_cash.setText("AED 0");
                                Total_cash="0";
                            } else {
                                txt_cash.setText("AED " + String.format("%.2f", Double.valueOf(totalCash)));
                                Total_cash=totalCash;
                            }

                            if (totalCredit.equals("null")) {
                                txt_credit.setText("AED 0");
                            } else
                                txt_credit.setText("AED " + String.format("%.2f", Double.valueOf(totalCredit)));
                            if (totalReceivedCredit.equals("null")) {
                                txt_receivedcredit.setText("AED 0");
                                Received_credit="0";
                            } else {
                                txt_receivedcredit.setText("AED " + String.format("%.2f", Double.valueOf(totalReceivedCredit)));
                                Received_credit=totalReceivedCredit;
                            }
                            // Net amount is cash received plus credit received. For example, cash
                            // "100" and credit "20.5" give "  AED 120.50". Total sale, swipe and
                            // outstanding credit are not part of it.
                            txt_netamount.setText("  AED " + String.format("%.2f", (Double.valueOf(Total_cash)+Double.valueOf(Received_credit))));
                            JSONArray jsonArray = jsonObject.getJSONArray("payment_list");
                            // An empty payment_list switches to the empty-state layout; the list
                            // itself was already cleared above.
                            if (jsonArray.length() == 0) {
                                linearLayout.setVisibility(View.GONE);
                                lin_nopayments.setVisibility(View.VISIBLE);
                                Toast.makeText(PaymentsActivity.this, "No payments history", Toast.LENGTH_SHORT).show();

                            } else {
                                linearLayout.setVisibility(View.VISIBLE);
                                lin_nopayments.setVisibility(View.GONE);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String orderId = jsonObject1.getString("order_id");
                                    String customerName = jsonObject1.getString("customer_name");
                                    String total = jsonObject1.getString("total");
                                    String creditBalance = jsonObject1.getString("credit_balance");
                                    String amountReceived = jsonObject1.getString("amount_received");
                                    String date = jsonObject1.getString("completed_date");
                                    String time = jsonObject1.getString("completed_time");
                                    // The "house" field is stored as building_no and "building" as
                                    // street, in the positions the OrderModel constructor takes.
                                    String building_no = jsonObject1.getString("house");
                                    String street = jsonObject1.getString("building");
                                    String location = jsonObject1.getString("location");
                                    orderModel = new OrderModel(orderId, total, creditBalance, amountReceived, date, building_no, street, location, time, customerName);
                                    orderModelList.add(orderModel);
                                }
                                // A new adapter over the same list is attached on each non-empty
                                // load.
                                orderAdapter = new OrderAdapter(PaymentsActivity.this, orderModelList);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(orderAdapter);
                                recyclerView.setNestedScrollingEnabled(false);
                            }
                        } else {
                            // For a message other than success only a toast appears. The list is
                            // already empty, but the summary texts keep the values set by the last
                            // successful load.
                            Toast.makeText(PaymentsActivity.this, "No Payment lists", Toast.LENGTH_SHORT).show();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(PaymentsActivity.this, "Api error", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PaymentsActivity.this, "Api error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unsuccessful HTTP status leaves the list and the summary as they were.
                    Toast.makeText(PaymentsActivity.this, "Response error", Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures show the cause and, unlike onResponse, do not compare the
                // period.
                Toast.makeText(PaymentsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Makes the status and navigation bars transparent over the gradient_toolbar drawable, only on
     * API 21 and above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to whatever started it. Unlike the new-customer form, it
        // opens no other screen.
        super.onBackPressed();
        PaymentsActivity.this.finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and routes to the same back behaviour.
     */
    public void backClick(View view) {
        onBackPressed();

    }

    /**
     * Opens ReceivedCreditActivity on top of this screen, which stays in the back stack.
     */
    public void viewReceivedCreditClick(View view) {
        startActivity(new Intent(PaymentsActivity.this, ReceivedCreditActivity.class));
    }
}
