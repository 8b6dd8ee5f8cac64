package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI for a device without the
 * WeChat app, so sign-in, share and payment never start (a payment stays unpaid). An intent that
 * carries WeChat's command type (_wxapi_command_type) is handed to the handler as the answer it
 * holds (_wxapi_baseresp_errcode, _wxapi_baseresp_errstr; a sign-in code in _wxapi_sendauth_resp_token).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
                if (type == 0 || handler == null) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("errCode", intent.getIntExtra("_wxapi_baseresp_errcode", 0));
                bundle.putString("errStr", intent.getStringExtra("_wxapi_baseresp_errstr"));
                bundle.putString("code", intent.getStringExtra("_wxapi_sendauth_resp_token"));
                BaseResp resp = type == 1 ? new SendAuth.Resp(bundle) : new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = bundle.getInt("errCode");
                resp.errStr = bundle.getString("errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
