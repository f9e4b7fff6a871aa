/*
 * Base class for per-business upload parameters. Subclasses supply the operation, the bucket and
 * the STS token, while the shared fields keep the context and the action name that OssService sets
 * before each request.
 */
package com.welbeno.welsara.icartoon.service.oss.param;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.welbeno.welsara.icartoon.service.oss.OSSEvent;

public abstract class OSSParam {

    protected Context mContext;
    protected String mOssOperate;
    protected String TAG="OSSParam";

    public abstract OSSEvent.Operate getOperate();

    public abstract String getBucketName();

    public abstract  OSSFederationToken getToken();

    public Context getContext(){
        return mContext;
    }

    public void setOssOperate(String ossOperate){
        this.mOssOperate=ossOperate;
    }



}
