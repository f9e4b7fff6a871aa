/*
 * Binds Notice banners into pages of a BaseBannerAdapter banner, which inflates item_layout_image
 * through getLayoutId and calls bindData for each page. bindData sizes the page and its image,
 * loads the image URL, stores the Notice on the image view and attaches a click listener that
 * reads it back. Clicks follow the same jump rules as MineBannerAdapter: type 1 joins a reward
 * activity, prompting for login if needed, and types 2 and 3 open the link URL.
 */
package com.welbeno.welsara.mine.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ServiceLocator;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.cytatro.utils.DensityUtils;

public class MineBannerAdapterNew<D extends Notice> extends BaseBannerAdapter<D> {
    private Context context;
    private int itemWidth, itemHeight;

    public MineBannerAdapterNew(Context context) {
        this.context = context;
        // Same sizing as the pager adapter: screen width minus dp2px(24), with a fixed height of
        // dp2px(90).
        itemWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(24.0f);
        itemHeight = DensityUtils.dp2px(90.0f);
    }

    @Override
    protected void bindData(BaseViewHolder<D> holder, D data, int position, int pageSize) {
        SimpleDraweeView resource_image = (SimpleDraweeView) holder.findViewById(R.id.sdv_image);
        resource_image.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        // A null item gets no image load; its tag then becomes null, so the instanceof check in
        // the listener ignores clicks on it.
        if (data != null) {
            ImageLoader.getInstance().setImage(resource_image, data.getImage_url(), itemWidth, itemHeight);
        }
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        resource_image.setTag(data);
        // This runs on every bind, so a reused holder's previous listener is replaced rather than
        // stacked.
        setJumpListener(resource_image);
    }

    private void joinActivity(long activityId, long rewardId) {
        // Both ids must be positive before the join request is sent.
        if (activityId > 0 && rewardId > 0) {
            ServiceLocator.get(NoticeWelfareLogic.class).joinActivityAuto(activityId, rewardId, false);
        }
    }

    private void setJumpListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (v.getTag() instanceof Notice) {
                    final Notice notice = (Notice) v.getTag();
                    if (notice.getJump_type() == 1) {
                        if (notice.isNeedLogin() && !UserManager.getInstance().isLoggedIn()) {
                            //登录 + 领取活动补贴
                            LoginDialogFragment.start(v.getContext(), 2, hashCode(), notice.getActivity_id(), notice.getReward_rule_id());
                        } else {
                            joinActivity(notice.getActivity_id(), notice.getReward_rule_id());
                        }
                    } else if (notice.getJump_type() == 2 || notice.getJump_type() == 3) {
                        // Any jump type other than 1, 2 or 3 leaves the click without effect.
                        WebActivity.startActivity(v.getContext(), v, notice.getLink_url());
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_layout_image;
    }
}
