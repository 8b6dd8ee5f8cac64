/*
 * Describes one column node of a tree: lowerColumn holds child VodEpgColumn nodes and channels
 * holds Channel entries, with string metadata and a relogin flag alongside. Beyond accessors, only
 * toString has logic. It is Serializable with a fixed serialVersionUID, so serializing a node also
 * serializes its whole subtree and its channels list.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 点播的栏目节点对象
 */
public class VodEpgColumn implements Serializable {

    /**
     * A fixed UID keeps older serialized nodes readable after compatible field changes; changing
     * it breaks loading of those copies.
     */
    private static final long serialVersionUID = 1116264418960159086L;
    private String columnId;
    private String columnName;
    private String columnImage;
    private String columnUrl;
    private String columnDesc;
    private String columnSubName;
    /**
     * null until setLowerColumn runs; nothing here defaults it to an empty list, so tree walkers
     * must handle null as a leaf.
     */
    private List<VodEpgColumn> lowerColumn;
    private List<Channel> channels;
    private String columnArea;
    private String columnSubject;
    private String columnTeacherGrade;
    private String columnTeacherName;
    private String columnYear;
    private String columnPlays;
    /**
     * Starts false and changes only through setRelogin.
     */
    private boolean isRelogin=false;

    public String getColumnPlays() {
        return columnPlays;
    }

    public void setColumnPlays(String columnPlays) {
        this.columnPlays = columnPlays;
    }

    public String getColumnYear() {
        return columnYear;
    }

    public void setColumnYear(String columnYear) {
        this.columnYear = columnYear;
    }

    /**
     * Returns the stored Channel list itself, null until setChannels runs.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public String getColumnSubName() {
        return columnSubName;
    }

    public void setColumnSubName(String columnSubName) {
        this.columnSubName = columnSubName;
    }

    public String getColumnDesc() {
        return columnDesc;
    }

    public void setColumnDesc(String columnDesc) {
        this.columnDesc = columnDesc;
    }

    /**
     * Returns the stored child list directly, so edits by the caller change this tree.
     */
    public List<VodEpgColumn> getLowerColumn() {
        return lowerColumn;
    }

    public void setLowerColumn(List<VodEpgColumn> lowerColumn) {
        this.lowerColumn = lowerColumn;
    }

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

    public boolean isRelogin() {
        return isRelogin;
    }

    public void setRelogin(boolean relogin) {
        isRelogin = relogin;
    }

    /**
     * Prints lowerColumn through List.toString, which calls toString on each child, so the output
     * nests the whole subtree; channels and the other metadata are left out, and the prefix reads
     * EpgColumn.
     */
    @Override
    public String toString() {
        return "EpgColumn [columnId=" + columnId + ", columnName=" + columnName + ", columnImage=" + columnImage
                + ", columnUrl=" + columnUrl + ", lowerColumn=" + lowerColumn + "]";
    }

}
