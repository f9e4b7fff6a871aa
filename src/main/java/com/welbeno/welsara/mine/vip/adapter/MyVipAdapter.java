/*
 * Binds the VIP page: a list of comic operation items plus special rows for the operation view and
 * section headers, on top of an exposure-reporting header/footer adapter. bindItem draws each
 * cover, title and a free or discount tag, then reports exposure for the item. onBindSpecialItem
 * gives the operation view the page source info and the current VIP combo tips, and attaches one
 * shared HeaderClickListener to every header's title and "more" views. A header click reads the
 * header's type, title and more text and routes to a list page, a web page, the gift bag flow or a
 * tips dialog. Values set through setVipUserInfo, setHasGiftBag and setSourcePageInfo are read
 * only at bind or click time, so setSourcePageInfo must come before the privilege row binds for
 * the operation view to get it.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.ShieldComicActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.FreeCartoonListActivity;
import com.welbeno.welsara.mine.vip.FreeComicListActivity;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.component.MyVipOperateView;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.welsara.report.ExposureHeaderFooterAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ViewUtils;
import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import config.UrlConstants;

import java.util.List;

public class MyVipAdapter extends ExposureHeaderFooterAdapter<XnOpOposInfo> {

    /**
     * Read when a reward header binds (button text) and when the gift bag page opens; the setter
     * does not refresh, so the header text changes only on the next bind.
     */
    private boolean hasGiftBag;
    private VipUserInfo vipUserInfo;
    /**
     * Cached from the last bind of the privilege row so setVipUserInfo can push tips at once; null
     * until that row has been bound.
     */
    private MyVipOperateView operateView;
    /**
     * Created lazily on the first header bind and shared by all headers, so its fields hold
     * whatever the last click read.
     */
    private HeaderClickListener headerClickListener;
    private String sourceName = "MyVip";
    private SourcePageInfo sourcePageInfo;
    /**
     * Cover size in pixels, computed once per adapter and used both to size the view and to
     * request the image.
     */
    private int coverWidth = DensityUtils.dpToPx(106f);
    private int coverHeight = DensityUtils.dpToPx(139f);

    public void setHasGiftBag(boolean hasGiftBag) {
        this.hasGiftBag = hasGiftBag;
    }

    /**
     * The fields persist between clicks: if a clicked view's tag is not a VipHeaderAdapter, the
     * values from the previous click are reused, and before any click type 0 matches no case.
     */
    private class HeaderClickListener implements View.OnClickListener {
        int type = 0;
        String itemId = "";
        String moreText = "查看更多";

        @Override
        public void onClick(View v) {
            // Disables the view briefly so a quick double tap does not open a page twice.
            ComicUtils.disableViewForSecond(v);
            if (v.getTag() instanceof VipHeaderAdapter) {
                VipHeaderAdapter vipHeaderAdapter = (VipHeaderAdapter) v.getTag();
                type = vipHeaderAdapter.getHeaderType();
                itemId = vipHeaderAdapter.getTitleText();
                moreText = vipHeaderAdapter.getMoreText();
            }
            // Checked after the tag is read but before routing, because every branch below needs
            // the activity or its context.
            if (getActivity() == null) {
                return;
            }
            // A click on the title acts only for type 7, showing the gift bag tips dialog; any
            // other id, such as the more view, falls to the default branch and routes by type, so
            // type 7 on the more view opens the gift bag page instead.
            switch (v.getId()) {
                case R.id.title: {
                    switch (type) {
                        // 会员大礼包
                        case 7: {
                            ReportUtils.reportVipBigGiftClick(sourceName);
                            showTipsDialog(getActivity());
                        }
                        break;
                    }
                }
                break;
                default: {
                    switch (type) {
                        case 2: {
                            ReportUtils.reportLinkClick(sourceName, moreText, itemId, "会员-会员免费漫画", "会员免费漫画");
                            FreeComicListActivity.startWithOptions(getActivity(), 1,true, getString(R.string.vip_header_free_comic));
                        }
                        break;
                        case 4: {
                            ReportUtils.reportLinkClick(sourceName, moreText, itemId, "会员-会员折扣漫画", "会员折扣漫画");
                            ShieldComicActivity.startWithOtherEntry(v.getContext(), true);
                        }
                        break;
                        case 5: {
                            ReportUtils.reportLinkClick(sourceName, moreText, itemId, "会员-会员专属挂件", "会员专属挂件");
                            WebActivity.startActivity(getActivity(), v, UrlConstants.VIP_PENDANT_URL);
                        }
                        break;
                        case 6: {
                            ReportUtils.reportLinkClick(sourceName, moreText, itemId, "会员-会员高级弹幕", "会员高级弹幕");
                            WebActivity.startActivity(getActivity(), v, UrlConstants.VIP_DANMU_URL);
                        }
                        break;
                        case 7: {
                            openGiftBagPage(v, itemId, moreText);
                        }
                        break;
                        case 8: {
                            // Type 8 opens the free cartoon list without sending a link-click
                            // report, unlike the other types.
                            FreeCartoonListActivity.launch(getActivity());
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Logged-out users get the login dialog (with entry code 6) and no report; the click is
     * reported and the record page opened only for logged-in users, passing the current gift bag
     * flag.
     */
    private void openGiftBagPage(View view, String itemId, String moreText) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(view.getContext(), 6);
            return;
        }
        ReportUtils.reportLinkClick(sourceName, moreText, itemId, "会员-会员大礼包", "会员大礼包");
        VipGiftRecordActivity.startWithOther(view.getContext(), hasGiftBag, true);
    }

    private void showTipsDialog(Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .systemDialog(true)
                .setSingleButton(R.string.i_know, true, null)
                .build();
        dialog.setMessageResWithGravity(R.string.vip_gif_bag_tips, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        dialog.show();
    }

    public MyVipAdapter(Activity activity) {
        super(activity);

    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_vip_comic;
    }

    @Override
    public void bindItem(ViewHolder holder, XnOpOposInfo item, int position) {
        if (null == item) {
            return;
        }
        SimpleDraweeView itemImage = holder.getView(R.id.item_image);
        // The view is sized before the request so the image is decoded at the same pixel size it
        // is shown at.
        ViewUtils.setSize(itemImage, coverWidth, coverHeight);
        TextView itemTitle = holder.getView(R.id.item_title);
        TextView itemImageTag = holder.getView(R.id.item_image_tag);
        ComicCoverHelper.createRequest(itemImage, coverWidth, coverHeight, item.getComicId()).load();
        itemTitle.setText(item.getTitle());
        // The tag is chosen by stand unique name; names other than the two below do not touch the
        // tag view.
        if ("VipFreeComics".equals(item.getStandUniqueName())) {
            itemImageTag.setText(R.string.vip_free);
            itemImageTag.setBackgroundResource(R.drawable.shape_corner_2_ff5856);
        } else if ("VipDiscountComics".equals(item.getStandUniqueName())) {
            // The discount is shown on a ten-point scale with one decimal: a config value of 0.8
            // becomes "8.0" in the vip_discount string; a missing config or a value of zero or
            // less shows the unknown text.
            if (null != AppConstants.appStyleConfig && AppConstants.appStyleConfig.vip_buy_comic_chapter_discount > 0) {
                itemImageTag.setText(itemImageTag.getContext().getString(R.string.vip_discount, DecimalUtils.formatFloat(10 * AppConstants.appStyleConfig.vip_buy_comic_chapter_discount, 1)));
            } else {
                itemImageTag.setText(R.string.vip_un_known);
            }
            itemImageTag.setBackgroundResource(R.drawable.shape_corner_2_1ee579);
        }
        // Position is stored on the item before the reports so each exposure event carries the row
        // index.
        item.setPosition(position);
        TraceReportHelper.reportOperationExposure(item);
        //上报曝光
        XnOpReportHelper.reportReportEventOPos(item, 0);
        XnOpReportHelper.reportOpsShow(item);
    }

    @Override
    public void onItemsSplit(List<Object> annotations, List<DefaultMulItem> headerList, List<XnOpOposInfo> items) {

    }

    /**
     * Stores the info for later binds and, if the privilege row is already bound, updates its tips
     * now; a null info clears the tips by passing null.
     */
    public void setVipUserInfo(VipUserInfo vipUserInfo) {
        this.vipUserInfo = vipUserInfo;
        if (null != operateView) {
            operateView.setVipComboTips(null != vipUserInfo ? vipUserInfo.getUserVipComboTips() : null);
        }
    }

    @Override
    public void onBindSpecialItem(ViewHolder holder, MulItem item, int position) {
        // The base class binds first; the cases below only add wiring for two layouts.
        super.onBindSpecialItem(holder, item, position);
        if (null == item) {
            return;
        }
        switch (item.getItemType()) {
            case R.layout.layout_my_vip_page_privilege:
                // Keeps a reference so later setVipUserInfo calls can reach this view without a
                // rebind.
                operateView = holder.getView(R.id.vipOperateView);
                operateView.setSourcePageInfo(sourcePageInfo);
                operateView.setReportInfo(sourceName, "会员运营位");
                operateView.setPromotionPosition("会员-会员运营位");
                operateView.setVipComboTips(null != vipUserInfo ? vipUserInfo.getUserVipComboTips() : null);
                break;
            case R.layout.layout_my_vip_item_header:
                if (null == headerClickListener) {
                    headerClickListener = new HeaderClickListener();
                }
                if (item instanceof VipHeaderAdapter) {
                    // Only the reward header's more text is replaced, with text that depends on
                    // gift bag and VIP state at bind time.
                    if (((VipHeaderAdapter) item).isRewardHeader()) {
                        TextView moreView = holder.getView(R.id.more);
                        String text = getReceiveButtonText();
                        moreView.setText(text);
                    }
                }
                // Both title and more views share one listener; onClick tells them apart by view
                // id.
                holder.setClickListeners(headerClickListener, R.id.title, R.id.more);
                break;
            default:
                break;
        }
    }

    private String getReceiveButtonText() {
        // 有效会员且无待领礼包时显示领取记录，否则显示领取礼包
        return getString(!hasGiftBag && UserManager.getInstance().isValidVip() ? R.string.receive_git_record : R.string.receive_gif_bags);
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }
}
