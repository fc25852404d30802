/*
 * Holds a category's name and icon, filled by Gson from the outlet's categories JSON.
 */
package com.telletro.Models;

/**
 * A category of an outlet, as the server sends it.
 */
public class ModelCategory {
    String name, icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
