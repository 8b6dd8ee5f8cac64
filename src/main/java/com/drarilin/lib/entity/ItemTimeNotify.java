package com.drarilin.lib.entity;

/**
 * Course reminder pushed as JSON (docid, columnid, msg, type), read with Gson.
 */
public class ItemTimeNotify {
    private String docid;
    private String columnid;
    private String msg;
    private String type;

    public String getDocid() {
        return docid;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
