/*
 * Serializable holder for one candidate comic entry: its id and name, a participant count, and
 * four integer price and profit figures. Each is reached only through plain getters and setters
 * that do no checks.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CandidateInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -4789347004576870734L;
    private String comic_id;
    private String comic_name;
    private int participant_quantity;
    private int chapter_average_price;
    private int unlock_chapter_profit;
    private int chapter_unlock_price;


    public int getChapter_average_price() {
        return chapter_average_price;
    }

    public int getChapter_unlock_price() {
        return chapter_unlock_price;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public int getParticipant_quantity() {
        return participant_quantity;
    }

    public int getUnlock_chapter_profit() {
        return unlock_chapter_profit;
    }


    public void setChapter_average_price(int chapter_average_price) {
        this.chapter_average_price = chapter_average_price;
    }

    public void setChapter_unlock_price(int chapter_unlock_price) {
        this.chapter_unlock_price = chapter_unlock_price;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setParticipant_quantity(int participant_quantity) {
        this.participant_quantity = participant_quantity;
    }

    public void setUnlock_chapter_profit(int unlock_chapter_profit) {
        this.unlock_chapter_profit = unlock_chapter_profit;
    }
}
