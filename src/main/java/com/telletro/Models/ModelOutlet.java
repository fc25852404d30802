/*
 * Holds one outlet's fields as plain strings, filled by Gson in
 * LocationSelectionActivity.outletsOf from one outletFilterTree entry.
 */
package com.telletro.Models;

/**
 * An outlet of the shop, as the server sends it. Flags are "1" when on; times are "HH:mm:ss".
 */
public class ModelOutlet {
    /**
     * Field names match the JSON keys because Gson maps by field name; a key absent from the JSON
     * leaves its field null.
     */
    String shop_name, delivery_available, delivery_range, pickup_available, is_work_timings, open_time, close_time;

    public String getShop_name() {
        return shop_name;
    }

    public String getDelivery_available() {
        return delivery_available;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public String getPickup_available() {
        return pickup_available;
    }

    public String getIs_work_timings() {
        return is_work_timings;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }
}
