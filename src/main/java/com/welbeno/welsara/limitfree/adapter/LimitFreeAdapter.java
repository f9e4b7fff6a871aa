/*
 * An adapter for the limit-free list. Each row shows the formatted collection count, name,
 * feature, type label, cover and a collect button that reflects is_collect. Tapping the button
 * records the item in clickedBean, asks ReadCollectionHelper to change its collection state and
 * sends two reports. The helper calls back onCollectResult, which on success writes the new state
 * into the matching item and redraws the whole list.
 */
package com.welbeno.welsara.limitfree.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.limitfree.bean.LimitFreeItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.widget.Utils.HtmlImageGetter;

import text.ChineseNumberUtil;

public class LimitFreeAdapter extends CommonAdapter<LimitFreeItemBean> implements ReadCollectionHelper.CollectListener {

    /**
     * Its listener is this adapter, set in the constructor, so results arrive in onCollectResult.
     */
    private ReadCollectionHelper collectionHelper = new ReadCollectionHelper();
    /**
     * The last item whose collect button was tapped. onCollectResult checks it before scanning the
     * list.
     */
    private LimitFreeItemBean clickedBean;

    public LimitFreeAdapter(Context context) {
        super(context);
        collectionHelper.setCollectListener(this);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, because the fragment enables stable ids.
        return getItem(position).hashCode();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_comic_polymerize;
    }

    @Override
    public void onBindItem(ViewHolder holder, final LimitFreeItemBean item, int position) {
        // A null item returns before any view is set, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        TextView tvNum = (TextView) holder.findView(R.id.tv_num);
        TextView tvNumDes = (TextView) holder.findView(R.id.tv_num_des);
        String num = ComicUtils.formatNumber(item.shoucang);
        // extractNumber takes the numeric part of the formatted count for tvNum. The rest of the
        // string, once that part is removed, is inserted into txt_looking3 and rendered as HTML,
        // with HtmlImageGetter resolving any images.
        String numText = ChineseNumberUtil.extractNumber(num);
        tvNum.setText(numText);
        num = num.replace(numText, "");
        tvNumDes.setText(Html.fromHtml(String.format(holder.getString(R.string.txt_looking3), num), null, new HtmlImageGetter(holder.getActivity(), null)));
        holder.setText(R.id.tvBookName, item.comic_name);
        holder.setText(R.id.tvDesc, item.comic_feature);
        TextView tvLabel = (TextView) holder.findView(R.id.tvLabel);
        // A null or empty type_list clears the label, so a recycled row does not keep an old
        // value.
        tvLabel.setText(TextUtils.isEmpty(item.type_list) ? "" : item.type_list);
        SimpleDraweeView coverView = (SimpleDraweeView) holder.findView(R.id.iv_item);
        ComicCoverHelper.with(coverView, item.comic_id).load();
        TextView tvCollect = (TextView) holder.findView(R.id.tvCollect);
        bindCollectState(tvCollect, item.is_collect);
        // The tag holds the bound item, so the click code reads the item currently in this row and
        // not one from an earlier bind.
        tvCollect.setTag(item);
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles repeated taps before any request is made.
                ComicUtils.preventRepeatClick(v);
                if (v.getTag() instanceof LimitFreeItemBean) {
                    clickedBean = (LimitFreeItemBean) v.getTag();
                    // The current state is sent as 1 for collected and 0 for not; the resulting
                    // state arrives through onCollectResult.
                    collectionHelper.handleCollectActionSimple(clickedBean.comic_id, clickedBean.is_collect ? 1 : 0, false);
                    reportCollectClick(clickedBean);
                }
            }
        });
    }

    @Override
    public void onCollectResult(String from, String comicId, boolean newCollectionState, boolean result) {
        // A failed change leaves items and views untouched.
        if (!result) {
            return;
        }
        int position = -1;
        // Fast path: when the tapped item matches, its state is set directly, and indexOf confirms
        // it is still in the current list.
        if (clickedBean != null && TextUtils.equals(comicId, clickedBean.comic_id)) {
            clickedBean.is_collect = newCollectionState;
            position = getItems().indexOf(clickedBean);
        }
        if (position >= 0) {
            notifyDataSetChanged();
        } else {
            // Otherwise the first item with the same comic id is updated. This covers results for
            // a comic other than clickedBean, or a clickedBean no longer in the list.
            for (int i = 0; i < getItems().size(); i++) {
                LimitFreeItemBean itemBean = getItems().get(i);
                if (itemBean != null && TextUtils.equals(comicId, itemBean.comic_id)) {
                    itemBean.is_collect = newCollectionState;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * isCollect sends the inverse of the item's is_collect at report time, and buttonName picks
     * its label from the same value. At the only call site, the parameter and this.clickedBean are
     * the same object.
     */
    private void reportCollectClick(LimitFreeItemBean clickedBean) {
        // 埋点
        ReportHelper.getInstance().trackComicCollection(
                ReportParams.create().
                        eventName(Tname.comic_collection)
                        .comicId(clickedBean.comic_id)
                        .isCollect(!this.clickedBean.is_collect)
                        .screenName("shelves-收藏-全部作品")
                        .build()
        );
        ReportHelper.getInstance().reportClick(
                ReportParams.create().
                        screenName("shelves-收藏-全部作品")
                        .comicId(clickedBean.comic_id)
                        .sectionName("本周限免")
                        .buttonName(this.clickedBean.is_collect ? "取消收藏" : "收藏")
                        .eventName(Tname.shelves_button_click)
                        .build()
        );
    }

    /**
     * Sets the text, colour and top drawable from the state; a null view is ignored.
     */
    private void bindCollectState(TextView tvCollect, boolean isFavorite) {
        if (tvCollect == null) {
            return;
        }
        if (isFavorite) {
            tvCollect.setText(R.string.msg_collected);
            tvCollect.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9A9A9A));
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collected_detail, 0, 0);
        } else {
            tvCollect.setText(R.string.txt_collect);
            tvCollect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack6));
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collect_detail, 0, 0);
        }
    }

}
