/*
 * Holds one order line as seven strings; product_price is the only value that can change after
 * construction.
 */
package com.evvizo.delivery.Model;

/**
 * One order line. type tells the screen that shows it, e.g. "accepted" lines may have their price
 * edited.
 */
public class ProductModel {
    /**
     * images is kept as the single string received.
     */
    String product_id,product_name,quantity,total_price,product_price,images,type;

    public ProductModel(String product_id, String product_name, String quantity, String total_price, String product_price, String images, String type) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.quantity = quantity;
        this.total_price = total_price;
        this.product_price = product_price;
        this.images = images;
        this.type = type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getProduct_price() {
        return product_price;
    }

    /**
     * Changes only product_price. total_price keeps its constructed value, so a caller that edits
     * the price must work out any new total itself.
     */
    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getImages() {
        return images;
    }

    public String getType() {
        return type;
    }
}
