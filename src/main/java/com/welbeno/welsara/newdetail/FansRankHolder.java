/*
 * Shows the top fans and the reward count inside a ViewStub that is inflated only when there is
 * data to show. bindFans inflates the stub and fills up to three avatar slots from the list order.
 * The reward text is cached in a field, so setRewardText can be called before or after bindFans
 * and the text still appears once the views exist.
 */
package com.welbeno.welsara.newdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FansRankHolder extends AbstractVideoHolder {

    private SimpleDraweeView avatarView1;
    private SimpleDraweeView avatarView2;
    private SimpleDraweeView avatarView3;
    private View fansRankLayout;
    private View fansItemLayout2;
    private View fansItemLayout3;
    private View rankItemLayout;
    private TextView rewardNumView;
    /** 缓存的打赏数文本，{@link #rewardNumView} 初始化后显示 */
    private String rewardText;

    private FansRankHolder(View rootView, ViewStub viewStub) {
        super(rootView, viewStub);
    }

    public static FansRankHolder create(View rootView, ViewStub viewStub) {
        return new FansRankHolder(rootView, viewStub);
    }


    /**
     * Requires rewardNumView to be initialized; an empty cached text leaves whatever text the view
     * already shows.
     */
    private void updateRewardText() {
        if (!TextUtils.isEmpty(rewardText)) {
            rewardNumView.setText(rewardText);
        }
    }

    private void initViews() {
        // A ViewStub can be inflated only once, and bindFans calls this on every bind, so a holder
        // is meant to be bound a single time.
        if (isDetached()) return;
        viewStub.inflate();
        fansRankLayout = rootView.findViewById(R.id.fl_fans1);
        fansItemLayout2 = rootView.findViewById(R.id.fl_fans2);
        fansItemLayout3 = rootView.findViewById(R.id.fl_fans3);
        avatarView3 = rootView.findViewById(R.id.iv_fans3);
        avatarView2 = rootView.findViewById(R.id.iv_fans2);
        avatarView1 = rootView.findViewById(R.id.iv_fans1);
        rankItemLayout = rootView.findViewById(R.id.fans_rank_item_layout);
        rewardNumView = rootView.findViewById(R.id.tvRewardNum);
        rankItemLayout.setOnClickListener(clickListener);
        rewardNumView.setOnClickListener(clickListener);
    }

    public void bindFans(List<FansRankBean> fansList) {
        // A null or empty list leaves the stub uninflated and the block hidden.
        if (fansList == null || fansList.isEmpty()) return;
        initViews();
        fansRankLayout.setVisibility(View.VISIBLE);
        ComicUtils.loadImageSimple(avatarView1, ComicUtils.buildHeadUrlDefault(fansList.get(0).userId));
        // Slots follow list order: with two fans the first two slots are shown and the third keeps
        // its layout visibility; any entries past the third are ignored.
        if (fansList.size() > 1) {
            fansItemLayout2.setVisibility(View.VISIBLE);
            ComicUtils.loadImageSimple(avatarView2, ComicUtils.buildHeadUrlDefault(fansList.get(1).userId));
        }
        if (fansList.size() > 2) {
            fansItemLayout3.setVisibility(View.VISIBLE);
            ComicUtils.loadImageSimple(avatarView3, ComicUtils.buildHeadUrlDefault(fansList.get(2).userId));
        }
        updateRewardText();
    }

    /**
     * 设置打赏数文本，视图已初始化时立即显示
     */
    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
        // Before inflation the text is only cached; bindFans shows it later.
        if (rewardNumView != null) {
            updateRewardText();
        }
    }


}
