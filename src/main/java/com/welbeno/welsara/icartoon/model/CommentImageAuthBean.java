/*
 * Holds an Image value with access-key credentials, a security token, an expiration string and a
 * bucket name, all as public strings.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class CommentImageAuthBean implements Serializable {
    public String Image;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String BucketName;
}
