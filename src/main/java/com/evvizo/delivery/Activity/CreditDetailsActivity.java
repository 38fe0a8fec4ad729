/*
 * Lists one customer's payments, requested with the "customer_id" extra as soon as the screen is
 * created. Each entry of the reply's "payments" array becomes a CreditModel of amount, balance and
 * date, and the list goes to a new adapter once parsing ends. A "no data" label shows when the
 * list stays empty, including when the reply's message is not "success".
 */
package com.evvizo.delivery.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Adapter.CreditListingAdapter;
import com.evvizo.delivery.Model.CreditModel;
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
 * The payment history of one customer (extra "customer_id").
 */
public class CreditDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView txt_nodata;
    List<CreditModel> creditList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_credit_details);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerview);
        txt_nodata = findViewById(R.id.txt_nodata);
        // The extra is read once and passed straight to the Api call; there is no connectivity
        // check and no progress dialog.
        BaseClass.getApi().paymentHistory(getIntent().getStringExtra("customer_id")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("message").equals("success")) {
                            JSONArray payments = jsonObject.getJSONArray("payments");
                            for (int i = 0; i < payments.length(); i++) {
                                JSONObject payment = payments.getJSONObject(i);
                                // Values are copied as strings, unformatted, in the order amount,
                                // balance, date.
                                creditList.add(new CreditModel(payment.getString("amount"), payment.getString("balance_amount"), payment.getString("date")));
                            }
                        }
                        // Runs for any parsed reply, so a non-"success" message ends with the
                        // empty label shown rather than a toast.
                        txt_nodata.setVisibility(creditList.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CreditDetailsActivity.this));
                        recyclerView.setAdapter(new CreditListingAdapter(CreditDetailsActivity.this, creditList));
                    } catch (IOException e) {
                        // A body that is not JSON, or an entry missing one of the three keys,
                        // lands here; the label and adapter lines above are skipped, so rows read
                        // before the failing entry are never shown.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CreditDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(CreditDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Plain back; no screen is started.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
