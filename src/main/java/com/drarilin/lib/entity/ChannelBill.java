/*
 * Holds pid, name, start and end time as Strings with a getter and setter each; the times are kept
 * as given, unparsed, and unset fields read null.
 */
package com.drarilin.lib.entity;

public class ChannelBill {
    private String pid;
    private String name;
    private String startTime;
    private String endTime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
}
