/*
 * Serializable holder for one DetailMsg in the loudspeaker_msg field, read and replaced directly.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

public class DataSendHorn implements Serializable {
    private static final long serialVersionUID = 4694571594680334421L;
    private DetailMsg loudspeaker_msg;

    public DetailMsg getLoudspeaker_msg() {
        return loudspeaker_msg;
    }

    public void setLoudspeaker_msg(DetailMsg loudspeaker_msg) {
        this.loudspeaker_msg = loudspeaker_msg;
    }

}
