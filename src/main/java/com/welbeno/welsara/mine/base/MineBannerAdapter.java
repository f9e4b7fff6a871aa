/*
 * Shows a list of Notice banners as ViewPager pages, each page an image that runs an action when
 * tapped. instantiateItem builds a page through onCreateView, or reuses one that destroyItem
 * earlier stored in mViews under the same position. The click listener set in jump2Detail later
 * reads the Notice back from the image's tag. A jump type of 1 joins a reward activity through
 * NoticeWelfareLogic, asking for login first when required, while types 2 and 3 open the notice's
 * link in WebActivity.
 */
package com.welbeno.welsara.mine.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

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

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class MineBannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Notice> datas;
    private int itemWidth, itemHeight;
    /**
     * Views removed by destroyItem, keyed by page position; there is at most one per position
     * because put replaces an older entry, and entries are never removed.
     */
    private SparseArray mViews;

    public MineBannerAdapter(Context context, List<Notice> datas) {
        this.datas = datas;
        this.mContext = context;
        // Page width is the screen width minus dp2px(24): a 1080-pixel screen where dp2px(24)
        // returns 72 gives 1008; height is a fixed dp2px(90).
        itemWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(24.0f);
        itemHeight = DensityUtils.dp2px(90.0f);
        mViews = new SparseArray();
    }

    private View onCreateView(Notice bean, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_image, null);
        SimpleDraweeView imageview = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        imageview.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        ImageLoader.getInstance().setImage(imageview, bean.getImage_url(), itemWidth, itemHeight);
        // The Notice is kept on the image view so the shared click listener can recover which
        // banner was tapped without holding the position.
        imageview.setTag(bean);
        jump2Detail(imageview);
        return view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Notice item = datas.get(position);
        View v = null;
        if (mViews != null) {
            v = (View) mViews.get(position);
        }
        if (v == null) {
            v = onCreateView(item, position);
        } else {
            // A cached view may still be attached to a parent; ViewGroup.addView throws
            // IllegalStateException for a child that already has one, so it is detached first.
            if (v.getParent() != null) {
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
        container.addView(v);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return v;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Keeping the view lets instantiateItem re-add it instead of inflating a new one when the
        // user pages back to this position.
        mViews.put(position, view);
    }

    private void joinActivity(long activityId, long rewardId) {
        // Zero or negative ids leave nothing to join, so the call is skipped.
        if (activityId > 0 && rewardId > 0) {
            ServiceLocator.get(NoticeWelfareLogic.class).joinActivityAuto(activityId, rewardId, false);
        }
    }

    private void jump2Detail(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (v.getTag() instanceof Notice) {
                    final Notice notice = (Notice) v.getTag();
                    if (notice.getJump_type() == 1) {
                        // When login is required and nobody is logged in, the join is handed to
                        // LoginDialogFragment with both ids; the unqualified hashCode() passed
                        // there resolves to this anonymous listener's own.
                        if (notice.isNeedLogin() && !UserManager.getInstance().isLoggedIn()) {
                            //登录 + 领取活动补贴
                            LoginDialogFragment.start(v.getContext(), 2, hashCode(), notice.getActivity_id(), notice.getReward_rule_id());
                        } else {
                            joinActivity(notice.getActivity_id(), notice.getReward_rule_id());
                        }
                    } else if (notice.getJump_type() == 2 || notice.getJump_type() == 3) {
                        // Types 2 and 3 are handled alike; any other jump type makes the click do
                        // nothing.
                        WebActivity.startActivity(v.getContext(), v, notice.getLink_url());
                    }
                }
            }
        });
    }
}
