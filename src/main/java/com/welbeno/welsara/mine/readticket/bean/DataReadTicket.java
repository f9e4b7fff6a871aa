package com.welbeno.welsara.mine.readticket.bean;

import java.util.List;

/**
 * 阅读券列表的一页：券列表、总页数和可用券总数
 */
public class DataReadTicket {
    public List<ReadTicketBean> readTicketBeanList;
    public int totalPage;
    public int totalReadingTicketNumber;

    public List<ReadTicketBean> getReadTicketBeanList() {
        return readTicketBeanList;
    }

    public void setReadTicketBeanList(List<ReadTicketBean> readTicketBeanList) {
        this.readTicketBeanList = readTicketBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalReadingTicketNumber() {
        return totalReadingTicketNumber;
    }
}
