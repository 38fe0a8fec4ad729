/*
 * Shows the agency's orders for one of three views (new, accepted or completed) and grows the list
 * page by page as the user scrolls. Each request asks for the first limit orders of the current
 * view, and each reply replaces the whole list. Paging therefore works by raising limit and
 * fetching again, not by appending. The fields view, limit and isLoading are shared by the radio
 * buttons, the scroll listener and the reply callback, and a reply for a view that is no longer
 * selected is dropped.
 */
package com.evvizo.delivery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.PaginatedOrderAdapter;
import com.evvizo.delivery.Model.FragmentModel;
import com.evvizo.delivery.R;
import com.evvizo.delivery.utils.NetworkConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The orders home: the van's New, Accepted and Completed orders, paged, and a button for each
 * screen that has no other way in.
 */
public class OrdersActivity extends AppCompatActivity {
    /**
     * Page size: the first request asks for 10 orders, and each scroll to the end asks for 10
     * more.
     */
    static final int PAGE = 10;
    RecyclerView recyclerView;
    RadioButton radio_new, radio_accepted, radio_completed;
    TextView txt_noorders;
    /**
     * The adapter holds this same list. A null entry is the loading row, and the next successful
     * reply clears it with the rest.
     */
    List<FragmentModel> orderList = new ArrayList<>();
    PaginatedOrderAdapter orderAdapter;
    BaseClass baseClass = new BaseClass();
    /**
     * view picks which request getOrders sends; any value other than new or accepted sends the
     * completed request.
     */
    String agency_id, view = "new";
    int limit = PAGE;
    /**
     * Set when a scroll starts a request and cleared by any reply or failure, so one end-of-list
     * scroll starts one request.
     */
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_orders);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        radio_new = findViewById(R.id.radio_new);
        radio_accepted = findViewById(R.id.radio_accepted);
        radio_completed = findViewById(R.id.radio_completed);
        txt_noorders = findViewById(R.id.txt_noorders);
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");

        orderAdapter = new PaginatedOrderAdapter(this, orderList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderAdapter);
        // Scrolled to the last row: a null row shows the loading row, and one more page is asked for.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The size check stops paging once a reply returns fewer rows than asked for. With
                // limit 10 and 10 rows, reaching row 9 passes all three checks. With limit 20 and
                // a reply of 14 orders, size 14 is below 20, so no further request is made.
                if (!isLoading && orderList.size() >= limit && layoutManager.findLastCompletelyVisibleItemPosition() == orderList.size() - 1) {
                    isLoading = true;
                    orderList.add(null);
                    orderAdapter.notifyItemInserted(orderList.size() - 1);
                    // limit goes 10, 20, 30 and so on; the reply then holds every row again, not
                    // just the new page.
                    limit += PAGE;
                    getOrders();
                }
            }
        });

        radio_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrders("new");
            }
        });
        radio_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrders("accepted");
            }
        });
        radio_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrders("completed");
            }
        });
        showOrders("new");
    }

    private void showOrders(String view) {
        // The old rows stay on screen until the reply for the new view replaces them; limit
        // restarts at one page for each tab choice.
        this.view = view;
        limit = PAGE;
        // When offline, view and limit are still switched, but no request is sent and the previous
        // rows remain.
        if (NetworkConnection.isNetworkStatusAvialable(this)) {
            getOrders();
        } else {
            Toast.makeText(this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reply holds the first limit orders of the chosen view and replaces the rows.
     */
    private void getOrders() {
        Call<ResponseBody> call;
        if (view.equals("new")) {
            call = BaseClass.getApi().getNewRequests(agency_id, String.valueOf(limit));
        } else if (view.equals("accepted")) {
            call = BaseClass.getApi().getapprovedRequests(agency_id, String.valueOf(limit));
        } else {
            call = BaseClass.getApi().getcompletedRequests(agency_id, String.valueOf(limit));
        }
        // Keeps the view as it was when sent, so a slow reply for a tab the user has left does not
        // overwrite the new tab's rows.
        final String requested = view;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before the view check, so a dropped reply does not leave paging blocked.
                isLoading = false;
                if (!requested.equals(view)) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Clearing before the message check means a reply whose message is not
                        // success empties the list and shows the no-orders text; it also removes
                        // the null loading row.
                        orderList.clear();
                        if (jsonObject.getString("message").equals("success")) {
                            JSONArray orders = jsonObject.getJSONArray("orders");
                            for (int i = 0; i < orders.length(); i++) {
                                JSONObject order = orders.getJSONObject(i);
                                orderList.add(new FragmentModel(order.getString("order_id"), order.getString("customer_name"),
                                        order.getString("customer_address"), order.getString("timestamp"),
                                        order.getString("status"), order.getString("sale_type")));
                            }
                        }
                        orderAdapter.notifyDataSetChanged();
                        txt_noorders.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OrdersActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isLoading = false;
                Toast.makeText(OrdersActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These six methods take a View, the form an onClick layout attribute calls, and each one only
     * starts another activity.
     */
    public void newSaleClick(View view) {
        startActivity(new Intent(this, NewSaleActivity.class));
    }

    public void customersClick(View view) {
        startActivity(new Intent(this, CustomersListingActivity.class));
    }

    public void paymentsClick(View view) {
        startActivity(new Intent(this, PaymentsActivity.class));
    }

    public void summaryClick(View view) {
        startActivity(new Intent(this, AgencySummaryActivity.class));
    }

    public void profileClick(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void notificationsClick(View view) {
        startActivity(new Intent(this, NotificationActivity.class));
    }
}
