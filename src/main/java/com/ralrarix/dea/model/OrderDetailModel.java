/*
 * A plain bean for one order: number, taken code, creation date, remark, payment type, status and
 * total as strings, plus the product list and a nested delivery address. Nothing is computed or
 * checked; each getter returns the stored value, which is null until set.
 */
package com.ralrarix.dea.model;

import java.util.ArrayList;

/**
 * An order's details, with its products and the buyer's address.
 */
public class OrderDetailModel {
    private String number;
    private String takenCode;
    private String createDate;
    private String remark;
    private String payType;
    /**
     * status and payType are strings, so comparisons need equals rather than ==.
     */
    private String status;
    /**
     * Kept as a String. If it goes through BigDecimalUtil.formatPrice, "12.5" becomes "12.50", and
     * a value that is not a number throws NumberFormatException.
     */
    private String totalAmount;
    /**
     * The getter returns the stored list itself, so a caller's changes show up here.
     * OrderProductAdapter needs it non-null.
     */
    private ArrayList<ProductModel> products;
    /**
     * Null until set, so code reading the contact or address fields must check it first.
     */
    private Address address;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTakenCode() {
        return takenCode;
    }

    public void setTakenCode(String takenCode) {
        this.takenCode = takenCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * 收货地址
     */
    public static class Address {
        private String contactPerson;
        private String contactPhone;
        private String cityName;
        private String mapArea;
        private String detailAddress;

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getMapArea() {
            return mapArea;
        }

        public void setMapArea(String mapArea) {
            this.mapArea = mapArea;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }
    }
}
