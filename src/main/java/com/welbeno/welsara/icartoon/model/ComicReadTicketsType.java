/*
 * Integer codes for read-ticket kinds, declared as constants on an annotation that marks int
 * fields and parameters holding one of them; 0 means no ticket, 1–8 name specific kinds, and
 * 101–103 are the broader common, exclusive and lending tickets.
 */
package com.welbeno.welsara.icartoon.model;

public @interface ComicReadTicketsType {
    //无阅读票
    int NONE = 0;
    //通用票（老）
    int TICKET_COMMON = 1;
    //独家票（老）
    int TICKET_EXCLUSIVE = 2;
    //通用模式_免费券
    int type_read_ticket_common_permanent = 3;
    //通用模式_消耗券
    int type_read_ticket_common_brief = 4;
    //独家模式_免费券
    int type_read_ticket_exclusive_permanent = 5;
    //独家模式_消耗券
    int type_read_ticket_exclusive_brief = 6;
    //借阅模式_免费券
    int type_read_ticket_lending_permanent = 7;
    //借阅模式_消耗券
    int type_read_ticket_lending_brief = 8;
    //通用票
    int type_read_ticket_common =101;
    //独家票
    int type_read_ticket_exclusive =102;
    //借阅票
    int type_read_ticket_lending=103;

}
