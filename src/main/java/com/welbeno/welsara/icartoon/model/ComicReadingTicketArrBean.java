/*
 * Pairs a comic id with a total ticket count; ComicTicketsBean keeps lists of these for the scope
 * of each ticket kind.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicReadingTicketArrBean  implements Serializable {
    private String comic_id;
    private int total_number;


    public String getComic_id() {
        return comic_id;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }
}
