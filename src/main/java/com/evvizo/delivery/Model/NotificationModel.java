package com.evvizo.delivery.Model;

/**
 * One notification row: the order number and the address shown under it.
 */
public class NotificationModel {
    String order_number,address;

    public NotificationModel(String order_number, String address) {
        this.order_number = order_number;
        this.address = address;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getAddress() {
        return address;
    }
}
