/*
 * Serializable holder of a comment user's id, name, role, level, VIP flag and pendant, using the
 * same field names as CommentBean's flat user fields.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class CommentUserBean implements Serializable {
    public String Uid;
    public String IdUrl;
    public String IdName;
    public String RoleId;
    public String ApplyInfo;
    public String Level;
    public String Uname;
    public boolean IsVip;
    public String pendant;
}
