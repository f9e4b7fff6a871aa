/*
 * Holds a server time and a list of horn props, and sorts the props into expired and still-valid
 * lists. Set items and servicetime first, then call handleHornPropData; until that call both
 * sorted lists stay null, so getValidHornProp and getInvalidHornProp return null. Each call
 * appends to the lists already built, so calling it twice adds every item a second time.
 */
package com.welbeno.welsara.horn.bean;

import com.cytatro.utils.CollectionUtils;

import utils.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataHornPropBean implements Serializable {

    private static final long serialVersionUID = -2489135615027908049L;
    private long servicetime;
    private List<HornPropBean> items;
    //有效的喇叭
    private List<HornPropBean> validHornPropList;
    //过期的喇叭
    private List<HornPropBean> invalidHornPropList;

    /**
     * Returns the first expired prop in list order, or null when the list is null or empty.
     */
    public HornPropBean getInvalidHornProp() {
        if (CollectionUtils.isNotEmpty(getInvalidHornPropList())) {
            return getInvalidHornPropList().get(0);
        }
        return null;
    }

    public HornPropBean getValidHornProp() {
        if (CollectionUtils.isNotEmpty(getValidHornPropList())) {
            return getValidHornPropList().get(0);
        }
        return null;
    }

    /**
     * Null entries are skipped, and an empty or null items list leaves both sorted lists
     * unchanged. Each output list is created on its first add, so a list with no matches stays
     * null rather than empty.
     */
    public void handleHornPropData() {
        if (CollectionUtils.isNotEmpty(getItems())) {
            for (HornPropBean hornPropBean : getItems()) {
                if (hornPropBean == null) {
                    continue;
                }

                // DateUtils2.isExpired gets this bean's servicetime together with the prop's
                // overdue_ts and decides which list the prop joins.
                if(DateUtils2.isExpired(getServicetime(),hornPropBean.getOverdue_ts())){
                    if(invalidHornPropList == null){
                        invalidHornPropList = new ArrayList<>();
                    }
                    invalidHornPropList.add(hornPropBean);
                } else {
                    if(validHornPropList == null){
                        validHornPropList = new ArrayList<>();
                    }
                    validHornPropList.add(hornPropBean);
                }
            }
        }
    }

    public List<HornPropBean> getInvalidHornPropList() {
        return invalidHornPropList;
    }

    public List<HornPropBean> getItems() {
        return items;
    }

    public long getServicetime() {
        return servicetime;
    }

    public List<HornPropBean> getValidHornPropList() {
        return validHornPropList;
    }

    public void setItems(List<HornPropBean> items) {
        this.items = items;
    }

    public void setServicetime(long servicetime) {
        this.servicetime = servicetime;
    }
}
