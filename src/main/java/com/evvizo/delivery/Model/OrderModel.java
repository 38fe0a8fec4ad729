/*
 * Holds one completed order for the payments list as ten strings, each set once by the constructor
 * and read back through a getter.
 */
package com.evvizo.delivery.Model;

/**
 * One completed order in the payment list. The constructor takes the values in the order
 * order_id, total, credit_balance, amount_received, completed_date, house, building, location,
 * completed_time, customer_name.
 */
public class OrderModel {
    /**
     * The money values total, credit_balance and amount_received are kept as text; any arithmetic
     * on them must parse first.
     */
    String order_id,total,credit_balance,amount_received,completed_date,house,building,location,completed_time,customer_name;

    /**
     * Every parameter is a String, so two values passed in the wrong order still compile and only
     * show up as wrong text on screen; check call sites against this parameter list.
     */
    public OrderModel(String order_id, String total, String credit_balance, String amount_received, String completed_date, String house, String building, String location, String completed_time, String customer_name) {
        this.order_id = order_id;
        this.total = total;
        this.credit_balance = credit_balance;
        this.amount_received = amount_received;
        this.completed_date = completed_date;
        this.house = house;
        this.building = building;
        this.location = location;
        this.completed_time = completed_time;
        this.customer_name = customer_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal() {
        return total;
    }

    public String getCredit_balance() {
        return credit_balance;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public String getHouse() {
        return house;
    }

    public String getBuilding() {
        return building;
    }

    public String getLocation() {
        return location;
    }

    public String getCompleted_time() {
        return completed_time;
    }

    public String getCustomer_name() {
        return customer_name;
    }
}
