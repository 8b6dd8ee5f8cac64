/*
 * Plain holder for a group of QualityClass items plus a type string and an int tPositon, with
 * unchecked getters and setters.
 */
package com.tv.education.mobile.home.model;

import java.util.ArrayList;

/**
 * 所有优质课容器
 */
public class AllQualityClass {


    private int tPositon;

    String type;

    public int gettPositon() {
        return tPositon;
    }

    public void settPositon(int tPositon) {
        this.tPositon = tPositon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stays null until set; the setter keeps the caller's list reference.
     */
    ArrayList<QualityClass> qualityClasses;

    public ArrayList<QualityClass> getQualityClasses() {
        return qualityClasses;
    }

    public void setQualityClasses(ArrayList<QualityClass> qualityClasses) {
        this.qualityClasses = qualityClasses;
    }
}
