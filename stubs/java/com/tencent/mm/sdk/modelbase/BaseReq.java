package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request the app would hand to the WeChat app, which is
 * never installed here.
 */
public abstract class BaseReq {

    public String transaction;
}
