/*
 * Changes the logged-in van's password on the server. The button handler checks that the three
 * fields are filled and that the confirmation matches the new password, and only then does
 * changePassword send the old and new values with the agency id from the "UserId" preference. On a
 * "success" reply the screen closes back to whatever opened it; any other reply message is shown
 * as a toast.
 */
package com.evvizo.delivery.Activity;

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
 * Changes the van's login password.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    EditText et_old_password, et_new_password, et_confirm_password;
    Button btn_change;
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_change = findViewById(R.id.btn_change);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is taken as typed, with no trimming, so a field of spaces passes the empty
                // checks below.
                String oldPassword = et_old_password.getText().toString();
                String newPassword = et_new_password.getText().toString();
                String confirmPassword = et_confirm_password.getText().toString();
                // The checks run in field order and stop at the first problem, so one tap shows at
                // most one toast; old "a", new "b", confirm "c" gives "Passwords do not match".
                if (oldPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "Please enter old password", Toast.LENGTH_SHORT).show();
                } else if (newPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
                } else if (confirmPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "Please confirm new password", Toast.LENGTH_SHORT).show();
                } else if (!confirmPassword.equals(newPassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    changePassword(oldPassword, newPassword);
                }
            }
        });
    }

    private void changePassword(String oldPassword, String newPassword) {
        // Read at send time, so it is "" if no login has stored an id.
        String agency_id = baseClass.getSharedPreferance(getApplicationContext(), "UserId", "");
        // No progress dialog here, so repeated taps can enqueue several requests.
        BaseClass.getApi().changePassword(agency_id, oldPassword, newPassword).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {
                            Toast.makeText(ChangePasswordActivity.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                            // finish returns to the previous screen rather than starting a new
                            // one.
                            finish();
                        } else {
                            // Any other message from the server is shown as it came.
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable's message may be null, and string concatenation then shows the
                // text "null".
                Toast.makeText(ChangePasswordActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void backClick(View view) {
        onBackPressed();
    }
}
