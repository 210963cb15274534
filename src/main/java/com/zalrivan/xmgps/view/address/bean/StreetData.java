/*
 * Leaf of the address tree; it holds only a street's name.
 */
package com.zalrivan.xmgps.view.address.bean;

/**
 * 街道
 */
public class StreetData {

    private String name;

    public StreetData() {
    }

    public StreetData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
