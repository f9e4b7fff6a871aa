/*
 * Binds ranked comics to the B row layout. Each row shows a cover, optional left and right count
 * texts taken directly from the item, a movement arrow, the author, the chapter number pulled from
 * the latest chapter title, up to two labels, a rank badge and optional tips. setRankType stores
 * the rank type and name sent with click reports, and rankTypeBean must not be null. A non-empty
 * extraTag means one leading item that is not ranked, so positions are moved back by one. bindItem
 * writes the resulting 1-based rank into item.position.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class RankComicAdapterB extends RankComicExposureAdapter {

    private String rankName;
    private int coverWidth;
    private int coverHeight;
    /**
     * Left padding, in pixels, used only for numbered ranks from 4 on.
     */
    private int rankNumPadding;
    /**
     * Only whether it is empty matters here: it decides the position shift in bindItem.
     */
    private String extraTag;


    public RankComicAdapterB(Context context) {
        super(context);
        coverWidth = DensityUtils.dpToPx(95);
        coverHeight = DensityUtils.dpToPx(123);
        rankNumPadding = DensityUtils.dpToPx(3);
    }

    private void setComicLabels(TextView textView, List<String> comicType) {
        if (comicType != null && !comicType.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            // Joins at most two labels (indices 0 and 1), each followed by two spaces.
            for (int i = 0, j = comicType.size(); i < j && i < 2; i++) {
                String label = comicType.get(i);
                stringBuilder.append(label);
                stringBuilder.append("  ");
            }
            textView.setText(stringBuilder.toString());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, ComicInfoBean item, int position) {
        ComicCoverHelper.createRequestWithInfo((SimpleDraweeView) viewHolder.findView(R.id.iv_comic_cover),
                coverWidth, coverHeight,item.getComic_id(), item.getComicCoverABInfoBean()).load();
        // The count block is hidden only when both count texts are empty.
        viewHolder.findView(R.id.layoutNum).setVisibility((TextUtils.isEmpty(item.getCount_desc_left()) && TextUtils.isEmpty(item.getCount_desc_right())) ? View.GONE : View.VISIBLE);
        TextView tvNum = (TextView) viewHolder.findView(R.id.tv_num);
        TextView tvNumDes = (TextView) viewHolder.findView(R.id.tv_num_des);
        Typeface typeface = tvNum.getTypeface();
        // Typefaces are compared by reference; the view is updated only when it holds a different
        // one.
        if (typeface != App.italicTypeface) {
            tvNum.setTypeface(App.italicTypeface);
        }
        // Both count texts are cleared first, so a recycled row never keeps the previous item's
        // values.
        tvNum.setText("");
        if (!TextUtils.isEmpty(item.getCount_desc_left())) {
            tvNum.setText(item.getCount_desc_left());
        }
        tvNumDes.setText("");
        if (!TextUtils.isEmpty(item.getCount_desc_right())) {
            tvNumDes.setText(item.getCount_desc_right());
        }

        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(item.getComic_name());
        int rise_within_leaderboard = item.getRise_within_leaderboard();
        if (rise_within_leaderboard > 0) {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.up, 0);
        } else if (rise_within_leaderboard < 0) {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.down, 0);
        } else {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.setText(R.id.comic_author, item.getAuthor_name());
        viewHolder.setText(R.id.comic_update, getFormattedString(R.string
                .ism_rank_update, StringUtils.extractChapterNumber(item.getLastchapter_title())));
        TextView tvComicLabel = (TextView) viewHolder.findView(R.id.tv_comic_label);
        tvComicLabel.setVisibility(View.GONE);
        setComicLabels(tvComicLabel, item.getComicType());

        TextView rankNumView = (TextView) viewHolder.findView(R.id.tv_rank_num);
        if (App.italicTypeface != null) {
            rankNumView.setTypeface(App.italicTypeface);
        }

        // With extraTag set, adapter position 1 becomes 0 and then rank 1, so the first comic
        // still ranks first.
        if (!TextUtils.isEmpty(extraTag)) {
            position -= 1;
        }
        position += 1;
        // Writes the computed rank back onto the item itself.
        item.position = position;
        // Ranks 1 to 3 clear the padding and text and show an icon; other ranks clear the icon,
        // because rows are recycled.
        if (position == 1) {
            rankNumView.setText(null);
            rankNumView.setPadding(0, 0, 0, 0);
            rankNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_rank_one, 0, 0, 0);
        } else if (position == 2) {
            rankNumView.setText(null);
            rankNumView.setPadding(0, 0, 0, 0);
            rankNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_rank_second, 0, 0, 0);
        } else if (position == 3) {
            rankNumView.setText(null);
            rankNumView.setPadding(0, 0, 0, 0);
            rankNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_rank_third, 0, 0, 0);
        } else {
            // Ranks of 100 or more use a smaller text size so that three digits fit.
            if (position >= 100) {
                rankNumView.setTextSize(22);
            } else {
                rankNumView.setTextSize(32);
            }

            rankNumView.setPadding(rankNumPadding, 0, 0, 0);
            rankNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // Pads to two digits: rank 4 shows "04" and rank 123 shows "123".
            rankNumView.setText(String.format("%02d", position));
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The click is reported with the stored rank type before the row is briefly
                // disabled and the detail page opened.
                RankDataHelper.reportRankClick(item, rankName, currentRankType);
                ChannelUtils.disableViewBriefly(v);
                ChannelUtils.startComicDetailWithGoto(v, getActivity(), item.getComic_id(), item.getComic_name(), false);
            }
        });

        TextView tvTips = (TextView) viewHolder.findView(R.id.tv_tips);
        // Hidden by default; shown only when the item has tips.
        tvTips.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(item.getComic_tips())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(item.getComic_tips());
        }
    }

    public void setRankType(RankTypeBean rankTypeBean) {
        this.currentRankType = rankTypeBean;
        rankName = rankTypeBean.getName();
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
    

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_rank_new_detail_b;
    }

    @Override
    public long getItemId(int position) {
        // The item id comes from the item's hashCode, so items with equal hashes share an id.
        return getItem(position).hashCode();
    }
}
