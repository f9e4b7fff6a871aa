/*
 * Binds comic chapters into grid cells and reports which of them were exposed. Each bind hides
 * every marker, then sets the label layout, the read or current highlight, a new-chapter badge,
 * the download state and a price tag chosen from comicBean's unlock data. selectChapter moves the
 * current-chapter highlight by refreshing the old and new positions. The report from and source
 * values are sent with exposure reports.
 */
package com.welbeno.welsara.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.report.ExposureAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

/**
 * Description 漫画章节Grid集合显示adapter
 */
public class ChapterGridAdapter extends ExposureAdapter<ChapterListItemBean> {

    /**
     * -1 means no chapter is selected yet; selectChapter refreshes the old position only when this
     * is zero or more.
     */
    private int selectedPosition = -1;
    private boolean showNewAtCenter = false;
    /**
     * A row whose chapter_topic_id equals this value gets the read background and the current
     * marker.
     */
    private String currentChapterId;
    private String reportFrom,reportSource;
    /**
     * Used by applyPriceTag to look up a chapter's unlock state.
     */
    private ComicBean comicBean;

    public ChapterGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {

        return R.layout.ism_item_detail_table_grid_item;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, ChapterListItemBean item, int position) {

        ImageView ivDowned = viewHolder.findView(R.id.iv_downed);
        TextView tvType = viewHolder.findView(R.id.tvType);
        ImageView ivReaded = viewHolder.findView(R.id.iv_readed);
        ImageView ivNew = viewHolder.findView(R.id.iv_chapter_new);
        ImageView ivCenterNew = viewHolder.findView(R.id.iv_chapter_center_new);
        // Rows are recycled, so every marker is hidden first and turned on only by the checks
        // below.
        ivDowned.setVisibility(View.GONE);
        ivReaded.setVisibility(View.GONE);
        ivNew.setVisibility(View.GONE);
        ivCenterNew.setVisibility(View.GONE);
        // With only a name or only an order, that text is centred. With both, they go into
        // separate fields: for example, order "12" and name "Return" fill tv_chapter and
        // tv_chapter_name and blank the centre.
        if (TextUtils.isEmpty(item.orderPosition)) {
            viewHolder.setText(R.id.tv_chapter_center, item.chapterAdapterName);
            viewHolder.setText(R.id.tv_chapter, "");
            viewHolder.setText(R.id.tv_chapter_name, "");
        } else if (TextUtils.isEmpty(item.chapterAdapterName)) {
            viewHolder.setText(R.id.tv_chapter_center, item.orderPosition);
            viewHolder.setText(R.id.tv_chapter_name, "");
            viewHolder.setText(R.id.tv_chapter, "");
        } else {
            viewHolder.setText(R.id.tv_chapter, item.orderPosition);
            viewHolder.setText(R.id.tv_chapter_name, item.chapterAdapterName);
            viewHolder.setText(R.id.tv_chapter_center, "");
        }

        // 15天内创建的章节视为新章节
        boolean isNew = (System.currentTimeMillis() / 1000 - item.create_date) < 15 * 24 * 3600;
        View itemView = viewHolder.findView(R.id.item);
        itemView.setBackgroundResource(R.drawable.shape_table_item_bg);
        // Read or current chapters never show a new badge; showNewAtCenter decides which of the
        // two badge views appears.
        if (item.isRead || (!TextUtils.isEmpty(currentChapterId) && TextUtils.equals(currentChapterId, item.chapter_topic_id))) {
            itemView.setBackgroundResource(R.drawable.shape_table_item_bg_readed);
        } else {
            if (isNew) {
                if (showNewAtCenter) {
                    ivCenterNew.setVisibility(View.VISIBLE);
                } else {
                    ivNew.setVisibility(View.VISIBLE);
                }
            }
        }
        if (TextUtils.equals(currentChapterId, item.chapter_topic_id)) {
            ivReaded.setVisibility(View.VISIBLE);
        }
        // 下载状态：1、2 显示下载中背景，4 显示已下载标记
        switch (item.status) {
            case 1:
            case 2:
                itemView.setBackgroundResource(R.drawable.shape_downing_item_bg);
                break;
            case 4:
                ivDowned.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        applyPriceTag(item, tvType);
        ForestallViewHelper.bindWithFlag(item, viewHolder, true);
    }

    /**
     * Checks run in priority order and the first match wins: limit free, paid unlock, advance
     * chapter, soon free, VIP limit free, then VIP or locked. A chapter with a price of 0 or less
     * shows no tag but keeps its space.
     */
    private void applyPriceTag(ChapterListItemBean item, TextView priceTv) {
        // Cleared because only the timed unlock branch sets text, and a recycled view may still
        // carry old text.
        priceTv.setText("");
        priceTv.setVisibility(View.GONE);
        if (item.price > 0) {
            priceTv.setVisibility(View.VISIBLE);
            if (item.isLimitFree()) {
                priceTv.setBackgroundResource(R.mipmap.ic_limit_free_tag);
            } else if (PurchaseController.isChapterUnlockedPaid(comicBean, item)) {
                ChapterUnlockInfo chapterUnlockInfo = comicBean.getUnlockInfo(item.chapter_topic_id);
                if (chapterUnlockInfo.isTryFreeRead()) {
                    priceTv.setBackgroundResource(R.mipmap.icon_try_read);
                } else if (chapterUnlockInfo.isLimitUnlock()) {
                    priceTv.setBackgroundResource(R.mipmap.bg_read_days);
                    int validDayTime = UserCharacterGroupManager.getInstance().getPolicy().getRuleC().getValidDayTime();
                    // A policy value of 0 or less falls back to 3 days, so a rule that returns 0
                    // still shows 3 in the label.
                    if (validDayTime <= 0) {
                        validDayTime = 3;
                    }
                    priceTv.setText(App.getInstance().getString(R.string.unlock_chapter_day, validDayTime));
                } else {
                    // INVISIBLE keeps the tag's space, unlike the GONE set at the start.
                    priceTv.setVisibility(View.INVISIBLE);
                }
            } else if (item.isAdvanceChapter()) {
                if (item.isAdvanceChapterReleased()) {
                    if (item.isVipFree() || item.isVipLimitFree()) {
                        priceTv.setBackgroundResource(R.mipmap.ic_vip_chapter_foresttall_unlock);
                    } else {
                        priceTv.setBackgroundResource(R.mipmap.ic_chapter_foresttall_unlock);
                    }
                } else {
                    priceTv.setVisibility(View.INVISIBLE);
                }
            } else if (ChapterSoonFreeHelper.isSoonFreeEnable(item)) {
                // 定时免费标签比vip标签更高优
                priceTv.setBackgroundResource(R.mipmap.icon_soon_free_tag);
            } else if (item.isVipLimitFree()) {
                priceTv.setBackgroundResource(R.mipmap.icon_vip_limit_free_tag);
            } else {
                if (item.isVipFree()) {
                    priceTv.setBackgroundResource(R.mipmap.icon_vip);
                } else {
                    priceTv.setBackgroundResource(R.drawable.ic_chapter_vip_lock);
                }
            }
        } else {
            priceTv.setVisibility(View.INVISIBLE);
        }
    }

    public void selectChapter(int lastReadIndex, ChapterListItemBean chapterListItemBean) {
        // The id is cleared before the old position is refreshed, so that row no longer matches as
        // the current chapter.
        if (this.selectedPosition >= 0) {
            this.currentChapterId = "";
            refreshItem(this.selectedPosition);
        }
        this.currentChapterId = chapterListItemBean.chapter_topic_id;
        // Only lastReadIndex is refreshed for the new id, so it should be the position of
        // chapterListItemBean in the list.
        this.selectedPosition = lastReadIndex;
        refreshItem(this.selectedPosition);
    }

    @Override
    public void reportExposure(List<ChapterListItemBean> exposureItems) {
        // reportFrom and reportSource are sent as set and are null if their setters were never
        // called.
        TraceReportHelper.reportChapterList(exposureItems,reportFrom,reportSource);
    }

    public void setChapters(List<ChapterListItemBean> chapterList) {
        setItems(chapterList);
    }

    public void setComicBean(ComicBean comicBean) {
        this.comicBean = comicBean;
    }

    public String getReportFrom() {
        return reportFrom;
    }

    public void setReportFrom(String reportFrom) {
        this.reportFrom = reportFrom;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Unlike selectChapter, this setter and setCurrentChapterId refresh no row; the change shows
     * at the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }
}
