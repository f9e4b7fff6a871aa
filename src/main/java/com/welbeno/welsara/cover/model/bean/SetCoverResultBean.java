/*
 * Holds one string field, the record id, read from a result.
 */
package com.welbeno.welsara.cover.model.bean;

/**
 * 设置封面的结果：服务端为这次设置生成的记录 id
 */
public class SetCoverResultBean {
    public String userCustomCoverId;
}
