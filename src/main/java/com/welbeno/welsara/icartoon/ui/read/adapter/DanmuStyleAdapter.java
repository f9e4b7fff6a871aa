/*
 * Shows the list of danmu bubble styles and lets the user switch the active one, keeping the
 * choice in SetConfigBean and DanmuStyleManager. The constructor first resolves the stored style
 * and falls back to "style_bubble_1" for non-VIP users. Binding derives each row's selected state
 * from currentStyle and records that row in selectedStyle. A click either opens the shared
 * OpenVipDialog when the user's VIP level is too low, or moves the selection. release dismisses
 * and drops the dialog.
 */
package com.welbeno.welsara.icartoon.ui.read.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.OpenVipDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.widget.StrokeSolidTextView;

import com.cytatro.utils.DensityUtils;

public class DanmuStyleAdapter extends CommonAdapter<DanmuStyleInfo> {
    /**
     * Style key of the active choice; onBindItem compares each row's getStyle() against it.
     */
    private String currentStyle;
    /**
     * Item currently marked selected, compared by identity on click; set during binding or by a
     * successful click.
     */
    private DanmuStyleInfo selectedStyle;
    /**
     * Built lazily on the first blocked click and reused afterwards; reset to null by release.
     */
    private OpenVipDialog vipDialog;

    public DanmuStyleAdapter(Context context) {
        super(context);
        // A non-VIP user may still have a paid style saved, so it is forced back to
        // "style_bubble_1" and written back before the manager learns the name.
        currentStyle = SetConfigBean.getDanmuStyle();
        if (!UserManager.getInstance().isUserVip() && !"style_bubble_1".equals(currentStyle)) {
            SetConfigBean.putDanmuStyle("style_bubble_1");
            currentStyle = "style_bubble_1";
        }
        DanmuStyleManager.getInstance().setStyleName(currentStyle);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_danmu_style;
    }

    /**
     * Returns true and shows the dialog when the user's level is below the item's, e.g. level 1
     * against a style needing 2; equal or higher levels pass.
     */
    private boolean interceptIfNotVip(DanmuStyleInfo info) {
        if (!(UserManager.getInstance().getVipLevel() >= info.getVipLevel())) {
            //弹窗
            showVipDialog(info.isGoldVip());
            return true;
        }
        return false;
    }

