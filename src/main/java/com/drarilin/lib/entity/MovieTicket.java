/*
 * Holds a start time, an end time and a quantity. It must stay Serializable for a MemberInfo
 * holding one to be serialized.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class MovieTicket implements Serializable {
    private String startTime;
    private String endTime;
    /**
     * The quantity is an int, so it is 0 when it is unset.
     */
    private int quantity;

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

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
