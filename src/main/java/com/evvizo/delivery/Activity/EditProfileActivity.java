/*
 * Lets the van edit the profile values that ProfileActivity hands over in intent extras. onCreate
 * fills five text fields from those extras and keeps the image value aside, since this screen has
 * no field for it. The save button checks the fields in order and, when all are filled,
 * editProfile sends them with the stored agency id; on "success" a new ProfileActivity is started
 * and this screen closes.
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
 * Edits the profile that ProfileActivity passes in its extras, then shows the profile again.
 */
public class EditProfileActivity extends AppCompatActivity {
    EditText et_staff_name, et_mobile, et_agency_name, et_vehicle_number, et_agency_code;
    Button btn_save;
    BaseClass baseClass = new BaseClass();
    /**
     * agency_id comes from the "UserId" preference; image is taken from the "image" extra and sent
     * back unchanged with every save, or null if the extra is absent.
     */
    String agency_id, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().hide();
        et_staff_name = findViewById(R.id.et_staff_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_agency_name = findViewById(R.id.et_agency_name);
        et_vehicle_number = findViewById(R.id.et_vehicle_number);
        et_agency_code = findViewById(R.id.et_agency_code);
        btn_save = findViewById(R.id.btn_save);
        agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
        Intent intent = getIntent();
        // A missing extra gives null, which setText shows as an empty field.
        et_staff_name.setText(intent.getStringExtra("staff_name"));
        et_mobile.setText(intent.getStringExtra("mobile"));
        et_agency_name.setText(intent.getStringExtra("agency_name"));
        et_vehicle_number.setText(intent.getStringExtra("vehicle_number"));
        et_agency_code.setText(intent.getStringExtra("agency_code"));
        image = intent.getStringExtra("image");

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values go out as typed; the checks below only reject empty strings.
                String staffName = et_staff_name.getText().toString();
                String mobile = et_mobile.getText().toString();
                String agencyName = et_agency_name.getText().toString();
                String vehicleNumber = et_vehicle_number.getText().toString();
                String agencyCode = et_agency_code.getText().toString();
                // Checks stop at the first empty field in screen order, so one tap shows at most
                // one toast.
                if (staffName.equals("")) {
                    Toast.makeText(EditProfileActivity.this, "Please enter staff name", Toast.LENGTH_SHORT).show();
                } else if (mobile.equals("")) {
                    Toast.makeText(EditProfileActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (agencyName.equals("")) {
                    Toast.makeText(EditProfileActivity.this, "Please enter agency name", Toast.LENGTH_SHORT).show();
                } else if (vehicleNumber.equals("")) {
                    Toast.makeText(EditProfileActivity.this, "Please enter vehicle number", Toast.LENGTH_SHORT).show();
                } else if (agencyCode.equals("")) {
                    Toast.makeText(EditProfileActivity.this, "Please enter agency code", Toast.LENGTH_SHORT).show();
                } else {
                    // The screen has no Arabic fields, so the Arabic names repeat the Latin ones.
                    editProfile(agencyName, agencyCode, vehicleNumber, staffName, mobile);
                }
            }
        });
    }

    private void editProfile(String agencyName, String agencyCode, String vehicleNumber, String staffName, String mobile) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // Arguments are positional, so this order must match the Api method's parameter list;
        // agencyName and staffName each fill two adjacent parameters and image fills the last one.
        BaseClass.getApi().editProfileDetails(agency_id, agencyName, agencyName, agencyCode, vehicleNumber, staffName, staffName, mobile, image)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getString("message").equals("success")) {
                                    Toast.makeText(EditProfileActivity.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                                    // Starts a new ProfileActivity instead of returning to one,
                                    // the same way onBackPressed below does.
                                    startActivity(new Intent(EditProfileActivity.this, ProfileActivity.class));
                                    finish();
                                } else {
                                    // The server's own message is not shown here, only a fixed
                                    // text.
                                    Toast.makeText(EditProfileActivity.this, "Not updated", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(EditProfileActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(EditProfileActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * ProfileActivity finished when this screen opened, so back opens it again.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; the new ProfileActivity then starts, and
        // the later finish has no further effect.
        super.onBackPressed();
        startActivity(new Intent(this, ProfileActivity.class));
        finish();
    }

    /**
     * Routes through onBackPressed, so this path also opens the profile again.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
