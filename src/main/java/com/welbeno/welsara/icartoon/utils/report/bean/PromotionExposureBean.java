/*
 * Holds a booth name and a list of booth entries for a promotion exposure report.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.io.Serializable;
import java.util.List;

public class PromotionExposureBean implements Serializable {

    public String booth_name;

    public List<String> booth_list;
}
