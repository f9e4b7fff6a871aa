/*
 * Plain Serializable holder of three public String fields: cid, cip and cname.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UserIpBean implements Serializable {
    public String cid;
    public String cip;
    public String cname;
}
