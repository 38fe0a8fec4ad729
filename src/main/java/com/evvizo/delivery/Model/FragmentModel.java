package com.evvizo.delivery.Model;

/**
 * One order row of the order lists. timestamp is "yyyy-MM-dd HH:mm:ss"; status is neworder,
 * pending_orders, accepted or completed; saleType is the way the order was made.
 */
public class FragmentModel {
    String order_id,customer_name,customer_address,timestamp,status,saleType;

    public FragmentModel(String order_id, String customer_name, String customer_address, String timestamp, String status, String saleType) {
        this.order_id = order_id;
        this.customer_name = customer_name;
        this.customer_address = customer_address;
        this.timestamp = timestamp;
        this.status = status;
        this.saleType = saleType;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public String getSaleType() {
        return saleType;
    }
}
