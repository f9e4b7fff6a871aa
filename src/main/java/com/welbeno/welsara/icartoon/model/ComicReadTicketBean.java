/*
 * Represents one read-ticket type and how many of it the user holds. ComicTicketsBean's getters
 * call createTicket, which either returns an existing bean or builds one from the matching
 * counter. isValidTicket then requires a real type and a positive count, and getPurchaseWay maps
 * the type through ReadTicketUtils.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.icartoon.utils.ReadTicketUtils;

import java.io.Serializable;

public class ComicReadTicketBean   implements Serializable {

    private static final long serialVersionUID = 7851330709691289341L;
    /** 从可用的观看票种类 */
    @ComicReadTicketsType
    public int type_comic_read_ticket;
    /** 持有票据数量 */
    public int number_comic_read_ticket;


    public ComicReadTicketBean(@ComicReadTicketsType int type_comic_read_ticket) {
        this.type_comic_read_ticket = type_comic_read_ticket;
        // A new ticket starts with zero held, so it stays invalid until a count is assigned.
        number_comic_read_ticket=0;
    }

    /**
     * 将总用户票信息中，根据指定类型的票据类型转化为当前票据
     * @param ticket 总用户票信息
     * @param old 当前票据
     * @param newType 目标票据类型
     */
    public static ComicReadTicketBean createTicket(ComicTicketsBean ticket, ComicReadTicketBean old, int newType) {
        ComicReadTicketBean result;
        // A non-null old bean is returned unchanged and ticket and newType are ignored; ticket is
        // read only when old is null, so it must be non-null in that case.
        if(old==null){
            result = new ComicReadTicketBean(newType);
            int number=0;
            // Only five types have a counter; others such as NONE, TICKET_EXCLUSIVE or 101–103
            // keep a count of 0 and so fail isValidTicket. For newType 4 with
            // brief_reading_ticket_number 3, the result holds 3.
            switch (newType){
                case ComicReadTicketsType.TICKET_COMMON:
                    number = ticket.common_reading_ticket_number;
                    break;
                case ComicReadTicketsType.type_read_ticket_common_permanent:
                    number = ticket.forever_reading_ticket_number;
                    break;
                case ComicReadTicketsType.type_read_ticket_lending_permanent:
                    number = ticket.forever_vip_reading_ticket_number;
                    break;
                case ComicReadTicketsType.type_read_ticket_common_brief:
                    number = ticket.brief_reading_ticket_number;
                    break;
                case ComicReadTicketsType.type_read_ticket_lending_brief:
                    number = ticket.brief_vip_reading_ticket_number;
                    break;
                default:
                    break;
            }
            result.number_comic_read_ticket = number;
        }else{
            result = old;
        }
        return result;
    }

    public int getPurchaseWay(){
        return ReadTicketUtils.mapTicketTypeToUnlockMethod(this.type_comic_read_ticket);
    }

    public int getType_comic_read_ticket() {
        return type_comic_read_ticket;
    }

    /**
     * 当前票据是否有效
     */
    public boolean isValidTicket() {
        // NONE is rejected even with a positive count, and a zero count is rejected for every
        // type.
        return type_comic_read_ticket != ComicReadTicketsType.NONE && number_comic_read_ticket > 0;
    }


    public void setType_comic_read_ticket(int type_comic_read_ticket) {
        this.type_comic_read_ticket = type_comic_read_ticket;
    }
}
