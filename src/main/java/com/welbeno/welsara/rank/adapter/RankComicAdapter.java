/*
 * Binds ranked comics into rows that show a cover, a count line, a movement arrow, the author, the
 * latest chapter, genre labels and a rank badge. setRankType should run before binding, because it
 * chooses the count format and whether the count is shown, and it stores the rank name sent with
 * click reports. When the first item is a RankTimeItem header, each comic's position is moved back
 * by one so that the first comic still gets the gold badge.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class RankComicAdapter extends RankComicExposureAdapter {

    private String rankName;
    /**
     * Until setRankType picks a format, the raw value is shown as is.
     */
    private String countFormat = "%s";
    private boolean showCountNum;
    private boolean showRiseRank;
    /**
     * Cover sizes are converted from dp to pixels once, in the constructor.
     */
    private final int coverWidth;
    private final int coverHeight;
    /**
     * Right margin given to the three medal badges; numbered ranks get zero.
     */
    private int rankMarginRight;

    public RankComicAdapter(Context context) {
        super(context);
        coverWidth = DensityUtils.dpToPx(86);
        coverHeight = DensityUtils.dpToPx(115);
        rankMarginRight = DensityUtils.dpToPx(24);
    }

    /**
     * Joins at most three labels (indices 0 to 2), each followed by two spaces; ["A","B","C","D"]
     * gives "A  B  C  ".
     */
    private void setComicLabels(TextView textView, List<String> comicType) {
        if (comicType != null && !comicType.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, j = comicType.size(); i < j && i <= 2; i++) {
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
        ComicCoverHelper.createRequestWithInfo((SimpleDraweeView) viewHolder.findView(R.id.iv_comic_cover)
                , coverWidth, coverHeight, item.getComic_id(), item.getComicCoverABInfoBean()).build().load();
        // 当前排行数值
        TextView countNumView = (TextView) viewHolder.findView(R.id.tv_comic_count_num);
        // The count text is set even when hidden; darkHorse ranks show rise_rank, and others show
        // count_num in shortened form.
        countNumView.setVisibility(showCountNum ? View.VISIBLE : View.GONE);
        if (showRiseRank) {
            countNumView.setText(String.format(countFormat, item.getRise_rank()));
        } else {
            countNumView.setText(String.format(countFormat, ChannelUtils.formatLargeString(item.getCount_num())));
        }
        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(item.getComic_name());
        int rise_within_leaderboard = item.getRise_within_leaderboard();
        // A positive movement shows the up arrow, a negative one the down arrow, and zero clears
        // the drawable so a recycled row loses an old arrow.
        if (rise_within_leaderboard > 0) {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.up, 0);
        } else if (rise_within_leaderboard < 0) {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.down, 0);
        } else {
            comicName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.setText(R.id.comic_author, item.getAuthor_name());
        viewHolder.setText(R.id.comic_update, getFormattedString(R.string.ism_rank_update, item.getLastchapter_title()));
        TextView tvComicLabel = (TextView) viewHolder.findView(R.id.tv_comic_label);
        // Hidden first; setComicLabels shows it again only when labels exist.
        tvComicLabel.setVisibility(View.GONE);
        setComicLabels(tvComicLabel, item.getComicType());
        TextView rankNumView = (TextView) viewHolder.findView(R.id.tv_rank_num);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankNumView.getLayoutParams();
        // With a header at index 0, the comic at adapter position 1 becomes rank position 0 and
        // gets gold.
        if (hasHeaderItem()) {
            position -= 1;
        }
        // Positions 0 to 2 get medal backgrounds with no text; from position 3 on, a shadow badge
        // shows position + 1, so position 5 reads as rank 6.
        if (position == 0) {
            rankNumView.setText(null);
            rankNumView.setBackgroundResource(R.mipmap.gold);
            layoutParams.rightMargin = this.rankMarginRight;
        } else if (position == 1) {
            rankNumView.setText(null);
            rankNumView.setBackgroundResource(R.mipmap.silver);
            layoutParams.rightMargin = this.rankMarginRight;
        } else if (position == 2) {
            rankNumView.setText(null);
            rankNumView.setBackgroundResource(R.mipmap.copper);
            layoutParams.rightMargin = this.rankMarginRight;
        } else {
            layoutParams.rightMargin = 0;
            rankNumView.setBackgroundResource(R.mipmap.shadow);
            rankNumView.setText(getActivity().getString(R.string.rank_num_str, position + 1));
        }
        // Set again because the right margin changed in place.
        rankNumView.setLayoutParams(layoutParams);
        
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Disables the row briefly, reports the click with the stored rank name and no
                // rank type, then opens the comic detail.
                ChannelUtils.disableViewBriefly(v);
                RankDataHelper.reportRankClick(item, rankName, null);
                ChannelUtils.startComicDetailWithGoto(v, getActivity(), item.getComic_id(), item.getComic_name(), false);
            }
        });
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_rank_new_detail;
    }

    @Override
    public long getItemId(int position) {
        // The item id comes from the item's hashCode, so items with equal hashes share an id.
        return getItem(position).hashCode();
    }

    /**
     * Both flags are reset first, so any rank type not in the switch shows no count line.
     */
    public void setRankType(RankTypeBean rankTypeBean) {
        this.showCountNum = false;
        this.showRiseRank = false;
        if (null != rankTypeBean) {
            rankName = rankTypeBean.getName();
            String rankType = rankTypeBean.getRank_type();
            switch (rankType) {
                case "over":
                case "girl":
                case "boy":
                case "new":
                    countFormat = getString(R.string.txt_rank_hot);
                    showCountNum = true;
                    break;
                case "collection":
                    countFormat = getString(R.string.txt_rank_collection);
                    showCountNum = true;
                    break;
                case "darkHorse":
                    countFormat = getString(R.string.txt_rank_potentital);
                    showCountNum = true;
                    // For "darkHorse", showRiseRank makes bindItem print rise_rank instead of
                    // count_num.
                    showRiseRank = true;
                    break;
                case "month":
                    countFormat = getString(R.string.txt_rank_month_ticket);
                    showCountNum = true;
                    break;
            }
        }
    }
    
    /**
     * Only the first item is checked for the header.
     */
    private boolean hasHeaderItem() {
        return getItem(0) instanceof RankTimeItem;
    }
}
