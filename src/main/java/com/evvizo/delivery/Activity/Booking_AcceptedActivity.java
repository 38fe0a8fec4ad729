/*
 * Shows one accepted delivery order, lets the driver adjust product prices and enter
 * returned-bottle counts, and completes the order with a cash/credit split. When the network is
 * up, onCreate starts three independent jobs: it loads the order details into the text views, the
 * product rows and the map, it loads the return-bottle product list, and it starts location
 * updates. Location fixes are posted to the server as they arrive. The two inner adapters fill
 * four parallel string lists as their rows are bound. The complete dialog sends these lists as
 * JSON arrays together with the payment split, then returns to OrdersActivity.
 */
package com.evvizo.delivery.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.evvizo.delivery.Model.NewsaleProductModel;
import com.evvizo.delivery.Model.ProductModel;
import com.evvizo.delivery.R;
import com.evvizo.delivery.utils.NetworkConnection;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocationListener so getLocation can register the activity itself for fixes, and
 * OnMapReadyCallback so getMapAsync can hand the map back here.
 */
public class Booking_AcceptedActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback {

    TextView  lbl_orderno,lbl_date,lbl_customer,lbl_address,lbl_price,lbl_payment,lbl_phone,
            txt_order_number,txt_address,txt_customer,txt_order_detail,txt_payment,txt_price,txt_date,txt_phone;

    /**
     * order_id comes from the launching intent and agency_id from the "UserId" preference.
     * location, lat and lon are the order's destination, set by acceptedOrderDetails and read
     * later by onMapReady and MapClick.
     */
    String order_id,agency_id,location,lon,lat;
    RecyclerView recyclerView,recyclerview_returnbottle;
    MapFragment mapFragment;
    RelativeLayout rel_map;
    GoogleMap googleMap;

    AcceptedProductAdapter productAdapter;

    /**
     * Filled by acceptedOrderDetails. The same list object is passed to AcceptedProductAdapter, so
     * a price edited in a row changes the model that getTotalPrice sums.
     */
    List<ProductModel> productList =new ArrayList<>();

    Intent intent;
    Button btn_complete;
    BaseClass baseClass=new BaseClass();

    /**
     * payment_method is written only by the dialog spinner. latitude and longitude hold the
     * device's latest fix, which is separate from the order's lat and lon.
     */
    String payment_method,latitude,longitude,status;
    LocationManager locationManager;
    /**
     * Request code passed with the permission request; onRequestPermissionsResult does not compare
     * it.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Return-bottle products from getProductTypes. The reference is final and the list is handed
     * to ReturnbottleAdapter, which reads it directly.
     */
    final ArrayList<NewsaleProductModel> productlList = new ArrayList<>();
    ReturnbottleAdapter returnbottleAdapter;
    NewsaleProductModel newsaleProductModel;

    /**
     * Four parallel lists indexed by adapter position. The return-bottle adapter fills
     * returnbottle_countlist and product_idlist, and the order adapter fills pidlist and
     * pricelist. Each starts empty and is padded with "0" for every row on its adapter's first
     * bind. A row that is never bound keeps "0": with three products and only rows 0 and 1 bound,
     * product_idlist is [id0, id1, "0"].
     */
    ArrayList<String> returnbottle_countlist=new ArrayList<>();
    ArrayList<String> product_idlist=new ArrayList<>();
    ArrayList<String> pidlist=new ArrayList<>();
    ArrayList<String> pricelist=new ArrayList<>();

