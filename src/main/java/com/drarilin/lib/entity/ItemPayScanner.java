/*
 * Holds three strings, success, code_url and result, each with a getter and a setter. Nothing is
 * checked or converted, and each value stays null until its setter runs.
 */
package com.drarilin.lib.entity;

public class ItemPayScanner {
    private String success;
    private String code_url;
    private String result;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
