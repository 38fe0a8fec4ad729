/*
 * Sells one coupon pack to the customer named in the intent. The screen loads the pack list once,
 * fetches a price each time a pack is picked, and posts the sale on submit. All three requests go
 * through couponRequest, which tells the replies apart by the keys they carry. It then fills the
 * pack spinner, fills the price, or closes the screen. The pack id and payment method sit in
 * fields that the spinner listeners set and the submit button reads, and an empty price blocks the
 * sale until the current pack's details have arrived.
 */
package com.evvizo.delivery.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvizo.delivery.Adapter.CouponAdapter;
import com.evvizo.delivery.Model.SpinnerModel;
import com.evvizo.delivery.R;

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
 * Sells a coupon pack to one customer (extras customer_id, customer_name, customer_mobile,
 * customer_address).
 */
public class NewCouponActivity extends AppCompatActivity {
    TextView txt_customer_name, txt_customer_mobile, txt_customer_address, txt_price;
    Spinner spinner_coupon, spinner_paymentmethod;
    Button btn_submit;
    /**
     * Backs the pack spinner, and spinner position i is index i here, which is how the coupon
     * listener turns a selection into an id. Only the pack-list reply adds to it.
     */
    List<SpinnerModel> couponList = new ArrayList<>();
    BaseClass baseClass = new BaseClass();
    /**
     * agency_id comes from the saved UserId preference and customer_id from the intent; coupon_id
     * and payment_method stay null until their spinner reports a selection.
     */
    String agency_id, customer_id, coupon_id, payment_method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_new_coupon);
        getSupportActionBar().hide();
        txt_customer_name = findViewById(R.id.txt_customer_name);
        txt_customer_mobile = findViewById(R.id.txt_customer_mobile);
        txt_customer_address = findViewById(R.id.txt_customer_address);
        txt_price = findViewById(R.id.txt_price);
        spinner_coupon = findViewById(R.id.spinner_coupon);
        spinner_paymentmethod = findViewById(R.id.spinner_paymentmethod);
        btn_submit = findViewById(R.id.btn_submit);
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
        customer_id = getIntent().getStringExtra("customer_id");
        txt_customer_name.setText(getIntent().getStringExtra("customer_name"));
        txt_customer_mobile.setText(getIntent().getStringExtra("customer_mobile"));
        txt_customer_address.setText(getIntent().getStringExtra("customer_address"));

        // The labels are sent as they appear, so the chosen text is the payment_method value the
        // sale request carries.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner, new String[]{"Cash", "Swipe", "Credit"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_paymentmethod.setAdapter(adapter);
        spinner_paymentmethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                payment_method = parent.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_coupon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                coupon_id = couponList.get(i).getId();
                // Clearing the price first means a submit made before this pack's details reply
                // arrives is refused, instead of selling the new pack at the previous pack's
                // price.
                txt_price.setText("");
                couponRequest(BaseClass.getApi().getCouponDetails(coupon_id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: coupon_id is null before any pack is chosen, and the
                // price is empty while a details request is still out or after it failed.
                if (coupon_id == null || txt_price.getText().toString().equals("")) {
                    Toast.makeText(NewCouponActivity.this, "Please choose a coupon pack", Toast.LENGTH_SHORT).show();
                } else {
                    // The sale posts the price as displayed. Its reply carries neither coupons nor
                    // coupon, which is what sends couponRequest to the success toast and finish().
                    couponRequest(BaseClass.getApi().newCouponSale(agency_id, customer_id, coupon_id, txt_price.getText().toString(), payment_method));
                }
            }
        });
        couponRequest(BaseClass.getApi().getCopons());
    }

    /**
     * The three coupon calls answer in one form: a "message", and the packs, a pack's details or
     * nothing more for a sale.
     */
    private void couponRequest(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Any reply whose message is not success ends here, so a failed price
                        // lookup or a refused sale also shows this toast and leaves the screen
                        // open.
                        if (!jsonObject.getString("message").equals("success")) {
                            Toast.makeText(NewCouponActivity.this, "No coupons found", Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("coupons")) {
                            JSONArray coupons = jsonObject.getJSONArray("coupons");
                            for (int i = 0; i < coupons.length(); i++) {
                                JSONObject coupon = coupons.getJSONObject(i);
                                couponList.add(new SpinnerModel(coupon.getString("coupon_id"), coupon.getString("coupon_name")));
                            }
                            spinner_coupon.setAdapter(new CouponAdapter(NewCouponActivity.this, couponList));
                        } else if (jsonObject.has("coupon")) {
                            txt_price.setText(jsonObject.getJSONObject("coupon").getString("price"));
                        } else {
                            Toast.makeText(NewCouponActivity.this, "Coupon sold successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewCouponActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A null message is joined as the text null.
                Toast.makeText(NewCouponActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes a View so a layout's onClick attribute can call it; it acts as the back button does.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
