/*
 * Parameters for avatar uploads, which fetch a fresh STS token from the app server each time
 * getToken is called. The request posts the user's open id, the action name that OssService
 * recorded through setOssOperate, and the user type. It then unwraps the token fields from the
 * JSON reply, and any transport or parsing failure is logged and yields null instead of throwing.
 */
package com.welbeno.welsara.icartoon.service.oss.param;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.canyinghao.canokhttp.CanOkHttp;
import com.welbeno.welsara.icartoon.service.oss.OSSEvent;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AppConstants;
import com.cytatro.utils.LogUtils;

public class AvatarParam extends OSSParam {

    private String mOpenId;
    private String mUserType;

    public AvatarParam(Context mContext, String openId,String userType) {
        this.mOpenId = openId;
        this.mUserType = userType;
        this.mContext = mContext;
    }

    @Override
    public OSSFederationToken getToken() {
        LogUtils.error(TAG, "getToken start. ");
        // execute() is a blocking HTTP call, so this method waits for the server's reply before
        // returning.
        Response response = CanOkHttp.getInstance().url(getStsServer())
                .add("openId", mOpenId)
                .add("operate", mOssOperate)
                .add("type", mUserType).post().execute();

        OSSFederationToken ossFederationToken;
        String stsJson;
        try {
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                throw new IOException("Unexpected code " + response);
            }
            stsJson = response.body().string();
        } catch (IOException e) {
            LogUtils.error(TAG, "GetSTSTokenFail: " + e.toString());
            return null;
        }

        JSONObject jsonObjs;
        try {
            // The credentials sit under the data key, which is read as text and parsed again. The
            // inner object supplies the access key id, the secret, the security token and the
            // expiration.
            String body = new JSONObject(stsJson).getString("data");
            jsonObjs = new JSONObject(body);
            String ak = jsonObjs.getString("AccessKeyId");
            String sk = jsonObjs.getString("AccessKeySecret");
            String token = jsonObjs.getString("SecurityToken");
            String expiration = jsonObjs.getString("Expiration");
            ossFederationToken = new OSSFederationToken(ak, sk, token, expiration);
            return ossFederationToken;
        } catch (JSONException e) {
            LogUtils.error(TAG, "GetSTSTokenFail: " + e.toString());
            return null;
        }
    }

    @Override
    public OSSEvent.Operate getOperate() {
        return OSSEvent.Operate.UPLOAD_AVATAR;
    }


    @Override
    public String getBucketName() {
        // Avatar uploads always use this fixed bucket name.
        return "kmimage";
    }


    private String getStsServer() {
        // Token endpoint: the server host followed by the avatar-token path, both from
        // AppConstants.
        return AppConstants.serverHost + AppConstants.ossUserHeadPath;
    }

}
