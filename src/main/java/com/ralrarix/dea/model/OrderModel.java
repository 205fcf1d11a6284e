/*
 * Holds one order as the order list receives it: its id, creation date, status code with its
 * description, totals, pick-up code and the products it contains. Every field except the product
 * list is a String, and each setter stores the given value as passed, with no checks or
 * conversion.
 */
package com.ralrarix.dea.model;

import java.util.ArrayList;

/**
 * An order of the order list; status "4" waits for pick-up, "10" is done.
 */
public class OrderModel {
    private String id;
    private String createDate;
    private String status;
    private String statusDesc;
    /**
     * Quantity and amount are held as text, so any parsing, formatting or arithmetic on them is
     * left to the caller.
     */
    private String totalQuantity;
    private String totalAmount;
    private String takenCode;
    private ArrayList<ProductModel> products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTakenCode() {
        return takenCode;
    }

    public void setTakenCode(String takenCode) {
        this.takenCode = takenCode;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes products changes this order;
     * it is null until setProducts is called.
     */
    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
    }
}
