/*
 * Holds one search hit (the customer's id, name and mobile) as strings set once in the
 * constructor.
 */
package com.evvizo.delivery.Model;

/**
 * One customer found by the name-or-mobile search.
 */
public class SearchModel {
    /**
     * Read through getters only; there are no setters.
     */
    String customer_id,name,mobile;

    public SearchModel(String customer_id, String name, String mobile) {
        this.customer_id = customer_id;
        this.name = name;
        this.mobile = mobile;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
