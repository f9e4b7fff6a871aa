/*
 * Tracks the ad-free unlock tickets of one ticket type and counts how many each comic holds.
 * createExclusiveTicket either returns an existing holder or builds a new one for type 2, 5 or 6,
 * filling it from the matching array of the ticket response. setComic_reading_ticket_arr replaces
 * all state: the list of tickets, a map from comic id to total number, and the inherited ticket
 * count.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicExclusiveReadTicketBean extends ComicReadTicketBean {

    private static final long serialVersionUID = 7851330709691289341L;

    /**
     * 记录所有的免广告直接解锁券
     */
    private final Map<String, Integer> comicReadingTicket = new HashMap<>();

    /**
     * 装备本系列类型的免广告解锁券
     */
    private final List<ComicReadingTicketArrBean> readTicketArray = new ArrayList<>();

    public ComicExclusiveReadTicketBean(@ComicReadTicketsType int readTicketType) {
        super(readTicketType);
    }

    /**
     * 生成新的或者从原有列表中筛选某系类型的免广告券
     */
    public static ComicExclusiveReadTicketBean createExclusiveTicket(ComicTicketsBean ticket, ComicExclusiveReadTicketBean oldExclusiveTicket, int readTicketType) {
        // An existing holder is returned unchanged and ticket is ignored; no filtering happens on
        // that path.
        ComicExclusiveReadTicketBean comicExclusiveReadTicketBean = oldExclusiveTicket;
        if (comicExclusiveReadTicketBean == null) {
            comicExclusiveReadTicketBean = new ComicExclusiveReadTicketBean(readTicketType);
            // Types 2, 5 and 6 each take a different array from ticket, which must then be
            // non-null. Any other type returns an empty holder.
            switch (readTicketType) {
                case 2:
                    comicExclusiveReadTicketBean.setComic_reading_ticket_arr(ticket.comic_reading_ticket_arr);
                    break;
                case 5:
                    comicExclusiveReadTicketBean.setComic_reading_ticket_arr(ticket.forever_reading_ticket_arr);
                    break;
                case 6:
                    comicExclusiveReadTicketBean.setComic_reading_ticket_arr(ticket.brief_reading_ticket_arr);
                    break;
                default:
                    break;

            }
        }
        return comicExclusiveReadTicketBean;
    }


    /**
     * 获得本的免广告直接解锁券数量
     */
    public int getComicExclusiveReadTicketNum(String comicId) {
        // Returns 0 when the comic has no entry, including for a null id, since only non-empty ids
        // are ever stored.
        Integer num = comicReadingTicket.get(comicId);
        return num == null ? 0 : num;
    }

    public void setComic_reading_ticket_arr(List<ComicReadingTicketArrBean> comicReadingTicketArrBeans) {
        // Everything is cleared first so each call replaces the earlier state; a null or empty
        // list leaves zero tickets.
        readTicketArray.clear();
        comicReadingTicket.clear();
        number_comic_read_ticket = 0;
        if (CollectionUtils.isListNotEmpty(comicReadingTicketArrBeans)) {
            readTicketArray.addAll(comicReadingTicketArrBeans);
            // The count is the list size, including null or id-less entries that the map skips.
            // When two entries share a comic id, the later total overwrites the earlier one.
            number_comic_read_ticket = readTicketArray.size();
            for (ComicReadingTicketArrBean bean : readTicketArray) {
                if (bean != null && !TextUtils.isEmpty(bean.getComic_id())) {
                    comicReadingTicket.put(bean.getComic_id(), bean.getTotal_number());
                }
            }
        }
    }
}
