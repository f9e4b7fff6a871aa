/*
 * Serializable result holding three token strings and a nested MkxqUserInfo with account fields;
 * both classes pin serialVersionUID, so stored forms stay readable while it is unchanged.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UserMkxqBean implements Serializable {

    private static final long serialVersionUID = 5826142724872024641L;
    public String zyToken;
    public MkxqUserInfo user;
    public String token;
    public String appToken;

    public static class MkxqUserInfo implements Serializable {
        private static final long serialVersionUID = 6107308635525082920L;
        public boolean needPwd;
        public String username;
        public String uid;
        public String mobile;
        public String email;
    }
}
