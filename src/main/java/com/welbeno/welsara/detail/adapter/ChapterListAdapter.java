/*
 * Binds the chapter rows of a comic's table of contents: title, date or free-reading hint, unlock
 * countdown, read or new tag, price tag, and a cover that is masked while the chapter is still
 * locked. bindItem runs for each row and hands each part to a private helper. It passes the
 * ChapterUnlockInfo looked up from the comic given to setComic, so setComic must be called before
 * rows bind; until then every row gets null unlock info. The read chapter is tracked by topic id
 * and by position: binding the matching row records its position, and setSelectedChapter uses that
 * position to refresh the old row.
 */
package com.welbeno.welsara.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.model.ChapterExtraSettingBean;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ColorFilterPostprocessor;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.TimerTextView;

import app.api.AppConstants;
import utils.DateUtils2;
import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * @desc：目录适配器
 */
public class ChapterListAdapter extends ExposureAdapter<ChapterListItemBean> {

    /**
     * Position of the row showing the read chapter, or -1 when none is known. bindReadedTag
     * overwrites it whenever the matching row binds, and setSelectedChapter reads it to refresh
     * the previous row.
     */
    private int selectedPosition = -1;

    /**
     * Topic id of the read chapter. When it is empty or null, no row gets the read background or
     * tag.
     */
    private String selectedTopicId;

    private String comicId;
    private String reportSource;

    private ComicBean comic;

    /**
     * The cover width follows the screen height. For example, a screen 2340 px tall with dp(15)
     * equal to 45 px gives 780 - 45 = 735 px.
     */
    private int coverWidth = ScreenNotchHelper.getInstance().getScreenHeight() / 3 - DensityUtils.dp(15.0F);
    /**
     * The height keeps a 106:60 ratio using integer division, so a width of 735 px gives 44100 /
     * 106 = 416 px.
     */
    private int coverHeight = coverWidth * 60 / 106;
    private int itemPadding = DensityUtils.dp(2.0F);
    private ColorFilterPostprocessor coverMask;

    public ChapterListAdapter(Context context) {
        super(context);
        // Locked chapters are loaded with this postprocessor, a color filter built from
        // color_black_50.
        coverMask = new ColorFilterPostprocessor(ContextCompat.getColor(context, R.color.color_black_50));
    }

    /**
     * Returns null when no comic has been set yet; otherwise the comic's own lookup for the topic
     * id decides the result.
     */
    private ChapterUnlockInfo findUnlockInfo(String topicId) {
        return comic != null ? comic.getUnlockInfo(topicId) : null;
    }

    @Override
    public void bindItem(ViewHolder holder, ChapterListItemBean item, int position) {
        View vItem = holder.findView(R.id.item);
        ImageView imgChapterTag = holder.findView(R.id.imgChapterTag);
        TextView tvType = holder.findView(R.id.tvType);
        ImageView imgUnlockType = holder.findView(R.id.imgUnlockType);
        ImageView ivVideoMark = holder.findView(R.id.ivVideoMark);
        TextView tvTime = holder.findView(R.id.tv_chapter_time);
        TextView tvName = holder.findView(R.id.tv_chapter_name);
        // Every view state is set again on each bind, because rows are recycled and would
        // otherwise keep the state of the chapter they showed before.
        ivVideoMark.setVisibility(item.isCanVideoRead() ? View.VISIBLE : View.GONE);
        tvType.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        SimpleDraweeView mIvComicCover = holder.findView(R.id.iv_comic_cover);
        // The cover stays hidden unless both the chapter image URL template and the comic path
        // pattern in AppConstants are non-empty.
        mIvComicCover.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(AppConstants.chapterImageUrlTemplate) && !TextUtils.isEmpty(AppConstants.comicPathRegex)) {
            mIvComicCover.setVisibility(View.VISIBLE);
        }

        // 修正布局尺寸
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvComicCover.getLayoutParams();
        // Only the width is compared. When it already matches, the params are left alone, which
        // avoids a layout request on every bind.
        if (lp.width != coverWidth) {
            lp.height = coverHeight;
            lp.width = coverWidth;
            mIvComicCover.setLayoutParams(lp);
        }
        // 修正 Item padding
        vItem.setPadding(0, itemPadding, 0, itemPadding);

        // 标题
        tvName.setText(item.chapter_name);

        // 解锁信息
        ChapterUnlockInfo info = findUnlockInfo(item.chapter_topic_id);

        // The helpers below each write to different views, so their order does not change the
        // result. bindReadedTag also updates selectedPosition.
        bindDateText(tvTime, item, info);

        bindCountdown(holder, info);

        bindReadedTag(item, vItem, imgChapterTag, position);

        bindPriceTag(item, tvType, info);

