/*
 * Fetches purchase-order entries by POSTing to the getAllPO endpoint with Volley and shows them in
 * a RecyclerView through NotificationAdapter. onCreate starts the one request. Its success
 * listener turns the JSON "po" array into NotificationModel items, collects them in
 * notificationlist and attaches the adapter. The progress dialog shown during the request is
 * closed after parsing, after a parse failure, and on a network error.
 */
package com.evvizo.delivery.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvizo.delivery.Adapter.NotificationAdapter;
import com.evvizo.delivery.Model.NotificationModel;
import com.evvizo.delivery.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    NotificationModel notificationModel;
    /**
     * Filled only by the success listener and then handed to the adapter. Items are added to it
     * and it is never cleared.
     */
    List<NotificationModel> notificationlist = new ArrayList<>();
    /**
     * Scratch fields reused for every array item: order_number holds customer_name and address
     * holds supplier_name from the reply.
     */
    String order_number, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        notificationList();
    }

    /**
     * Builds and queues the request. The dialog cannot be cancelled, so the screen stays blocked
     * until a listener dismisses it.
     */
    private void notificationList() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // The endpoint path is appended to BaseClass.mainURL.
        String URL = BaseClass.mainURL + "android_order/getAllPO";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // contains is a substring test, so any message that includes "success"
                            // is accepted and its "po" array is read.
                            if (obj.getString("message").contains("success")) {
                                JSONArray jsonArray = obj.getJSONArray("po");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    order_number = jsonObject.getString("customer_name");
                                    address = jsonObject.getString("supplier_name");
                                    notificationModel = new NotificationModel(order_number, address);
                                    notificationlist.add(notificationModel);
                                }
                            }

                            // The adapter is attached even when the message is not a success; in
                            // that case the list is shown empty.
                            notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationlist);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(notificationAdapter);
                            dialog.dismiss();

                        } catch (JSONException e) {
                            // A malformed body or a missing key ends up here. The user sees "No
                            // Data Available." and the dialog closes.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "No Data Available.", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is dismissed only when the error object is
                // non-null, and the failure is shown.
                if (error != null) {

                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "NetworkConnection Failed", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }


        };
        // A new request queue is created for this call and the request is added to it.
        Volley.newRequestQueue(this).add(stringRequest);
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


}
