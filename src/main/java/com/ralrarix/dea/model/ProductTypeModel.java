package com.ralrarix.dea.model;

/**
 * A product category; cid is the parent's id ("0" for top level). selected is kept on the client
 * only, for the highlighted row.
 */
public class ProductTypeModel {
    private String id;
    private String cid;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
