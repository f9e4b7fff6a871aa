/*
 * Binds the related-book cards shown in the horizontal list inside RankTopOtherItem. Each card
 * shows a cover loaded by top1_comicid, a hot badge, a title and a collection count split into a
 * number and a unit. A tap on the card is forwarded to the listener that RankTopOtherItem hands in
 * on each bind.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import text.ChineseNumberUtil;

/**
 * @desc:排行榜TOP10适配器
 */
public class RankTenOtherAdapter extends CommonAdapter<RankTopBean.RelateBook> {

    private RankTenAdapter.OnRelateBookClickListener relateBookClickListener;

    public RankTenOtherAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_rank_top_other;
    }

    @Override
    public void convert(ViewHolder holder, final RankTopBean.RelateBook item, int position) {
        // A null item returns early and leaves the recycled card showing its old content.
        if (item == null) {
            return;
        }

        SimpleDraweeView mivAvatar = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);

        ComicCoverHelper.
                createRequestForViewWithInfo(mivAvatar, item.top1_comicid, item.getComicCoverABInfoBean())
                .load();

        ImageView imgHot = (ImageView) holder.findView(R.id.imgHot);
        // GONE removes the badge from the layout when the book is not hot.
        imgHot.setVisibility(item.isHot ? View.VISIBLE : View.GONE);

        TextView tvBookName = (TextView) holder.findView(R.id.tvBookName);
        // An empty title is cleared explicitly so a recycled card does not keep the previous
        // book's name.
        if (!TextUtils.isEmpty(item.title)) {
            tvBookName.setText(item.title);
        } else {
            tvBookName.setText("");
        }

        TextView tvAttentionNum = (TextView) holder.findView(R.id.tv_num);
        TextView tvAttentionDes = (TextView) holder.findView(R.id.tv_num_des);

        // The typeface is compared by reference so it is set only when it differs.
        if (tvAttentionNum.getTypeface() != App.italicTypeface) {
            tvAttentionNum.setTypeface(App.italicTypeface);
        }
        // The formatted count is split in two: its numeric part goes into the large italic view,
        // and the remaining text is placed in the member string resource. If the formatted text
        // were "3.5" followed by a unit, the number view would show "3.5" and the description
        // would get just the unit.
        String attention = ComicUtils.formatLargeLong(item.total_shoucang);
        String attentionNum = ChineseNumberUtil.extractNumber(attention);
        tvAttentionNum.setText(attentionNum);
        tvAttentionDes.setText(String.format(holder.getString(R.string.txt_mendber_num), attention.replace(attentionNum, "")));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed to disableViewBriefly before the event is forwarded.
                ComicUtils.disableViewBriefly(v);
                // With no listener set, a tap does nothing beyond that call.
                if (relateBookClickListener != null) {
                    relateBookClickListener.onRelateBookClick(item);
                }
            }
        });
    }

    public void setRelateBookClickListener(RankTenAdapter.OnRelateBookClickListener relateBookClickListener) {
        this.relateBookClickListener = relateBookClickListener;
    }
}
