/*
 * Holds a comment summary as Strings together with the list of Comments entries; a plain holder
 * with getters and setters and no logic.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;

public class CommentEntity {


    /**
     * The totals are Strings and must be parsed before any arithmetic.
     */
    private String allcomment;
    private String bad;

    private String praise;
    private String secendory;

    /**
     * Null until setData; getData returns the stored list itself, so changes made through it are
     * shared.
     */
    private ArrayList<Comments> data;

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getSecendory() {
        return secendory;
    }

    public void setSecendory(String secendory) {
        this.secendory = secendory;
    }



    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }


    public String getAllcomment() {
        return allcomment;
    }

    public void setAllcomment(String allcomment) {
        this.allcomment = allcomment;
    }

    public ArrayList<Comments> getData() {
        return data;
    }

    public void setData(ArrayList<Comments> data) {
        this.data = data;
    }
}
