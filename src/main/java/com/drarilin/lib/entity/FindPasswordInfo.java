/*
 * Holds a single result String; it reads null until setResult is called.
 */
package com.drarilin.lib.entity;

public class FindPasswordInfo {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
