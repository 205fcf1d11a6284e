/*
 * A plain bean of getters and setters for one bank card: the holder, card number, phone and branch
 * name, plus bank, province and city, each stored as an id and a name. Nothing is checked or
 * derived. An id and its name are separate fields, so setting one never updates the other, and a
 * caller changing the bank, province or city must set both.
 */
package com.ralrarix.dea.model;

/**
 * The dealer's bound bank card.
 */
public class BankCardModel {
    private String provinceid;
    private String provincename;
    private String cityid;
    private String cityname;
    private String bankid;
    private String bankname;
    private String cardholder;
    /**
     * Kept as a String, so leading zeros and digit counts survive exactly as entered.
     */
    private String cardnumber;
    /**
     * Nothing here checks the format; StringUtil.isMobile is the check for 11-digit numbers
     * starting 1 then 3-9.
     */
    private String mobile;
    private String branchname;

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }
}
