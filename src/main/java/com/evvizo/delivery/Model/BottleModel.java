/*
 * Holds a product name and a returns value as two strings. Both are set together by the
 * constructor, can be replaced later through setters, and are never checked or converted.
 */
package com.evvizo.delivery.Model;

public class BottleModel {
    String product_name,returns;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getReturns() {
        return returns;
    }

    public void setReturns(String returns) {
        this.returns = returns;
    }

    public BottleModel(String product_name, String returns) {
        this.product_name = product_name;
        this.returns = returns;
    }
}
