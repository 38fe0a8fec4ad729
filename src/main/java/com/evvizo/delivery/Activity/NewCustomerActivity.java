/*
 * Collects a new customer's name, phone, optional email, address, alternate phone and bottle
 * count, then checks them in the add button's click handler before sending them through the
 * Retrofit API that BaseClass returns. The agency id is read once in onCreate. The click handler
 * passes it, with a snapshot of the form, into addCustomer, which blocks the screen with a
 * progress dialog while the call runs. A reply whose message is "success" opens
 * CustomersListingActivity and closes this form, and the back path also returns to that listing.
 */
package com.evvizo.delivery.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evvizo.delivery.R;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCustomerActivity extends AppCompatActivity {
    /**
     * Input fields that are read again on each tap. The alternate phone and bottle count are sent
     * as typed, with no checks.
     */
    EditText et_customer_name, et_customer_phone, et_customer_email, et_customer_address, ed_alternate_phone, ed_bottles;
    Button btn_add;
    /**
     * Values taken from the form by the click handler. agency_id instead comes from stored
     * preferences in onCreate.
     */
    String agency_id, customerName, customerPhone, customerEmail, customerAddress, alternatePhone, bottleCount;
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the window bars before the layout is set. See setStatusBarGradiant for the API
        // level limit.
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_new_customer);
        getSupportActionBar().hide();

        et_customer_name = findViewById(R.id.txt_customer_name);
        et_customer_phone = findViewById(R.id.txt_customer_phone);
        et_customer_email = findViewById(R.id.txt_customer_email);
        et_customer_address = findViewById(R.id.txt_customer_address);
        ed_alternate_phone = findViewById(R.id.txt_alternate_phone);
        btn_add = findViewById(R.id.btn_add);
        ed_bottles = findViewById(R.id.txt_bottleCount);


        // Looked up with key "UserId" and "" as the fallback, then sent as the agency id with
        // every new customer.
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerName = et_customer_name.getText().toString();
                customerPhone = et_customer_phone.getText().toString();
                customerEmail = et_customer_email.getText().toString();
                customerAddress = et_customer_address.getText().toString();
                alternatePhone = ed_alternate_phone.getText().toString();
                bottleCount = ed_bottles.getText().toString();

                // Checks run in a fixed order and stop at the first failure, so each tap shows at
                // most one toast.
                if (customerName.equals("")) {
                    Toast.makeText(NewCustomerActivity.this, "Please enter customer name", Toast.LENGTH_SHORT).show();
                } else if (!customerName.matches("^([A-Za-z]+)(\\s[A-Za-z]+)*\\s?$")) {
                    Toast.makeText(NewCustomerActivity.this, "Name does not accept numbers and special characters", Toast.LENGTH_SHORT).show();
                } else if (customerPhone.equals("")) {
                    Toast.makeText(NewCustomerActivity.this, "Please enter customer phone", Toast.LENGTH_SHORT).show();
                } else if (customerPhone.length() != 9) {
                    Toast.makeText(NewCustomerActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (!customerEmail.equals("")) {
                    if (!isValidEmail(et_customer_email.getText().toString())) {

                        Toast.makeText(NewCustomerActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    } else {
                        if (customerAddress.equals("")) {
                            Toast.makeText(NewCustomerActivity.this, "Please enter customer address", Toast.LENGTH_SHORT).show();
                        } else {
                            addCustomer(agency_id, customerName, customerPhone, customerEmail, customerAddress, alternatePhone, bottleCount);
                        }
                    }
                } else {
                    if (customerAddress.equals("")) {
                        Toast.makeText(NewCustomerActivity.this, "Please enter customer address", Toast.LENGTH_SHORT).show();
                    } else {
                        addCustomer(agency_id, customerName, customerPhone, customerEmail, customerAddress, alternatePhone, bottleCount);
                    }
                }
            }
        });


    }

    /**
     * Sends the form through the Retrofit API and reacts to the JSON reply. The dialog cannot be
     * cancelled, so the user cannot tap add again while the call is pending.
     */
    private void addCustomer(String agency_id, String customerName, String customerPhone, String customerEmail, String customerAddress, String alternatePhone, String bottleCount) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        BaseClass.getApi().addNewCustomers(agency_id, customerName, customerPhone, customerEmail, customerAddress, alternatePhone, bottleCount
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse
                    (@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    dialog.dismiss();
                    dialog.dismiss();

                    try {
                        String data = response.body().string();
                        System.out.println("Response.........." + data);
                        JSONObject jsonObject = new JSONObject(data);
                        // All three keys are read before any is tested, so a reply missing any one
                        // of them throws JSONException and shows no toast.
                        String code = jsonObject.getString("message");
                        String mobile_code = jsonObject.getString("mobile");
                        String email_code = jsonObject.getString("email");

                        // Outcomes are tested in order: success first, then a mobile flag of
                        // "false", then an email flag of "false". Any other reply produces no
                        // message.
                        if (code.equals("success")) {

                            Toast.makeText(NewCustomerActivity.this, "Successfully created new customer", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(NewCustomerActivity.this, CustomersListingActivity.class);
                            startActivity(in);
                            // Finishing after starting the listing removes this form from the back
                            // stack.
                            finish();
                        } else if (mobile_code.equals("false")) {
                            Toast.makeText(NewCustomerActivity.this, "Mobile number already exist", Toast.LENGTH_SHORT).show();

                        } else if (email_code.equals("false")) {
                            Toast.makeText(NewCustomerActivity.this, "Email already exist", Toast.LENGTH_SHORT).show();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewCustomerActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewCustomerActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Leaves this screen and starts CustomersListingActivity again, so going back from the
        // form lands on the listing.
        super.onBackPressed();
        Intent in = new Intent(NewCustomerActivity.this, CustomersListingActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and routes to the same back behaviour.
     */
    public void backClick(View view) {
        onBackPressed();

    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so both return false before the pattern
     * is tried.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                && Patterns.EMAIL_ADDRESS.matcher(target)
                .matches();
    }


    /**
     * Returns false when the text is only letters or is longer than nine characters, otherwise
     * true. For example, "12ab" gives true, "abc" gives false and "1234567890" gives false.
     */
    private boolean isValidMobile(String phone) {
        boolean check = true;
        if (Pattern.matches("[a-zA-Z]+", phone)) {
            check = false;
        } else if (!(phone.length() <= 9)) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Sets the gradient_toolbar drawable as the window background and makes the status and
     * navigation bars transparent, so the gradient shows behind them. Below API 21 the version
     * check skips everything.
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
