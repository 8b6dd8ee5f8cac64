/*
 * Mutable holder for P2P transfer details: a login flag, an id, sizes, a download rate, check
 * results, timing strings and a cmsinfo string. All fields except is_login and down_size are
 * strings. P2PInfoParser fills down_size and cmsinfo from its XML input; the other fields change
 * only through their setters.
 */
package com.drarilin.lib.entity;

public class P2PInfo {

    private boolean is_login;

    private String cid;

    private String filesize;

    private String download_size;

    // kb / s
    private String download_flowkbps;

    /**
     * The only long-typed size, unlike the string-typed filesize and download_size. P2PInfoParser
     * stores end minus begin from a datainfo element here, so begin 1000 and end 5096 give 4096.
     */
    private long down_size;

    private String check_ret;

    private String check_reason;

    private String timesize;

    private String result;

    private String avg_packet_size;

    private String begin;

    private String end;

    private String cmsinfo;

    /**
     * is_login defaults to true, so a freshly built or parsed instance reads as logged in until
     * setIs_login(false) is called.
     */
    public P2PInfo() {

        is_login = true;
    }

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDownload_flowkbps() {
        return download_flowkbps;
    }

    public void setDownload_flowkbps(String download_flowkbps) {
        this.download_flowkbps = download_flowkbps;
    }

    public String getDownload_size() {
        return download_size;
    }

    public void setDownload_size(String download_size) {
        this.download_size = download_size;
    }

    public String getCheck_ret() {
        return check_ret;
    }

    public void setCheck_ret(String check_ret) {
        this.check_ret = check_ret;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    public long getDown_size() {
        return down_size;
    }

    public void setDown_size(long down_size) {
        this.down_size = down_size;
    }

    public String getTimesize() {
        return timesize;
    }

    public void setTimesize(String timesize) {
        this.timesize = timesize;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAvg_packet_size() {
        return avg_packet_size;
    }

    public void setAvg_packet_size(String avgPacketSize) {
        avg_packet_size = avgPacketSize;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCmsinfo() {
        return cmsinfo;
    }

    public void setCmsinfo(String cmsinfo) {
        this.cmsinfo = cmsinfo;
    }

}
