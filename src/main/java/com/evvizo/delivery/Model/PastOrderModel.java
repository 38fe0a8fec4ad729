/*
 * Holds one product line of a past order as five strings with getters only.
 */
package com.evvizo.delivery.Model;

/**
 * One product line of a past order, with its order's delivery date and time.
 */
public class PastOrderModel {
    /**
     * delivery_date and delivery_time belong to the order, so every line of the same order carries
     * the same two values.
     */
    String product_name,quantity,total,delivery_date,delivery_time;

    public PastOrderModel(String product_name, String quantity, String total, String delivery_date, String delivery_time) {
        this.product_name = product_name;
        this.quantity = quantity;
        this.total = total;
        this.delivery_date = delivery_date;
        this.delivery_time = delivery_time;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getDelivery_time() {
        return delivery_time;
    }
}
