/*
 * Serializable holder for the category tab list and the index of the tab selected by default;
 * ClassifyRepository stores the whole object in the disk cache and reads it back with a cast.
 */
package com.welbeno.welsara.classify.bean;

import java.io.Serializable;
import java.util.List;

public class ClassificationsBean implements Serializable {

    private List<CategoryTabBean> classifications;
    /**
     * 默认选中的tab
     */
    private int selectIndex;

    public List<CategoryTabBean> getClassifications() {
        return classifications;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setClassifications(List<CategoryTabBean> classifications) {
        this.classifications = classifications;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
