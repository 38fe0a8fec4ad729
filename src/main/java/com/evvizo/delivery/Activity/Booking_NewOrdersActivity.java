/*
 * Shows one order fetched by its id and lets the van accept or reject it. onCreate reads the order
 * id from the intent and the agency id from the "UserId" preference that login stores, then, when
 * the network is up, orderDetails fills the text views and the product list from one JSON reply.
 * Both buttons build a Retrofit call with those two ids and hand it to changeOrder, which on
 * "success" starts the orders home and closes this screen. Booking_CompletedActivity reuses the
 * whole flow, hiding the action row and closing on back without opening the home.
 */
package com.evvizo.delivery.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.ProductAdapter;
import com.evvizo.delivery.Model.ProductModel;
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
 * A new or pending order (extra "order_id"): its details and lines, and Accept or Reject, after
 * which the orders home opens again.
 */
public class Booking_NewOrdersActivity extends AppCompatActivity {
    TextView txt_order_number, txt_date, txt_customer, txt_phone, txt_address, txt_payment, txt_price;
    RecyclerView recyclerView;
    Button btn_accept, btn_reject;
    List<ProductModel> productList = new ArrayList<>();
    /**
     * One instance per screen; its preference helpers are instance methods, while getApi is static
     * and shared.
     */
    BaseClass baseClass = new BaseClass();
    /**
     * Both are set once in onCreate and read by both button handlers; agency_id falls back to ""
     * when no login has stored "UserId", and order_id is null if the extra is missing.
     */
    String order_id, agency_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_booking_new_orders);
        getSupportActionBar().hide();
        txt_order_number = findViewById(R.id.txt_order_number);
        txt_date = findViewById(R.id.txt_date);
        txt_customer = findViewById(R.id.txt_customer);
        txt_phone = findViewById(R.id.txt_phone);
        txt_address = findViewById(R.id.txt_address);
        txt_payment = findViewById(R.id.txt_payment);
        txt_price = findViewById(R.id.txt_price);
        recyclerView = findViewById(R.id.recyclerview);
        btn_accept = findViewById(R.id.btn_accept);
        btn_reject = findViewById(R.id.btn_reject);
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
        order_id = getIntent().getStringExtra("order_id");

        // Only the details load is gated on connectivity; the buttons are wired either way, so a
        // tap while offline ends in changeOrder's onFailure.
        if (NetworkConnection.isNetworkStatusAvialable(this)) {
            orderDetails();
        } else {
            Toast.makeText(this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is built anew on each tap, so every tap sends its own request;
                // changeOrder enqueues it and shows the given text on success.
                changeOrder(BaseClass.getApi().acceptOrder(agency_id, order_id), "Order accepted");
            }
        });
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrder(BaseClass.getApi().rejectOrder(agency_id, order_id), "Order rejected");
            }
        });
    }

    /**
     * Reads the order as Booking_AcceptedActivity does; the lines are shown read-only.
     */
    private void orderDetails() {
        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        BaseClass.getApi().getOrderDetails(order_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; an IOException here, or a JSONException
                        // from any missing key below, is logged and leaves the views filled only
                        // as far as parsing got.
                        JSONObject object = new JSONObject(response.body().string());
                        // Any other message leaves the screen empty with no toast.
                        if (object.getString("message").equals("success")) {
                            JSONObject order = object.getJSONObject("order");
                            JSONObject address = order.getJSONObject("address");
                            txt_order_number.setText(order_id);
                            txt_date.setText(order.getString("delivery_date"));
                            txt_customer.setText(order.getString("customer_name"));
                            txt_phone.setText(order.getString("customer_phone"));
                            // Joins three fields with ", ": house "7", building "Tower 2" and
                            // location "Main Street" give "7, Tower 2, Main Street"; house and
                            // building come from the nested "address" object, location from the
                            // order itself.
                            txt_address.setText(address.getString("house") + ", " + address.getString("building") + ", " + order.getString("location"));
                            txt_payment.setText(order.getString("payment_method"));
                            txt_price.setText(order.getString("total"));
                            JSONArray products = order.getJSONArray("products");
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = products.getJSONObject(i);
                                productList.add(new ProductModel(product.getString("order_product_id"), product.getString("product_name"),
                                        product.getString("quantity"), product.getString("total"), product.getString("price"),
                                        BaseClass.mainURL + product.getString("product_image"), "new"));
                            }
                            // The adapter is attached only after the whole array is read, so a
                            // parse error mid-array shows no rows at all.
                            recyclerView.setLayoutManager(new LinearLayoutManager(Booking_NewOrdersActivity.this));
                            recyclerView.setAdapter(new ProductAdapter(Booking_NewOrdersActivity.this, productList));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Booking_NewOrdersActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(Booking_NewOrdersActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends an accept or a reject; on "success" the orders home opens again.
     */
    private void changeOrder(Call<ResponseBody> call, final String done) {
        // Serves both accept and reject; only the call and the success text differ. No progress
        // dialog is shown, so the buttons stay tappable while the request runs.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getString("message").equals("success")) {
                            Toast.makeText(Booking_NewOrdersActivity.this, done, Toast.LENGTH_SHORT).show();
                            // A new orders home is started and this screen finished, so back from
                            // the home does not return here.
                            startActivity(new Intent(Booking_NewOrdersActivity.this, OrdersActivity.class));
                            finish();
                        } else {
                            // The server's own message is shown when it is not "success".
                            Toast.makeText(Booking_NewOrdersActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Booking_NewOrdersActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Booking_NewOrdersActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Leaves this screen and starts a new orders home, so back lands on the home list;
     * Booking_CompletedActivity overrides this to only finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, OrdersActivity.class));
        finish();
    }

    /**
     * Takes a View so a layout can bind it as an onClick handler; it calls onBackPressed
     * virtually, so in Booking_CompletedActivity it only finishes.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
