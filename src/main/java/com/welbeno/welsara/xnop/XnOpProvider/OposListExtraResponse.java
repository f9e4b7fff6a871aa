/*
 * Response shape for a slot list that carries its own status and message, the items, and extra
 * announcement data. @Keep stops code shrinking from removing or renaming these members.
 */
package com.welbeno.welsara.xnop.XnOpProvider;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import java.util.List;

@Keep
public class OposListExtraResponse {
    public int status;
    public String msg;
    public List<XnOpOposInfo> data;

    /** 额外字段 */
    public DataAnnouncement extraData;
}
