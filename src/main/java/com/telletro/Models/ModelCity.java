/*
 * Wraps one city name, built from distinct names in the outlet tree.
 */
package com.telletro.Models;

/**
 * A city that has outlets.
 */
public class ModelCity {
    String city_name;

    public ModelCity(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name() {
        return city_name;
    }
}
