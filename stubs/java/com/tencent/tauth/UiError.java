package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError: the error a QQ sign-in or share ends with.
 */
public class UiError {

    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return errorDetail;
    }
}
