/*
 * Signs the van in and hands off to the orders home. The button handler requires both fields to be
 * non-empty before login posts them; the "agency_id" of a "success" reply is written to
 * preferences as "UserId", which the order, customer, profile and password screens read for their
 * requests. Any other reply keeps the user here with a fixed error text.
 */
package com.evvizo.delivery.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvizo.delivery.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: logs the van in with its agency code and password, stores the agency id as
 * "UserId" and opens the orders home.
 */
public class LoginActivity extends AppCompatActivity {
    EditText et_agency_code, et_password;
    Button btn_login;
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        et_agency_code = findViewById(R.id.et_agency_code);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No trimming: a code typed with spaces is sent with them.
                String agencyCode = et_agency_code.getText().toString();
                String password = et_password.getText().toString();
                // The code is checked first, so with both fields empty only the code toast shows.
                if (agencyCode.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter agency code", Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    login(agencyCode, password);
                }
            }
        });
    }

    /**
     * No push-token service is in the app, so fcm_token is null and Retrofit leaves it out.
     */
    private void login(String agencyCode, String password) {
        // Non-cancelable, so the button cannot be tapped again until a callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        BaseClass.getApi().login(agencyCode, password, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("message").equals("success")) {
                            // Overwrites any earlier id; it is stored before the next screen
                            // starts, so screens opened afterwards read the new id.
                            baseClass.setSharedPreferance(getApplicationContext(), "UserId", jsonObject.getString("agency_id"));
                            startActivity(new Intent(LoginActivity.this, OrdersActivity.class));
                            // Finishing removes the login from the back stack, so back from the
                            // orders home does not return here.
                            finish();
                        } else {
                            // The server's message is not shown; every non-"success" reply gets
                            // this same text.
                            Toast.makeText(LoginActivity.this, "Invalid agency code or password", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // HTTP error statuses such as 401 or 500 land here, and their body is not
                    // read.
                    Toast.makeText(LoginActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
