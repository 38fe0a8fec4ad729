/*
 * Shows the customers of the logged-in agency and narrows them by the search text. The adapter is
 * created over the activity's list before the request, so the fetch only appends to that list and
 * tells the adapter to refresh. Each change in the search box passes the full text to the
 * adapter's filter, and the new-customer button leaves this screen for the form.
 */
package com.evvizo.delivery.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.CustomerListingAdapter;
import com.evvizo.delivery.Model.CustomerModel;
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
 * The van's customers, filtered by name as the search text changes.
 */
public class CustomersListingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EditText et_search;
    /**
     * Passed to the adapter in onCreate; getCustomers appends to it and then notifies the adapter.
     */
    List<CustomerModel> customerList = new ArrayList<>();
    CustomerListingAdapter customerListingAdapter;
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_customers_listing);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        et_search = findViewById(R.id.et_search);
        // Attached before any data arrives, so the list starts empty and the search box can be
        // used at once.
        customerListingAdapter = new CustomerListingAdapter(this, customerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customerListingAdapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every keystroke with the whole current text, not just the changed
                // part; the matching rule lives in the adapter's filter.
                customerListingAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The id comes from the "UserId" preference stored at login, "" if absent; no connectivity
        // check runs first.
        getCustomers(baseClass.getSharedPreferance(getApplicationContext(), "UserId", ""));
    }

    private void getCustomers(String agency_id) {
        // Not cancelable, so the screen is blocked until a callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        BaseClass.getApi().getCustomersList(agency_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("message").equals("success")) {
                            JSONArray customers = jsonObject.getJSONArray("customers");
                            for (int i = 0; i < customers.length(); i++) {
                                JSONObject c = customers.getJSONObject(i);
                                // Nine fields are read per customer, all with getString, so one
                                // missing key ends parsing with a JSONException and the customers
                                // added so far are never announced to the adapter.
                                customerList.add(new CustomerModel(c.getString("customer_id"), c.getString("name_english"),
                                        c.getString("customer_phone"), c.getString("customer_email"), c.getString("customer_address"),
                                        c.getString("customer_image"), c.getString("added_agency"), c.getString("alternate_mobile"),
                                        c.getString("last_delivery")));
                            }
                            // One refresh after the whole array is read, rather than one per row.
                            customerListingAdapter.notifyDataSetChanged();
                        } else {
                            // Any message other than "success" is treated as an empty result.
                            Toast.makeText(CustomersListingActivity.this, "No customers found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CustomersListingActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(CustomersListingActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The new-customer form opens this list again when it closes, so this one finishes.
     */
    public void newCustomerClick(View view) {
        // Finishing here means the list is fetched again whenever it is next opened.
        startActivity(new Intent(this, NewCustomerActivity.class));
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }
}
