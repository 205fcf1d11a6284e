/*
 * A bean pairing a bank's id with its display name; both are strings and nothing checks them.
 */
package com.ralrarix.dea.model;

/**
 * A bank the card can belong to.
 */
public class BankModel {
    private String id;
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
