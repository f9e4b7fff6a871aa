/*
 * Serializable snapshot of a user's currencies and reading allowances: coins, diamonds, monthly
 * tickets, VIP chapter counts, ad-free reads and counters for each read-ticket kind. Each ticket
 * getter passes its stored ticket field and a type code to ComicReadTicketBean.createTicket or
 * ComicExclusiveReadTicketBean.createExclusiveTicket. createTicket falls back to this object's
 * counters when the stored field is null, and the built bean is not stored back. The three lists
 * at the end pair comic ids with ticket totals.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class ComicTicketsBean  implements Serializable {
    private static final long serialVersionUID = 1620485176389493885L;
    public int remain_ad_free_read_daily_num; // 广告免费阅读模式使用次数
    public int total_ad_free_read_daily_num; // 广告免费阅读模式每日最大使用次数

    public int coins;
    /**钻石**/
    public int diamonds; // 钻石
    /**月票**/
    public int monthly_ticket; // 月票

    /**从vip可观看的量*/
    public int remain_chapter; // 从会员处得到的免费阅读次数
    public int total_chapter; // 总共可从会员处得到的免费阅读次数

    /**通用阅读票**/
    public int  total_reading_ticket_number; // 阅读票总数量

    /**各类阅读票数量**/
    public int common_reading_ticket_number;
    public int forever_reading_ticket_number;
    public int brief_reading_ticket_number;
    public int forever_vip_reading_ticket_number;
    public int brief_vip_reading_ticket_number;

    /**独家票**/
    private ComicExclusiveReadTicketBean exclusiveReadTicketPermanentOld;
    private ComicExclusiveReadTicketBean exclusiveReadTicketPermanent;
    private ComicExclusiveReadTicketBean exclusiveReadTicketBrief;

    /**通用票,老版**/
    private ComicReadTicketBean commonReadTicketPermanentOld;

    /**通用票,新版**/
    private ComicReadTicketBean commonReadTicketPermanent;
    private ComicReadTicketBean commonReadTicketBrief;

    /**借阅票**/
    private ComicReadTicketBean lendingReadTicketPermanent;
    private ComicReadTicketBean lendingReadTicketBrief;

    /**阅读票的使用范围**/
    public List<ComicReadingTicketArrBean> comic_reading_ticket_arr;
    public List<ComicReadingTicketArrBean> forever_reading_ticket_arr;
    public List<ComicReadingTicketArrBean> brief_reading_ticket_arr;

    /**本地使用标记**/
    public boolean isEmptyData = false; // 代表数据实体为空

    public int getCanUsedChapterTimes() {
        // Subtracts the remaining count from the total, e.g. total 5 and remaining 2 give 3; the
        // result is negative if the remaining count exceeds the total.
        return total_chapter - remain_chapter;
    }

    public boolean isAdFreeReadUsable() {
        // True while at least one ad-free read is left for the day; 0 or less disables it.
        return remain_ad_free_read_daily_num > 0;
    }

    public ComicReadTicketBean getCommonReadTicketBrief() {
        // When commonReadTicketBrief is null, this builds a new bean from
        // brief_reading_ticket_number on every call, so changes made to the returned bean are not
        // kept.
        return ComicReadTicketBean.createTicket(this,commonReadTicketBrief, ComicReadTicketsType.type_read_ticket_common_brief);
    }

    public ComicReadTicketBean getCommonReadTicketPermanent() {
        return ComicReadTicketBean.createTicket(this, commonReadTicketPermanent, ComicReadTicketsType.type_read_ticket_common_permanent);
    }

    public ComicReadTicketBean getCommonReadTicketPermanentOld() {
        return ComicReadTicketBean.createTicket(this, commonReadTicketPermanentOld, ComicReadTicketsType.TICKET_COMMON);
    }

    public ComicExclusiveReadTicketBean getExclusiveReadTicketBrief() {
        return ComicExclusiveReadTicketBean.createExclusiveTicket(this,exclusiveReadTicketBrief, ComicReadTicketsType.type_read_ticket_exclusive_brief);
    }

    public ComicExclusiveReadTicketBean getExclusiveReadTicketPermanent() {
        return ComicExclusiveReadTicketBean.createExclusiveTicket(this, exclusiveReadTicketPermanent, ComicReadTicketsType.type_read_ticket_exclusive_permanent);
    }

    public ComicExclusiveReadTicketBean getExclusiveReadTicketPermanentOld() {
        return ComicExclusiveReadTicketBean.createExclusiveTicket(this, exclusiveReadTicketPermanentOld, ComicReadTicketsType.TICKET_EXCLUSIVE);
    }

    public ComicReadTicketBean getLendingReadTicketBrief() {
        return ComicReadTicketBean.createTicket(this, lendingReadTicketBrief, ComicReadTicketsType.type_read_ticket_lending_brief);
    }

    public ComicReadTicketBean getLendingReadTicketPermanent() {
        return ComicReadTicketBean.createTicket(this,lendingReadTicketPermanent, ComicReadTicketsType.type_read_ticket_lending_permanent);
    }

    public int getMonthly_ticket() {
        return monthly_ticket;
    }

    public int getTotal_reading_ticket_number() {
        return total_reading_ticket_number;
    }

    public boolean isGoldVipFreeToChapter() {
        // True while remain_chapter is positive, whatever total_chapter holds.
        return remain_chapter > 0;
    }
}
