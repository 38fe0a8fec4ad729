/*
 * Records a sale to one customer, either by redeeming the customer's coupon packs or by selling
 * priced products for cash, swipe or credit. onCreate wires every listener: text in the search box
 * queries the server for customers, and picking one loads that customer's coupon status, address
 * and products in hand. The inner adapters write each row's input into parallel string lists on
 * the activity, indexed by row position. The submit handler checks those lists and sends them as
 * JSON array strings through one of two sale calls. Product lists are fetched once at start, and
 * latitude and longitude come from network location updates.
 */
package com.evvizo.delivery.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evvizo.delivery.Adapter.SpinnerProductTpeAdapter;
import com.evvizo.delivery.Model.BottleModel;
import com.evvizo.delivery.Model.NewsaleCouponModel;
import com.evvizo.delivery.Model.NewsaleProductModel;
import com.evvizo.delivery.Model.SearchModel;
import com.evvizo.delivery.R;
import com.evvizo.delivery.utils.NetworkConnection;

import java.io.IOException;
import java.text.ParseException;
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

public class NewSaleActivity extends AppCompatActivity implements LocationListener {

    AutoCompleteTextView Edsearch;
    /**
     * Checking either box unchecks the other, so at most one of them is checked when the user sets
     * them.
     */
    CheckBox checkBox_couponUsed,checkBox_couponNotUsed;
    RecyclerView recyclerView,recyclerView1,recyclerView_returnBottles,recyclerview_bottleinhand;
    TextView txt_couponstatus,txt_total,txt_bottlesinand,txt_credit;
    Button btn_submit;
    FloatingActionButton floatingActionButton;
    ProductAdapter productAdapter;
    LinearLayout linearlayout,lin_total,lin_fab,lin_paymentmethod,lin_credit,lin_amountReceived;
    LinearLayout lin_recyclerview;
    Spinner spinner_paymenttype;
    NewSalesCouponAdapter newSalesCouponAdapter;
    ReturnbottleAdapter returnbottleAdapter;
    BottleInHandAdapter bottleInHandAdapter;
    /**
     * str_dic is the lowercased search text. check, check1 and count_check hold "0" or "1" flags
     * written by the submit handler, with "1" meaning the matching rule failed. total and
     * amountReceived are the field texts captured at submit for the sale without coupons.
     */
    String str_dic,agency_id,Customer_id,name,mobile,total,check,check1,check2,amountReceived,bottles_in_hand,count_check;
    TextView txt;
    EditText txt_bottles_in_hand,txt_housenumber,txt_building,txt_location,txt_amountReceived;
    /**
     * PERMISSION_ALL is the request code passed when asking for the two location permissions in
     * PERMISSIONS.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    LocationManager locationManager;
    /**
     * latitude and longitude are written by onLocationChanged and stay null until the first fix.
     * payment_method is the spinner's current text. The three address strings are read from their
     * fields on submit.
     */
    String latitude,longitude,payment_method,houseNumber,building,location;
    NewsaleProductModel newsaleProductModel;
    NewsaleCouponModel newsaleCouponModel;
    /**
     * getCustomers fills searchlist and search_name in the same loop, so the index of a name in
     * search_name is the index of that customer's model in searchlist.
     */
    ArrayList<SearchModel> searchlist = new ArrayList<>();
    ArrayList<String> search_name = new ArrayList<>();

    /**
     * Holds the packs of the chosen customer, shown by NewSalesCouponAdapter.
     */
    final ArrayList<NewsaleCouponModel> couponModelList = new ArrayList<>();
    /**
     * productlList, from getProducts, gives one return row per product and so sets the length and
     * order of the return lists. allProductlList, from getAllProducts, backs every row's product
     * spinner.
     */
    final ArrayList<NewsaleProductModel> productlList = new ArrayList<>();
    final ArrayList<NewsaleProductModel> allProductlList = new ArrayList<>();
    /**
     * Per return row, by position in productlList: the count typed and the product id.
     */
    ArrayList<String> returnbottle_countlist = new ArrayList<>();
    ArrayList<String> returnbottle_idlist = new ArrayList<>();
    /**
     * Per coupon row, by position in couponModelList: the count to redeem and the pack id. Each
     * stays "0" where nothing valid was entered.
     */
    ArrayList<String> couponbottle_countlist = new ArrayList<>();
    ArrayList<String> coupon_idlist = new ArrayList<>();
    /**
     * Holds one "dummy" entry per product-entry row. Its size is the row count of ProductAdapter
     * and the length that submit trims qtylist, defaultpricelist and product_idlist to.
     */
    ArrayList<String> dummylist = new ArrayList<>();
    /**
     * Per product-entry row: the quantity, the line total (quantity times unit price, or a typed
     * price) and the product id, each "0" until set. ProductAdapter appends zeros on every bind,
     * so these lists can run longer than the row count until submit trims them.
     */
    ArrayList<String> qtylist = new ArrayList<>();
    ArrayList<String> defaultpricelist = new ArrayList<>();
    ArrayList<String> product_idlist = new ArrayList<>();
    /**
     * Counts of products the customer already holds, in the order of the bottle_in_hand array with
     * blank entries skipped. Submit compares them by position against returnbottle_countlist.
     */
    ArrayList<String> bottlesinhand_countlist = new ArrayList<>();
    BaseClass baseClass=new BaseClass();
    /**
     * Takes the values "", "used" or "not_used". The submit handler refuses to go on while it is
     * "".
     */
    String coupon_status="";
    /**
     * Applies the status bar styling before the layout is set, binds every view and then, only
     * when the network is available, starts the loads and attaches all listeners. Without a
     * network the screen shows a toast, and none of the listeners set up here are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(NewSaleActivity.this);
        setContentView(R.layout.activity_new_sale);
        getSupportActionBar().hide();
        Edsearch=findViewById(R.id.search);
        checkBox_couponUsed=findViewById(R.id.checkbox_used);
        checkBox_couponNotUsed=findViewById(R.id.checkbox_notused);
        lin_recyclerview=findViewById(R.id.lin_recyclerview);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView1=findViewById(R.id.recyclerview1);
        recyclerView_returnBottles=findViewById(R.id.recyclerview_returnbottle);
        btn_submit=findViewById(R.id.btn_submit);
        floatingActionButton=findViewById(R.id.fab);
        lin_fab=findViewById(R.id.lin_fab);
        txt_total=findViewById(R.id.txt_total);
        lin_total=findViewById(R.id.lin_total);
        spinner_paymenttype=findViewById(R.id.spinner_paymentmethod);
        lin_paymentmethod=findViewById(R.id.lin_paymentmethod);
        txt_couponstatus=findViewById(R.id.txt_couponstatus);
        linearlayout=findViewById(R.id.linearlayout);
        txt=findViewById(R.id.txt);
        txt_housenumber=findViewById(R.id.txt_housenumber);
        txt_building=findViewById(R.id.txt_building);
        txt_location=findViewById(R.id.txt_location);
        txt_credit=findViewById(R.id.txt_credit);
        lin_credit=findViewById(R.id.lin_credit);
        txt_amountReceived=findViewById(R.id.txt_amountReceived);
        lin_amountReceived=findViewById(R.id.lin_amountReceived);
        recyclerview_bottleinhand=findViewById(R.id.recyclerview_bottleinhand);
        txt_bottlesinand=findViewById(R.id.txt_bottlesinand);



        if (NetworkConnection.isNetworkStatusAvialable(NewSaleActivity.this)) {
            // The stored user id is sent as the agency id with either sale call.
            agency_id=baseClass.getSharedPreferance(getApplicationContext(),"UserId","");
            Log.e("agencyid",agency_id);
            // Both product loads and the location request run asynchronously. The product spinners
            // read allProductlList, which stays empty until getAllProductTypes answers.
            getProductTypes();
            getAllProductTypes();
            getLocation();

            // The coupon section and both product lists stay hidden until a customer is chosen.
            txt.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
            /*********************check permission*******************************************************/
            if (!Booking_AcceptedActivity.hasPermissions(NewSaleActivity.this, PERMISSIONS)) {
                // The result arrives in onRequestPermissionsResult, which starts location updates
                // once both permissions are held.
                ActivityCompat.requestPermissions(NewSaleActivity.this, PERMISSIONS, PERMISSION_ALL);
            }

