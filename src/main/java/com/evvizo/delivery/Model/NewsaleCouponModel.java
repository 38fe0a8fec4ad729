/*
 * Stores five strings that the constructor sets together and plain getters and setters expose.
 * total_coupons and unused_coupons are kept as text, so the caller must parse them before doing
 * any arithmetic or comparison with them. Nothing here keeps unused_coupons at or below
 * total_coupons.
 */
package com.evvizo.delivery.Model;

public class NewsaleCouponModel {
    String cpack_id,total_coupons,unused_coupons,pack_name,pack_validity;

    public String getCpack_id() {
        return cpack_id;
    }

    public void setCpack_id(String cpack_id) {
        this.cpack_id = cpack_id;
    }

    public String getTotal_coupons() {
        return total_coupons;
    }

    public void setTotal_coupons(String total_coupons) {
        this.total_coupons = total_coupons;
    }

    public String getUnused_coupons() {
        return unused_coupons;
    }

    public void setUnused_coupons(String unused_coupons) {
        this.unused_coupons = unused_coupons;
    }

    public String getPack_name() {
        return pack_name;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getPack_validity() {
        return pack_validity;
    }

    public void setPack_validity(String pack_validity) {
        this.pack_validity = pack_validity;
    }

    /**
     * All arguments are strings taken in field order, so a swapped pair such as total and unused
     * still compiles and is stored as given.
     */
    public NewsaleCouponModel(String cpack_id, String total_coupons, String unused_coupons, String pack_name, String pack_validity) {
        this.cpack_id = cpack_id;
        this.total_coupons = total_coupons;
        this.unused_coupons = unused_coupons;
        this.pack_name = pack_name;
        this.pack_validity = pack_validity;
    }
}
