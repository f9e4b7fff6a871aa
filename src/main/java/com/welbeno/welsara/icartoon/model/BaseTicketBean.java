/*
 * Paged ticket records; the two constants tell month tickets (1) from recommend tickets (2).
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class BaseTicketBean implements Serializable  {

    public static final int TICKET_TYPE_MONTH = 1;
    public static final int TICKET_TYPE_RECOMMEND = 2;
    /** 漫票记录列表 */
    public List<RecordBean> record;
    /** 漫票总计页数 total_pages 不存在，说明这是最后一页，不需要加载更多了*/
    public int total_pages;
}
