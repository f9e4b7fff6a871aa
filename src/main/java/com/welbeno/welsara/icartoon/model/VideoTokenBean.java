/*
 * Serializable holder of an access token plus two long values, expires_in and server_ts.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class VideoTokenBean implements Serializable {
    public String access_token;
    public long expires_in;
    public long server_ts;
}
