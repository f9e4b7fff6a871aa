/*
 * One comic row in the top-ten list. It shows the cover, a rank badge chosen by list position,
 * name, author, a collect button, up to two tags and a collection count. Collect taps and row taps
 * go to the listener that RankTenAdapter injects before each bind. The isCollected flag on
 * ComicInfoBean, kept current by RankTenAdapter.updateCollectStatus, decides how the collect
 * button looks.
 */
package com.welbeno.welsara.rank.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.widget.Utils.HtmlImageGetter;
import text.ChineseNumberUtil;

import java.util.List;

//从0开始排序的
public class RankTopComicItem extends StatefulItem {

    /**
     * Listener injected by RankTenAdapter.convert; it is read when a tap happens, not when the row
     * binds.
     */
    private RankTenAdapter.OnComicClickListener clickListener;
    private ComicInfoBean comicInfo;

    public RankTopComicItem() {
    }

    public RankTopComicItem(ComicInfoBean comicInfoBean) {
        this.comicInfo = comicInfoBean;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // With no comic the row is left as it is, whether blank or recycled.
        if (this.comicInfo == null) {
            return;
        }

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        ComicCoverHelper
                .createRequestForViewWithInfo(simpleDraweeView, comicInfo.comic_id, comicInfo.getComicCoverABInfoBean()).load();

        // The position is zero-based, as the leading comment says; bindRankIcon turns it into a
        // badge or a one-based number.
        bindRankIcon((ImageView) holder.findView(R.id.imgRank), (TextView) holder.findView(R.id.tvRank), position);

        TextView tvFairName = (TextView) holder.findView(R.id.comic_name);
        // Empty names and authors are cleared explicitly so recycled rows do not show stale text.
        if (!TextUtils.isEmpty(comicInfo.comic_name)) {
            tvFairName.setText(comicInfo.comic_name);
        } else {
            tvFairName.setText("");
        }

        TextView tvFairAuthod = (TextView) holder.findView(R.id.comic_author);
        if (!TextUtils.isEmpty(comicInfo.author_name)) {
            tvFairAuthod.setText(comicInfo.author_name);
        } else {
            tvFairAuthod.setText("");
        }

        //bind collect status
        TextView tvCollect = (TextView) holder.findView(R.id.tvCollectStatus);
        bindCollectStatus(tvCollect);
        // The click passes the bound comicInfo, so the listener gets the comic shown on screen.
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (clickListener != null) {
                    clickListener.onCollectClick(comicInfo);
                }
            }
        });

        //bind comic_label
        TextView tvComicLabel = (TextView) holder.findView(R.id.tv_comic_label);
        // Hidden by default; bindComicTags shows it again only when the comic has tags.
        tvComicLabel.setVisibility(View.GONE);
        bindComicTags(tvComicLabel, comicInfo.getComicType());

        TextView tvAttentionNum = (TextView) holder.findView(R.id.tv_num);
        TextView tvAttentionDes = (TextView) holder.findView(R.id.tv_num_des);

        if (tvAttentionNum.getTypeface() != App.italicTypeface) {
            tvAttentionNum.setTypeface(App.italicTypeface);
        }
        // Splits the count the same way as the related-book cards. Here the description goes
        // through Html.fromHtml with an HtmlImageGetter, so the string resource can carry markup
        // and inline images.
        String attention = ComicUtils.formatLargeString(comicInfo.shoucang);
        String attentionNum = ChineseNumberUtil.extractNumber(attention);
        tvAttentionNum.setText(attentionNum);
        tvAttentionDes.setText(Html.fromHtml(
                String.format(holder.getString(R.string.txt_looking2), attention.replace(attentionNum, "")), null, new HtmlImageGetter(holder.getActivity(), null)));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (clickListener != null) {
                    clickListener.onItemClick(comicInfo);
                }
            }
        });
    }

    /**
     * The top drawable, text and color all follow isCollected, so updateCollectStatus only needs
     * to refresh the row.
     */
    private void bindCollectStatus(TextView collectStatus) {
        if (comicInfo.isCollected) {
            collectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collected_detail, 0, 0);
            collectStatus.setText(R.string.msg_collected);
            collectStatus.setTextColor(ContextCompat.getColor(collectStatus.getContext(), R.color.colorBlack9));
        } else {
            collectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collect_detail, 0, 0);
            collectStatus.setText(R.string.txt_collect);
            collectStatus.setTextColor(ContextCompat.getColor(collectStatus.getContext(), R.color.colorBlack6));
        }
    }

    private void bindComicTags(TextView tvTags, List<String> comicTags) {
        if (comicTags == null || comicTags.isEmpty()) {
            tvTags.setVisibility(View.GONE);
            return;
        }
        tvTags.setVisibility(View.VISIBLE);

        StringBuilder builder = new StringBuilder();
        // At most two tags are shown, each followed by two spaces: tags A, B, C give "A  B  ".
        for (int i = 0, loop = comicTags.size(); i < loop && i < 2; i++) {
            builder.append(comicTags.get(i)).append("  ");
        }

        tvTags.setText(builder.toString());
    }

    /**
     * Positions 0 to 2 get their own medal icons and empty text. Later positions get a generic
     * icon with a one-based number, so position 4 shows "5".
     */
    private void bindRankIcon(ImageView imgRank, TextView richRank, int position) {
        if (position == 0) {
            imgRank.setImageResource(R.mipmap.icon_rank_top_1);
            richRank.setText("");
            return;
        }

        if (position == 1) {
            imgRank.setImageResource(R.mipmap.icon_rank_top_2);
            richRank.setText("");
            return;
        }

        if (position == 2) {
            imgRank.setImageResource(R.mipmap.icon_rank_top_3);
            richRank.setText("");
            return;
        }

        imgRank.setImageResource(R.mipmap.icon_rank_top_other);
        richRank.setText((position + 1) + "");
    }


    /**
     * Read by RankTenAdapter.updateCollectStatus to check and update the collected flag.
     */
    public ComicInfoBean getComicInfo() {
        return comicInfo;
    }

    public void setComicInfo(ComicInfoBean comicInfo) {
        this.comicInfo = comicInfo;
    }

    public void setClickListener(RankTenAdapter.OnComicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int getItemType() {
        return R.layout.ism_item_rank_top_comic;
    }
}
