/*
 * Shows the signed-in agent's profile and lets them edit it or change their password. onCreate
 * styles the system bars, binds the views and reads the id stored under "UserId", then
 * GetUserDetails fetches the profile asynchronously. On a "success" message the response fills the
 * fields, loads the photo with Picasso and stores name, mobile and image URL through BaseClass.
 * The profile fields are shared state: EditClick forwards them to the edit screen, and it only
 * acts once a successful response has set mobile.
 */
package com.evvizo.delivery.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.evvizo.delivery.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Filled only by the profile response and left null until it arrives, so they double as the
     * data handed to EditProfileActivity.
     */
    TextView txt_name_latin, txt_phone, tv_agencyname, tv_vehiclenumber, tv_agencycode;
    String agency_id, staff_name, mobile, agency_name, image, vehicle_number, agency_code;
    BaseClass baseClass = new BaseClass();
    CircleImageView iv_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is applied first, so the bars are already transparent over the gradient
        // when the layout is drawn.
        setStatusBarGradiant(ProfileActivity.this);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().hide();
        // The id sent with the profile request, read through BaseClass under the "UserId" key with
        // "0" as the third argument.
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "0");
        txt_name_latin = (TextView) findViewById(R.id.tv_name_latin);
        txt_phone = (TextView) findViewById(R.id.tv_phone);
        tv_agencyname = (TextView) findViewById(R.id.tv_agencyname);
        tv_vehiclenumber = (TextView) findViewById(R.id.tv_vehiclenumber);
        iv_profile = (CircleImageView) findViewById(R.id.iv_profile);
        tv_agencycode = (TextView) findViewById(R.id.tv_agencycode);


        // Must run after the views are bound, because the response callback writes straight into
        // them.
        GetUserDetails();

    }

    public void GetUserDetails() {
        // A non-cancelable dialog blocks the screen until a callback dismisses it, and each branch
        // of both callbacks does so.
        final ProgressDialog dialog = new ProgressDialog(ProfileActivity.this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        Call<ResponseBody> login_call = BaseClass.getApi().getProfileDetails(agency_id);

        login_call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Dismissed before parsing, so an IOException or JSONException below still
                    // leaves the screen usable.
                    dialog.dismiss();
                    try {
                        String registerResponse = response.body().string();
                        System.out.println("Response.........." + registerResponse);

                        JSONObject reader = new JSONObject(registerResponse);
                        String message = reader.getString("message");
                        // Any other message leaves every field unset, so mobile stays null and
                        // EditClick does nothing.
                        if (message.equals("success")) {

                            JSONObject agency = reader.getJSONObject("agency");

                            staff_name = agency.getString("staff_name");
                            agency_name = agency.getString("name");
                            mobile = agency.getString("mobile");
                            String path = agency.getString("image");
                            // The server returns a relative path, which is prefixed with mainURL;
                            // for a path "a.jpg" the result is mainURL + "a.jpg".
                            image = BaseClass.mainURL + path;
                            vehicle_number = agency.getString("vehicle_number");
                            agency_code = agency.getString("agency_code");

                            // If the image fails to load, the bundled user_default drawable is
                            // shown instead.
                            Picasso.with(ProfileActivity.this).load(image)
                                    .error(R.drawable.user_default)
                                    .into(iv_profile);
                            txt_name_latin.setText(staff_name);
                            txt_phone.setText(mobile);
                            tv_agencyname.setText(agency_name);
                            tv_vehiclenumber.setText(vehicle_number);
                            tv_agencycode.setText(agency_code);


                            baseClass.setSharedPreferance(getApplicationContext(), "staff_name", staff_name);
                            baseClass.setSharedPreferance(getApplicationContext(), "Mobile", mobile);
                            // The full URL is stored, not the relative path returned by the
                            // server.
                            baseClass.setSharedPreferance(getApplicationContext(), "Image", image);

                        }

                    } catch (IOException e) {
                        // Errors are only logged; fields assigned before the failing key keep
                        // their values.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    dialog.dismiss();
                    // Covers non-2xx HTTP responses; network errors go to onFailure instead.
                    Toast.makeText(ProfileActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ProfileActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * On API 21 and above, makes the status and navigation bars transparent and paints the window
     * background with the gradient so it shows behind them. Below 21 the window is left unchanged.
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

    public void EditClick(View view) {
        // mobile is set only by a successful response, so this guard keeps the edit screen from
        // opening with empty data.
        if (mobile != null) {

            Intent i = new Intent(ProfileActivity.this, EditProfileActivity.class);
            i.putExtra("staff_name", staff_name);
            i.putExtra("mobile", mobile);
            i.putExtra("agency_name", agency_name);
            i.putExtra("image", image);
            i.putExtra("vehicle_number", vehicle_number);
            i.putExtra("agency_code", agency_code);
            startActivity(i);
            // Finishing removes this screen from the back stack, so it is not returned to with the
            // old values after an edit.
            finish();

        }
    }

    public void changePasswordClick(View view) {
        startActivity(new Intent(ProfileActivity.this, ChangePasswordActivity.class));
    }
}
