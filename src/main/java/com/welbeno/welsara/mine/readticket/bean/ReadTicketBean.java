/*
 * Holds one read-ticket record and doubles as a year-month header row when grouped lists are
 * built. Time fields are stored as received, in seconds, and each time getter scales them to
 * milliseconds. Three predicates split the ticket type into common, exclusive and rent groups, and
 * types outside 1 to 8 fall in none of them. The cover field is inherited from ComicCoverABTest,
 * which is why only its accessors appear here.
 */
package com.welbeno.welsara.mine.readticket.bean;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;

/**
 * 阅读券数据
 */
public class ReadTicketBean extends ComicCoverABTest implements Serializable {

    /**
     * Fixed serial id: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 130300346488585666L;
    private String comic_id;
    private String comic_name;
    private int number;
    private int ticket_type;
    private long get_time;//获得时间
    private long overdue_time;//过期时间
    private long use_time;//使用时间
    private String use_desc;//使用描述
    /**
     * Set only on synthetic rows made by the grouping code; such rows carry just headerString,
     * with every other field at its default.
     */
    public boolean isHeader;//是否为头部分组,

    public int validity;
    //分组头部数据年月,根据使用时间或者过期时间计算
    private String headerString;

    /**
     * comic_cover is not declared in this class; it comes from ComicCoverABTest.
     */
    public String getComic_cover() {
        return comic_cover;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public long getGet_time() {
        // Converts seconds to milliseconds in long arithmetic, e.g. 1,500,000,000 becomes
        // 1,500,000,000,000; the overdue and use time getters scale the same way.
        return get_time * 1000L;
    }

    public String getHeaderString() {
        return headerString;
    }

    public int getNumber() {
        return number;
    }

    public long getOverdue_time() {
        return overdue_time * 1000L;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public String getUse_desc() {
        return use_desc;
    }

    public long getUse_time() {
        return use_time * 1000L;
    }

    /**
     * 是否为普通阅读券(类型 1、3、4)
     */
    public boolean isCommonReadTicket() {
        // Types 1, 3 and 4 only; for example type 0 returns false here and from the other two
        // checks.
        return getTicket_type() == 1 || getTicket_type() == 3 || getTicket_type() == 4;
    }

    /**
     * 是否为专属阅读券(类型 2、5、6)
     */
    public boolean isExclusiveReadTicket() {
        return getTicket_type() == 2 || getTicket_type() == 5 || getTicket_type() == 6;
    }

    /**
     * 是否为租阅阅读券(类型 7、8)
     */
    public boolean isRentReadTicket() {
        return getTicket_type() == 7 || getTicket_type() == 8;
    }


    public void setComic_cover(String comic_cover){
        this.comic_cover = comic_cover;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setGet_time(long get_time) {
        this.get_time = get_time;
    }

    public void setHeaderString(String headerString) {
        this.headerString = headerString;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOverdue_time(long overdue_time) {
        this.overdue_time = overdue_time;
    }

    public void setTicket_type(int ticket_type) {
        this.ticket_type = ticket_type;
    }

    public void setUse_desc(String use_desc) {
        this.use_desc = use_desc;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }
}
