/*
 * Parameters for comment uploads, built from a caller-supplied bucket name and STS token, which
 * getBucketName and getToken return unchanged. getOperate reports UPLOAD_ARTICLE, so success
 * messages carry code 1005, the same as article uploads.
 */
package com.welbeno.welsara.icartoon.service.oss.param;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.welbeno.welsara.icartoon.service.oss.OSSEvent;

public class CommentParam extends OSSParam {

    private String mBucketName;
    private OSSFederationToken mToken;

    public CommentParam(Context mContext,String bucketName, OSSFederationToken mToken) {
        mBucketName = bucketName;
        this.mToken = mToken;
        this.mContext = mContext;
    }

    @Override
    public OSSEvent.Operate getOperate() {
        return OSSEvent.Operate.UPLOAD_ARTICLE;
    }

    @Override
    public String getBucketName() {
        return mBucketName;
    }

    @Override
    public OSSFederationToken getToken() {
        return mToken;
    }

    
}
