/*
 * Named group of book items whose visible list, dataList, can be folded to the shared emptyData
 * list and unfolded back to the captured source list.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComicSortBean implements Serializable {

    private static final long serialVersionUID = 135641534511073509L;

    public String sort_group;
    @JSONField(name = "data")
    public List<BookItemBean> dataList;
    public List<BookItemBean> emptyData = new ArrayList<BookItemBean>();
    public List<BookItemBean> soureDataList; // 源数据
    private boolean isClose; // 列表是折叠状态
    public boolean isCheck;

    /**
     * Changes only this group's flag; unlike switchTagg, it does not copy the state onto the
     * source items.
     */
    public void setClose(boolean isClose) {
        this.isClose = isClose;
        // The first fold or toggle captures dataList as the source; later reassignments of
        // dataList are not captured while soureDataList is set.
        if (soureDataList == null && dataList != null) {
            soureDataList = dataList;
        }
        if (isClose) {
            this.dataList = emptyData;
        } else {
            this.dataList = soureDataList;
        }
    }

    /**
     * Captures dataList as the source list if that has not been done yet. It also copies the new
     * state onto every source item.
     */
    public void switchTagg() {
        if (soureDataList == null && dataList != null) {
            soureDataList = dataList;
        }
        isClose = !isClose;
        if (isClose) { // 关闭
            dataList = emptyData;
        } else {
            dataList = soureDataList;
        }
        if (soureDataList != null) {
            for (int i = 0; i < soureDataList.size(); i++) {
                soureDataList.get(i).isClose = isClose;
            }
        }
    }

    public boolean isClose() {
        return isClose;
    }
}
