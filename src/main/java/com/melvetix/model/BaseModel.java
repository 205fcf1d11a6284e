/*
 * A plain bean with only getters and setters. Nothing is checked or derived: each field is null,
 * false or 0 until a setter or parser fills it.
 */
package com.melvetix.model;

/**
 * The backend's answer envelope; the parsers put the typed payload into result.
 */
public class BaseModel {
    /**
     * CrashHandler compares this with BaseParser.SUCCESS_CODE to decide whether a report may be
     * deleted.
     */
    private int code;
    private String message;
    /**
     * data, list and result are typed Object, so any payload shape fits and readers must cast to
     * what they expect.
     */
    private Object data;
    private Object list;
    private Object result;
    private Pagination pagination;
    private boolean hasNew;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * 分页信息
     */
    public static class Pagination {
        private boolean hasMore;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
