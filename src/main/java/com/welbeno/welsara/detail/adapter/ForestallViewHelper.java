/*
 * Shows an advance-chapter mask on a chapter cell. The mask sits in a ViewStub that is inflated
 * only for advance chapters, then hidden or filled with a level-dependent hint and icon. bind uses
 * the long hint text, and bindWithFlag lets the caller choose the short one. Both inflate before
 * updating, because the mask views exist only after the stub is inflated.
 */
package com.welbeno.welsara.detail.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.IChapterForestallBean;
import com.cytatro.adapter.ViewHolder;

public class ForestallViewHelper {

    /**
     * Same as bindWithFlag with isShortHint false.
     */
    public static void bind(@NonNull IChapterForestallBean chapterItemBean, @NonNull ViewHolder holder) {
        inflateForestallStub(chapterItemBean, holder);
        updateForestallMask(chapterItemBean, holder, false);
    }

    public static void bindWithFlag(@NonNull IChapterForestallBean chapterItemBean, @NonNull ViewHolder holder, boolean isShortHint) {
        inflateForestallStub(chapterItemBean, holder);
        updateForestallMask(chapterItemBean, holder, isShortHint);
    }

    private static void inflateForestallStub(@NonNull IChapterForestallBean chapterItemBean, @NonNull ViewHolder holder) {
        final boolean isForestallChapterItem = chapterItemBean.isAdvanceChapter();
        //预约遮罩.
        ViewStub stub = (ViewStub) holder.getView(R.id.ism_forestall_vs_chapter_directory_forestall);
        // A ViewStub leaves its parent once inflated, so a null parent means it was already
        // inflated and is not inflated again. Cells that are not advance chapters never inflate
        // it.
        if (stub != null && stub.getParent() != null && isForestallChapterItem) {
            //未inflate 并且有带有vs_chapter_directory_forestall标签的章节，填充inflate.
            stub.inflate();
        }
    }

    private static void updateForestallMask(IChapterForestallBean chapterItemBean, ViewHolder holder, boolean isShortHint) {
        View rootForestallMask = holder.getView(R.id.ism_forestall_root_mask_forestall);
        // A cell whose stub was never inflated has no mask and is left alone.
        if (rootForestallMask == null) return;
        final boolean isForestallChapterItem = chapterItemBean.isAdvanceChapter();
        if (!isForestallChapterItem) {
            rootForestallMask.setVisibility(View.GONE);
        } else {
            rootForestallMask.setVisibility(View.VISIBLE);
            //预约
            LinearLayout centerHint = (LinearLayout) holder.getView(R.id.ism_forestall_ll_center_hint);
            ImageView ivForestallLv = (ImageView) holder.getView(R.id.ism_iv_forestall_lv);
            // A released advance chapter hides the mask again, and the hint and icon are left
            // untouched.
            if (chapterItemBean.isAdvanceChapterReleased()) {
                rootForestallMask.setVisibility(View.GONE);
            } else {
                centerHint.setVisibility(View.VISIBLE);
                TextView tvSubTitle = (TextView) holder.getView(R.id.ism_forestall_tv_sub_title);
                // Level 3 uses the hint_forestall_level_1 strings and every other level uses the
                // hint_forestall_level strings. isShortHint picks the short variant, and the level
                // is passed as a string argument.
                tvSubTitle.setText(3 == chapterItemBean.getUnlockTicketLevel() ?
                        isShortHint ?
                                String.format(holder.getString(R.string.hint_forestall_level_1_short), "" + chapterItemBean.getUnlockTicketLevel()) :
                                String.format(holder.getString(R.string.hint_forestall_level_1), "" + chapterItemBean.getUnlockTicketLevel()) :
                        isShortHint ?
                                String.format(holder.getString(R.string.hint_forestall_level_short), "" + chapterItemBean.getUnlockTicketLevel()) :
                                String.format(holder.getString(R.string.hint_forestall_level), "" + chapterItemBean.getUnlockTicketLevel()));
                if (ivForestallLv != null) {
                    ivForestallLv.setVisibility(View.VISIBLE);
                    // 按需要解锁的等级匹配图片
                    if (3 == chapterItemBean.getUnlockTicketLevel()) {
                        ivForestallLv.setImageResource(R.mipmap.icon_forestall_lv_3);
                    } else if (2 == chapterItemBean.getUnlockTicketLevel()) {
                        ivForestallLv.setImageResource(R.mipmap.icon_forestall_lv_2);
                    } else {
                        ivForestallLv.setImageResource(R.mipmap.icon_forestall_lv_1);
                    }

                }
            }
        }
    }

    /**
     * Every member is static, so the returned instance carries no state.
     */
    public static ForestallViewHelper create() {
        return new ForestallViewHelper();
    }
}
