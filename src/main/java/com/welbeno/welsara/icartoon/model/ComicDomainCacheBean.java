/*
 * Serializable cache record for the current line, all candidate lines, a cache expiry value, and
 * the index of the all_line entry in use.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class ComicDomainCacheBean implements Serializable {
    /**
     * 当前线路
     */
    public String use_line;
    /**
     * 所有线路
     */
    public List<ComicDomainItemBean> all_line;
    /**
     * 缓存过期时间
     */
    public long expire;
    /**
     * 使用了 all_line中的哪个index
     */
    public int index;
}
