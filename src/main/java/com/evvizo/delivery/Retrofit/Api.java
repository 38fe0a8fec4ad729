/*
 * Declares the HTTP endpoints as a Retrofit interface, from which Retrofit builds a working client
 * at runtime. Each method sends a POST to a relative path resolved against the Retrofit base URL,
 * usually with its arguments as form-encoded fields. It returns a Call whose raw ResponseBody the
 * caller must read, parse and close. A Call does nothing until execute() or enqueue() runs it, and
 * each Call instance runs only once, so a retry needs clone() or a new call. Many requests carry
 * an agency_id, customer_id or order_id naming the record the server acts on.
 */
package com.evvizo.delivery.Retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    @FormUrlEncoded
    @POST("android/van/login")
    Call<ResponseBody> login(@Field("agency_code") String agency_code,
                             @Field("password") String password,
                             @Field("fcm_token") String fcm_token);

    /**
     * Identifies the agency by agency_code, whereas sendOtp and resetPassword below key on
     * agency_id.
     */
    @FormUrlEncoded
    @POST("android/van/password/agency_check")
    Call<ResponseBody> agencyCheck(@Field("agency_code") String agency_code);

    /**
     * The otp value is supplied by the caller and sent as an ordinary form field.
     */
    @FormUrlEncoded
    @POST("android/van/password/send_otp")
    Call<ResponseBody> sendOtp(@Field("agency_id") String agency_id,
                               @Field("otp") String otp);

    @FormUrlEncoded
    @POST("android/van/password/reset_password")
    Call<ResponseBody> resetPassword(@Field("agency_id") String agency_id,
                                     @Field("password") String password);

    @FormUrlEncoded
    @POST("android/van/profile/summary")
    Call<ResponseBody> getSummary(@Field("agency_id") String agency_id);

    @FormUrlEncoded
    @POST("android/van/profile")
    Call<ResponseBody> getProfileDetails(@Field("agency_id") String agency_id);

    /**
     * limit travels as text, and getapprovedRequests and getcompletedRequests take the same
     * agency_id and limit pair.
     */
    @FormUrlEncoded
    @POST("android/van/orders/newRequests")
    Call<ResponseBody> getNewRequests(@Field("agency_id") String agency_id,
                                      @Field("limit") String limit);

    /**
     * This path sits under android/customer instead of android/van like the surrounding order
     * endpoints.
     */
    @FormUrlEncoded
    @POST("android/customer/products/addCans")
    Call<ResponseBody> addCans(@Field("customer_id") String customer_id,
                               @Field("agency_id") String agency_id,
                               @Field("product_id") String product_id,
                               @Field("quantity") String quantity);

    @FormUrlEncoded
    @POST("android/van/orders/approvedRequests")
    Call<ResponseBody> getapprovedRequests(@Field("agency_id") String agency_id,
                                           @Field("limit") String limit);

    @FormUrlEncoded
    @POST("android/van/orders/completedRequests")
    Call<ResponseBody> getcompletedRequests(@Field("agency_id") String agency_id,
                                            @Field("limit") String limit);

    @FormUrlEncoded
    @POST("android/van/orders/getOrderDetails")
    Call<ResponseBody> getOrderDetails(@Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("android/van/orders/accept")
    Call<ResponseBody> acceptOrder(@Field("agency_id") String agency_id,
                                   @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("android/van/orders/rejectOrder")
    Call<ResponseBody> rejectOrder(@Field("agency_id") String agency_id,
                                   @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("android/van/orders/resendNewRequest")
    Call<ResponseBody> resendNewRequest(@Field("order_id") String order_id);

    /**
     * Takes ten positional String fields, so passing amount_received where credit_amount belongs
     * compiles and silently sends the wrong data. order_products is a single string field, so the
     * caller must encode any list of products into one string.
     */
    @FormUrlEncoded
    @POST("android/van/orders/completeOrder")
    Call<ResponseBody> completeOrder(@Field("agency_id") String agency_id,
                                     @Field("order_id") String order_id,
                                     @Field("payment_method") String payment_method,
                                     @Field("amount_received") String amount_received,
                                     @Field("credit_amount") String credit_amount,
                                     @Field("return_bottles") String return_bottles,
                                     @Field("product_id") String product_id,
                                     @Field("total") String total,
                                     @Field("order_products") String order_products,
                                     @Field("price") String price);

    /**
     * Takes order_id before agency_id, the reverse of acceptOrder and rejectOrder, and because
     * both are Strings a swap goes unnoticed at compile time.
     */
    @FormUrlEncoded
    @POST("android/van/orders/resendPendingRequest")
    Call<ResponseBody> resendPendingRequest(@Field("order_id") String order_id,
                                            @Field("agency_id") String agency_id);


    @POST("android/van/products")
    Call<ResponseBody> getProducts();

    @FormUrlEncoded
    @POST("android/van/expense")
    Call<ResponseBody> getExpenses(@Field("agency_id") String agency_id);


    @FormUrlEncoded
    @POST("android/van/expense/add")
    Call<ResponseBody> expenseAdd(@Field("agency_id") String agency_id,
                                  @Field("expense_name") String expense_name,
                                  @Field("expense_amount") String expense_amount,
                                  @Field("date") String date,
                                  @Field("time") String time,
                                  @Field("category_id") String category_id,
                                  @Field("notes") String notes);

    /**
     * Has no fields, so it skips form encoding for the same reason as getProducts.
     */
    @POST("android/van/expense/category")
    Call<ResponseBody> getExpenseCategories();

    /**
     * The Java parameter lng is sent under the key "long". The annotation sets the key, and as a
     * string "long" does not clash with the Java keyword.
     */
    @FormUrlEncoded
    @POST("android/van/location/add")
    Call<ResponseBody> postLocation(@Field("agency_id") String agency_id,
                                    @Field("lat") String lat,
                                    @Field("long") String lng);

    @FormUrlEncoded
    @POST("android/van/status")
    Call<ResponseBody> getStatus(@Field("agency_id") String agency_id,
                                 @Field("status") String status);

    @FormUrlEncoded
    @POST("android/van/customers/getCustomers")
    Call<ResponseBody> getCustomersList(@Field("agency_id") String agency_id);

    /**
     * Sends sixteen fields. Compared with newSaleWithCoupon it adds product_id, price and
     * amount_received and has no coupon_id, so the two calls are not interchangeable.
     */
    @FormUrlEncoded
    @POST("android/van/orders/newSaleWithoutCoupon")
    Call<ResponseBody> newSaleWithOutCoupon(@Field("customer_id") String customer_id,
                                            @Field("agency_id") String agency_id,
                                            @Field("latitude") String latitude,
                                            @Field("longitude") String longitude,
                                            @Field("location") String location,
                                            @Field("payment_method") String payment_method,
                                            @Field("total") String total,
                                            @Field("product_id") String product_id,
                                            @Field("return_bottles") String return_bottles,
                                            @Field("quantity") String quantity,
                                            @Field("price") String price,
                                            @Field("building") String building,
                                            @Field("housenumber") String housenumber,
                                            @Field("return_products") String return_products,
                                            @Field("amount_received") String amount_received,
                                            @Field("bottles_in_hand") String bottles_in_hand
    );

    /**
     * Sends coupon_id where the coupon-free sale sends product_id, and has no price or
     * amount_received field, leaving total as the only amount in the request.
     */
    @FormUrlEncoded
    @POST("android/van/orders/newSaleWithCoupon")
    Call<ResponseBody> newSaleWithCoupon(@Field("customer_id") String customer_id,
                                         @Field("agency_id") String agency_id,
                                         @Field("latitude") String latitude,
                                         @Field("longitude") String longitude,
                                         @Field("location") String location,
                                         @Field("payment_method") String payment_method,
                                         @Field("total") String total,
                                         @Field("coupon_id") String coupon_id,
                                         @Field("return_bottles") String return_bottles,
                                         @Field("quantity") String quantity,
                                         @Field("building") String building,
                                         @Field("housenumber") String housenumber,
                                         @Field("return_products") String return_products,
                                         @Field("bottles_in_hand") String bottles_in_hand);

    @FormUrlEncoded
    @POST("android/van/coupons/customerCouponStatus")
    Call<ResponseBody> getCustomerCouponStatus(@Field("customer_id") String customer_id);

    /**
     * Takes agency_id before customer_id, the reverse of the two sale methods above, so argument
     * order must be checked at each call site.
     */
    @FormUrlEncoded
    @POST("android/van/coupons/newSale")
    Call<ResponseBody> newCouponSale(@Field("agency_id") String agency_id,
                                     @Field("customer_id") String customer_id,
                                     @Field("coupon_id") String coupon_id,
                                     @Field("price") String price,
                                     @Field("payment_method") String payment_method);

    /**
     * Both amount_received and current_amount go as text, and the caller must format them.
     */
    @FormUrlEncoded
    @POST("android/van/orders/addPayment")
    Call<ResponseBody> addPayment(@Field("customer_id") String customer_id,
                                  @Field("agency_id") String agency_id,
                                  @Field("amount_received") String amount_received,
                                  @Field("current_amount") String current_amount);

    /**
     * The second phone number travels under the key phone_number2, not the alternateMobile name
     * used in CustomerModel.
     */
    @FormUrlEncoded
    @POST("android/van/customers/add")
    Call<ResponseBody> addNewCustomers(@Field("agency_id") String agency_id,
                                       @Field("name") String name,
                                       @Field("mobile") String mobile,
                                       @Field("email") String email,
                                       @Field("address") String address,
                                       @Field("phone_number2") String phone_number2,
                                       @Field("bottles") String bottles);

    /**
     * Filters with van_id rather than agency_id, and the path is sent exactly as written, so it
     * must match the server's route character for character.
     */
    @FormUrlEncoded
    @POST("android/van/customers/serachCustomer")
    Call<ResponseBody> getFilteredCustomers(@Field("key") String key,
                                            @Field("van_id") String van_id);

    @FormUrlEncoded
    @POST("android/van/customers/getCustomerDetails")
    Call<ResponseBody> getCustomerDetails(@Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("android/van/customers/paymentHistory")
    Call<ResponseBody> paymentHistory(@Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("android/van/customers/pastOrders")
    Call<ResponseBody> getPastOrders(@Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("android/van/customers/getAddress")
    Call<ResponseBody> getAddress(@Field("customer_id") String customer_id);

    /**
     * Sends no fields, so it is posted with an empty body like the other parameterless endpoints.
     */
    @POST("android/van/coupons")
    Call<ResponseBody> getCopons();

    @FormUrlEncoded
    @POST("android/van/coupons/getCouponPurchases")
    Call<ResponseBody> getCouponPurchases(@Field("coupon_id") String coupon_id);

    @FormUrlEncoded
    @POST("android/van/coupons/getCouponDetails")
    Call<ResponseBody> getCouponDetails(@Field("coupon_id") String coupon_id);

    /**
     * The new password goes under the key "New_password" with a capital N, unlike the lower-case
     * keys elsewhere, and the key is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("android/van/password/change")
    Call<ResponseBody> changePassword(@Field("agency_id") String agency_id,
                                      @Field("old_password") String old_password,
                                      @Field("New_password") String New_password);

    /**
     * image is a plain form string, not a multipart upload, so the caller must convert any image
     * to text before passing it.
     */
    @FormUrlEncoded
    @POST("android/van/profile/update")
    Call<ResponseBody> editProfileDetails(@Field("agency_id") String agency_id,
                                          @Field("name") String name,
                                          @Field("name_arabic") String name_arabic,
                                          @Field("agency_code") String agency_code,
                                          @Field("vehicle_no") String vehicle_no,
                                          @Field("staff_name") String staff_name,
                                          @Field("staff_name_arabic") String staff_name_arabic,
                                          @Field("mobile") String mobile,
                                          @Field("image") String image);

    /**
     * Sends only name, mobile and address, so there is no way through this call to change the
     * email or the second phone number.
     */
    @FormUrlEncoded
    @POST("android/van/customers/edit")
    Call<ResponseBody> editCustomer(@Field("customer_id") String customer_id,
                                    @Field("name") String name,
                                    @Field("mobile") String mobile,
                                    @Field("address") String address);

    /**
     * Takes the same customer_id argument as getCustomerCouponStatus but posts to a different
     * path, so the two are separate server operations.
     */
    @FormUrlEncoded
    @POST("android/van/coupons/customerCoupon")
    Call<ResponseBody> checkCouponStatus(@Field("customer_id") String customer_id);

    @POST("android/van/customers/getVans")
    Call<ResponseBody> getVans();


    @POST("android/van/products/getProducts")
    Call<ResponseBody> getAllProducts();

    @POST("android/van/customers")
    Call<ResponseBody> getCustomers();

    /**
     * Sends only the search key, with no van or agency field, unlike getFilteredCustomers.
     */
    @FormUrlEncoded
    @POST("android/van/customers/serachCustomerByNameOrMobile")
    Call<ResponseBody> searchCustomerByNameOrMobile(@Field("key") String key);
}
