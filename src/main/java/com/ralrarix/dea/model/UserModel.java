package com.ralrarix.dea.model;

/**
 * The logged-in dealer, read from Logon's data.
 */
public class UserModel {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
