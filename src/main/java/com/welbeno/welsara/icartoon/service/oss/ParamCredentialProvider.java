/*
 * Adapts an OSSParam to the OSS SDK's federation credential provider. Whenever the SDK asks for a
 * token it delegates to the param's getToken, and it returns null when the param is null.
 */
package com.welbeno.welsara.icartoon.service.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.welbeno.welsara.icartoon.service.oss.param.OSSParam;

//鉴权
public class ParamCredentialProvider extends OSSFederationCredentialProvider {

    private OSSParam param;

    public ParamCredentialProvider(OSSParam param) {
        this.param = param;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        if (param == null) {
            return null;
        }
        return param.getToken();
    }
}
