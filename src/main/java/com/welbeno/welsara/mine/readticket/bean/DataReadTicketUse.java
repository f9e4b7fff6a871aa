package com.welbeno.welsara.mine.readticket.bean;

import java.util.List;

/**
 * 阅读券使用明细的一页
 */
public class DataReadTicketUse {
    public List<ReadTicketBean> reading_ticket_use_detail_arr;
    public int total_page;

    public List<ReadTicketBean> getReading_ticket_use_detail_arr() {
        return reading_ticket_use_detail_arr;
    }

    public void setReading_ticket_use_detail_arr(List<ReadTicketBean> reading_ticket_use_detail_arr) {
        this.reading_ticket_use_detail_arr = reading_ticket_use_detail_arr;
    }

    public int getTotal_page() {
        return total_page;
    }
}
