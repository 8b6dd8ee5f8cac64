package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse: the Weibo app's answer to a share (see
 * WBConstants.ErrorCode). The Weibo app is never installed here, so no answer ever comes.
 */
public abstract class BaseResponse {

    public int errCode;
}
