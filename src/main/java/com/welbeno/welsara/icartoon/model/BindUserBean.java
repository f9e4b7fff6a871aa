/*
 * Holds one string per linked account type, including mobile.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class BindUserBean implements Serializable  {
    public String sina;
    public String weixin;
    public String qq;
    public String mobile;
    public String mkxq;
}
