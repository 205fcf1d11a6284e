/*
 * Holds a province's id and display name as strings, with plain getters and setters and no checks.
 */
package com.ralrarix.dea.model;

/**
 * A province.
 */
public class ProvinceModel {
    private String id;
    private String provinceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
