/*
 * Holds a result string, a success string and a relogin flag.
 */
package com.drarilin.lib.entity;

public class Root {
    private String result;
    private String success;
    /**
     * This is a primitive boolean, false unless set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean relogin;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public boolean isRelogin() {
        return relogin;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }
}
