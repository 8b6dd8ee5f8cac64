/*
 * Holds a start time, an end time and a balance as strings. It must stay Serializable for a
 * MemberInfo holding one to be serialized.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class Voip implements Serializable {
    private String startTime;
    private String endTime;
    /**
     * This balance is text, while MemberInfo keeps its own balance as a float.
     */
    private String balance;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
