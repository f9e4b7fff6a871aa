/*
 * STS upload credentials and status parsed from the privilege reply; UploadManager accepts
 * StatusCode 200 and prefixes keys with AvailablePath's first entry.
 */
package com.welbeno.welsara.utils.upload;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AliOssToken {
    public int StatusCode;
    public String AccessKeyId;
    public String SecurityToken;
    public String Expiration;
    public String AccessKeySecret;
    public String ErrorCodes;
    public String ErrorMessage;
    public List<String> AvailablePath;
}