    private void bindItemClick(ViewHolder holder, DanmuStyleInfo info) {
        // The click handler reads the item from the tag at click time, so a reused holder always
        // acts on its latest bound item.
        holder.itemView.setTag(info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmuStyleInfo styleInfo = (DanmuStyleInfo) v.getTag();
                // The VIP check runs before the same-item check, so a locked row shows the dialog
                // even when tapped twice.
                if (interceptIfNotVip(styleInfo)) return;
                if (styleInfo == selectedStyle) return;
                // Order matters: persist and notify the manager, flip both flags, then pass the
                // old and new items to update so both rows can redraw with the new flags.
                SetConfigBean.putDanmuStyle(styleInfo.getStyle());
                DanmuStyleManager.getInstance().setSelectedStyle(styleInfo);
                styleInfo.setSelect(true);
                if (selectedStyle != null) {
                    selectedStyle.setSelect(false);
                    update(selectedStyle);
                }
                update(styleInfo);
                currentStyle = styleInfo.getStyle();
                selectedStyle = styleInfo;
            }
        });
    }

    /**
     * The listener is attached once and reads isVipFlag() when the button is pressed, so it
     * follows whichever flag the latest call set rather than the one from creation.
     */
    private void showVipDialog(boolean isGoldVip) {
        if (vipDialog == null) {
            vipDialog = new OpenVipDialog(getActivity());
            vipDialog.setListener(new OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(int which, View view, Object... objects) {
                    ReportHelper.getInstance().report(ReportParams.create().screenName("Read").popupName("会员专属弹幕").eventType(Tname.pop_view_click).buttonName(vipDialog.isVipFlag() ? "开通黄金会员" : "升级白金会员").contentType(vipDialog.isVipFlag() ? "付费-黄金会员" : "付费-白金会员").build());
                    RechargeVIPActivity.startActivity(view.getContext(), true, !vipDialog.isVipFlag());
                }
            });
        }
        // Every text on the dialog is reset on each call because one instance is shared by gold
        // and higher-tier rows.
        vipDialog.setVipFlag(isGoldVip);
        vipDialog.setTitle(isGoldVip ? R.string.txt_danmu_style_gold : R.string.txt_danmu_style_diamonds);
        vipDialog.setActionRes(isGoldVip ? R.string.danmu_style_vip_level_gold : R.string.vip_level_upgrade_diamonds);
        vipDialog.setContentRes(isGoldVip ? R.string.danmu_style_open_gold_vip_tip : R.string.danmu_style_open_diamonds_vip_tip);
        vipDialog.show();

        // The page-view event is reported on every show, separate from the click event sent by the
        // listener.
        ReportHelper.getInstance().report(ReportParams.create().screenName("Read").popupName("会员专属弹幕").eventType(Tname.pop_view_pv).contentType(isGoldVip ? "付费-黄金会员" : "付费-白金会员").build());

    }

    /**
     * Null or empty tips hide the badge. Level 1 and level 2 each get their own gradient, and any
     * other level, such as 0 or 3, gets the third one.
     */
    private void bindTips(TextView tipsView, int level, String tips) {
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(tips);
            tipsView.setVisibility(View.VISIBLE);
            switch (level) {
                case 1:
                    tipsView.setBackgroundResource(R.drawable.gradient_ffcd45_ffbc3a_90);
                    break;
                case 2:
                    tipsView.setBackgroundResource(R.drawable.gradient_4ad9ff_5fbdff_90);
                    break;
                default:
                    tipsView.setBackgroundResource(R.drawable.gradient_ff9e92_ff7969_90);
                    break;
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (vipDialog != null) {
            if (vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
            // Dropping the reference makes the next showVipDialog build a fresh dialog and
            // listener.
            vipDialog = null;
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, DanmuStyleInfo itemData, int position) {
        if (itemData == null) {
            return;
        }
        // The selected state is decided here rather than stored, so rows that match currentStyle
        // become selected as they are bound. Rows that do not match keep whatever flag they
        // already had.
        if (TextUtils.equals(currentStyle, itemData.getStyle())) {
            if (!itemData.isSelect()) {
                itemData.setSelect(true);
            }
            selectedStyle = itemData;
        }
        FrameLayout root = (FrameLayout) holder.findView(R.id.root);
        StrokeSolidTextView nameView = (StrokeSolidTextView) holder.findView(R.id.tv_name);
        TextView tipsView = (TextView) holder.findView(R.id.tv_viplevel);
        ImageView selectIv = (ImageView) holder.findView(R.id.iv_select);
        SimpleDraweeView styleFlagView = (SimpleDraweeView) holder.getView(R.id.ivStyleFlag);
        // Hidden first because holders are reused; only a remote style with an icon shows it
        // again.
        styleFlagView.setVisibility(View.GONE);

        selectIv.setVisibility(itemData.isSelect() ? View.VISIBLE : View.INVISIBLE);
        root.setBackgroundResource(itemData.isSelect() ? R.drawable.shape_stroke_10_ffd1d1 : R.drawable.shape_transparent);
        nameView.setText(itemData.getName());
        // Local styles draw from resource ids. Remote ones get a 90dp corner radius and colours
        // from the item, plus an optional icon loaded at the view's current size.
        if (itemData.isLocal()) {
            nameView.setBackgroundResource(itemData.getStyleRes());
            nameView.setTextColor(holder.getColor(itemData.getStyleTextColorRes()));
        } else {
            if (!TextUtils.isEmpty(itemData.getIcon())) {
                styleFlagView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().setImage(styleFlagView, itemData.getIcon(), styleFlagView.getWidth(), styleFlagView.getHeight());
            }
            nameView.setRadius(DensityUtils.dp2px(90.f));
            nameView.setColors(itemData.getBorderColor(), itemData.getBgColor(), itemData.getAlpha());
        }
        bindTips(tipsView, itemData.getVipLevel(), itemData.getTips());
        bindItemClick(holder, itemData);
    }
}
