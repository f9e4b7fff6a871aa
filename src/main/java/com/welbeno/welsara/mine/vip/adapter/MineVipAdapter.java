/*
 * Adapts the VIP center's multi-type items, with header and footer support from its base class.
 * Binding only wires clicks: header rows get one shared listener. That listener reads a
 * VipHeaderItem from the clicked view's tag and uses its type to file a link-click report with
 * ReportUtils, then opens the matching list or web page. Reports carry the source name set through
 * setSourceName.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.ShieldComicActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.vip.FreeCartoonListActivity;
import com.welbeno.welsara.mine.vip.FreeComicListActivity;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;

import config.UrlConstants;

/**
 * @Desc 会员中心的适配器
 */
public class MineVipAdapter extends HeaderFooterAdapter<MulItem> {
    private HeaderClickListener headerClickListener;
    private String sourceName;

    public MineVipAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutRes(int i) {
        // Returns 0, so this class supplies no layout resource of its own.
        return 0;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void onBindContentItem(ViewHolder holder, MulItem mulItem, int index) {
        if (mulItem == null) {
            return;
        }
        // The header layout id doubles as the item type. Only header rows get a listener, and one
        // instance, created on first need, is shared by all of them.
        if (mulItem.getItemType() == R.layout.layout_vip_item_header) {
            if (headerClickListener == null) {
                headerClickListener = new HeaderClickListener();
            }
            holder.itemView.setOnClickListener(headerClickListener);
        }
    }

    private class HeaderClickListener implements View.OnClickListener {
        /**
         * These fields keep the values from the last tagged header, because one listener serves
         * every header. A click on a view whose tag is not a VipHeaderItem reuses them. Before any
         * tagged click, type 0 falls to the default branch and does nothing.
         */
        int actionType = 0;
        String actionParam = "";
        String moreText = "查看更多";

        @Override
        public void onClick(View view) {
            // Called before any checks, so it runs even when the click ends up opening nothing.
            ComicUtils.disableViewForSecond(view);
            if (view.getTag() instanceof VipHeaderItem) {
                VipHeaderItem headerItem = (VipHeaderItem) view.getTag();
                actionType = headerItem.getType();
                actionParam = headerItem.getTitleText();
                moreText = headerItem.getMoreText();
            }
            // Reports and navigation both need the activity, so without it the click only updates
            // the stored header values.
            if (getActivity() == null) {
                return;
            }
            // Each handled type reports a link click first and then navigates. The report
            // arguments are the more text, the title as element content, a page position and a
            // tracker name. Types 2, 3, 4, 5, 6 and 8 are handled; any other value, such as 7,
            // does nothing.
            switch (actionType) {
                case 2:
                    // 会员免费漫画
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-会员免费漫画", "会员免费漫画");
                    // The free-comic list is opened with type 1 and titled from a string resource,
                    // whatever the header title says.
                    FreeComicListActivity.startWithType(getActivity(), 1, getString(R.string.vip_header_free_comic));
                    break;
                case 3:
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-会员专享特权", "会员专享特权");
                    WebActivity.startActivity(view.getContext(), null, UrlConstants.VIP_PRIVILEGE_URL);
                    break;
                case 4:
                    //会员折扣漫画
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-会员折扣漫画", "会员折扣漫画");
                    ShieldComicActivity.start(view.getContext());
                    break;
                case 5:
                    //会员专属头像挂件
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-会员专属挂件", "会员专属挂件");
                    WebActivity.startActivity(getActivity(), view, UrlConstants.VIP_PENDANT_URL);
                    break;
                case 6:
                    //会员高级弹幕
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-会员高级弹幕", "会员高级弹幕");
                    WebActivity.startActivity(getActivity(), view, UrlConstants.VIP_DANMU_URL);
                    break;
                case 8:
                    //动态漫免费看
                    ReportUtils.reportLinkClick(sourceName, moreText, actionParam, "会员-动态漫免费看", "动态漫免费看");
                    FreeCartoonListActivity.launch(getActivity());
                    break;
                default:
                    break;
            }

        }
    }

}
