/*
 * A plain bean for one message. MyMessageAdapter shows title, message and createDate in each row,
 * and id is stored but not shown there.
 */
package com.ralrarix.dea.model;

/**
 * A message of the message list.
 */
public class MessageModel {
    private String id;
    private String title;
    private String message;
    /**
     * A string, shown by the adapter exactly as stored, with no date formatting.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