        // 加载漫画封面
        if (item.isNeedBuy() && !PurchaseController.hasFreeCard(comic, item) && !PurchaseController.isChapterUnlockedPaid(comic, item) && (!item.isAdvanceChapter() || item.isAdvanceChapterReleased())) {
            imgUnlockType.setVisibility(View.VISIBLE);
            mIvComicCover.setTag(R.id.image_repeat_url, "");
            ImageLoader.getInstance().displayWithFallback(coverMask, mIvComicCover, comicId, item.getChapterImgUrl(), coverWidth, coverHeight);
            if (item.isFreeByAdv()) {
                imgUnlockType.setImageResource(R.mipmap.icon_read_by_ad);
            } else {
                imgUnlockType.setImageResource(R.mipmap.icon_read_by_pay);
            }
        } else {
            imgUnlockType.setVisibility(View.GONE);
            // Unlocked rows load the same URL with no postprocessor and hide the unlock icon.
            ImageLoader.getInstance().displayWithFallback(null, mIvComicCover, comicId, item.getChapterImgUrl(), coverWidth, coverHeight);
        }
        ForestallViewHelper.bind(item,holder);
    }

    private static final String DATA_FORMAT = "yyyy-MM-dd";

    private void bindReadedTag(ChapterListItemBean item, View vItem, ImageView imgChapterTag, int position) {
        // create_date is in seconds, and 1296000 s is 15 × 86400. A chapter created 14 days ago is
        // new; one created 16 days ago is not.
        boolean isNew = (System.currentTimeMillis() / 1000 - item.create_date) < 1296000; // 不足15天
        boolean isReaded = !TextUtils.isEmpty(selectedTopicId) && selectedTopicId.equals(item.chapter_topic_id);
        vItem.setBackgroundColor(ContextCompat.getColor(vItem.getContext(), isReaded ? R.color.color_f8f8f8 : R.color.colorWhite));
        // Tags follow a priority order: read, then new, then status 4, else none. A read chapter
        // therefore never shows the new tag.
        if (isReaded) {
            imgChapterTag.setVisibility(View.VISIBLE);
            imgChapterTag.setImageResource(R.mipmap.ic_chapter_readed);
            // Recording the position here keeps selectedPosition matched to the bound data, so
            // setSelectedChapter later refreshes the right row.
            selectedPosition = position;
        } else if (isNew) {
            imgChapterTag.setVisibility(View.VISIBLE);
            imgChapterTag.setImageResource(R.mipmap.ic_chapter_list_new);
        } else if (item.status == 4) {
            imgChapterTag.setVisibility(View.VISIBLE);
            imgChapterTag.setImageResource(R.drawable.icon_detail_chapter_down);
        } else {
            imgChapterTag.setVisibility(View.GONE);
        }
    }

    private void bindPriceTag(ChapterListItemBean item, TextView tvType, ChapterUnlockInfo info) {
        // The text is cleared first because only the limited-unlock case writes text; the other
        // cases set only a background image.
        tvType.setText("");
        // Chapters priced 0 or less keep the tag INVISIBLE, which still takes up its space, unlike
        // GONE.
        if (item.price > 0) {
            tvType.setVisibility(View.VISIBLE);
            if (item.isLimitFree()) {
                tvType.setBackgroundResource(R.mipmap.ic_limit_free_tag);
            } else if (PurchaseController.isUnlockInfoValid(info)) {
                if (info.isTryFreeRead()) {
                    tvType.setBackgroundResource(R.mipmap.icon_try_read);
                } else if (info.isLimitUnlock()) {
                    tvType.setBackgroundResource(R.mipmap.bg_read_days);
                    int validDay = UserCharacterGroupManager.getInstance()
                            .getPolicy().getRuleC().getValidDayTime();
                    // A policy value of 0 or less falls back to 3, so the unlock_chapter_day text
                    // is formatted with 3.
                    if (validDay <= 0) {
                        validDay = 3;
                    }
                    tvType.setText(App.getInstance().getString(R.string.unlock_chapter_day, validDay));
                } else {
                    tvType.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a valid unlock, an advance chapter shows the advance-unlock tag only
                // once released, using the VIP variant when it is VIP free or VIP limit free.
                // Other chapters try soon-free, VIP limit free and VIP free, in that order.
                if (item.isAdvanceChapter()) {
                    if (item.isAdvanceChapterReleased()) {
                        if (item.isVipFree() || item.isVipLimitFree()) {
                            tvType.setBackgroundResource(R.mipmap.ic_vip_chapter_foresttall_unlock);
                        } else {
                            tvType.setBackgroundResource(R.mipmap.ic_chapter_foresttall_unlock);
                        }
                    } else {
                        tvType.setVisibility(View.INVISIBLE);
                    }
                } else if (ChapterSoonFreeHelper.isSoonFreeEnable(item)) {
                    tvType.setBackgroundResource(R.mipmap.icon_soon_free_tag);
                } else if (item.isVipLimitFree()) {
                    tvType.setBackgroundResource(R.mipmap.icon_vip_limit_free_tag);
                } else if (item.isVipFree()) {
                    tvType.setBackgroundResource(R.mipmap.icon_vip);
                } else {
                    tvType.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            tvType.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCountdown(ViewHolder holder, ChapterUnlockInfo info) {
        TimerTextView countdownView = holder.getView(R.id.ttvTime);
        ImageView countdownIcon = holder.getView(R.id.iv_time);
        countdownIcon.setColorFilter(ResourceUtils.getColor(R.color.color_AEAEAE));
        if (PurchaseController.isUnlockInfoValid(info)) {
            countdownView.setVisibility(View.VISIBLE);
            countdownIcon.setVisibility(View.VISIBLE);
            // When b is true the countdown ends: the timer stops and both views stay hidden until
            // the row is bound again.
            countdownView.setOnTimeDownListener((TimerTextView timeTextView, boolean b, int c, int h, int f, int m) -> {
                if (b) {
                    timeTextView.stop();
                    countdownView.setVisibility(View.GONE);
                    countdownIcon.setVisibility(View.GONE);
                } else {
                    // When c is 3 or more, the tip string takes c and h. Below 3, c × 24 is added
                    // to h, so c = 2 and h = 5 show 53 hours plus f minutes. When h and f are both
                    // 0, the text is left unchanged.
                    if (c >= 3) {
                        timeTextView.setText(holder.formatString(R.string.unlock_chapter_down_day_tips, c, h));
                    } else {
                        if (c > 0) {
                            h = h + c * 24;
                        }
                        if (h > 0) {
                            timeTextView.setText(ResourceUtils.getString(R.string.msg_left) + h + ResourceUtils.getString(R.string.time_unit_hour) + f + ResourceUtils.getString(R.string.time_unit_min));
                        } else if (f > 0) {
                            timeTextView.setText(ResourceUtils.getString(R.string.msg_left) + f + ResourceUtils.getString(R.string.time_unit_min));
                        }
                    }
                }
            });
            // The server time from NoticeWelfareLogic and the unlock end time are both set before
            // start() is called.
            countdownView.setLastServerTime(ServiceLocator.get(NoticeWelfareLogic.class).getServerTime().getServerNowTime());
            countdownView.setEndTimeMillis(info.getUnlockEndTime());
            countdownView.start();
        } else {
            // Without a valid unlock, the listener is cleared and the timer reset. This stops a
            // recycled row from updating with the previous chapter's countdown.
            countdownView.setVisibility(View.GONE);
            countdownIcon.setVisibility(View.GONE);
            countdownView.setOnTimeDownListener(null);
            countdownView.reset();
        }
    }

    private void bindDateText(TextView tvTime, ChapterListItemBean item, ChapterUnlockInfo chapterUnlockInfo) {
        // Advance chapters show their publish time and others their creation time. Both are in
        // seconds, hence the × 1000 for the formatter.
        long timeStamp = item.isAdvanceChapter() ? item.publish_timestamp : item.create_date;
        String timeStr = DateUtils2.formatDate(timeStamp * 1000L, DATA_FORMAT);
        ChapterExtraSettingBean chapterExtraSettingBean = item.getChapterExtraSettingBean();
        // For a paid chapter without a valid unlock, the first enabled setting in this chain
        // replaces the date. If none applies, the date stays.
        if (item.price > 0 && !PurchaseController.isUnlockInfoValid(chapterUnlockInfo)) {
            if (chapterExtraSettingBean.isEnableFreeReadingSetting()) {
                timeStr = chapterExtraSettingBean.enableFreeReadingSettingTag();
            } else if (chapterExtraSettingBean.isEnableLimitFreeReadingSetting()) {
                timeStr = chapterExtraSettingBean.enableLimitFreeReadingSettingTag();
            } else if (chapterExtraSettingBean.isEnableVipLimitFreeReadingSetting()) {
                timeStr = chapterExtraSettingBean.enableVipLimitFreeReadingSettingTag();
            } else if (ChapterSoonFreeHelper.isSoonFreeEnable(item)) {
                timeStr = ChapterSoonFreeHelper.getSoonFreeReadTimeStr(item);
            } else if (chapterExtraSettingBean.isVipLimitFree()) {
                timeStr = chapterExtraSettingBean.unableVipLimitFreeReadingSettingTag();
            } else if (chapterExtraSettingBean.isUnderWaitePurchaseWayModel()) {
                timeStr = chapterExtraSettingBean.getUnderWaitePurchaseWayHint();
            }
        }
        tvTime.setText(timeStr);
    }

    /**
     * Clears the old selection and refreshes its row first, so that row rebinds without the read
     * tag; then it stores and refreshes the new row. item must not be null.
     */
    public void setSelectedChapter(int newPosition, ChapterListItemBean item) {
        if (selectedPosition >= 0) {
            selectedTopicId = "";
            refreshItem(selectedPosition);
        }
        selectedPosition = newPosition;
        selectedTopicId = item.chapter_topic_id;
        refreshItem(selectedPosition);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_detail_table_list_item;
    }

    @Override
    public void reportExposure(List<ChapterListItemBean> exposureItems) {
        TraceReportHelper.reportChapterList(exposureItems, this.comicId, this.reportSource);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Unlike setSelectedChapter, these setters change state without refreshing any row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedTopicId(String selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }
}
