/*
 * Shows one customer's record to a delivery agent: name, address, phone numbers, pending credit,
 * products in hand and past orders. It also lets the agent edit the record, log products in hand
 * and pay against the credit. onCreate reads the customer fields from the launching Intent and
 * fills the views. It then fires two Retrofit requests: getCustomerDetails fills the credit text
 * and the in-hand list, and getCustomerPastOrders fills the orders list. The add dialog and its
 * BottleInHandAdapter share the activity's product list and two parallel string lists of counts
 * and ids, which addBottlesInHand sends as JSON arrays. A successful payment restarts this
 * activity with the same extras, and a successful in-hand add reloads the details.
 */
package com.evvizo.delivery.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvizo.delivery.Adapter.PastOrderAdapter;
import com.evvizo.delivery.Model.BottleModel;
import com.evvizo.delivery.Model.NewsaleProductModel;
import com.evvizo.delivery.Model.PastOrderModel;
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
 * Fields are shared between onCreate, the Retrofit callbacks and the two inner adapters. The
 * callbacks run after onCreate returns, so the views they touch must already be looked up there.
 */
public class CustomerDetailsActivity extends AppCompatActivity {

    EditText ed_name, ed_address;
    TextView tv_mobile, tv_Alternatephone,txt_bottle_in_hand,txt_credit_amount,txt_nobottles;
    Button btn_edit, btn_save, btn_paynow,btn_add;
    RecyclerView recyclerView_orders,recyclerview_bottleinhand;
    LinearLayout linearlayout,linearlayout_noorder;
    /**
     * getCustomerPastOrders appends to this list. Product rows from every order go into this one
     * flat list, which the past-orders adapter shows.
     */
    List<PastOrderModel> orderlist=new ArrayList<>();
    PastOrderAdapter pastOrderAdapter;
    PastOrderModel pastOrderModel;
    NewsaleProductModel newsaleProductModel;
    /**
     * This instance is used only to read shared preferences. The network API is reached through
     * the static BaseClass.getApi() instead.
     */
    BaseClass baseClass=new BaseClass();
    /**
     * The same list instance is reused by every add dialog and handed to each new
     * BottleInHandAdapter. ShowAddDialog clears it, and the products response refills it.
     */
    final ArrayList<NewsaleProductModel> productlList = new ArrayList<>();
    /**
     * The customer_* values come from the Intent extras in onCreate and are passed on again when
     * payCredit restarts the screen. The edit_* values hold the last text taken from the fields on
     * Save. check is a "1"/"0" flag set by the add dialog's Add button.
     */
    String customer_id,customer_name,customer_mobile,alternate_mobile,customer_address,
            delivery_date,delivery_time,edit_name,edit_address,edit_phone,agency_id,added_agency,check;
    BottleModel bottleModel;
    BottleAdapter bottleAdapter;
    BottleInHandAdapter bottleInHandAdapter;
    /**
     * These are parallel lists indexed by the product row's position in productlList. A count is
     * kept as text, and "0" means nothing entered. The id at the same index is filled in when that
     * row is bound.
     */
    ArrayList<String> bottlesinhand_countlist=new ArrayList<>();
    ArrayList<String> bottlesinhand_idlist=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the gradient window background and the transparent system bars before the layout
        // is inflated.
        setStatusBarGradiant(CustomerDetailsActivity.this);
        setContentView(R.layout.activity_customer_details);
        // Any header in the layout replaces the action bar. backClick and creditDetailsClick take
        // a View argument, the form Android needs for handlers named in a layout's onClick
        // attribute.
        getSupportActionBar().hide();


        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_address = (EditText) findViewById(R.id.ed_address);
        tv_mobile = (TextView) findViewById(R.id.tv_phone);
        recyclerView_orders = (RecyclerView) findViewById(R.id.recyclerview_orders);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_save = (Button) findViewById(R.id.btn_save);
        linearlayout_noorder=(LinearLayout)findViewById(R.id.linearlayout_noorder);
        txt_bottle_in_hand=(TextView)findViewById(R.id.txt_bottle_count);
        txt_credit_amount=(TextView)findViewById(R.id.txt_credit);
        btn_paynow=(Button)findViewById(R.id.btn_paynow);
        recyclerview_bottleinhand=(RecyclerView) findViewById(R.id.recyclerview_bottleinhand);
        txt_nobottles=(TextView)findViewById(R.id.txt_nobottles);
        btn_add=(Button)findViewById(R.id.btn_add);
        tv_Alternatephone=(TextView)findViewById(R.id.tv_Alternatephone);


