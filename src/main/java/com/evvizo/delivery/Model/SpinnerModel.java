package com.evvizo.delivery.Model;

/**
 * One coupon pack offered in a Spinner: its id and its name.
 */
public class SpinnerModel {
    String id,name;

    public SpinnerModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
