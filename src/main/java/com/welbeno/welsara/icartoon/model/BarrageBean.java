/*
 * One page of danmu entries; the JSON key data maps to dataList through the JSONField name.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;

import java.io.Serializable;
import java.util.List;

public class BarrageBean implements Serializable  {

    public int pageId;
    @JSONField(name = "data")
    public List<DanmuInfo> dataList;

}
