/*
 * Wraps the welfare list; getWelfares returns null if the field was never set.
 */
package com.welbeno.welsara.task.bean;

import java.util.List;

/**
 * 更多福利接口的数据
 */
public class DataWelfares {
    public List<TaskWelfare> welfares;

    public List<TaskWelfare> getWelfares() {
        return welfares;
    }
}
