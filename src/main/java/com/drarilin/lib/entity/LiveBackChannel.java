/*
 * Describes a column with an id, a name and a url, plus lowerColumn, a list of child columns of
 * the same type, so one instance can stand for a whole tree.
 */
package com.drarilin.lib.entity;

import java.util.List;

public class LiveBackChannel {
    private String columnId;
    private String columnName;
    private String url;
    /**
     * This field is recursive, so walking the tree means recursing into each child's lowerColumn.
     * A leaf may hold null or an empty list, so test for both.
     */
    private List<LiveBackChannel> lowerColumn;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LiveBackChannel> getLowerColumn() {
        return lowerColumn;
    }

    public void setLowerColumn(List<LiveBackChannel> lowerColumn) {
        this.lowerColumn = lowerColumn;
    }
}
