/*
 * Describes the exclusive series read-ticket reward: the ticket count, the reading time limit, the
 * comics it applies to and a status code. getComicIds flattens the comic list into a
 * comma-separated id string. The status helpers map code 0 to not yet eligible, 1 to claimable and
 * 2 to received.
 */
package com.welbeno.welsara.main.welfare.bean;

import com.welbeno.welsara.icartoon.model.SimpleCartoon;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 系列阅读券bean
 */
public class WelfareExclusiveReadTicket implements Serializable {

    private static final long serialVersionUID = 6221814542832896603L;
    private int index;
    /**
     * 券数量
     */
    private int totalTicketCount;
    private List<SimpleCartoon> comics;
    /**
     * 阅读限时
     */
    private int readTimeLimit;
    /**
     * 1可领取, 2已领取, 0未达到领取状态
     */
    private int status;

    public String getComicIds() {
        // Unless CollectionUtils reports the list as non-empty, the method returns an empty
        // string.
        if (CollectionUtils.isListNotEmpty(getComics())) {
            StringBuilder comicIds = new StringBuilder();
            int size = getComics().size();
            SimpleCartoon cartoon;
            // size is read once before the loop, so the list must not change while ids are
            // collected.
            for (int i = 0; i < size; i++) {
                cartoon = getComics().get(i);
                // Null entries are skipped without leaving an empty slot: comics with ids 5, null
                // and 9 give "5,9".
                if (cartoon != null) {
                    // The comma depends on how many ids have been written so far, not on the
                    // position in the list.
                    if (comicIds.length() > 0) {
                        comicIds.append(",");
                    }
                    comicIds.append(cartoon.getCartoonId());
                }
            }
            return comicIds.toString();
        }
        return "";
    }

    public boolean canReceiveVip() {
        return status == 1;
    }

    public List<SimpleCartoon> getComics() {
        return comics;
    }

    public int getIndex() {
        return index;
    }

    public int getReadTimeLimit() {
        return readTimeLimit;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalTicketCount() {
        return totalTicketCount;
    }

    public boolean isInvalid() {
        return status == 0;
    }

    public boolean isReceived() {
        return status == 2;
    }

    public void setComics(List<SimpleCartoon> comics) {
        this.comics = comics;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReadTimeLimit(int readTimeLimit) {
        this.readTimeLimit = readTimeLimit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalTicketCount(int totalTicketCount) {
        this.totalTicketCount = totalTicketCount;
    }
}
