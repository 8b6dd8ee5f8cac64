/*
 * Creates a tutoring room by posting the cover image as a file part to the facetalk create
 * endpoint with FinalHttp, then reports the outcome to java.util.Observable observers. Title,
 * member count, teacher ID and key travel in the query string, and only the title is URL-encoded.
 * Each callback sets the inherited state field before notifying, so observers read state together
 * with the argument. Parsed replies reach observers as a RoomModel; transport and parse failures
 * arrive as a null argument.
 */
package com.tv.education.mobile.tutorship.biz;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.tutorship.model.RoomModel;

import java.io.File;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoomObservable extends DataObservable {

    /**
     * Returns once the post is started, and the reply arrives later through the callbacks below. A
     * failure raised before sending is reported at once on the caller's thread instead.
     */
    public void create(String facetalkTitle, String filePath, String memberCount, String teacherID) {
        try {
            String encodedTitle = URLEncoder.encode(facetalkTitle,"UTF-8");
            StringBuffer uri = new StringBuffer(ForceConstant.SERVER_FACEPATH + "/facetalk/creat");
            uri.append("?platform=2").append("&facetalkTitle=")
                    .append(encodedTitle)
                    .append("&memberCount=")
                    .append(memberCount)
                    .append("&teacherID=")
                    .append(teacherID)
                    .append("&key=")
                    .append(ForceApplication.authorizedKey);
            File img = new File(filePath);
            FinalHttp finalHttp = new FinalHttp();
            // 10 * 1000 ms gives a ten-second timeout.
            finalHttp.configTimeout(10 * 1000);
            AjaxParams params = new AjaxParams();
            // Adding a File puts the image into the request body under facetalkPic, beside the
            // query-string fields.
            params.put("facetalkPic", img);
            Log.d(TAG, String.valueOf(img.exists()) + "create room uri string: " + uri.toString());
            finalHttp.post(uri.toString(), params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    Log.d(TAG, "create room failure: " + strMsg);
                    state = STATE_FAIL;
                    setChanged();
                    notifyObservers();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    Log.d(TAG, "create room success: " + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // optString yields "" for a missing key, so absent IDs become empty
                        // strings and the equals checks below never see null.
                        String facetalkAgoraID = object.optString("facetalkAgoraID");
                        String facetalkChatRoomID = object.optString("facetalkChatRoomID");
                        String facetalkID = object.optString("facetalkID");
                        String result = object.optString("result");
                        String success = object.optString("success");
                        RoomModel model = new RoomModel();
                        RoomModel.DataBean bean = new RoomModel.DataBean();
                        bean.setFacetalkAgoraID(facetalkAgoraID);
                        bean.setFacetalkChatRoomID(facetalkChatRoomID);
                        bean.setFacetalkID(facetalkID);
                        model.setData(bean);
                        // For this result, observers are notified twice: first with the fixed
                        // string, while state still holds its previous value, then with the model.
                        // Because result is not "1", the second notification carries STATE_FAIL.
                        if (result.equals("已创建过房间")) {
                            setChanged();
                            notifyObservers("444566");
                        }
                        // Both fields must match. For example, {"success":"success","result":"0"}
                        // sets STATE_FAIL, yet the model is still delivered, so observers must
                        // check state.
                        if (success.equals("success")&&result.equals("1")) {
                            state = STATE_SUCCESS;
                        } else {
                            state = STATE_FAIL;
                        }
                        setChanged();
                        notifyObservers(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        state = STATE_FAIL;
                        setChanged();
                        notifyObservers();
                    }
                }
            });
        } catch (Exception e) {
            state = STATE_FAIL;
            setChanged();
            notifyObservers();
        }
    }

}
