/*
 * Pairs a description text with a list of ComicInfoBean entries through plain getters and setters.
 * Neither field is checked, so getList returns null until a list is set.
 */
package com.welbeno.welsara.mine.vip.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.io.Serializable;
import java.util.List;

public class VipComicInfoBean implements Serializable {
    private static final long serialVersionUID = 5753382741690198384L;
    private String desc;
    private List<ComicInfoBean> list;

    public String getDesc() {
        return desc;
    }

    public List<ComicInfoBean> getList() {
        return list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setList(List<ComicInfoBean> list) {
        this.list = list;
    }
}