            // The chosen option text is sent as the payment method. Until the spinner reports a
            // selection, payment_method is null.
            String[] spinneroptions={"Cash","Swipe","Credit"};

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.custom_spinner,spinneroptions);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_paymenttype.setAdapter(adapter2);
            spinner_paymenttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    payment_method=parent.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            Edsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Every edit resets the coupon option, so a change of customer always needs
                    // the option picked again.
                    str_dic = Edsearch.getText().toString().toLowerCase(Locale.getDefault());
                    // Both boxes are unchecked here, so no option is chosen.
                    checkBox_couponNotUsed.setChecked(false);
                    checkBox_couponUsed.setChecked(false);
                    coupon_status="";
                    // A non-empty query asks the server for matches and hides the coupon and
                    // product sections. Clearing dummylist means the next product-entry list
                    // starts over at one row. An empty box hides the coupon list and empties the
                    // address fields.
                    if (!str_dic.equals("")){
                        getCustomers(str_dic);
                        linearlayout.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                        txt_couponstatus.setVisibility(View.GONE);
                        txt.setVisibility(View.GONE);
                        lin_fab.setVisibility(View.GONE);
                        dummylist.clear();
                    }else {
                        lin_recyclerview.setVisibility(View.GONE);
                        txt_housenumber.setText("");
                        txt_building.setText("");
                        txt_location.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

          Edsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                  // The dropdown may show the names filtered, so the clicked name is looked up in
                  // search_name, which is filled in the same order as searchlist.
                  Customer_id=searchlist.get(search_name.indexOf(arg0.getItemAtPosition(position).toString())).getCustomer_id();
                  // The three requests run independently. Each updates only its own views and
                  // lists when it answers, in whatever order the replies come back.
                  getCouponStatusofCustomer(Customer_id);
                  getCustomerAddress(Customer_id);
                  getBottleinhandDetails(Customer_id);
                  Log.e("Customer_id", Customer_id);

              }
          });
            /*******coupon selection************/
            lin_fab.setVisibility(View.GONE);
            // Checking "used" hides the payment fields and loads the customer's packs into
            // recyclerView. It also discards the product-entry rows with their quantities and
            // prices. With no customer text, the box is unchecked again at once.
            checkBox_couponUsed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coupon_status="used";
                 if (Edsearch.getText().toString().equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please choose customer", Toast.LENGTH_SHORT).show();
                     checkBox_couponUsed.setChecked(false);
                    }else {
                        if(checkBox_couponUsed.isChecked()){
                       recyclerView.setVisibility(View.VISIBLE);

                            lin_total.setVisibility(View.GONE);
                            lin_credit.setVisibility(View.GONE);
                            lin_amountReceived.setVisibility(View.GONE);
                            lin_paymentmethod.setVisibility(View.GONE);
                            checkBox_couponNotUsed.setChecked(false);
                            // Customer_id is the id set by the last dropdown pick.
                            getCouponDetailsofCustomer(Customer_id);
                            lin_recyclerview.setVisibility(View.VISIBLE);
                            recyclerView1.setVisibility(View.GONE);
                            dummylist.clear();
                            lin_fab.setVisibility(View.GONE);
                            defaultpricelist.clear();
                            qtylist.clear();
                        }else {
                            // Unchecking drops the loaded packs and the option.
                            coupon_status="";
                            couponModelList.clear();
                            lin_recyclerview.setVisibility(View.GONE);
                            recyclerView1.setVisibility(View.GONE);
                            lin_fab.setVisibility(View.GONE);
                        }
                    }

                }
            });

           // Checking "not used" shows the payment fields and the product-entry list and drops the
           // loaded packs. It then adds one more "dummy" row and builds a fresh ProductAdapter.
           // Example: with dummylist emptied by a new search, one check gives one product row.
           checkBox_couponNotUsed.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   coupon_status="not_used";
                   if (Edsearch.getText().toString().equals("")){
                       Toast.makeText(NewSaleActivity.this, "Please choose customer", Toast.LENGTH_SHORT).show();
                       checkBox_couponNotUsed.setChecked(false);
                   }else {
                       if (checkBox_couponNotUsed.isChecked()){
                           lin_total.setVisibility(View.VISIBLE);
                           lin_credit.setVisibility(View.VISIBLE);
                           lin_amountReceived.setVisibility(View.VISIBLE);
                           lin_paymentmethod.setVisibility(View.VISIBLE);
                           checkBox_couponUsed.setChecked(false);
                           lin_recyclerview.setVisibility(View.GONE);
                           recyclerView1.setVisibility(View.VISIBLE);
                           lin_fab.setVisibility(View.VISIBLE);
                           couponModelList.clear();
                           dummylist.add("dummy");
                           productAdapter=new ProductAdapter(NewSaleActivity.this,dummylist);
                           RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                           recyclerView1.setLayoutManager(mLayoutManager3);
                           recyclerView1.setItemAnimator(new DefaultItemAnimator());
                           recyclerView1.setAdapter(productAdapter);
                       }else {
                           coupon_status="";
                           lin_fab.setVisibility(View.VISIBLE);
                           recyclerView1.setVisibility(View.GONE);
                           dummylist.clear();
                       }
                   }

               }
           });

            // Each tap adds one row and rebuilds the adapter over the same dummylist. Every row
            // binds again and restores its quantity and price from the stored lists. Example: two
            // rows become three, and the new row's values start at "0".
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    couponModelList.clear();
                    dummylist.add("dummy");
                    productAdapter=new ProductAdapter(NewSaleActivity.this,dummylist);
                    RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                    recyclerView1.setLayoutManager(mLayoutManager3);
                    recyclerView1.setItemAnimator(new DefaultItemAnimator());
                    recyclerView1.setAdapter(productAdapter);
                }
            });
            // Credit is the total minus the amount received, shown with two decimals. Example:
            // total "50.00" and received "30" give credit "20.00". A received amount above the
            // total, or any amount while the total is empty, is rejected and the field cleared.
            // That clear re-enters this watcher with empty text and empties the credit.
            txt_amountReceived.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals("")) {
                        if (!txt_total.getText().toString().equals("")) {
                            if (Float.valueOf(txt_total.getText().toString())>= Float.valueOf(txt_amountReceived.getText().toString())){
                                Float credit = Float.valueOf(txt_total.getText().toString())-Float.valueOf(txt_amountReceived.getText().toString());
                                txt_credit.setText(String.format("%.2f", credit));
                            }else {
                                Toast.makeText(NewSaleActivity.this, "Amount received greater than total", Toast.LENGTH_SHORT).show();
                                txt_amountReceived.setText("");
                            }
                        }else {
                            Toast.makeText(NewSaleActivity.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                            txt_amountReceived.setText("");
                        }
                    }else{
                        txt_credit.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            /***********************submit**************************/
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation runs in a fixed order: customer, house number, building,
                    // location, option. Only the first failing rule is reported.
                    houseNumber=txt_housenumber.getText().toString();
                    building=txt_building.getText().toString();
                    location=txt_location.getText().toString();

                    if (Edsearch.getText().toString().equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please choose customer", Toast.LENGTH_SHORT).show();
                    }else if (houseNumber.equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please enter customer's house number", Toast.LENGTH_SHORT).show();
                    }else if (building.equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please enter customer's building", Toast.LENGTH_SHORT).show();
                    }else if (location.equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please enter customer's location", Toast.LENGTH_SHORT).show();
                    }else if (coupon_status.equals("")){
                        Toast.makeText(NewSaleActivity.this, "Please choose the option", Toast.LENGTH_SHORT).show();
                    } else {
                        // On the "used" path, at least one pack count must be non-zero before the
                        // in-hand check runs.
                        if (coupon_status.equals("used")){
                         check = "1";
                         if (!couponbottle_countlist.isEmpty()) {
                             // check ends as "1" if every coupon count is "0", or if no pack is
                             // loaded, and one non-zero count is enough to proceed.
                             for (int i = 0; i < couponbottle_countlist.size(); i++) {
                                 if (!couponbottle_countlist.get(i).equals("0")) {
                                     check = "0";
                                     break;
                                 }else {
                                     check = "1";
                                 }
                             }
                         }
                            if (check.equals("1")){
                                Toast.makeText(NewSaleActivity.this, "Please enter bottle count", Toast.LENGTH_SHORT).show();
                            }else {
                                // Without in-hand data, one "0" is added per product in
                                // productlList, so the list lines up with the return counts by
                                // position.
                                if (bottlesinhand_countlist.size()==0){
                                    for (int i=0;i<productlList.size();i++){
                                        bottlesinhand_countlist.add("0");
                                    }
                                }
                                // Each in-hand count is paired with the return count at the same
                                // position, and any return above its in-hand count blocks the
                                // sale. Example: in-hand ["2","0"] and returns ["1","1"] fail at
                                // position 1, since 0 is less than 1.
                                for (int i=0;i<bottlesinhand_countlist.size();i++){
                                    if (Integer.parseInt(bottlesinhand_countlist.get(i)) <Integer.parseInt(returnbottle_countlist.get(i))){
                                        count_check="1";
                                        break;
                                    }else {
                                        count_check="0";
                                    }
                                }
                                if (count_check.equals("1")){
                                    Toast.makeText(NewSaleActivity.this, "Return bottle count must be less than or equal to products in hand", Toast.LENGTH_SHORT).show();
                                }else {
                                    addNewSaleWithCoupon();
                                }
                            }
                        }else if (coupon_status.equals("not_used")){
                            // The total and the received amount are captured now and passed
                            // unchanged to addNewSaleWithOutCoupon.
                            total=txt_total.getText().toString();
                            amountReceived=txt_amountReceived.getText().toString();

                            // subList gives a view of the tail, so clearing that view shortens
                            // qtylist in place to the row count. Example: 2 rows and a qtylist of
                            // 6 keep only the first 2 quantities.
                            int qtylistcount=qtylist.size();
                            if (qtylistcount > dummylist.size()) {
                                List<String> tail = qtylist.subList(dummylist.size(), qtylistcount);
                                tail.clear();
                            }
                            Log.e("party", String.valueOf(qtylist));
                            // check becomes "0" as soon as one quantity is not "0"; all zeros
                            // leave it "1".
                            if (!qtylist.isEmpty()) {
                                for (int i = 0; i < qtylist.size(); i++) {
                                    if (!qtylist.get(i).equals("0")) {
                                        check = "0";
                                        break;
                                    } else {
                                        check = "1";
                                    }
                                }
                            }
                            // The line totals get the same trim to the row count. check1 becomes
                            // "0" once any line total differs from the text "0".
                            int defaultpricelistcount=defaultpricelist.size();
                            if (defaultpricelistcount > dummylist.size()) {
                                List<String> tail = defaultpricelist.subList(dummylist.size(), defaultpricelistcount);
                                tail.clear();
                            }
                            Log.e("party1", String.valueOf(defaultpricelist));
                            if (!defaultpricelist.isEmpty()) {
                                for (int i = 0; i < defaultpricelist.size(); i++) {
                                    if (!defaultpricelist.get(i).equals("0")) {
                                        check1 = "0";
                                        break;
                                    } else {
                                        check1 = "1";
                                    }
                                }
                            }
                            // Product ids are trimmed the same way, so the three per-row lists
                            // sent together have equal length.
                            int idlistcount=product_idlist.size();
                            if (idlistcount > dummylist.size()) {
                                List<String> tail = product_idlist.subList(dummylist.size(), idlistcount);
                                tail.clear();
                            }
                            Log.e("party3", String.valueOf(product_idlist));
                            for (int i = 0; i < bottlesinhand_countlist.size(); i++) {
                                if (!bottlesinhand_countlist.get(i).equals("0")) {
                                    check2= "0";
                                    break;
                                } else {
                                    check2= "1";
                                }
                            }

                            // Quantity is checked before price, and the received amount after
                            // both.
                            if (check.equals("1")){
                                Toast.makeText(NewSaleActivity.this, "Please enter quantity", Toast.LENGTH_SHORT).show();
                            }else if (check1.equals("1")){
                                Toast.makeText(NewSaleActivity.this, "Please enter price", Toast.LENGTH_SHORT).show();
                            }else {
                                if (txt_amountReceived.getText().toString().equals("")){
                                    Toast.makeText(NewSaleActivity.this, "Please enter  received amount", Toast.LENGTH_SHORT).show();
                                }else {
                                    // The same in-hand padding and position-by-position return
                                    // check as on the coupon path run before the sale without
                                    // coupons is sent.
                                    if (bottlesinhand_countlist.size()==0){
                                        for (int i=0;i<productlList.size();i++){
                                            bottlesinhand_countlist.add("0");
                                        }
                                    }
                                    Log.e("bottleinhand",bottlesinhand_countlist.toString());
                                    Log.e("returnbottle",returnbottle_countlist.toString());
                                    for (int i=0;i<bottlesinhand_countlist.size();i++){
                                        if (Integer.parseInt(bottlesinhand_countlist.get(i)) <Integer.parseInt(returnbottle_countlist.get(i))){
                                            count_check="1";
                                            break;
                                        }else {
                                            count_check="0";
                                        }
                                    }
                                    if (count_check.equals("1")){
                                        Toast.makeText(NewSaleActivity.this, "Return products count must be less than or equal to products in hand", Toast.LENGTH_SHORT).show();
                                    }else {
                                        addNewSaleWithOutCoupon();
                                    }
                                }
                            }
                        }
                    }
                }
            });

        } else {
            Toast.makeText(this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the three address fields from the "address" object when the message equals "Success"
     * exactly, with a capital S. Any other message shows a toast. A reply that is not successful
     * changes nothing, and a parse error only prints its trace.
     */
    private void getCustomerAddress(String customerId) {

        BaseClass.getApi().getAddress(customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        System.out.println("Response.........." + res);
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.equals("Success")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("address");
                            String house= jsonObject1.getString("house");
                            String building=jsonObject1.getString("building");
                            String location=jsonObject1.getString("location");

                            // These fields are editable, and submit reads whatever they hold at
                            // that moment, not the values fetched here.
                            txt_housenumber.setText(house);
                            txt_building.setText(building);
                            txt_location.setText(location);
                        } else {
                            Toast.makeText(NewSaleActivity.this, "Address not available", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });    }

    /**
     * A data value of "true" reveals the used and not-used options. Otherwise the screen marks
     * coupons unavailable, sets the option to "not_used" itself and adds a product-entry row. A
     * customer without coupons therefore goes straight to entering products.
     */
    private void getCouponStatusofCustomer(String customerId) {
        BaseClass.getApi().getCustomerCouponStatus(customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        System.out.println("Response.........." + res);
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        String data=jsonObject.getString("data");
                        if (data.equals("true")){

                            txt.setVisibility(View.VISIBLE);
                            txt_couponstatus.setVisibility(View.VISIBLE);
                            txt_couponstatus.setText("Available");
                            linearlayout.setVisibility(View.VISIBLE);

                        }else {
                            txt.setVisibility(View.VISIBLE);
                            txt_couponstatus.setVisibility(View.VISIBLE);
                            txt_couponstatus.setText("Not Available");
                            linearlayout.setVisibility(View.GONE);
                            recyclerView1.setVisibility(View.VISIBLE);
                            lin_fab.setVisibility(View.VISIBLE);
                            // Setting coupon_status here lets submit take the not-used path even
                            // though neither checkbox is checked.
                            coupon_status="not_used";
                            dummylist.add("dummy");
                            productAdapter=new ProductAdapter(NewSaleActivity.this,dummylist);
                            RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                            recyclerView1.setLayoutManager(mLayoutManager3);
                            recyclerView1.setItemAnimator(new DefaultItemAnimator());
                            recyclerView1.setAdapter(productAdapter);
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
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The fix is kept as strings and sent with whichever sale is submitted.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude=String.valueOf(location.getLatitude());
        longitude=String.valueOf(location.getLongitude());
        Log.e("la",latitude);
        Log.e("lo",longitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Only a disabled provider gets a message; status changes and enabling are ignored.
     */
    @Override
    public void onProviderDisabled(String provider) {

        Toast.makeText(NewSaleActivity.this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
    }

    /**
     * locationManager is set only in the online branch of onCreate, so an offline start never
     * requests updates from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location updates that onCreate could not start without the permission start once it
        // is granted.
        if (locationManager != null && Booking_AcceptedActivity.hasPermissions(NewSaleActivity.this, PERMISSIONS)) {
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
    /**
     * Called from onCreate and again from onRequestPermissionsResult. Each call fetches the system
     * LocationManager and registers this activity as its listener.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Location updates come from the network provider at most every 300000 ms (five
            // minutes), with no minimum distance. Without location permission, the
            // SecurityException is caught and updates are requested from the permission result
            // instead; until then latitude and longitude stay null.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 0, (LocationListener) this);
        }
        catch(SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the customer's products in hand when the message equals "success". Entries with an
     * empty returns value are skipped both in the shown list and in bottlesinhand_countlist, so
     * positions follow the filtered array. Example: returns "2", "" and "1" give two rows and
     * counts ["2","1"].
     */
    public void getBottleinhandDetails(String customerId){
        BaseClass.getApi().getCustomerDetails(customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        Log.e("Response..........", res);
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {
                            // The list holds the chosen customer's products in hand only.
                            bottlesinhand_countlist.clear();

                            JSONArray jsonArray=jsonObject.getJSONArray("bottle_in_hand");
                           // An empty array changes only the label text.
                           if (jsonArray.length()==0){
                               txt_bottlesinand.setText("No products in hand");
                           }else {
                               txt_bottlesinand.setText("Products in hand");
                               recyclerview_bottleinhand.setVisibility(View.VISIBLE);
                               List<BottleModel> BottleList=new ArrayList<BottleModel>();

                               for (int i =0;i<jsonArray.length();i++) {
                                   JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                   String product_name = jsonObject1.getString("product_name");
                                   String returns = jsonObject1.getString("returns");
                                   if (!returns.equals("")){
                                       BottleList.add(new BottleModel(product_name,returns));
                                       bottlesinhand_countlist.add(returns);
                                   }


                               }
                               bottleInHandAdapter = new BottleInHandAdapter(NewSaleActivity.this, BottleList);
                               RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                               recyclerview_bottleinhand.setLayoutManager(mLayoutManager3);
                               recyclerview_bottleinhand.setItemAnimator(new DefaultItemAnimator());
                               recyclerview_bottleinhand.setAdapter(bottleInHandAdapter);
                               recyclerview_bottleinhand.setNestedScrollingEnabled(false);
                           }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewSaleActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**************search customer**************/
    private void getCustomers(final String search_text) {
        BaseClass.getApi().searchCustomerByNameOrMobile(search_text).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        search_name.clear();
                        searchlist.clear();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.contains("success")) {

                            JSONArray jsonArray=jsonObject.getJSONArray("customers");
                            if (jsonArray.length()==0){
                                Toast.makeText(NewSaleActivity.this, "No search results found", Toast.LENGTH_SHORT).show();
                            }else {
                                for (int i =0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String customer_id = jsonObject1.getString("customer_id");
                                    name = jsonObject1.getString("name_english");
                                    mobile= jsonObject1.getString("customer_phone");
                                    search_name.add(name);
                                    SearchModel searchModel1=new SearchModel(customer_id,name,mobile);
                                    searchlist.add(searchModel1);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewSaleActivity.this, R.layout.search, R.id.txt_search,search_name);
                                    Edsearch.setThreshold(0);
                                    Edsearch.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewSaleActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**************coupon details of customer***************/
    private void getCouponDetailsofCustomer(String customerId) {
        BaseClass.getApi().checkCouponStatus(customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        search_name.clear();
                        searchlist.clear();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {
                            // The counts belong to this customer's packs alone.
                            couponbottle_countlist.clear();
                            coupon_idlist.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // With no packs, or a message other than "success", only a toast is
                            // shown and no adapter is bound.
                            if (jsonArray.length()==0){
                                Toast.makeText(NewSaleActivity.this, "No coupons found", Toast.LENGTH_SHORT).show();
                            }else {
                                couponModelList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String cpack_id = jsonObject1.getString("cpack_id");
                                    String total_coupons = jsonObject1.getString("total_coupons");
                                    String unused_coupons = jsonObject1.getString("unused_coupons");
                                    String pack_name = jsonObject1.getString("pack_name");
                                    String pack_validity = jsonObject1.getString("expiry_date");
                                    newsaleCouponModel = new NewsaleCouponModel(cpack_id, total_coupons, unused_coupons, pack_name, pack_validity);
                                    // The list was emptied above, so it holds this customer's
                                    // packs only.
                                    couponModelList.add(newsaleCouponModel);
                                }

                                newSalesCouponAdapter = new NewSalesCouponAdapter(NewSaleActivity.this, couponModelList);
                                RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager3);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(newSalesCouponAdapter);
                                recyclerView.setNestedScrollingEnabled(false);

                            }
                        } else {
                            Toast.makeText(NewSaleActivity.this, "No coupons found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewSaleActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the products for the return rows. Entries are appended to productlList, which this
     * screen never clears, and ReturnbottleAdapter is bound over that same list. Product order
     * therefore decides the positions used by returnbottle_countlist and returnbottle_idlist.
     */
    private void getProductTypes() {
        BaseClass.getApi().getProducts().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {
                            JSONArray jsonArray=jsonObject.getJSONArray("products");
                            if (jsonArray.length()==0){
                                Toast.makeText(NewSaleActivity.this, "No Products found", Toast.LENGTH_SHORT).show();
                            }else {

                                for (int i =0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String product_id = jsonObject1.getString("product_id");
                                    String product_name = jsonObject1.getString("product_name");
                                    String stock= jsonObject1.getString("stock");
                                    String price= jsonObject1.getString("price");
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException. That ends the loop, skips the adapter binding
                                    // and is only printed.
                                    newsaleProductModel = new NewsaleProductModel(product_id,product_name, stock,price);
                                    productlList.add(newsaleProductModel);

                                }
                                returnbottleAdapter = new ReturnbottleAdapter(NewSaleActivity.this, productlList);
                                RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
                                recyclerView_returnBottles.setLayoutManager(mLayoutManager3);
                                recyclerView_returnBottles.setItemAnimator(new DefaultItemAnimator());
                                recyclerView_returnBottles.setAdapter(returnbottleAdapter);
                                recyclerView_returnBottles.setNestedScrollingEnabled(false);
                            }
                        } else {
                            Toast.makeText(NewSaleActivity.this, "No products found", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills allProductlList for the product spinners without binding any adapter. ProductAdapter
     * reads the list each time a row binds.
     */
    private void getAllProductTypes() {
        BaseClass.getApi().getAllProducts().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {

                            JSONArray jsonArray=jsonObject.getJSONArray("products");
                            if (jsonArray.length()==0){
                                Toast.makeText(NewSaleActivity.this, "No Products found", Toast.LENGTH_SHORT).show();
                            }else {
                                for (int i =0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String product_id = jsonObject1.getString("product_id");
                                    String product_name = jsonObject1.getString("product_name");
                                    String stock= jsonObject1.getString("stock");
                                    String price= jsonObject1.getString("price");
                                    newsaleProductModel = new NewsaleProductModel(product_id,product_name, stock,price);
                                    allProductlList.add(newsaleProductModel);

                                }
                            }
                        } else {
                            Toast.makeText(NewSaleActivity.this, "No products found", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sums every entry of defaultpricelist as a double, including entries past the visible rows,
     * which are appended as "0". Example: ["12.5","7.5","0"] gives 20.0.
     */
    public double getTotal() {
        double total = 0;
        for (int i=0;i<defaultpricelist.size();i++) {
            double price = Double.parseDouble(defaultpricelist.get(i));
            Log.e("Price",String.valueOf(price));

            total += price;
            Log.e("Total",String.valueOf(total));

        }
        return total;
    }

    /**
     * Shows one row per pack with its name, its unused coupons out of its total and its expiry
     * date. The count typed in a row is capped by that pack's unused coupons and stored in
     * couponbottle_countlist at the row's position. The pack id goes into coupon_idlist at the
     * same position.
     */
    public class NewSalesCouponAdapter extends RecyclerView.Adapter<NewSalesCouponAdapter.MyViewHolder> {
        Context context;

        private List<NewsaleCouponModel> couponList;

        /**
         * The adapter keeps the list it is given, so clearing couponModelList in the activity also
         * empties this adapter's rows.
         */
        public NewSalesCouponAdapter(Context context, List<NewsaleCouponModel> couponList) {
            this.context = context;
            this.couponList = couponList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_newsale_coupon, parent, false);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final NewsaleCouponModel couponModel = couponList.get(position);
            holder.txt_couponname.setText(couponModel.getPack_name());
            holder.txt_no_of_bottles.setText(couponModel.getUnused_coupons() + " Out of " + couponModel.getTotal_coupons());
            holder.txt_validity.setText(parseDateToddMMyyyy(couponModel.getPack_validity()));

            // On the first bind after they are emptied, both lists are filled with one "0" per
            // pack, so every later set by position has a slot.
            if(couponbottle_countlist.isEmpty()){
                couponbottle_countlist = new ArrayList<>();

                for (int i = 0; i < couponList.size(); i++) {
                    couponbottle_countlist.add("0");
                }
            }
            if(coupon_idlist.isEmpty()){
                coupon_idlist = new ArrayList<>();

                for (int i = 0; i < couponList.size(); i++) {
                    coupon_idlist.add("0");
                }
            }
            // A rebound holder drops the watcher of its earlier row and shows this row's count.
            holder.txt_bottlecount.removeTextChangedListener(holder.watcher);
            // A stored "0" shows as an empty field, just as an empty field is read as "0" below.
            holder.txt_bottlecount.setText(couponbottle_countlist.get(position).equals("0") ? "" : couponbottle_countlist.get(position));
            holder.txt_bottlecount.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String remainingbottles=s.toString();
                    if (remainingbottles.equals("")){
                        remainingbottles="0";
                    }
                    if (!holder.txt_bottlecount.getText().toString().equals("")) {
                        // Example: for a pack with unused "3", typing "5" shows the toast and
                        // clears the field, while typing "2" stores "2" and the pack's id.
                        if (Integer.parseInt(holder.txt_bottlecount.getText().toString()) > Integer.parseInt(couponModel.getUnused_coupons())) {
                            Toast.makeText(context, "Entered bottle count is greater the remaining products", Toast.LENGTH_SHORT).show();
                            holder.txt_bottlecount.setText("");
                        } else {
                            couponbottle_countlist.set(position,remainingbottles);
                            coupon_idlist.set(position,couponModel.getCpack_id());
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        @Override
        public int getItemCount() {
            return couponList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_couponname,txt_no_of_bottles,txt_validity;
            EditText txt_bottlecount;
            TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);
                txt_couponname = view.findViewById(R.id.txt_coupon_name);
                txt_no_of_bottles = view.findViewById(R.id.txt_no_of_bottles);
                txt_bottlecount = view.findViewById(R.id.txt_bottle_count);
                txt_validity = view.findViewById(R.id.txt_validity);
            }
        }
    }

    /**
     * Shows one row per product in productlList for the number of products the customer hands
     * back. Each bind writes the row's product id into returnbottle_idlist. Each edit writes the
     * count, with an empty field stored as "0".
     */
    public class ReturnbottleAdapter extends RecyclerView.Adapter<ReturnbottleAdapter.MyViewHolder> {
        Context context;

        private List<NewsaleProductModel> productList;
        public ReturnbottleAdapter(Context context, List<NewsaleProductModel> productList) {
            this.context = context;
            this.productList = productList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_returnbottle, parent, false);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final NewsaleProductModel productModel=productList.get(position);
            holder.txt_productname.setText(productModel.getProduct_name());

            // The first time a row binds, the list is filled with one "0" per product, so
            // positions set later always exist.
            if(returnbottle_countlist.isEmpty()){
                returnbottle_countlist = new ArrayList<>();

                for (int i = 0; i < productList.size(); i++) {
                    returnbottle_countlist.add("0");
                }
            }
            if(returnbottle_idlist.isEmpty()){
                returnbottle_idlist = new ArrayList<>();

                for (int i = 0; i < productList.size(); i++) {
                    returnbottle_idlist.add("0");
                }
            }
            // Only rows that have been bound carry their product id; the others keep "0".
            returnbottle_idlist.set(position,productModel.getProduct_id());
            // A rebound holder drops the watcher of its earlier row and shows this row's count.
            holder.txt_bottlecount.removeTextChangedListener(holder.watcher);
            holder.txt_bottlecount.setText(returnbottle_countlist.get(position).equals("0") ? "" : returnbottle_countlist.get(position));
            holder.txt_bottlecount.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing "12" stores "1" and then "12". Deleting both digits stores
                    // "1" and then "0".
                    String bottlecount=s.toString();
                    if (bottlecount.equals("")){
                        bottlecount="0";
                    }
                        returnbottle_countlist.set(position,bottlecount);
                }

                @Override
                public void afterTextChanged(Editable s) {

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
            TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);
                txt_productname = view.findViewById(R.id.txt_productname);
                txt_bottlecount = view.findViewById(R.id.txt_return_bottleCount);
            }
        }
    }
    /******************Bottle in hand Adapter**********************/
    public class BottleInHandAdapter extends RecyclerView.Adapter<BottleInHandAdapter.MyViewHolder> {
        Context context;

        private List<BottleModel> bottleList;
        public BottleInHandAdapter(Context context, List<BottleModel> bottleList) {
            this.context = context;
            this.bottleList = bottleList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_returnbottle, parent, false);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final BottleModel bottleModel=bottleList.get(position);
            holder.txt_bottlecount.setEnabled(false);
            holder.txt_productname.setText(bottleModel.getProduct_name());
            // A rebound holder drops the watcher of its earlier row before the count is shown.
            holder.txt_bottlecount.removeTextChangedListener(holder.watcher);
            // The count is set before the watcher is attached, so binding does not write into
            // bottlesinhand_countlist; getBottleinhandDetails fills that list.
            holder.txt_bottlecount.setText(bottleModel.getReturns());

            // Only an empty list gets padded, with one "0" per shown row.
            if(bottlesinhand_countlist.isEmpty()){
                bottlesinhand_countlist = new ArrayList<>();

                for (int i = 0; i < bottleList.size(); i++) {
                    bottlesinhand_countlist.add("0");
                }
            }

            holder.txt_bottlecount.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String bottlecount=s.toString();
                    if (bottlecount.equals("")){
                        bottlecount="0";
                    }
                    bottlesinhand_countlist.set(position,bottlecount);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return bottleList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_productname;
            TextView txt_bottlecount;
            TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);
                txt_productname = view.findViewById(R.id.txt_productname);
                txt_bottlecount = view.findViewById(R.id.txt_return_bottleCount);
            }
        }
    }





    /******************product adapter**********************/
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
        Context context;
        /**
         * The spinner position last picked in any row. A row's quantity watcher reads its own
         * row's spinner instead.
         */
        int selected_itemposition=0;
        private List<String> pdtList;

        /**
         * pdtList is the list passed in (dummylist), and its size is the row count.
         */
        public ProductAdapter(Context context,  List<String> pdtList) {
            this.context = context;
            this.pdtList = pdtList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_coupon_not_used, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            SpinnerProductTpeAdapter spinnerProductTpeAdapter=new SpinnerProductTpeAdapter(NewSaleActivity.this,allProductlList);
            holder.product_type.setAdapter(spinnerProductTpeAdapter);
            // A rebound holder drops the watchers of its earlier row before this row's values are
            // shown.
            holder.txt_qty.removeTextChangedListener(holder.qty_watcher);
            holder.txt_price.removeTextChangedListener(holder.price_watcher);
            // The first bind fills one "0" per row. Every later bind appends another row's worth
            // of zeros and shows the row's stored quantity. Example: with two rows, binding both
            // leaves qtylist with four entries, and submit trims it back to two. The text is set
            // after the old watcher was removed, so it is not written back.
            if(qtylist.isEmpty()){
                qtylist = new ArrayList<>();

                for (int i = 0; i < pdtList.size(); i++) {
                    qtylist.add("0");
                }
            }else {
                for (int i = 0; i < pdtList.size(); i++) {
                    qtylist.add("0");
                    holder.txt_qty.setText(qtylist.get(position));
                }
            }
            // Product ids follow the same pattern, so product_idlist keeps a slot for each row.
            if(product_idlist.isEmpty()){
                product_idlist = new ArrayList<>();

                for (int i = 0; i < pdtList.size(); i++) {
                    product_idlist.add("0");
                }
            }else {
                for (int i = 0; i < pdtList.size(); i++) {
                    product_idlist.add("0");
                    holder.txt_qty.setText(qtylist.get(position));
                    product_idlist.set(position,product_idlist.get(position));
                }
            }
            // A rebound row shows the product already stored for it, so its product and price stay.
            for (int i = 0; i < allProductlList.size(); i++) {
                if (allProductlList.get(i).getProduct_id().equals(product_idlist.get(position))) {
                    holder.product_type.setSelection(i);
                }
            }
            // Picking another product re-prices the quantity already typed at the new unit price.
            // If that quantity exceeds the new product's stock, quantity and price are cleared
            // instead. Example: stock "10" and quantity "12" clear both fields.
            holder.product_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {
                    selected_itemposition = position2;
                    if (!holder.txt_qty.getText().toString().equals("")){
                        if (Integer.parseInt(holder.txt_qty.getText().toString())>Integer.parseInt(allProductlList.get(selected_itemposition).getStock())){
                            Toast.makeText(context, "Stock limit reached", Toast.LENGTH_SHORT).show();
                            holder.txt_qty.setText("");
                            holder.txt_price.setText("");
                        }else {
                            // Example: unit price "2.5" and quantity "4" show and store "10.0",
                            // and the row's product id becomes the picked product's.
                            Float price = Float.parseFloat(allProductlList.get(selected_itemposition).getPrice());
                            Float totalAmount = (Float.parseFloat(holder.txt_qty.getText().toString())) * price;

                            holder.txt_price.setText(String.valueOf(totalAmount));
                            defaultpricelist.set(position, String.valueOf(totalAmount));

                            product_idlist.set(position, allProductlList.get(selected_itemposition).getProduct_id());
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Line totals use the same first-fill and append pattern, and a rebound row shows its
            // stored price again.
            if(defaultpricelist.isEmpty()){
                defaultpricelist = new ArrayList<>();

                for (int i = 0; i < pdtList.size(); i++) {
                    defaultpricelist.add("0");
                }
            }else {
                for (int i = 0; i < pdtList.size(); i++) {
                    defaultpricelist.add("0");
                    holder.txt_price.setText(defaultpricelist.get(position));
                }
            }
            // Only the watchers of the holder's latest bind are attached; earlier ones were dropped
            // above.
            holder.txt_qty.addTextChangedListener(holder.qty_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String quantity=s.toString();
                    if (quantity.equals("")){
                        quantity="0";
                    }

                    // Quantity is capped by the stock of the product chosen in this row. Clearing the field
                    // re-enters this watcher with empty text, which is read as 0, so the row's
                    // stored quantity drops to 0.
                    if (Integer.parseInt(quantity)>Integer.parseInt(allProductlList.get(holder.product_type.getSelectedItemPosition()).getStock())){
                        Toast.makeText(context, "Stock limit reached", Toast.LENGTH_SHORT).show();
                        holder.txt_qty.setText("");
                        holder.txt_price.setText("");
                    }else {
                        qtylist.set(position, quantity);
                        // Example: quantity "3" at unit price "20" puts "60.0" in the price field
                        // and in defaultpricelist.
                        Float price = Float.parseFloat(allProductlList.get(holder.product_type.getSelectedItemPosition()).getPrice());
                        Float totalAmount = (Float.parseFloat(quantity)) * price;

                        // Setting the price text runs the price watcher, which also refreshes the
                        // total, so one quantity edit updates both the row and the screen total.
                        holder.txt_price.setText(String.valueOf(totalAmount));
                        defaultpricelist.set(position, String.valueOf(totalAmount));

                        product_idlist.set(position, allProductlList.get(holder.product_type.getSelectedItemPosition()).getProduct_id());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

                    holder.txt_price.addTextChangedListener(holder.price_watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String totalprice=s.toString();
                            if (totalprice.equals("")){
                                totalprice="0";
                            }
                            // The total is formatted with Locale.US so it always uses a dot, which
                            // Float.valueOf in the amount-received watcher parses. Example: prices
                            // "10.0" and "7.5" give "17.50".
                            defaultpricelist.set(position, totalprice.toString());
                            String totalprice1 = String.format(Locale.US, "%.2f", getTotal());
                            txt_total.setText(totalprice1);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
            // Every bind sets the total text to "0". It is recomputed only when a price field
            // changes afterwards.
            txt_total.setText("0");
        }
        @Override
        public int getItemCount() {
            return pdtList.size();
        }

        /**
         * Keeps the row's views and the two watchers attached by the latest bind, so the next bind
         * can detach them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public Spinner product_type;
            EditText txt_qty,txt_price;
            TextWatcher qty_watcher,price_watcher;

            public MyViewHolder(View view) {
                super(view);
                product_type = view.findViewById(R.id.spinnerProducttype);
                txt_qty = view.findViewById(R.id.txt_qty);
                txt_price = view.findViewById(R.id.txt_price);
            }
        }
    }


    /**
     * Turns a yyyy-MM-dd date into dd-MMM-yyyy, with the month abbreviated in the default locale.
     * Text that does not parse returns null, which the coupon row shows as empty.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**************sale with coupon****************/
    public void addNewSaleWithCoupon() {
        final ProgressDialog pDialog = new ProgressDialog(NewSaleActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        BaseClass.getApi().newSaleWithCoupon(Customer_id, agency_id, latitude, longitude, location, payment_method,"0",
                String.valueOf(new JSONArray(coupon_idlist)), String.valueOf(new JSONArray(returnbottle_countlist)),
                String.valueOf(new JSONArray(couponbottle_countlist)), building, houseNumber,String.valueOf(new JSONArray(returnbottle_idlist)),
                String.valueOf(new JSONArray(bottlesinhand_countlist))
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the reply is read, so it closes even when the
                // body cannot be parsed.
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        System.out.println("Response..........111" + res);
                        JSONObject object = new JSONObject(res);
                        String success = object.getString("message");
                        // Only a message containing "success" closes the screen. Any other reply
                        // is shown in a toast, and a parse error just dismisses the dialog.
                        if (success.contains("success")) {
                            Toast.makeText(NewSaleActivity.this, "New sale added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(NewSaleActivity.this, "New sale not added: " + success, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("Error",String.valueOf(e));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("Error1",String.valueOf(e));

                    }
                } else {
                    Toast.makeText(NewSaleActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Sends a sale without coupons, with the per-row product ids, quantities and line totals as
     * JSON array strings trimmed to the row count by the submit handler. A reply message
     * containing "success" closes the screen, and any other message is shown in a toast.
     */
    public void addNewSaleWithOutCoupon() {
        final ProgressDialog pDialog = new ProgressDialog(NewSaleActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // building is passed before houseNumber, as in the coupon call and the Api. The total and
        // amount received are the texts read at submit.
        BaseClass.getApi().newSaleWithOutCoupon(Customer_id, agency_id, latitude, longitude, location, payment_method,total,
                String.valueOf(new JSONArray(product_idlist)), String.valueOf(new JSONArray(returnbottle_countlist)),
                String.valueOf(new JSONArray(qtylist)), String.valueOf(new JSONArray(defaultpricelist)), building,houseNumber
                ,String.valueOf(new JSONArray(returnbottle_idlist)),amountReceived,String.valueOf(new JSONArray(bottlesinhand_countlist))
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first here too, and on failure it is dismissed after the
                // toast.
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        System.out.println("Response..........111" + res);
                        JSONObject object = new JSONObject(res);
                        String success = object.getString("message");
                        if (success.contains("success")) {
                            Toast.makeText(NewSaleActivity.this, "New sale added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(NewSaleActivity.this, "New sale not added: " + success, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(NewSaleActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NewSaleActivity.this, "NetworkConnection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * From API level 21 on, the window draws its own system bar backgrounds, makes both bars
     * transparent and uses the gradient drawable as its background, so the gradient shows behind
     * the bars. onCreate calls it before setContentView.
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
     * backClick leads here, and the activity is finished after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Public and taking one View, so a layout's onClick attribute can name it.
     */
    public void backClick(View view) {
        onBackPressed();
    }

}
