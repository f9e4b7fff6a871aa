/*
 * Plain data item with public fields and getters. order defaults to 0 when it is never set.
 */
package com.welbeno.welsara.task.bean;

/**
 * 更多福利中的一项：名称、图片、跳转地址和排序
 */
public class TaskWelfare {
    public String name;
    public String url;
    public String jump_url;
    public int order;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public int getOrder() {
        return order;
    }
}
