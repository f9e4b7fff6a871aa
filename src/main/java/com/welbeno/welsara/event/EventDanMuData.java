/*
 * Event wrapping a list of DanmuInfo, stored as passed, not copied.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;

import java.util.List;

@Keep
public class EventDanMuData {

    private List<DanmuInfo> danmuInfoList;

    public EventDanMuData(List<DanmuInfo> danmuInfoList) {
        this.danmuInfoList = danmuInfoList;
    }

    /**
     * Returns the stored list itself, so a receiver's changes show in the sender's list.
     */
    public List<DanmuInfo> getDanmuInfoList() {
        return danmuInfoList;
    }

}
