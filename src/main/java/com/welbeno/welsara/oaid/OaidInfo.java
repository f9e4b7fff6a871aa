/*
 * Value holder for an advertising identifier, an optional lat flag and a mutable label naming the
 * SDK that produced it.
 */
package com.welbeno.welsara.oaid;

import androidx.annotation.Nullable;

public class OaidInfo {

    private final Boolean lat;
    private final String id;
    private String oaidSdk;

    public OaidInfo(String id, Boolean lat) {
        this.id = id;
        this.lat = lat;
    }

    /**
     * Leaves lat null, which getLat passes through; MsaOaid uses this form and then sets the label
     * to "MSA".
     */
    public OaidInfo(String id) {
        this(id, null);
    }

    public String getId() {
        return id;
    }

    @Nullable
    public Boolean getLat() {
        return lat;
    }

    public String getOaidSdk() {
        return oaidSdk;
    }

    public void setOaidSdk(String oaidSDK) {
        this.oaidSdk = oaidSDK;
    }

    @Override
    public String toString() {
        return "Info{" +
                "lat=" + lat +
                ", id='" + id + '\'' +
                ", oaidSDK='" + oaidSdk + '\'' +
                '}';
    }
}
