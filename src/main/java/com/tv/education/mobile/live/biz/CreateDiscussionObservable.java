/*
 * Creates a discussion by posting a picture file as a multipart parameter through FinalHttp, with
 * title, teacher ID and key in the query string. Observers then get the parsed DiscussionInfo.
 * Unlike the Volley-based observables, this request is not passed through addRequest, so tag-based
 * cancel does not reach it.
 */
package com.tv.education.mobile.live.biz;

import android.util.Log;

import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.live.model.DiscussionInfo;
import com.tv.education.mobile.tools.GsonUtils;

import java.io.File;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CreateDiscussionObservable extends DataObservable {
    public void create(String discussTitle, String discussPic, String teacherID, String param) {
        try {
            // URLEncoder form-encodes the title as UTF-8, so a space becomes '+'. teacherID and
            // param are appended as they are.
            String discussTitle_format = URLEncoder.encode(discussTitle, "UTF-8");

            StringBuffer sb = new StringBuffer(AppConsts.Api.API_CREATE_DISCUSSION);
            sb.append("?platform=").append(2)
                    .append("&discussTitle=").append(discussTitle_format)
                    .append("&teacherID=").append(teacherID)
                    .append("&key=").append(param);

            // 上传文件
            File discussPic_format = new File(discussPic);
            FinalHttp fh = new FinalHttp();
            // The timeout is given in milliseconds: 10000 is ten seconds.
            fh.configTimeout(10000);

            AjaxParams params = new AjaxParams();
            params.put("discussPic", discussPic_format);

            Log.i("QTQ", "discussion create uriString: " + sb.toString());

            fh.post(sb.toString(), params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    Log.i("QTQ", "discussion create: " + data);
                    DiscussionInfo info = GsonUtils.format(data, DiscussionInfo.class);
                    if (null == info) {
                        state = STATE_FAIL;
                    } else {
                        state = STATE_SUCCESS;
                    }
                    setChanged();
                    notifyObservers(info);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    Log.i("QTQ", "discussion create onFailure: " + strMsg);
                    state = STATE_FAIL;
                    setChanged();
                    notifyObservers();
                }
            });
        } catch (Exception e) {
            state = STATE_FAIL;
            setChanged();
            notifyObservers();
        }
    }
}
