/*
 * Serializable snapshot of a user's ticket, reading-allowance and currency counts, filled from two
 * sources. setDataFromComicTicketsBean copies the ticket and balance fields, and
 * setDataFromTaskUpBean copies the Ctimes and Times counters. The two setters write disjoint
 * fields, so they can be called in either order. @Keep stops the class from being shrunk, so its
 * fields keep their names.
 */
package com.welbeno.welsara.icartoon.common;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;

import java.io.Serializable;

@Keep
public class SimpleUserBean implements Serializable {

    private static final long serialVersionUID = -6994205858518539058L;

    /**
     * 月票
     */
    public int monthly_ticket;

    /**
     * 推荐票
     */
    public int recommended_ticket;
    /**
     * 剩余阅读章节
     */
    public int remain_chapter;
    /**
     * 总阅读章数
     */
    public int total_chapter;
    public int total_ad_free_read_daily_num;
    public int remain_ad_free_read_daily_num;
    /**
     * 总阅读券数量
     */
    public int total_reading_ticket_number;
    public int common_reading_ticket_number;

    /**
     * 金币
     */
    public int coins;

    /**
     * 钻石
     */
    public int diamonds;

    public int Ctimes;
    public int Times;

    public SimpleUserBean() {
    }

    public void setDataFromComicTicketsBean(ComicTicketsBean comicTicketsBean) {
        // A null bean leaves every field as it was.
        if (comicTicketsBean != null) {
            monthly_ticket = comicTicketsBean.getMonthly_ticket();
            // Recommended tickets come from the logged-in user, not from the tickets bean. With no
            // user the count is set to 0, so a logged-out refresh zeroes recommended_ticket while
            // copying the rest.
            UserBean user = UserManager.getInstance().getUser();
            this.recommended_ticket = user != null ? user.recommend : 0;
            remain_chapter = comicTicketsBean.remain_chapter;
            total_chapter = comicTicketsBean.total_chapter;
            total_ad_free_read_daily_num = comicTicketsBean.total_ad_free_read_daily_num;
            remain_ad_free_read_daily_num = comicTicketsBean.remain_ad_free_read_daily_num;
            total_reading_ticket_number = comicTicketsBean.total_reading_ticket_number;
            common_reading_ticket_number = comicTicketsBean.common_reading_ticket_number;
            coins = comicTicketsBean.coins;
            diamonds = comicTicketsBean.diamonds;
        }
    }

    public void setDataFromTaskUpBean(TaskUpBean taskUpBean) {
        // A null bean leaves Ctimes and Times unchanged.
        if (taskUpBean != null) {
            Ctimes = taskUpBean.Ctimes;
            Times = taskUpBean.Times;
        }
    }
}
