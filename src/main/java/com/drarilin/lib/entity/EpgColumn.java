/*
 * Serializable node of a column tree: each column carries id, name, image, URL and teacher
 * details, and its child columns sit in lowerColumn. Reading children through getLowerColumn
 * prunes entries with a null URL from the stored list, so callers see only children that have one,
 * while toString prints the stored list as it stands, pruned or not.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EpgColumn implements Serializable {

    /**
     * Nested lowerColumn lists are serialized with the node, so the concrete list type must be
     * Serializable too.
     */
    private static final long serialVersionUID = 1116264418960159086L;
    private String columnId;
    private String columnName;
    private String columnImage;
    private String columnUrl;

    private String columnTeacherName;
    private String columnArea;
    private String columnSubject;
    private String columnTeacherGrade;

    private List<EpgColumn> lowerColumn;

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

    public String getColumnImage() {
        return columnImage;
    }

    public void setColumnImage(String columnImage) {
        this.columnImage = columnImage;
    }

    public String getColumnUrl() {
        return columnUrl;
    }

    public void setColumnUrl(String columnUrl) {
        this.columnUrl = columnUrl;
    }


    public String getColumnTeacherName() {
        return columnTeacherName;
    }

    public void setColumnTeacherName(String columnTeacherName) {
        this.columnTeacherName = columnTeacherName;
    }

    public String getColumnArea() {
        return columnArea;
    }

    public void setColumnArea(String columnArea) {
        this.columnArea = columnArea;
    }

    public String getColumnSubject() {
        return columnSubject;
    }

    public void setColumnSubject(String columnSubject) {
        this.columnSubject = columnSubject;
    }

    public String getColumnTeacherGrade() {
        return columnTeacherGrade;
    }

    public void setColumnTeacherGrade(String columnTeacherGrade) {
        this.columnTeacherGrade = columnTeacherGrade;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    // 移除没有地址的子栏目
    public List<EpgColumn> getLowerColumn() {
        // Filters the stored list in place on every call. Children whose columnUrl is null are
        // removed for good; an empty columnUrl is kept. This returns an empty list if
        // lowerColumn was never set, and throws UnsupportedOperationException if the list does not
        // support removal. Only direct children are filtered here; grandchildren are filtered when
        // their own getLowerColumn runs.
        if (this.lowerColumn == null) {
            // Collections.emptyList() is immutable and is not stored, so callers cannot add
            // children through it; setLowerColumn is the way to attach them.
            return Collections.emptyList();
        }
        for (Iterator<EpgColumn> it = this.lowerColumn.iterator(); it.hasNext(); ) {
            // Reads the child's field directly instead of calling its getter, so checking a child
            // does not prune that child's own children.
            if (it.next().columnUrl == null) {
                it.remove();
            }
        }
        return lowerColumn;
    }

    /**
     * Stores the caller's list itself, so later pruning by getLowerColumn also removes entries
     * from that caller's list.
     */
    public void setLowerColumn(List<EpgColumn> lowerColumn) {
        this.lowerColumn = lowerColumn;
    }

    @Override
    public String toString() {
        // Uses the field rather than getLowerColumn, so printing does not prune, and nested
        // children print through their own toString; teacher name, area, subject and grade are
        // left out.
        return "EpgColumn [columnId=" + columnId + ", columnName="
                + columnName + ", columnImage=" + columnImage + ", columnUrl="
                + columnUrl + ", lowerColumn=" + lowerColumn + "]";
    }

}