    TextView toolbar_title;
    Typeface typeface,typeface1,typeface2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window flags and gradient background are in place
        // before the layout draws. The action bar is hidden next because the layout carries its
        // own toolbar title.
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_booking_accepted);
        getSupportActionBar().hide();


        txt_order_number=(TextView)findViewById(R.id.txt_order_number);
        txt_date=(TextView)findViewById(R.id.txt_date);
        txt_customer=(TextView)findViewById(R.id.txt_customer);
        txt_phone=(TextView)findViewById(R.id.txt_phone);
        txt_address=(TextView)findViewById(R.id.txt_address);
        txt_order_detail=(TextView)findViewById(R.id.txt_order_detail);
        txt_payment=(TextView)findViewById(R.id.txt_payment);
        txt_price=(TextView)findViewById(R.id.txt_price);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        recyclerview_returnbottle=(RecyclerView) findViewById(R.id.recyclerview_returnbottle);
        rel_map=(RelativeLayout)findViewById(R.id.rel_map);

        btn_complete=findViewById(R.id.btn_complete);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_pending);

        // The map is the framework MapFragment, so it is found through the platform fragment
        // manager rather than the support one.
        mapFragment =(MapFragment) getFragmentManager().findFragmentById(R.id.map);

        // labels
        lbl_orderno=(TextView)findViewById(R.id.lbl_orderno);
        lbl_date=(TextView)findViewById(R.id.lbl_date);
        lbl_customer=(TextView)findViewById(R.id.lbl_customer);
        lbl_address=(TextView)findViewById(R.id.lbl_address);
        lbl_price=(TextView)findViewById(R.id.lbl_price);
        lbl_payment=(TextView)findViewById(R.id.lbl_payemnt);
        lbl_phone=(TextView)findViewById(R.id.lbl_phone);

        // The light face goes on the labels, the medium face on the values and the complete
        // button, and Lato on the toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Avenir_LTD_Light.ttf");

        lbl_orderno.setTypeface(typeface);
        lbl_date.setTypeface(typeface);
        lbl_customer.setTypeface(typeface);
        lbl_address.setTypeface(typeface);
        lbl_price.setTypeface(typeface);
        lbl_payment.setTypeface(typeface);
        lbl_phone.setTypeface(typeface);


        typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Avneir_Medium.ttf");

        txt_order_number.setTypeface(typeface1);
        txt_date.setTypeface(typeface1);
        txt_customer.setTypeface(typeface1);
        txt_phone.setTypeface(typeface1);
        txt_address.setTypeface(typeface1);
        txt_payment.setTypeface(typeface1);
        txt_price.setTypeface(typeface1);
        btn_complete.setTypeface(typeface1);

        typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        toolbar_title.setTypeface(typeface2);


        // Used as the agency parameter of both postLocation and completeOrder.
        agency_id=baseClass.getSharedPreferance(getApplicationContext(),"UserId","");
        Log.e("agencyid",agency_id);

        intent=getIntent();
        // Passed to getOrderDetails and shown as the order number once the details arrive.
        order_id=intent.getStringExtra("order_id");