        // Turning off nested scrolling stops the two lists from scrolling on their own inside an
        // enclosing scrolling parent, so they move with the page.
        recyclerview_bottleinhand.setNestedScrollingEnabled(false);
        recyclerView_orders.setNestedScrollingEnabled(false);

        // All loading and button wiring happen only when this check passes. Otherwise only a toast
        // appears, no button gets a listener, and the views keep their layout defaults.
        if (NetworkConnection.isNetworkStatusAvialable(this)) {
            Intent mainintent=getIntent();
            if(!mainintent.equals("")) {
                customer_id = mainintent.getStringExtra("customer_id");
                customer_name = mainintent.getStringExtra("customer_name");
                customer_mobile = mainintent.getStringExtra("customer_mobile");
                alternate_mobile = mainintent.getStringExtra("alternate_mobile");
                customer_address = mainintent.getStringExtra("customer_address");
                added_agency=mainintent.getStringExtra("added_agency");
                // The logged-in agent's id is read from the "UserId" preference, with an empty
                // default. It decides the button visibility below and is sent with the add and pay
                // requests.
                agency_id=baseClass.getSharedPreferance(getApplicationContext(),"UserId","");

                // The call is asynchronous. It returns at once, and the credit and in-hand views
                // fill in only when the response arrives.
                getCustomerDetails(customer_id);
                Log.e("cid",customer_id);

                // Ownership test: the customer's added_agency extra must equal the stored UserId.
                // For example, "12" against "12" shows Edit, Add and Pay; "7" against "12" hides
                // them and leaves the screen read-only. The extra must be present, since calling
                // equals on a missing (null) extra throws.
                if(added_agency.equals(agency_id)){
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.VISIBLE);
                    btn_paynow.setVisibility(View.VISIBLE);
                }
                else {
                    btn_edit.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                    btn_paynow.setVisibility(View.GONE);
                }

                ed_name.setText(customer_name);
                // An empty address shows placeholder text instead. If the agent then edits and
                // saves, the field's current text, placeholder included, is what gets sent.
                if(!customer_address.equals(""))
                   ed_address.setText(customer_address);
                else
                    ed_address.setText("No address available");

                tv_mobile.setText(customer_mobile);
                // An alternate number of "0" means there is none, and the view keeps its layout
                // text.
                if(!alternate_mobile.equals("0")){
                    tv_Alternatephone.setText(alternate_mobile);
                }

                tv_mobile.
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call. It therefore needs no call permission.
                                Intent in = new Intent(Intent.ACTION_DIAL);
                                in.setData(Uri.parse("tel:" + customer_mobile));
                                startActivity(in);
                            }
                        });

                tv_Alternatephone.
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent(Intent.ACTION_DIAL);
                                in.setData(Uri.parse("tel:" + alternate_mobile));
                                startActivity(in);
                            }

                        });

                // Both fields stay read-only until Edit is pressed.
                ed_name.setEnabled(false);
                ed_address.setEnabled(false);


            }
            // This request runs alongside getCustomerDetails, and either may finish first. They
            // update different views, so their order does not matter.
            getCustomerPastOrders(customer_id);


            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit hides itself and shows Save. setBackground(null) removes the fields'
                    // default EditText background while they are editable.
                    btn_edit.setVisibility(View.GONE);
                    ed_name.setEnabled(true);
                    ed_name.setBackground(null);
                    ed_address.setEnabled(true);
                    ed_address.setBackground(null);
                    btn_save.setVisibility(View.VISIBLE);

                }
            });

            btn_paynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This compares the displayed credit text with exactly "0", which
                    // getCustomerDetails writes when pending_payments is empty. Any other text,
                    // such as "250", opens the payment dialog.
                    if(!txt_credit_amount.getText().toString().equals("0"))
                       ShowPaymentDialog();
                    else
                        Toast.makeText(CustomerDetailsActivity.this, "Credit amount is not sufficient", Toast.LENGTH_SHORT).show();

                }
            });

            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowAddDialog();

                }
            });

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone comes from tv_mobile, a TextView the agent cannot type into, so it
                    // is the number received in the Intent.
                    edit_name=ed_name.getText().toString();
                    edit_address=ed_address.getText().toString();
                    edit_phone=tv_mobile.getText().toString();


                    // The checks run in order and stop at the first failure, showing one toast.
                    // The name pattern accepts words of ASCII letters separated by single spaces,
                    // plus one optional trailing space. "John Smith" and "Ana " pass, while "John
                    // Smith", "O'Neil" and "R2" fail.
                    if(edit_name.length()==0)
                        Toast.makeText(CustomerDetailsActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                    else if(!edit_name.matches("^([A-Za-z]+)(\\s[A-Za-z]+)*\\s?$"))
                        Toast.makeText(CustomerDetailsActivity.this, "Name does not accept numbers and special characters", Toast.LENGTH_SHORT).show();
                    else if(edit_address.length()==0)
                        Toast.makeText(CustomerDetailsActivity.this, "Please enter your address", Toast.LENGTH_SHORT).show();
                    else if (edit_phone.length() == 0)
                        Toast.makeText(CustomerDetailsActivity.this, " Please enter mobile number", Toast.LENGTH_SHORT).show();
                    else if (edit_phone.length() < 9)
                        Toast.makeText(CustomerDetailsActivity.this, " Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                    else
                    {
                        // Only after every check passes is the edit sent. The screen stays in edit
                        // mode until the server answers "success".
                        editCustomerDetails(customer_id,edit_name,edit_phone,edit_address);
                    }
                }
            });
        }
        else{
            Toast.makeText(CustomerDetailsActivity.this, "Please check your network",
                    Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Opens the in-hand dialog, which clears the shared lists, fetches the product catalogue and
     * lists one count field per product. The Add button turns the counts into one request. With
     * autoDismiss(false), the buttons do not close the dialog by themselves; each handler calls
     * dismiss where needed. Being cancelable lets the back key close it.
     */
    private void ShowAddDialog() {
        final MaterialDialog mBuiler=new MaterialDialog.Builder(CustomerDetailsActivity.this)
                .customView(R.layout.dialouge_bottlesinhand,true)
                .cancelable(true)
                .autoDismiss(false)
                .build();
        mBuiler.show();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog box.
        mBuiler.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The views are looked up through the built dialog because they live in its custom view,
        // not in the activity layout.
        RecyclerView recyclerView_bottlein_hand=(RecyclerView)mBuiler.findViewById(R.id.recyclerview_bottleinhandcount);
        Button btn_add=(Button)mBuiler.findViewById(R.id.btn_add) ;
        Button btn_cancel=(Button)mBuiler.findViewById(R.id.btn_cancel) ;
        // The product list is a final field reused across dialogs. Clearing it here stops a
        // reopened dialog from listing products twice. The count and id lists are cleared with it,
        // so a reopened dialog sends only what is typed in it.
        productlList.clear();
        bottlesinhand_countlist.clear();
        bottlesinhand_idlist.clear();


            // The catalogue is fetched every time the dialog opens. Rows appear only after the
            // response, and the shared lists stay empty until the adapter binds its first row.
            BaseClass.getApi().getProducts()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // An unsuccessful HTTP status is dropped without a toast here, leaving
                            // the dialog open with an empty list.
                            if (response.isSuccessful()) {
                                try {
                                    //getting all the response in a string
                                    String string1 = response.body().string();

                                    JSONObject jsonObject = new JSONObject(string1);
                                    String message=jsonObject.getString("message");


                                    // The match is case-sensitive: only a message of exactly
                                    // "success" fills the list.
                                    if (message.equals("success")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("products");

                                        if(jsonArray.length()==0) {
                                            Toast.makeText(CustomerDetailsActivity.this, "No Products found", Toast.LENGTH_SHORT).show();
                                        }else {
                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                JSONObject productlistobject = jsonArray.getJSONObject(i);

                                                String product_id = productlistobject.getString("product_id");
                                                String product_name = productlistobject.getString("product_name");
                                                // Stock and price are stored in the model, but the
                                                // rows show only the product name and a count field.
                                                String qty_in_stock = productlistobject.getString("stock");
                                                String p_price = productlistobject.getString("price");


                                                newsaleProductModel = new NewsaleProductModel(product_id, product_name, qty_in_stock, p_price);
                                                productlList.add(newsaleProductModel);
                                            }

                                            // A new adapter wraps the same productlList instance.
                                            // Its first bind sizes the count and id lists to this
                                            // product count.
                                            bottleInHandAdapter = new BottleInHandAdapter(CustomerDetailsActivity.this, productlList);
                                            LinearLayoutManager layoutManagerproducts = new LinearLayoutManager(getApplicationContext());
                                            recyclerView_bottlein_hand.setLayoutManager(layoutManagerproducts);
                                            recyclerView_bottlein_hand.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView_bottlein_hand.setAdapter(bottleInHandAdapter);
                                            recyclerView_bottlein_hand.setNestedScrollingEnabled(false);

                                        }
                                    }
                                    else{
                                        Toast.makeText(CustomerDetailsActivity.this,  "No products found", Toast.LENGTH_SHORT).show();

                                    }


                                } catch (IOException e) {
                                    // Read and parse errors are only printed, leaving the dialog
                                    // open with no rows.
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CustomerDetailsActivity.this,  "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });





        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("bottlein hand",String.valueOf(bottlesinhand_countlist));
                // The check turns "0" at the first non-zero count and stops. It stays "1" when
                // every count is "0", or when no product row is there yet. For example,
                // ["0","3","0"] gives "0" and the request is sent.
                check="1";
                for(int i=0;i<bottlesinhand_countlist.size();i++)
                {
                    if(!bottlesinhand_countlist.get(i).equals("0")){
                        check="0";
                        break;
                    }
                    else
                        check="1";
                }

                if(!check.equals("1")) {
                    // The ids and counts are sent as two JSON array strings, matched by index.
                    // Rows left at "0" are included. For example, ids ["5","8"] with counts
                    // ["0","3"] become product_id "[\"5\",\"8\"]" and quantity "[\"0\",\"3\"]".
                    addBottlesInHand(customer_id,agency_id,String.valueOf(new JSONArray(bottlesinhand_idlist)),String.valueOf(new JSONArray(bottlesinhand_countlist)));
                    // The dialog closes right after the request is queued. The result shows later
                    // as a toast from addBottlesInHand.
                    mBuiler.dismiss();
                }
                else
                    Toast.makeText(CustomerDetailsActivity.this, "Please enter your products in hand",Toast.LENGTH_SHORT).show();

            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuiler.dismiss();
            }
        });

    }

    /**
     * Sends the in-hand counts for this customer and agent. On success it reloads the details so
     * the in-hand list shows the new values.
     */
    private void addBottlesInHand(String customer_id,String agency_id,String product_id,String quantity) {

        BaseClass.getApi().addCans(customer_id,agency_id,product_id,quantity)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                //getting all the response in a string
                                String string1 = response.body().string();
                                System.out.println("Response.........."+string1);

                                JSONObject jsonObject = new JSONObject(string1);
                                String message=jsonObject.getString("message");
                                // The match is case-sensitive and looks for "Success" with a
                                // capital S anywhere in the message. Any other message leaves the
                                // screen as it is.
                                if(message.contains("Success")){
                                    Toast.makeText(CustomerDetailsActivity.this, "Products in hand added successfully", Toast.LENGTH_SHORT).show();
                                    // The reload shows the blocking progress dialog again, and its
                                    // adapter replaces the in-hand rows.
                                    getCustomerDetails(customer_id);
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(CustomerDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CustomerDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });


    }

    /**
     * Loads pending credit and products in hand behind a non-cancelable progress dialog. The
     * dialog is dismissed on every path: before parsing a successful response, in both catch
     * blocks, on an error status and on failure.
     */
    public void getCustomerDetails(String customer_id) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        BaseClass.getApi().getCustomerDetails(customer_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                progressDialog.dismiss();
                                //getting all the response in a string
                                String string1 = response.body().string();
                                System.out.println("Response.........."+string1);

                                JSONObject jsonObject = new JSONObject(string1);
                                String message=jsonObject.getString("message");

                                // Any message other than "success" leaves the credit and in-hand
                                // views unchanged.
                                if(message.equals("success")){
                                //----Credit amount details-----
                                JSONArray creditarray = jsonObject.getJSONArray("pending_payments");

                                if(creditarray.length()==0) {
                                    // Writing "0" here is what makes btn_paynow refuse to open the
                                    // payment dialog.
                                    txt_credit_amount.setText("0");
                                }else {
                                    // Each entry overwrites the credit text, so the last entry's
                                    // amount is what stays shown. For example, amounts "100" then
                                    // "250" leave "250".
                                    for(int i=0;i<creditarray.length();i++) {
                                        JSONObject object = creditarray.getJSONObject(i);
                                        // The result is discarded, but getString throws
                                        // JSONException when the key is absent. A missing cpp_id
                                        // or payment_type therefore ends parsing in the catch
                                        // block.
                                        object.getString("cpp_id");
                                        String credit = object.getString("amount");
                                        object.getString("payment_type");
                                        txt_credit_amount.setText(credit);
                                    }
                                }



                                //---Bottles in hand details-----
                                    JSONArray bottlearray = jsonObject.getJSONArray("bottle_in_hand");

                                    // With an empty array, the placeholder text shows and the list
                                    // keeps whatever adapter it had before.
                                    if(bottlearray.length()==0) {
                                        txt_nobottles.setVisibility(View.VISIBLE);
                                    }else {
                                        txt_nobottles.setVisibility(View.GONE);
                                        List<BottleModel> bottlelist=new ArrayList<>();
                                        for(int i=0;i<bottlearray.length();i++) {


                                            JSONObject object = bottlearray.getJSONObject(i);

                                            String product_name = object.getString("product_name");
                                            String returns=object.getString("returns");

                                            // Entries with an empty returns value are skipped. For
                                            // example, [{A,"2"},{B,""}] gives a single row, A with
                                            // 2. If every entry is skipped, the placeholder shows
                                            // instead.
                                            if(!returns.equals("")) {

                                                bottleModel = new BottleModel(product_name, returns);
                                                bottlelist.add(bottleModel);
                                            }
                                       }

                                        if(bottlelist.size()==0) {
                                            txt_nobottles.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            txt_nobottles.setVisibility(View.GONE);

                                            // A fresh adapter is built on each call, so a reload
                                            // after adding products in hand replaces the old rows.
                                            bottleAdapter = new BottleAdapter(CustomerDetailsActivity.this, bottlelist);
                                            LinearLayoutManager layoutManagerproducts = new LinearLayoutManager(getApplicationContext());
                                            recyclerview_bottleinhand.setLayoutManager(layoutManagerproducts);
                                            recyclerview_bottleinhand.setItemAnimator(new DefaultItemAnimator());
                                            recyclerview_bottleinhand.setAdapter(bottleAdapter);
                                        }
                                    }

                                }

                            } catch (IOException e) {
                                 e.printStackTrace();
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                  e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(CustomerDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CustomerDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });

    }


    /**
     * Opens the payment dialog, seeded with the credit text currently on screen. Typed amounts are
     * checked against that seeded value, not against a fresh server figure.
     */
    public void ShowPaymentDialog(){
        final MaterialDialog mBuiler=new MaterialDialog.Builder(CustomerDetailsActivity.this)
                .customView(R.layout.dialouge_paynow,true)
                .cancelable(true)
                .autoDismiss(false)
                .build();
        mBuiler.show();
        mBuiler.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_credit=(TextView)mBuiler.findViewById(R.id.txt_credit);
        EditText et_amount_to_be_paid=(EditText)mBuiler.findViewById(R.id.txt_amount);
        Button btn_add=(Button)mBuiler.findViewById(R.id.btn_paynow);
        Button btn_cancel=(Button)mBuiler.findViewById(R.id.btn_cancel);
        // The credit is copied as text, so the dialog shows whatever getCustomerDetails last
        // wrote, such as "0" or the last pending amount.
        txt_credit.setText(txt_credit_amount.getText().toString());

        et_amount_to_be_paid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each change, a non-empty amount that parses to more than the credit is
                // rejected and the field is cleared. With credit "250", typing "3", "30" then
                // "300" clears the field at "300". Both texts must parse as floats. The
                // setText("") call fires this listener again, and the empty-text test stops that
                // second pass.
                if( !et_amount_to_be_paid.getText().toString().equals("") &&
                        Float.valueOf(et_amount_to_be_paid.getText().toString()) > Float.valueOf(txt_credit.getText().toString()) ) {
                    Toast.makeText(CustomerDetailsActivity.this, "Cash collected greater than total", Toast.LENGTH_SHORT).show();
                    et_amount_to_be_paid.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler checks only that the amount is not empty. The upper limit is
                // enforced while typing.
                String pay_amount=et_amount_to_be_paid.getText().toString();
                String credit_amount=txt_credit.getText().toString();

                if(pay_amount.length()==0)
                    Toast.makeText(CustomerDetailsActivity.this, "Please enter amount to be paid", Toast.LENGTH_SHORT).show();
                else {
                    // Both the paid amount and the credit shown in the dialog are sent. The dialog
                    // stays open until a successful reply restarts the screen.
                    payCredit(customer_id, agency_id,pay_amount, credit_amount);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBuiler.dismiss();
            }
        });
    }

    /**
     * Records a payment against the customer's credit. On success, the screen restarts through a
     * new Intent, which reloads both the details and the past orders from scratch.
     */
    public void payCredit(String customer_id, String agency_id, String pay_amount, String credit_amount){
        BaseClass.getApi().addPayment(customer_id,agency_id,pay_amount,credit_amount)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                //getting all the response in a string
                                String string1 = response.body().string();
                                System.out.println("Response.........."+string1);

                                JSONObject jsonObject = new JSONObject(string1);
                                String message = jsonObject.getString("message");
                                // Success here is any message containing "success" in lowercase.
                                // Other messages leave the dialog and screen unchanged.
                                if (message.contains("success")) {
                                    Toast.makeText(CustomerDetailsActivity.this, "Credit amount added successfully", Toast.LENGTH_SHORT).show();
                                    // The extras are the values read from the Intent in onCreate,
                                    // so the restarted screen shows those values. finish() then
                                    // removes this instance, so back does not return to it.
                                    Intent in=new Intent(CustomerDetailsActivity.this,CustomerDetailsActivity.class)
                                            .putExtra("customer_id",customer_id)
                                            .putExtra("customer_name",customer_name)
                                            .putExtra("customer_mobile",customer_mobile)
                                            .putExtra("alternate_mobile",alternate_mobile)
                                            .putExtra("customer_address",customer_address)
                                            .putExtra("added_agency",added_agency);
                                    startActivity(in);
                                    finish();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(CustomerDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CustomerDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }


/**
 * Loads the past orders with no progress dialog. A successful response toggles between the orders
 * list and the no-orders panel.
 */
public void getCustomerPastOrders(String customer_id){

    BaseClass.getApi().getPastOrders(customer_id)
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                            try {
                                //getting all the response in a string
                                String string1 = response.body().string();
                                System.out.println("Response.........."+string1);

                                JSONObject jsonObject = new JSONObject(string1);
                                String message=jsonObject.getString("message");

                                if (message.equals("success")) {
                                    JSONArray ordersarray = jsonObject.getJSONArray("orders");

                                    // With no orders, the list container is hidden and the
                                    // no-orders panel is shown.
                                    if(ordersarray.length()==0) {
                                        linearlayout.setVisibility(View.GONE);
                                        linearlayout_noorder.setVisibility(View.VISIBLE);

                                        Toast.makeText(CustomerDetailsActivity.this, "No past orders", Toast.LENGTH_SHORT).show();
                                    }else {
                                        linearlayout_noorder.setVisibility(View.GONE);
                                        linearlayout.setVisibility(View.VISIBLE);

                                        // Each order's products are flattened into orderlist, and
                                        // the order's completion date and time are copied onto
                                        // every product row. For example, an order with two
                                        // products adds two rows carrying the same date.
                                        for(int p=0;p<ordersarray.length();p++) {

                                            JSONObject orderobj = ordersarray.getJSONObject(p);

                                             // The value is discarded, but getString throws when
                                             // order_id is absent, which ends parsing in the catch
                                             // block.
                                             orderobj.getString("order_id");
                                             // These fields are overwritten for each order and
                                             // hold the last order's values once the loop ends.
                                             delivery_date = orderobj.getString("completed_date");
                                             delivery_time = orderobj.getString("completed_time");

                                            JSONArray productarray1=orderobj.getJSONArray("products");

                                            for (int i = 0; i < productarray1.length(); i++) {


                                                JSONObject object = productarray1.getJSONObject(i);

                                                String product_name = object.getString("product_name");
                                                String units = object.getString("quantity");
                                                String amount = object.getString("total");
                                                pastOrderModel = new PastOrderModel(product_name, units, amount, delivery_date, delivery_time);
                                                orderlist.add(pastOrderModel);
                                            }
                                            // The adapter is rebuilt and reattached after every
                                            // order. The one set after the last order covers all
                                            // rows; for example, three orders set three adapters
                                            // in turn.
                                            pastOrderAdapter = new PastOrderAdapter(CustomerDetailsActivity.this, orderlist);
                                            LinearLayoutManager layoutManagerproducts = new LinearLayoutManager(getApplicationContext());
                                            recyclerView_orders.setLayoutManager(layoutManagerproducts);
                                            recyclerView_orders.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView_orders.setAdapter(pastOrderAdapter);
                                        }
                                    }
                                }

                            } catch (IOException e) {

                                e.printStackTrace();
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                    } else
                        Toast.makeText(CustomerDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(CustomerDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

}


    /**
     * Sends the edited name, phone and address. On a "success" reply, the fields return to
     * read-only with the saved text and the Edit button comes back.
     */
    public void editCustomerDetails(String customer_id,String edit_name,String edit_phone,String edit_address){

        BaseClass.getApi().editCustomer(customer_id,edit_name,edit_phone,edit_address)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                //getting all the response in a string
                                String string1 = response.body().string();
                                System.out.println("Response.........."+string1);

                                JSONObject jsonObject = new JSONObject(string1);
                                String message=jsonObject.getString("message");

                                // "failed" gives a "Not updated" toast. Any other message is
                                // silent and leaves the screen in edit mode.
                                if (message.equals("success")) {
                                   btn_edit.setVisibility(View.VISIBLE);
                                   // The fields are reset from the values that were sent, which
                                   // match what was typed when Save was pressed.
                                   ed_name.setText(edit_name);
                                   ed_name.setEnabled(false);
                                   ed_address.setText(edit_address);
                                   ed_address.setEnabled(false);
                                   btn_save.setVisibility(View.GONE);

                                    Toast.makeText(CustomerDetailsActivity.this, "Successfully updated", Toast.LENGTH_SHORT).show();
                                }
                                else if (message.equals("failed"))
                                    Toast.makeText(CustomerDetailsActivity.this, "Not updated", Toast.LENGTH_SHORT).show();


                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(CustomerDetailsActivity.this, "Response error", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CustomerDetailsActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Opens the credit history for this customer, passing only customer_id.
     */
    public void creditDetailsClick(View view) {
        Intent creditintent=new Intent(CustomerDetailsActivity.this,CreditDetailsActivity.class)
                .putExtra("customer_id",customer_id);
        startActivity(creditintent);
    }

    /**
     * super finishes this activity, and then the customer list is started with a plain Intent
     * instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(CustomerDetailsActivity.this, CustomersListingActivity.class));
        finish();
    }
    /**
     * This is static so that any activity can apply the same bars. It runs only on API 21 and
     * above, where Window.setStatusBarColor and setNavigationBarColor exist.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw behind the bars. With both
            // bars made transparent, the gradient window background shows through them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

/**
 * Routes the on-screen back control through onBackPressed, so it also reopens the customer list.
 */
public void backClick(View view){
        onBackPressed();
}

    /**
     * Read-only rows for the products in hand, each showing a product name and its returns value
     * from getCustomerDetails.
     */
    public class BottleAdapter extends RecyclerView.Adapter<BottleAdapter.MyViewHolder>  {
        Context context;

        private List<BottleModel> bottleList;

        public BottleAdapter(Context context, List<BottleModel> bottleList) {
            this.context=context;
            this.bottleList = bottleList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bottle_item, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            BottleModel bottleModel = bottleList.get(position);

            holder.txt_productname.setText(bottleModel.getProduct_name());
            // The returns value is set as text directly, because the model holds it as a String.
            holder.txt_bottlecount.setText(bottleModel.getReturns());



        }

        @Override
        public int getItemCount() {
            return bottleList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_productname,txt_bottlecount;
            LinearLayout linearLayout;


            public MyViewHolder(View view) {
                super(view);
                txt_productname = (TextView) view.findViewById(R.id.txt_productname);
                txt_bottlecount = (TextView) view.findViewById(R.id.txt_bottleCount);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);


            }
        }

    }

    /**
     * Rows of the add dialog, one count field per product. As an inner class, it writes the typed
     * counts and the product ids straight into the activity's two parallel lists, which the
     * dialog's Add button then reads.
     */
    public class BottleInHandAdapter extends RecyclerView.Adapter<BottleInHandAdapter.MyViewHolder>  {
        Context context;

        private List<NewsaleProductModel> productList;

        public BottleInHandAdapter(Context context, List<NewsaleProductModel> productList) {
            this.context=context;
            this.productList = productList;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_returnbottle, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final NewsaleProductModel product = productList.get(position);
            holder.txt_productname.setText(product.getProduct_name());

            // The count and id lists belong to the activity, not the dialog. They are sized to the
            // product list on the first bind after the dialog has cleared them, so every opening
            // starts from "0" counts.
            if(bottlesinhand_countlist.isEmpty()) {
                // The field is replaced with a new list before filling. The Add handler reads the
                // field when clicked, so it sees this new list.
                bottlesinhand_countlist=new ArrayList<>();

                // One "0" is added per product, so every position the adapter can bind has a slot.
                for (int j = 0; j < productList.size(); j++) {
                    bottlesinhand_countlist.add("0");

                }
            }
            if(bottlesinhand_idlist.isEmpty()) {
                bottlesinhand_idlist=new ArrayList<>();

                for (int j = 0; j < productList.size(); j++) {
                    bottlesinhand_idlist.add("0");
                }
            }

            // An id is written only when its row is bound. With ten products and six rows on
            // screen, positions six to nine keep id "0" and count "0" until they are scrolled into
            // view.
            bottlesinhand_idlist.set(position, product.getProduct_id());


            // Each keystroke overwrites the count at this row's position, so the list always holds
            // the latest text for each row. A rebound holder drops the watcher of its earlier row
            // and shows this row's count.
            holder.txt_bottlecount.removeTextChangedListener(holder.watcher);
            // A stored "0" is shown as empty text, so the field's hint appears instead of a zero.
            // This runs before the new watcher is attached, so it does not write back into the
            // list.
            holder.txt_bottlecount.setText(bottlesinhand_countlist.get(position).equals("0") ? "" : bottlesinhand_countlist.get(position));
            // The watcher captures this bind's position, and the holder keeps a reference to it so
            // the next bind can remove it.
            holder.txt_bottlecount.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Clearing the field stores "0". For example, deleting "3" resets that row's
                    // count to "0", and the row then no longer counts toward the Add check.
                    if (s.toString().equals("")) {
                        s = "0";
                    }

                    // The text is stored as typed, with no number check, and is sent as-is in the
                    // quantity array.
                    bottlesinhand_countlist.set(position, s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });

        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_productname;

            EditText txt_bottlecount;
            /**
             * Holds the listener currently attached to txt_bottlecount, so onBindViewHolder can
             * detach it before the holder is reused for another row.
             */
            TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);
                txt_productname = (TextView) view.findViewById(R.id.txt_productname);
                txt_bottlecount = (EditText) view.findViewById(R.id.txt_return_bottleCount);
            }
        }

    }


 }
