/*
 * Holds eight strings, pid, channelid, channelname, columnid, vodid, pname, starttime and endtime,
 * each null until its setter runs.
 */
package com.drarilin.lib.entity;

public class MYReservation {
    private String pid;
    private String channelid;
    private String channelname;
    private String columnid;
    private String vodid;
    private String pname;
    /**
     * starttime and endtime are kept as text, and nothing here parses or orders them. Comparing
     * them needs parsing first, because string order matches time order only when the format has a
     * fixed width.
     */
    private String starttime;
    private String endtime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
