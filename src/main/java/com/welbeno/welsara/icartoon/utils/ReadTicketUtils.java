/*
 * Picks which read ticket a chapter should use and counts the tickets available, reading every
 * balance from the comic-ticket data held by the NoticeWelfareLogic instance in SingletonCache.
 * selectReadTicket walks a fixed priority list of ticket kinds and returns the first one with
 * stock. resolveReadTicket then regroups that choice into a common, exclusive or lending result.
 * That result's number is either the sum of the old and new permanent balances or the brief
 * balance. The per-kind counters use the same gates as the priority walk: the chapter must be free
 * by read ticket, lending needs a valid VIP chapter and common needs a chapter that needs buying.
 * The remaining methods map ticket types to titles and to unlock-method codes, and classify those
 * codes.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicExclusiveReadTicketBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketsType;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.cytatro.utils.SingletonCache;

public class ReadTicketUtils {

    /**
     * Groups types into common, lending and exclusive titles; any other value, including the 0
     * that selectReadTicket returns when nothing applies, gets the generic wallet title.
     */
    public static String getReadTicketTitle(@ComicReadTicketsType int readTicketType) {
        switch (readTicketType) {
            case 1:
            case 3:
            case 4:
                return ResourceUtils.getString(R.string.wallet_read_title_common);
            //借阅券
            case 2:
            case 7:
            case 8:
                return ResourceUtils.getString(R.string.wallet_read_title_lending);
            //专属券
            case 5:
            case 6:
                return ResourceUtils.getString(R.string.wallet_read_title_exclusive);
        }
        return ResourceUtils.getString(R.string.wallet_read_title);
    }

    /**
     * 根据优先级  获取阅读券类型
     */
    @NonNull
    public static ComicReadTicketBean selectReadTicket(String comicId, ChapterListItemBean chapter) {
        // 优先级：专享劵 > vip借阅卡
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        // The bean built with 0 is the answer for empty data, a null chapter, a chapter not free
        // by read ticket, or no tier with stock.
        ComicReadTicketBean result = new ComicReadTicketBean(0);

        if (comicTicketsBean.isEmptyData) return result;

        // The null check here also guards the isNeedBuy calls below; a chapter that is not free by
        // read ticket never gets a ticket, whatever the balances.
        if (chapter != null && chapter.isFreeByReadTicket()) {
            // 0.取用旧版专享永久劵
            ComicExclusiveReadTicketBean exclusiveReadTicketBean = comicTicketsBean.getExclusiveReadTicketPermanentOld();
            // Exclusive tickets are counted per comic, so stock held for another comic does not
            // match; tiers 0, 1 and 5 all use this comicId lookup.
            if (exclusiveReadTicketBean.getComicExclusiveReadTicketNum(comicId) > 0) {
                return exclusiveReadTicketBean;
            }
            // 1.取用专享永久劵
            exclusiveReadTicketBean = comicTicketsBean.getExclusiveReadTicketPermanent();
            if (exclusiveReadTicketBean.getComicExclusiveReadTicketNum(comicId) > 0) {
                return exclusiveReadTicketBean;
            }

            // 2.取用永久借阅劵
            ComicReadTicketBean lendingReadTicket = comicTicketsBean.getLendingReadTicketPermanent();
            // Lending tiers (2 and 6) also need a valid VIP chapter and common tiers (3, 4 and 7)
            // need a chapter that needs buying, so a balance alone is not enough; the first
            // passing tier wins and later tiers are not checked.
            if (ChapterListItemBean.isValidVipChapter(chapter) && lendingReadTicket.number_comic_read_ticket > 0) {
                return lendingReadTicket;
            }
            // 3.取用旧版永久通用劵
            ComicReadTicketBean commonReadTicketOld = comicTicketsBean.getCommonReadTicketPermanentOld();
            if (chapter.isNeedBuy() && commonReadTicketOld.number_comic_read_ticket > 0) {
                return commonReadTicketOld;
            }
            // 4.取用永久通用劵
            ComicReadTicketBean commonReadTickets = comicTicketsBean.getCommonReadTicketPermanent();
            if (chapter.isNeedBuy() && commonReadTickets.number_comic_read_ticket > 0) {
                return commonReadTickets;
            }
            // 5.取用简版专属阅读劵
            exclusiveReadTicketBean = comicTicketsBean.getExclusiveReadTicketBrief();
            if (exclusiveReadTicketBean.getComicExclusiveReadTicketNum(comicId) > 0) {
                return exclusiveReadTicketBean;
            }

            // 6.取用简版借阅劵
            lendingReadTicket = comicTicketsBean.getLendingReadTicketBrief();
            if (ChapterListItemBean.isValidVipChapter(chapter) && lendingReadTicket.number_comic_read_ticket > 0) {
                return lendingReadTicket;
            }
            // 7.取用简版通用券
            commonReadTickets = comicTicketsBean.getCommonReadTicketBrief();
            if (chapter.isNeedBuy() && commonReadTickets.number_comic_read_ticket > 0) {
                return commonReadTickets;
            }

        }

        return result;
    }

    /**
     * The selected type decides which counter runs and which grouped type (101 common, 102
     * exclusive, 103 lending) is returned, and the counter's total becomes the number. For
     * example, if selection returns type 5 and the user holds 2 new and 1 old permanent exclusive
     * tickets for this comic, the result is type 102 with number 3. The type checks exclude each
     * other, so at most one branch runs; if its counter yields 0, or the type matches none, a
     * fresh type-0 bean is returned.
     */
    public static ComicReadTicketBean resolveReadTicket(String comicId, ChapterListItemBean chapter) {
        ComicReadTicketBean bean = selectReadTicket(comicId, chapter);
        // 专享阅读券
        if (2 == bean.type_comic_read_ticket || 5 == bean.type_comic_read_ticket) {
            // Types 2 and 5 both use the permanent exclusive total, which adds old and new
            // balances, so the number can exceed the balance of the single bean selection
            // returned.
            int num = getExclusivePermanentTicketNum(comicId, chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(102);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        // 借阅阅读券
        if (7 == bean.type_comic_read_ticket) {
            int num = getLendingPermanentTicketNum(chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(103);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        // 普通阅读券
        if (1 == bean.type_comic_read_ticket || 3 == bean.type_comic_read_ticket) {
            int num = getCommonPermanentTicketNum(chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(101);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        // 简版专属阅读券
        if (6 == bean.type_comic_read_ticket) {
            // Brief branches reuse the same 101, 102 and 103 result types as the permanent ones,
            // so the result type alone does not show which kind was picked.
            int num = getExclusiveBriefTicketNum(comicId, chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(102);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        // 简版借阅阅读券
        if (8 == bean.type_comic_read_ticket) {
            int num = getLendingBriefTicketNum(chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(103);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        // 简版通用阅读券
        if (4 == bean.type_comic_read_ticket) {
            int num = getCommonBriefTicketNum(chapter);
            if (num > 0) {
                ComicReadTicketBean tmpBean = new ComicReadTicketBean(101);
                tmpBean.number_comic_read_ticket = num;
                return tmpBean;
            }
        }

        return new ComicReadTicketBean(0);
    }

    //获取可用的通用简版阅读劵
    public static int getCommonBriefTicketNum(ChapterListItemBean chapter) {
        // Same gates as the common tiers of selectReadTicket; a null chapter or one that needs no
        // buying counts as zero before the cache is read.
        if (chapter == null || !chapter.isNeedBuy()) return 0;
        if (!chapter.isFreeByReadTicket()) return 0;
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) return 0;
        return comicTicketsBean.getCommonReadTicketBrief().number_comic_read_ticket;
    }


    //获取可用的通用永久阅读劵（包括旧版劵）
    public static int getCommonPermanentTicketNum(ChapterListItemBean chapter) {
        if (chapter == null || !chapter.isNeedBuy()) return 0;
        if (!chapter.isFreeByReadTicket()) return 0;
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) return 0;
        // Sums the new and old permanent common balances, e.g. 3 new plus 2 old gives 5.
        return comicTicketsBean.getCommonReadTicketPermanent().number_comic_read_ticket
                + comicTicketsBean.getCommonReadTicketPermanentOld().number_comic_read_ticket;
    }


    //获取简版专享券
    public static int getExclusiveBriefTicketNum(String comicId, ChapterListItemBean chapter) {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        // There is no null check on chapter here, so callers must pass a non-null chapter once
        // data is present and comicId is non-empty.
        if (comicTicketsBean.isEmptyData || TextUtils.isEmpty(comicId)) {
            return 0;
        }
        if (!chapter.isFreeByReadTicket()) return 0;
        return comicTicketsBean.getExclusiveReadTicketBrief().getComicExclusiveReadTicketNum(comicId);
    }

    //获取专享永久劵（包括旧版劵）
    public static int getExclusivePermanentTicketNum(String comicId, ChapterListItemBean chapter) {
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData || TextUtils.isEmpty(comicId)) {
            return 0;
        }
        if (!chapter.isFreeByReadTicket()) return 0;
        // Per-comic total of the new and old permanent exclusive balances for comicId.
        return comicTicketsBean.getExclusiveReadTicketPermanent().getComicExclusiveReadTicketNum(comicId)
                + comicTicketsBean.getExclusiveReadTicketPermanentOld().getComicExclusiveReadTicketNum(comicId);
    }


    // 获取简单借阅券数量
    public static int getLendingBriefTicketNum(ChapterListItemBean chapter) {
        // Lending counts need a valid VIP chapter, matching tiers 2 and 6 of selectReadTicket.
        if (!ChapterListItemBean.isValidVipChapter(chapter)) return 0;
        if (!chapter.isFreeByReadTicket()) return 0;
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) return 0;
        return comicTicketsBean.getLendingReadTicketBrief().number_comic_read_ticket;
    }

    //获取漫画永久借阅劵
    public static int getLendingPermanentTicketNum(ChapterListItemBean chapter) {
        if (!ChapterListItemBean.isValidVipChapter(chapter)) return 0;
        if (!chapter.isFreeByReadTicket()) return 0;
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        if (comicTicketsBean.isEmptyData) return 0;
        return comicTicketsBean.getLendingReadTicketPermanent().number_comic_read_ticket;
    }


    /**
     * 检查unlock_type 是否是劵类型
     *
     * @param type  解锁类型
     * @return true:是劵类型 false:非劵类型
     */
    public static boolean isTicketUnlockType(int type) {
        // Same code set as isTicketUnlockMethod: 6 and 14 through 19.
        return type == 6
                || type == 15
                || type == 14
                || type == 17
                || type == 16
                || type == 19
                || type == 18;
    }


    /**
     * 使用券解锁的方式
     */
    public static boolean isTicketUnlockMethod(@ChapterUnlockMethod int unlockMethod) {
        // Every value mapTicketTypeToUnlockMethod can return is in this set, so a mapped ticket
        // type always tests true here.
        return unlockMethod == 6
                || unlockMethod == 15
                || unlockMethod == 14
                || unlockMethod == 17
                || unlockMethod == 16
                || unlockMethod == 19
                || unlockMethod == 18;
    }

    // 解锁方式是否属于 15、17、19
    public static boolean isTimedUnlockMethod(@ChapterUnlockMethod int unlockMethod) {
        // Exactly the codes that mapTicketTypeToUnlockMethod gives for types 4, 6 and 8, the brief
        // types in resolveReadTicket's grouping.
        return unlockMethod == 15
                || unlockMethod == 17
                || unlockMethod == 19;
    }

    // 本地类型-》服务器类型
    public static int mapTicketTypeToUnlockMethod(@ComicReadTicketsType int readTicketType) {
        // Types 3 to 8 map one-to-one onto codes 14 to 19 (type plus 11, e.g. 5 gives 16); 1, 2
        // and any other value fall back to 6.
        switch (readTicketType) {
            case 3:
                return 14;
            case 4:
                return 15;
            case 5:
                return 16;
            case 6:
                return 17;
            case 7:
                return 18;
            case 8:
                return 19;
            default:
                return 6;
        }
    }

    public static int getCommonTicketTotal(ChapterListItemBean chapter) {
        // Both counters apply the same chapter gates, so a chapter that fails them yields 0 from
        // each.
        return getCommonPermanentTicketNum(chapter) + getCommonBriefTicketNum(chapter);
    }

    public static int getExclusiveTicketTotal(String comicId, ChapterListItemBean chapter) {
        // Adds permanent new, permanent old and brief exclusive balances for this comic.
        return getExclusivePermanentTicketNum(comicId, chapter) + getExclusiveBriefTicketNum(comicId, chapter);
    }

    public static int getLendingTicketTotal(ChapterListItemBean chapter) {
        return getLendingPermanentTicketNum(chapter) + getLendingBriefTicketNum(chapter);
    }

}
