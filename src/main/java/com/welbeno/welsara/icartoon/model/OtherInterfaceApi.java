package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Urls of other interfaces the config gives (ConfigBean.otherInterfaceApi): the OSS image
 * authorisation, image validation, and image verification code.
 */
public class OtherInterfaceApi implements Serializable {
    private static final long serialVersionUID = 1L;

    public String ossAuthImageUrl;
    public String validImageUrl;
    public String getImageVerificationCodeUrl;
}
