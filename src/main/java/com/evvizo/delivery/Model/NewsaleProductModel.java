package com.evvizo.delivery.Model;

/**
 * One product of the catalogue: id, name, stock and unit price, all as text.
 */
public class NewsaleProductModel {
    String product_id,product_name,stock,price;

    public NewsaleProductModel(String product_id, String product_name, String stock, String price) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.stock = stock;
        this.price = price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }
}
