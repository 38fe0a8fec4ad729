/*
 * Holds one past coupon sale; every value is set once by the constructor and has only a getter.
 */
package com.evvizo.delivery.Model;

/**
 * One past coupon sale: start date (yyyy-MM-dd), customer and total, all kept as text.
 */
public class CouponPastSalesModel {
    /**
     * Kept as the strings given, so no date parsing or number check happens here; package-private,
     * so classes in this package can still write them.
     */
    String start_date,customer_name,customer_phone,customer_address,total;

    public CouponPastSalesModel(String start_date, String customer_name, String customer_phone, String customer_address, String total) {
        this.start_date = start_date;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_address = customer_address;
        this.total = total;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getTotal() {
        return total;
    }
}
