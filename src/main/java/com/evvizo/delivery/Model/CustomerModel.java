/*
 * Carries one customer's details as nine plain strings. The constructor fills them all at once,
 * and getters and setters then read or replace them one at a time. Nothing is parsed or validated,
 * so identifiers, phone numbers and the last-delivery value stay in whatever text form the caller
 * supplied, and any of them may be null.
 */
package com.evvizo.delivery.Model;

public class CustomerModel {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly and bypass the accessors.
     */
    String customer_id,name_english,customer_phone,customer_email,customer_address,customer_image,added_agency,alternateMobile,last_delivery;

    public String getLast_delivery() {
        return last_delivery;
    }

    public void setLast_delivery(String last_delivery) {
        this.last_delivery = last_delivery;
    }

    public String getAlternateMobile() {
        return alternateMobile;
    }

    public void setAlternateMobile(String alternateMobile) {
        this.alternateMobile = alternateMobile;
    }

    public String getAdded_agency() {
        return added_agency;
    }

    public void setAdded_agency(String added_agency) {
        this.added_agency = added_agency;
    }
    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getName_english() {
        return name_english;
    }

    public void setName_english(String name_english) {
        this.name_english = name_english;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public void setCustomer_image(String customer_image) {
        this.customer_image = customer_image;
    }

    /**
     * Every argument is a String in a fixed order, so swapping two of them (for example phone and
     * email) still compiles, and the caller must follow this order exactly. With no no-argument
     * constructor, an instance can only be built with all nine values supplied.
     */
    public CustomerModel(String customer_id, String name_english, String customer_phone, String customer_email, String customer_address, String customer_image,String added_agency,String alternateMobile,String last_delivery) {
        this.customer_id = customer_id;
        this.name_english = name_english;
        this.customer_phone = customer_phone;
        this.customer_email = customer_email;
        this.customer_address = customer_address;
        this.customer_image = customer_image;
        this.added_agency = added_agency;
        this.alternateMobile = alternateMobile;
        this.last_delivery = last_delivery;
    }
}
