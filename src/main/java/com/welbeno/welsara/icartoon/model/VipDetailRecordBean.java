/*
 * Serializable record of an overtime value and a list of VipDetail entries.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class VipDetailRecordBean implements Serializable {

    public long overtime;
    public List<VipDetail> list;

    /**
     * VipDetail is a non-static inner class, so each instance holds a reference to an enclosing
     * VipDetailRecordBean.
     */
    public class VipDetail{
        public long buytime;
        public String Lcontent;
        public String change;
        public String LUid;
        public int days;//天数
        public int gives;
    }
}
