/*
 * Shows the summary for the agency whose id is stored under "UserId". onCreate binds every text
 * view, reads that id and calls getSummary. getSummary fetches the summary over the network with
 * Retrofit and writes each JSON field into its view. The views must be bound before getSummary
 * runs because the response callback writes straight into them. A non-cancelable progress dialog
 * covers the screen from the request until a response, failure or parse error arrives, and each of
 * those paths dismisses it. Count fields fall back to "0" and money fields to "AED 0" when the
 * server sends JSON null.
 */
package com.evvizo.delivery.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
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

public class AgencySummaryActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate from shared preferences and passed as the only argument of the
     * summary request.
     */
    String agency_id;
    /**
     * One view per summary field; all are bound in onCreate and written only from the response
     * callback in getSummary.
     */
    TextView txt_totalsale,txt_van_name,txt_van_code,txt_mobile,txt_reg_number,txt_vehicle_number,txt_staff_name,txt_initial_cans,txt_broken_cans,
            txt_replacedBroken_cans,txt_smelly_cans,txt_replacedsmelly_cans,txt_new_cans,txt_expenses,txt_covered_expenses,txt_amount_received,txt_total_credit;
    TextView txt_total_cash,txt_total_swiping,txt_customer_cans,txt_cans_in_hand;
    /**
     * Used here only to read shared preferences; the API client comes from the static
     * BaseClass.getApi().
     */
    BaseClass baseClass = new BaseClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is applied before setContentView, so the gradient window background is in
        // place before the layout is attached.
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_agency_summary);
        getSupportActionBar().hide();
        txt_van_name = findViewById(R.id.txt_van_name);
        txt_van_code = findViewById(R.id.txt_van_code);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_reg_number = findViewById(R.id.txt_reg_number);
        txt_vehicle_number = findViewById(R.id.txt_vehicle_number);
        txt_staff_name = findViewById(R.id.txt_staff_name);
        txt_initial_cans = findViewById(R.id.txt_initial_cans);
        txt_broken_cans = findViewById(R.id.txt_broken_cans);
        txt_replacedBroken_cans = findViewById(R.id.txt_replacedBroken_cans);
        txt_smelly_cans = findViewById(R.id.txt_smelly_cans);
        txt_replacedsmelly_cans = findViewById(R.id.txt_replacedsmelly_cans);
        txt_new_cans = findViewById(R.id.txt_new_cans);
        txt_expenses = findViewById(R.id.txt_expenses);
        txt_covered_expenses = findViewById(R.id.txt_covered_expenses);
        txt_totalsale = findViewById(R.id.txt_totalsale);
        txt_amount_received = findViewById(R.id.txt_amount_received);
        txt_total_credit = findViewById(R.id.txt_total_credit);
        txt_total_cash = findViewById(R.id.txt_total_cash);
        txt_total_swiping = findViewById(R.id.txt_total_swiping);
        txt_customer_cans = findViewById(R.id.txt_customer_cans);
        txt_cans_in_hand = findViewById(R.id.txt_cans_in_hand);
        // With an empty default, a missing "UserId" is still sent as an empty id rather than
        // stopping the request; what follows depends on the server's reply.
        agency_id = baseClass.getSharedPreferance(getApplicationContext(),"UserId","");
        getSummary( agency_id);
    }

    public void  getSummary( String agencyId) {
        // Because the dialog is not cancelable, back cannot close it; it stays until one of the
        // callback branches calls dismiss.
        final ProgressDialog dialog = new ProgressDialog(AgencySummaryActivity.this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();


        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, which is why the callbacks can touch views and show
        // toasts directly.
        BaseClass.getApi().getSummary(
                 agencyId
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful is true only for HTTP 2xx codes; any other status goes to the
                // "Response error" branch without reading the body.
                if (response.isSuccessful()) {
                    try {
                        // The dialog is closed before parsing, so it is already gone on the
                        // "Something went wrong" path; the catch blocks call dismiss again for
                        // failures while reading or parsing.
                        dialog.dismiss();
                        // string() consumes the whole body; it cannot be read a second time after
                        // this.
                        String s = response.body().string();
                        System.out.println("Response.........." + s);

                        JSONObject jsonObject1 = new JSONObject(s);

                        // "message" must equal "Success" exactly, case included; a missing
                        // "message" key throws JSONException and ends in the "Api error" toast.
                        if (jsonObject1.getString("message").equals("Success")) {

                            JSONObject jsonObject = jsonObject1.getJSONObject("summary");

                            // org.json getString turns a JSON null into the text "null", which is
                            // why the fields below are compared with "null". All keys are read
                            // before any view is set, so one missing key in "summary" throws and
                            // leaves every view unchanged.
                            String agency_name = jsonObject.getString("agency_name");
                            String agency_code = jsonObject.getString("agency_code");
                            String agency_phone = jsonObject.getString("agency_phone");
                            String vehicle_number = jsonObject.getString("vehicle_number");
                            String reg_no = jsonObject.getString("reg_no");
                            String agency_staff = jsonObject.getString("agency_staff");
                            String initial = jsonObject.getString("initial");
                            String broken_cans = jsonObject.getString("broken_cans");
                            String replaced_broken = jsonObject.getString("replaced_broken");
                            String smelly_cans = jsonObject.getString("smelly_cans");
                            String replaced_smelly = jsonObject.getString("replaced_smelly");
                            String new_cans = jsonObject.getString("new_cans");
                            String expense = jsonObject.getString("expense");
                            String covered_expense = jsonObject.getString("covered_expense");
                            String total_sale = jsonObject.getString("total_sale");
                            String amount_recieved = jsonObject.getString("amount_recieved");
                            String total_credit = jsonObject.getString("total_credit");
                            String total_cash = jsonObject.getString("total_cash");
                            String total_swipe = jsonObject.getString("total_swipe");
                            String customer_cans = jsonObject.getString("customer_cans");
                            String cans_inhand = jsonObject.getString("cans_inhand");




                            txt_van_name.setText(agency_name);
                            txt_van_code.setText(agency_code);
                            txt_mobile.setText(agency_phone);
                            txt_reg_number.setText(reg_no);
                            txt_vehicle_number.setText(vehicle_number);
                            txt_staff_name.setText(agency_staff);
                            // This field shows zero for an empty string as well as for "null".
                            if (initial.equals("") || initial.equals("null")){
                                txt_initial_cans.setText("0");
                            }
                            else {
                                txt_initial_cans.setText(initial);
                            }
                            // Unlike initial, this and the other count fields test only "null", so
                            // an empty string shows as an empty field.
                            if (broken_cans.equals("null")){
                                txt_broken_cans.setText("0");
                            }
                            else {
                                txt_broken_cans.setText(broken_cans);
                            }
                            if (replaced_broken.equals("null")){
                                txt_replacedBroken_cans.setText("0");
                            }
                            else {
                                txt_replacedBroken_cans.setText(replaced_broken);
                            }
                            if (smelly_cans.equals("null")){
                                txt_smelly_cans.setText("0");
                            }
                            else {
                                txt_smelly_cans.setText(smelly_cans);
                            }
                            if (replaced_smelly.equals("null")){
                                txt_replacedsmelly_cans.setText("0");
                            }
                            else {
                                txt_replacedsmelly_cans.setText(replaced_smelly);
                            }
                            if (new_cans.equals("null")){
                                txt_new_cans.setText("0");
                            }
                            else {
                                txt_new_cans.setText(new_cans);
                            }
                            // Money fields show "AED 0" when null. Otherwise the value is parsed
                            // as a float and formatted; a value that is no number ends in the
                            // "Api error" toast. The two expense fields use one decimal, so
                            // "7.25" shows as "AED 7.3" (or "AED 7.2", depending on float
                            // rounding).
                            if (expense.equals("null")){
                                txt_expenses.setText("AED 0");
                            }
                            else {
                                txt_expenses.setText("AED "+String.format("%.1f",Float.valueOf(expense)));
                            }
                            if (covered_expense.equals("null")){
                               txt_covered_expenses.setText("AED 0");
                            }
                            else {
                               txt_covered_expenses.setText("AED "+String.format("%.1f",Float.valueOf(covered_expense)));
                            }
                            // Totals use two decimals: "12.5" shows as "AED 12.50". String.format
                            // uses the default locale, so some devices show a comma as the decimal
                            // separator. A parse failure here leaves the views set above already
                            // filled. For example, if total_sale is "abc", the name, counts and
                            // expenses are shown together with the "Api error" toast.
                            if (total_sale.equals("null")){
                                txt_totalsale.setText("AED 0");
                            }
                            else {
                                txt_totalsale.setText("AED "+String.format("%.2f",Float.valueOf(total_sale)));
                            }
                            if (amount_recieved.equals("null")){
                                txt_amount_received.setText("AED 0");
                            }
                            else {
                                txt_amount_received.setText("AED "+String.format("%.2f",Float.valueOf(amount_recieved)));
                            }
                            if (total_credit.equals("null")){
                                txt_total_credit.setText("AED 0");
                            }
                            else {
                              txt_total_credit.setText("AED "+String.format("%.2f",Float.valueOf(total_credit)));
                            }
                            if (total_cash.equals("null")){
                                txt_total_cash.setText("AED 0");
                            }
                            else {
                                txt_total_cash.setText("AED "+String.format("%.2f",Float.valueOf(total_cash)));
                            }
                            if (total_swipe.equals("null")){
                                txt_total_swiping.setText("AED 0");
                            }
                            else {
                                txt_total_swiping.setText("AED "+String.format("%.2f",Float.valueOf(total_swipe)));
                            }
                            // customer_cans has no null check, so a JSON null shows as the literal
                            // text "null".
                            txt_customer_cans.setText(customer_cans);
                            if (cans_inhand.equals("null")){
                               txt_cans_in_hand.setText("0");

                            }
                            else {
                                txt_cans_in_hand.setText(cans_inhand);

                            }




                        } else {
                            // Reached when the HTTP call succeeds but "message" is anything other
                            // than "Success"; no view is updated.
                            Toast.makeText(AgencySummaryActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }


                    }  catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(AgencySummaryActivity.this, "Api error", Toast.LENGTH_SHORT).show();
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(AgencySummaryActivity.this, "Api error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AgencySummaryActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Transport failures such as no connection or a timeout end here. If the throwable
                // has no message, string concatenation makes the toast end in "null".
                Toast.makeText(AgencySummaryActivity.this, "NetworkConnection Failed "+t.getMessage(),
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Makes the status and navigation bars transparent and sets the gradient drawable as the
     * window background, so the gradient shows behind both bars; below API 21 the window is left
     * unchanged.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            // The bar colours set next only take effect when the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
    @Override
    public void onBackPressed() {
        // The super call goes through the back-press dispatcher, where a registered callback could
        // consume the press; the explicit finish() closes the screen either way.
        super.onBackPressed();
        finish();
    }

    /**
     * Public with a single View parameter, the signature a handler named in a layout's
     * android:onClick attribute needs; it routes the tap through onBackPressed so that the tap and
     * the system back button close the screen the same way.
     */
    public void backClick(View view) {
        onBackPressed();
    }

}
