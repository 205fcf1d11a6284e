/*
 * A bean pairing a city's id with its display name; both are strings and nothing checks them.
 */
package com.ralrarix.dea.model;

/**
 * A city of a province.
 */
public class CityModel {
    private String id;
    private String cityName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
