/*
 * Holds one customer's received credit as four strings, set by the constructor and read by
 * getters.
 */
package com.evvizo.delivery.Model;

/**
 * Credit received from one customer in the chosen period.
 */
public class ReceivedCreditModel {
    /**
     * ReceivedCreditAdapter shows name, phone and total_amount; customer_id is kept here but not
     * shown by that adapter.
     */
    String customer_id,customer_name,customer_phone,total_amount;

    public ReceivedCreditModel(String customer_id, String customer_name, String customer_phone, String total_amount) {
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.total_amount = total_amount;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