// request permissions
        if (!hasPermissions(this, PERMISSIONS)) {
            // Asks for both location permissions when either one is missing. The answer comes back
            // asynchronously in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // All three loads are skipped without a network, and nothing on this screen retries them.
        // The calls are asynchronous, so their responses can arrive in any order; each one fills
        // its own views.
        if (NetworkConnection.isNetworkStatusAvialable(this)) {
            acceptedOrderDetails(order_id);
            getProductTypes();
            getLocation();
        }else {
            Toast.makeText(this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }


        // The button only logs the collected lists and opens the dialog. Validation and the server
        // call happen inside ShowCompleteDialog.
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("bottlecount", String.valueOf(returnbottle_countlist));
                Log.e("pid", String.valueOf(product_idlist));
                ShowCompleteDialog();

            }
        });


        txt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed. The number is whatever
                // acceptedOrderDetails wrote into txt_phone.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + txt_phone.getText().toString()));
                startActivity(i);
            }
        });



    }


    // get returnbottle types
    private void getProductTypes() {
        Call<ResponseBody> call = BaseClass.getApi().getProducts();

        //enqueue and execute the asynchronous call using retrofit library
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unsuccessful HTTP responses are dropped here without a toast, unlike the other
                // calls in this class.
                if (response.isSuccessful()) {

                    try {
                        // string() reads the whole body at once, and a response body can be read
                        // only once.
                        String res = response.body().string();
                        JSONObject object = new JSONObject(res);

                        // The message must equal "success" exactly. If the key is missing,
                        // getString throws a JSONException, which is caught below and only logged.
                        if (object.getString("message").equals("success")) {
                            JSONArray couponsArray = object.getJSONArray("products");

                            if (couponsArray.length() == 0) {
                                Toast.makeText(Booking_AcceptedActivity.this, "No Products found", Toast.LENGTH_SHORT).show();
                            } else {
                                // Every entry needs all four keys. A missing key throws, ends the
                                // loop, and leaves the return-bottle list with no adapter.
                                for (int i = 0; i < couponsArray.length(); i++) {
                                    JSONObject jsonObject = couponsArray.getJSONObject(i);
                                    String prod_id = jsonObject.getString("product_id");
                                    String product_name = jsonObject.getString("product_name");
                                    String stock = jsonObject.getString("stock");
                                    String price = jsonObject.getString("price");

                                    newsaleProductModel = new NewsaleProductModel(prod_id, product_name, stock, price);
                                    productlList.add(newsaleProductModel);
                                }

                                // The adapter is attached once, after the list is complete, so no
                                // change notification is needed.
                                returnbottleAdapter = new ReturnbottleAdapter(Booking_AcceptedActivity.this, productlList);
                                RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                                recyclerview_returnbottle.setLayoutManager(mLayoutManager1);
                                recyclerview_returnbottle.setItemAnimator(new DefaultItemAnimator());
                                recyclerview_returnbottle.setAdapter(returnbottleAdapter);
                                // With nested scrolling off, the list scrolls along with its
                                // parent instead of taking scroll gestures itself.
                                recyclerview_returnbottle.setNestedScrollingEnabled(false);
                            }
                        } else {
                            Toast.makeText(Booking_AcceptedActivity.this, "No coupons found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Booking_AcceptedActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inner, non-static class so its binds can write straight into the activity's
     * returnbottle_countlist and product_idlist. Each row shows a product name and an editable
     * count.
     */
    public class ReturnbottleAdapter extends RecyclerView.Adapter<ReturnbottleAdapter.MyViewHolder> {
        Context context;

        private List<NewsaleProductModel> productList;


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_productname;

            EditText txt_bottlecount;
            /**
             * Keeps the listener currently attached to this holder's field so the next bind can
             * detach it.
             */
            TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);

                txt_productname = (TextView) view.findViewById(R.id.txt_productname);
                txt_bottlecount = (EditText) view.findViewById(R.id.txt_return_bottleCount);

            }
        }


        public ReturnbottleAdapter(Context context, List<NewsaleProductModel> productList) {
            this.context = context;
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


            // The count list is padded only while it is empty, which happens on the first bind
            // after the list is known. Later binds index into the padded list by position.
            if(returnbottle_countlist.isEmpty())
            {
                returnbottle_countlist=new ArrayList<>();
                for(int i=0;i<productList.size();i++)
                {
                    returnbottle_countlist.add("0");
                }
            }

            if(product_idlist.isEmpty())
            {
                product_idlist=new ArrayList<>();
                for(int i=0;i<productList.size();i++)
                {
                    product_idlist.add("0");
                }
            }

            // The product id is recorded when its row is bound, so the id list fills in as rows
            // scroll into view.
            product_idlist.set(position,product.getProduct_id());

            // A rebound holder drops the watcher of its earlier row and shows this row's count.
            holder.txt_bottlecount.removeTextChangedListener(holder.watcher);
            // A stored "0" is shown as an empty field, so an untouched row looks blank rather than
            // showing a literal zero.
            holder.txt_bottlecount.setText(returnbottle_countlist.get(position).equals("0") ? "" : returnbottle_countlist.get(position));
            holder.txt_bottlecount.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Clearing the field stores "0" rather than "", so every entry stays a number
                    // string in the JSON array sent by completeOrder.
                    if(charSequence.toString().equals("")) {
                        charSequence = "0";
                    }

                    // The position is fixed when the row is bound, and only the watcher of the
                    // holder's latest bind is attached.
                    returnbottle_countlist.set(position, charSequence.toString());

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


        }


        @Override
        public int getItemCount() {
            return productList.size();
        }
    }

    // complete order dialog
    public void ShowCompleteDialog() {

        // autoDismiss(false) keeps the dialog open after a button press; only the cancel button, a
        // back press or leaving the activity closes it.
        final MaterialDialog dialog;
        dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_collect, true)
                .cancelable(true)
                .autoDismiss(false)
                .build();
        dialog.show();
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText et_cashcollected = (EditText) dialog.findViewById(R.id.txt_cashcollected);
        final TextView et_credit = (TextView) dialog.findViewById(R.id.txt_credit);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_paymenttype);


        Button btn_complete = (Button) dialog.findViewById(R.id.btn_complete);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        // payment_method is set only when the spinner reports a selection, and it keeps its
        // previous value (null at first) until it does.
        String[] catogories = new String[]{"Cash", "Swipe", "Credit"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.custom_spinner, catogories);
        // Drop down layout style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                payment_method = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // change event for edittext
        et_cashcollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Credit is the order total minus the cash entered, both parsed from text. With
                // total 50 and cash 30 the credit field shows "20.00". Cash above the total brings
                // up a toast and clears both fields.
                if(!et_cashcollected.getText().toString().equals("")) {
                    if (Float.valueOf(et_cashcollected.getText().toString()) > Float.valueOf(txt_price.getText().toString()))
                    {
                        Toast.makeText(Booking_AcceptedActivity.this, "Cash collected greater than total", Toast.LENGTH_SHORT).show();
                        et_credit.setText("");
                        // Clearing the field from inside onTextChanged calls this watcher again
                        // with empty text, which takes the else branch and clears the credit too.
                        et_cashcollected.setText("");
                    }
                    else
                    {
                        Float credit=Float.valueOf(txt_price.getText().toString())-Float.valueOf(et_cashcollected.getText().toString());
                        // Locale.US keeps '.' as the decimal separator, so the complete handler
                        // can parse the credit again with Float.valueOf.
                        et_credit.setText(String.format(Locale.US, "%.2f",credit));
                        Log.e("credit", String.valueOf(credit));
                    }

                }

                else
                {
                    et_credit.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cash_collected=et_cashcollected.getText().toString();
                String credit=et_credit.getText().toString();

                // The sum check allows an error under 0.005 because credit was rounded to two
                // decimals and float sums are inexact. With total 49.99 and cash 20, credit
                // becomes "29.99", and 20 + 29.99 - 49.99 falls within the tolerance.
                if(et_cashcollected.length()==0)
                {
                    Toast.makeText(Booking_AcceptedActivity.this, "Please enter cash collected", Toast.LENGTH_SHORT).show();
                }
                else if(Math.abs(Float.valueOf(et_cashcollected.getText().toString())+Float.valueOf(et_credit.getText().toString())
                        -Float.valueOf(txt_price.getText().toString())) >= 0.005f)
                {
                    Toast.makeText(Booking_AcceptedActivity.this, "The sum of cash collected and credit must be equal to total amount", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The total is taken from txt_price, which getTotalPrice rewrites after any
                    // price edit, so edited prices are included.
                    String total_amount=txt_price.getText().toString();
                    // Each list becomes a JSON array of strings, and String.valueOf turns it into
                    // its JSON text, for example ["2","0","1"]. That text travels as a single
                    // string parameter.
                    JSONArray returnbottle_countArray=new JSONArray(returnbottle_countlist);
                    JSONArray productArray=new JSONArray(product_idlist);
                    JSONArray pid=new JSONArray(pidlist);
                    JSONArray price=new JSONArray(pricelist);

                    // The dialog is left open here. On a success reply, completeOrder finishes the
                    // activity instead.
                    completeOrder(agency_id,order_id,payment_method,cash_collected,credit,String.valueOf(returnbottle_countArray),
                            String.valueOf(productArray),total_amount,String.valueOf(pid),String.valueOf(price));
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Returns false at the first permission not granted. It returns true when all are granted, and
     * also when context or permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // This uses the network provider with a 300000 ms (5 minute) minimum interval and no
            // minimum distance. Permission is requested asynchronously in onCreate, so if it is
            // not yet granted, the SecurityException is caught and updates start from the
            // permission result instead.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 0, this);
        }
        catch(SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each fix updates the device position fields and posts it with the agency id. With the
     * 5-minute minimum interval, fixes arrive at most about that often.
     */
    @Override
    public void onLocationChanged(Location location) {

        latitude = String.valueOf(location.getLatitude());
        longitude= String.valueOf(location.getLongitude());
        Log.e("lat",latitude);
        Log.e("long",longitude);

        postLocation(agency_id, latitude, longitude);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Only the network provider is requested, so this fires when that provider is turned off.
        Toast.makeText(this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location updates that onCreate could not start without the permission start once it
        // is granted.
        if (locationManager != null && hasPermissions(this, PERMISSIONS)) {
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen takes no more location fixes once it is gone.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and OrdersActivity is then started explicitly so the back
        // press always lands on the order list.
        super.onBackPressed();
        startActivity(new Intent(Booking_AcceptedActivity.this,OrdersActivity.class));
        finish();
    }


    // API for post user location
    public void postLocation(String agency_id, String latitude, String longitude) {

        // The reply is only read and logged; nothing on screen depends on it.
        Call<ResponseBody> call = BaseClass.getApi().postLocation(agency_id,latitude,longitude);

        //enqueue and execute the asynchronous call using retrofit library
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {

                    try {
                        String res = response.body().string();
                        System.out.println("Response.........."+ res);
                        JSONObject object = new JSONObject(res);
                        object.getString("message").contains("success");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else {
                    Toast.makeText(Booking_AcceptedActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Booking_AcceptedActivity.this, "NetworkConnection Failed "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A non-cancelable progress dialog blocks the screen until the response or failure arrives.
     */
    public void acceptedOrderDetails(String order_id) {
        // show loader
        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        Call<ResponseBody> call = BaseClass.getApi().getOrderDetails(order_id);

        //enqueue and execute the asynchronous call using retrofit library
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is dismissed before parsing, so a parse exception cannot leave it on
                // screen.
                if(response.isSuccessful()) {

                    // dismiss loader
                    dialog.dismiss();

                    try {
                        String res = response.body().string();
                        JSONObject object = new JSONObject(res);
                        if (object.getString("message").equals("success")) {
                            // The "order" object must carry every key read below. Any missing key
                            // throws and ends up in the JSONException toast.
                            JSONObject detailsArray = object.getJSONObject("order");
                            String customer_name = detailsArray.getString("customer_name");
                            String customer_phone = detailsArray.getString("customer_phone");
                            location = detailsArray.getString("location");
                            detailsArray.getString("delivery_date");
                            lat = detailsArray.getString("latitude");
                            lon = detailsArray.getString("longitude");
                            String total = detailsArray.getString("total");
                            txt_payment.setText(detailsArray.getString("payment_method"));

                            // The map is hidden when either coordinate is empty. Otherwise
                            // onMapReady parses lat and lon, which are set here before getMapAsync
                            // is called.
                            if(lat.equals("")||lon.equals(""))
                            {
                                rel_map.setVisibility(View.GONE);
                            }
                            else
                            {
                                rel_map.setVisibility(View.VISIBLE);
                                mapFragment.getMapAsync(Booking_AcceptedActivity.this);
                                Log.e("lat1",lat);
                                Log.e("long1",lon);
                            }


                            // The date shown is the device's current date formatted in the default
                            // locale, not a value from the order.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                            Date date = new Date();
                            final String string = sdf.format(date);
                            txt_date.setText(string);

                            JSONObject addressObj = detailsArray.getJSONObject("address");
                            String house = addressObj.getString("house");
                            String building = addressObj.getString("building");
                            // The address is composed as "house, building, location", with the
                            // location taken from the order object above.
                            String address=house+", "+building+", "+location;

                            txt_order_number.setText(order_id);
                            txt_customer.setText(customer_name);
                            txt_phone.setText(customer_phone);
                            txt_price.setText(total);
                            txt_address.setText(address);

                            // Get product Array
                            JSONArray productsArray = detailsArray.getJSONArray("products");

                            for (int i = 0; i < productsArray.length(); i++) {
                                JSONObject jsonObject = productsArray.getJSONObject(i);
                                String id = jsonObject.getString("order_product_id");
                                String product_name = jsonObject.getString("product_name");
                                String quantity = jsonObject.getString("quantity");
                                String total_price = jsonObject.getString("total");
                                String products_price = jsonObject.getString("price");
                                // Image paths in the response are relative and are prefixed with
                                // BaseClass.mainURL to form the URL Picasso loads.
                                String images = BaseClass.mainURL + jsonObject.getString("product_image");

                                // Type "accepted" is what makes the adapter offer price editing
                                // for the row.
                                ProductModel productModel = new ProductModel(id, product_name, quantity, total_price,products_price, images,"accepted");
                                productList.add(productModel);
                            }

                            // The adapter receives the activity's productList itself, so edits in
                            // the adapter and getTotalPrice work on the same models.
                            productAdapter = new AcceptedProductAdapter(Booking_AcceptedActivity.this, productList);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Booking_AcceptedActivity.this);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(productAdapter);

                            // dismiss loader
                            dialog.dismiss();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON errors get a toast, while I/O errors are only logged. The loader
                        // has already been dismissed in both cases.
                        Toast.makeText(Booking_AcceptedActivity.this, "Api error", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(Booking_AcceptedActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Booking_AcceptedActivity.this, "NetworkConnection Failed "+t.getMessage(), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * The parameters are forwarded in this order to the completeOrder API. The four list
     * parameters are JSON array texts built in ShowCompleteDialog.
     */
    public void completeOrder(String agency_id, String order_id,String payment_method, String cash_collected,
                                String credit, String returnbottle_count,String product_id,String total_amount,
                              String pids,String products_price) {


        Call<ResponseBody> call = BaseClass.getApi().completeOrder(agency_id, order_id,payment_method,cash_collected,credit,returnbottle_count,
                product_id,total_amount,pids,products_price);

        //enqueue and execute the asynchronous call using retrofit library
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {

                    try {
                        String res = response.body().string();
                        System.out.println("Responseofcompleteorder.........."+ res);
                        JSONObject jsonObject = new JSONObject(res);
                        // A message containing "success" anywhere counts as success. The app then
                        // returns to the order list and finishes this screen. Any other message
                        // leaves the dialog open with no feedback.
                        if(jsonObject.getString("message").contains("success"))
                        {
                            Toast.makeText(Booking_AcceptedActivity.this, "Order completed successfully" , Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Booking_AcceptedActivity.this, OrdersActivity.class));
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(Booking_AcceptedActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Booking_AcceptedActivity.this, "NetworkConnection Failed "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * From API 21 the window draws the system bars itself with transparent colours, so the
     * gradient background set on the window shows behind the status and navigation bars.
     */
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

    /**
     * Goes back to the order list the same way onBackPressed does, but without the super call.
     */
    public void backClick(View view) {
        startActivity(new Intent(Booking_AcceptedActivity.this,OrdersActivity.class));
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // setMyLocationEnabled throws a SecurityException when location permission is missing. The
        // exception is swallowed so the marker and camera setup still run.
        this.googleMap=googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        try  {
            googleMap.setMyLocationEnabled(true);
        }
        catch (SecurityException e)  {}
        googleMap.setTrafficEnabled(false);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // lat and lon are parsed from the strings acceptedOrderDetails stored. The marker is
        // titled with the order's location text, the camera centres on it, and then it animates to
        // zoom 12.
        LatLng latLng=new LatLng(Double.valueOf(lat),Double.valueOf(lon));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(location));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom in, animating the camera.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));
    }

    /**
     * Builds a maps query URL from the order coordinates, with the location text as its label, and
     * opens it with ACTION_VIEW so a maps app or browser can show the destination.
     */
    public void MapClick(View view) {
        String strUri = "http://maps.google.com/maps?q=loc:" + Double.valueOf(lat)+ "," + Double.valueOf(lon) + " (" +location + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(strUri));
        startActivity(intent);
    }

    /**
     * Sums price × quantity over all rows as floats, converting each product to double through its
     * string form. txt_price is rewritten after every row, so it ends holding the full sum. Prices
     * 10 × 2 and 5.5 × 1 give 20.0, then 25.5, and txt_price shows "25.5". This text is the total
     * the complete dialog checks against.
     */
    private double getTotalPrice(List<ProductModel> orders) {
        double subTotal = 0;
        for (int i = 0; i < orders.size(); i++) {
            ProductModel o = orders.get(i);
            subTotal += Double.parseDouble(String.valueOf(Float.valueOf(o.getProduct_price())*Float.valueOf(o.getQuantity())));
            txt_price.setText(String.valueOf(subTotal));
        }
        return subTotal;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    /**
     * Inner class so its binds and price edits reach the activity's pidlist, pricelist, txt_price
     * and getTotalPrice. Each row shows one ordered product.
     */
    public class AcceptedProductAdapter extends RecyclerView.Adapter<AcceptedProductAdapter.MyViewHolder> {
        Context con;

        private List<ProductModel> productList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_pdtname, txt_qty, txt_price, txt_total;
            ImageView pdt_image;
            LinearLayout lin_editprice;

            public MyViewHolder(View view) {
                super(view);

                txt_pdtname = (TextView) view.findViewById(R.id.txt_pdtname);
                txt_qty = (TextView) view.findViewById(R.id.txt_qty);
                txt_price = (TextView) view.findViewById(R.id.txt_price);
                txt_total = (TextView) view.findViewById(R.id.txt_total);
                pdt_image = (ImageView) view.findViewById(R.id.pdt_img);
                lin_editprice=(LinearLayout)view.findViewById(R.id.lin_editprice);
            }
        }

        public AcceptedProductAdapter(Context con, List<ProductModel> productList) {
            this.con = con;
            this.productList = productList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_orderdetail, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ProductModel product = productList.get(position);
            holder.txt_pdtname.setText(product.getProduct_name());
            holder.txt_total.setText("AED "+product.getTotal_price());
            holder.txt_qty.setText(product.getQuantity());
            holder.txt_price.setText("AED "+product.getProduct_price());
            // Picasso shows the no_image drawable both while loading and when the load fails.
            Picasso.with(con).load(product.getImages()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.pdt_image);

            // Same lazy padding as the return-bottle adapter: both lists are padded with "0" per
            // row on the first bind, then written by position.
            if(pricelist.isEmpty())
            {
                pricelist=new ArrayList<>();
                for(int i=0;i<productList.size();i++)
                {
                    pricelist.add("0");
                }
            }

            if(pidlist.isEmpty())
            {
                pidlist=new ArrayList<>();
                for(int i=0;i<productList.size();i++)
                {
                    pidlist.add("0");
                }
            }

            // Recording id and price on bind makes the lists line up with adapter positions for
            // completeOrder.
            pidlist.set(position,product.getProduct_id());
            pricelist.set(position,product.getProduct_price());

            // Every model this screen creates has type "accepted", so in practice the price alone
            // decides: a price of exactly the string "0" gets no edit row.
            if(product.getType().equals("accepted")&&!product.getProduct_price().equals("0"))
            {
                holder.lin_editprice.setVisibility(View.VISIBLE);
            }


            // Each bind attaches a new listener that captures this bind's product, holder and
            // position.
            holder.lin_editprice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MaterialDialog dialog;
                    dialog = new MaterialDialog.Builder(con)
                            .customView(R.layout.custom_pricedialouge, true)
                            .cancelable(true)
                            .autoDismiss(false)
                            .build();
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final EditText txt_price = (EditText) dialog.findViewById(R.id.txt_price);

                    Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                    Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty price is rejected with a toast. Otherwise the row total
                            // becomes price × quantity as a float, for example 12.5 × 3 shows
                            // "37.5".
                            String product_price=txt_price.getText().toString();
                            if(product_price.equals("")) {
                                Toast.makeText(con, "Please enter product price", Toast.LENGTH_SHORT).show();
                            } else {

                                holder.txt_price.setText(product_price);
                                holder.txt_total.setText(String.valueOf(Float.parseFloat(product_price)*Float.parseFloat(product.getQuantity())));

                                dialog.dismiss();
                                // The model price must be updated before getTotalPrice runs,
                                // because the sum reads model prices. pricelist is then updated so
                                // completeOrder sends the edited price for this position.
                                product.setProduct_price(product_price);
                                getTotalPrice(productList);
                                pricelist.set(position,product_price);

                            }

                        }
                    });


                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });


        }


        @Override
        public int getItemCount() {
            // Same size as the shared productList, which the per-row padding loops also use.
            return productList.size();
        }
    }
}
