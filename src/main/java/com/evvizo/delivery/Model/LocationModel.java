/*
 * Pairs an area name with the names of its blocks.
 */
package com.evvizo.delivery.Model;

import java.util.List;

/**
 * One area with the names of its blocks.
 */
public class LocationModel {
    String area;
    /**
     * Holds the list passed in, not a copy, so later changes to it show here.
     */
    List<String> blocklist;

    public LocationModel(String area, List<String> blocklist) {
        this.area = area;
        this.blocklist = blocklist;
    }

    public String getArea() {
        return area;
    }

    public List<String> getBlocklist() {
        return blocklist;
    }
}
