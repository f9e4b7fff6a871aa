/*
 * Parameters for article uploads, built from a caller-supplied bucket name and an already obtained
 * STS token. getToken returns that stored token unchanged, making no network call, and success
 * messages carry code 1005.
 */
package com.welbeno.welsara.icartoon.service.oss.param;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.welbeno.welsara.icartoon.service.oss.OSSEvent;

public class ArticleParam extends OSSParam {

    private String mBucketName;
    private OSSFederationToken mToken;

    public ArticleParam(Context mContext,String bucketName, OSSFederationToken mToken) {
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
