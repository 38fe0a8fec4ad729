/*
 * Lists credit received from customers for a chosen period: today, week, month or lifetime.
 * onCreate checks connectivity once; if connected it loads "today" and wires four radio buttons,
 * each of which sets the shared status field and calls getStatus. getStatus sends the agency id
 * and status, parses the "customer_credit_received" array into ReceivedCreditModel rows in
 * receivedCreditList, and installs a new adapter on the RecyclerView. Because status is read when
 * a request is built, every click sets it before calling getStatus. Responses may arrive in any
 * order, and whichever arrives last sets the list.
 */
package com.evvizo.delivery.Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.ReceivedCreditAdapter;
import com.evvizo.delivery.Model.ReceivedCreditModel;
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

public class ReceivedCreditActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    LinearLayout linearlayout_nodata;
    RadioButton radioButton_today, radioButton_thisweek, radioButton_thismonth, radioButton_lifetime;
    BaseClass baseClass = new BaseClass();
    /**
     * status takes one of "today", "week", "month" or "lifetime", and is the period sent with the
     * next request.
     */
    String agency_id, status;
    /**
     * One list object is reused across requests; each successful response clears it before filling
     * it.
     */
    ArrayList<ReceivedCreditModel> receivedCreditList = new ArrayList<ReceivedCreditModel>();
    ReceivedCreditModel receivedCreditModel;
    /**
     * Stays null until the first non-empty response, which is why the empty-array branch checks it
     * before notifying.
     */
    ReceivedCreditAdapter receivedCreditAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(ReceivedCreditActivity.this);
        setContentView(R.layout.activity_received_credit);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recycler_view);
        linearlayout_nodata = (LinearLayout) findViewById(R.id.linearlayout_nodata);
        radioButton_today = (RadioButton) findViewById(R.id.radio_today);
        radioButton_thisweek = (RadioButton) findViewById(R.id.radio_thisweek);
        radioButton_thismonth = (RadioButton) findViewById(R.id.radio_thismonth);
        radioButton_lifetime = (RadioButton) findViewById(R.id.radio_thislifetime);

        // When offline, only the toast is shown: no request is made and the radio buttons never
        // get listeners, so tapping them does nothing.
        if (NetworkConnection.isNetworkStatusAvialable(ReceivedCreditActivity.this)) {

            // The id is read with "" as the third argument here, not "0" as in ProfileActivity.
            agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
            status = "today";
            getStatus();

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
            Toast.makeText(ReceivedCreditActivity.this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getStatus() {
        // The period in effect is whatever status holds at this call; for example, tapping "This
        // week" sets "week" and then sends (agency_id, "week").
        Call<ResponseBody> login_call = BaseClass.getApi().getStatus(agency_id, status);
        login_call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // No progress dialog is shown here, so the previous rows stay visible until the
                // response replaces them.
                if (response.isSuccessful()) {

                    try {
                        String registerResponse = response.body().string();
                        JSONObject reader = new JSONObject(registerResponse);
                        String message = reader.getString("message");
                        if (message.equals("success")) {

                            JSONArray customer_credit_received = reader.getJSONArray("customer_credit_received");

                            // An empty array shows the no-data panel and a toast, and drops the
                            // rows of the period shown before.
                            if (customer_credit_received.length() == 0) {
                                linearlayout_nodata.setVisibility(View.VISIBLE);
                                receivedCreditList.clear();
                                if (receivedCreditAdapter != null) {
                                    receivedCreditAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(ReceivedCreditActivity.this, "No received credit histories", Toast.LENGTH_SHORT).show();

                            } else {
                                linearlayout_nodata.setVisibility(View.GONE);
                                // each period replaces the previously loaded entries
                                receivedCreditList.clear();
                                // Each element needs all four keys. A missing key throws
                                // JSONException, which skips the adapter setup below and leaves
                                // the list partly filled.
                                for (int i = 0; i < customer_credit_received.length(); i++) {

                                    JSONObject customer_details = customer_credit_received.getJSONObject(i);
                                    String customer_id = customer_details.getString("customer_id");
                                    String customer_name = customer_details.getString("customer_name");
                                    String customer_phone = customer_details.getString("customer_phone");
                                    String total_amount = customer_details.getString("total_amount");

                                    receivedCreditModel = new ReceivedCreditModel(customer_id, customer_name, customer_phone, total_amount);

                                    receivedCreditList.add(receivedCreditModel);
                                }
                                // A new adapter is built over the same list on every non-empty
                                // response. For example, switching from 3 rows for today to 5 for
                                // the week clears the list, adds 5 rows and sets a fresh adapter.
                                receivedCreditAdapter = new ReceivedCreditAdapter(ReceivedCreditActivity.this, receivedCreditList);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(receivedCreditAdapter);
                                // The RecyclerView does not handle nested scrolling itself.
                                recyclerView.setNestedScrollingEnabled(false);

                            }

                        } else {
                            // Reached when the server answers with any message other than
                            // "success"; the rows already shown are left as they were.
                            Toast.makeText(ReceivedCreditActivity.this, "No Payment lists", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(ReceivedCreditActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shown for transport failures such as no connection or a timeout, with the
                // exception's message appended.
                Toast.makeText(ReceivedCreditActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This is the same bar styling as ProfileActivity.setStatusBarGradiant: transparent bars over
     * the gradient on API 21 and above, and no change below that.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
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
        super.onBackPressed();
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

}
