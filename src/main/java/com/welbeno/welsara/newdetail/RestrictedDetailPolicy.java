/*
 * Restricted detail policy: reports ready, full screen and playing, which makes the presenter skip
 * the fans-rank, rank-list and recommendation loads. attachFragment hides or disables interactive
 * parts of the fragment: the recharge entrance, the collect and comment row, the bottom divider,
 * the toolbar's right actions, the card's person, score and VIP controls, and the description's
 * three person links.
 */
package com.welbeno.welsara.newdetail;

import android.view.View;

import com.welbeno.welsara.newdetail.component.ComicDetailToolbar;
import com.welbeno.welsara.newdetail.component.ComicDetailsCardView;
import com.welbeno.welsara.newdetail.component.ComicDetailsExpandableView;

public class RestrictedDetailPolicy implements DetailVideoCallback {

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }


    @Override
    public boolean isPlaying() {
        return true;
    }


    @Override
    public void attachFragment(ComicDetailFragment fragment) {
        // A null fragment leaves everything untouched; otherwise the fragment's views are expected
        // to exist already.
        if (fragment == null) return;
        fragment.layoutRechargeDiamondsEntrance.setVisibility(View.GONE);
        fragment.ll_collect_comment.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the divider's space, so the layout below does not
        // shift.
        fragment.v_line_bottom.setVisibility(View.INVISIBLE);
        hideToolbarActions(fragment);
        disableCardActions(fragment);
        disableDescriptionActions(fragment);
    }

    /**
     * 隐藏并禁用工具栏操作
     *
     */
    private void hideToolbarActions(ComicDetailFragment fragment) {
        ComicDetailToolbar toolbar = fragment.mToolbar;
        // The icons are hidden but keep their space, and are also disabled so they cannot be
        // triggered.
        toolbar.iv_right.setVisibility(View.INVISIBLE);
        toolbar.iv_right.setEnabled(false);
        toolbar.iv_right2.setVisibility(View.INVISIBLE);
        toolbar.iv_right2.setEnabled(false);
    }
    
    /**
     * 禁用卡片操作
     *
     */
    private void disableCardActions(ComicDetailFragment fragment) {
        ComicDetailsCardView cardView = fragment.comicDetailsCardView;
        cardView.tvPersonal1.setEnabled(false);
        cardView.tvPersonal1.setClickable(false);
        cardView.llStar.setEnabled(false);
        cardView.llStar.setClickable(false);
        cardView.tvScorePeopleNum.setEnabled(false);
        cardView.tvScorePeopleNum.setClickable(false);
        // The VIP area is removed entirely, unlike the other card controls, which stay visible but
        // ignore taps.
        cardView.mVipRootLayout.setEnabled(false);
        cardView.mVipRootLayout.setVisibility(View.GONE);
    }
    
    /**
     * 禁用描述区域操作
     */
    private void disableDescriptionActions(ComicDetailFragment fragment) {
        ComicDetailsExpandableView expandableView = fragment.mComicDesView;
        // All three person links are disabled and made non-clickable but stay visible.
        expandableView.tvPersonal1.setEnabled(false);
        expandableView.tvPersonal1.setClickable(false);
        expandableView.tvPersonal2.setEnabled(false);
        expandableView.tvPersonal2.setClickable(false);
        expandableView.tvPersonal3.setEnabled(false);
        expandableView.tvPersonal3.setClickable(false);
    }

}
