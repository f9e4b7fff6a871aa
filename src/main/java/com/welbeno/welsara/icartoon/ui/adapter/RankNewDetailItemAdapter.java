/*
 * Binds RankNewDetailItemBean rows of a ranking list. Each row shows a cover, name, rank movement,
 * an optional period-and-dimension label, author, a formatted count, up to three type tags, and a
 * rank badge derived from the adapter position. setPeriod and setLatitudeType hold adapter-wide
 * state that every row reads, and the label appears only after both are set. Tapping a row opens
 * the comic detail screen.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.RankLatitudeBean;
import com.welbeno.welsara.icartoon.model.RankNewDetailItemBean;
import com.welbeno.welsara.icartoon.model.StatRankTypeBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankNewDetailItemAdapter extends CanRVAdapter<RankNewDetailItemBean> {

    /**
     * Cover size in pixels for 105 by 140 dp, computed once per adapter and passed to
     * ComicCoverHelper on every bind.
     */
    private final int coverWidth = ToastHelper.getInstance().dp2px(105f);
    private final int coverHeight = ToastHelper.getInstance().dp2px(140f);


    public RankNewDetailItemAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView,R.layout.item_rank_new_detail);
    }

    /**
     * Maps the rank type key to a small icon. A null rankType or any unlisted key falls back to
     * icon_huo, which two listed keys also use. Calling equals on rankType.type throws if type is
     * null.
     */
    private void setRankTypeIcon(ImageView comicHuoTag, StatRankTypeBean.RankTypeBean rankType, TextView comicNumTag){
        if (rankType != null){
            if (rankType.type.equals("xinzuo")){
                comicHuoTag.setImageResource(R.mipmap.icon_huo);
            }else if (rankType.type.equals("wanjie")){
                comicHuoTag.setImageResource(R.mipmap.icon_huo);
            }else if (rankType.type.equals("shoucang")){
                comicHuoTag.setImageResource(R.mipmap.icon_xinxin);
            }else if (rankType.type.equals("rihuo")){
                comicHuoTag.setImageResource(R.mipmap.icon_rihuo);
            }else if (rankType.type.equals("tuijian")){
                comicHuoTag.setImageResource(R.mipmap.icon_recommend);
            }else if (rankType.type.equals("yuepiao")){
                comicHuoTag.setImageResource(R.mipmap.icon_monthly);
            }else {
                comicHuoTag.setImageResource(R.mipmap.icon_huo);
            }
        }else {
            comicHuoTag.setImageResource(R.mipmap.icon_huo);
        }
    }

    /**
     * Raw period key as last passed to setPeriod.
     */
    private String period;
    /**
     * Maps the four known keys to a display prefix. Any other key leaves periodPrefix at its
     * previous value, and a null key throws NullPointerException from the String switch. Rows
     * already bound are not refreshed, so call this before binding or notify the adapter
     * afterwards.
     */
    public void setPeriod(String period){
        this.period = period;
        switch (period){
            case "day":
                periodPrefix = "当日";
                break;
            case "week":
                periodPrefix = "当周";
                break;
            case "month":
                periodPrefix = "当月";
                break;
            case "total":
                periodPrefix = "总";
                break;
        }
    }

    /**
     * Prefix shown before latitudeType.value in the label; it stays null until a known period is
     * set.
     */
    private String periodPrefix;
    private RankLatitudeBean.TypeBean latitudeType;

    @Override
    protected void setView(CanHolderHelper holder, final int position,final RankNewDetailItemBean model) {
        SimpleDraweeView draCover = holder.getView(R.id.iv_comic_cover);
        // Loads the cover at the precomputed size using the comic id and the bean's cover info.
        com.welbeno.welsara.utils.comic_cover.ComicCoverHelper.create(draCover, coverWidth,
                coverHeight, model.comic_id, model.getComicCoverABInfoBean()).load();
        // If the holder's setText throws, the exception is printed and the text is set directly on
        // the TextView, limited to one line with an ellipsis at the end.
        try {
            holder.setText(R.id.tv_comic_name, model.comic_name);
        }catch (Exception e){
            e.printStackTrace();
            TextView textView = (TextView)holder.getView(R.id.tv_comic_name);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(model.comic_name);
        }
        // A positive rise_rank shows the number with one arrow drawable. Zero shows view_rise_rank
        // in place of the text. A negative value shows its absolute value with the other drawable;
        // for example, -3 displays 3.
        if(model.rise_rank > 0) {
            holder.setVisibility(R.id.view_rise_rank, View.GONE);
            holder.setVisibility(R.id.tv_rise_rank, View.VISIBLE);
            TextView textView = (TextView)holder.getView(R.id.tv_rise_rank);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comicrank_sjs28, 0, 0 ,0);
            textView.setText(String.valueOf(model.rise_rank));
        }else if(model.rise_rank == 0){
            holder.setVisibility(R.id.view_rise_rank, View.VISIBLE);
            holder.setVisibility(R.id.tv_rise_rank, View.GONE);
        }else {
            holder.setVisibility(R.id.view_rise_rank, View.GONE);
            holder.setVisibility(R.id.tv_rise_rank, View.VISIBLE);
            TextView textView = (TextView)holder.getView(R.id.tv_rise_rank);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comicrank_sjj28, 0, 0 ,0);
            textView.setText(String.valueOf(Math.abs(model.rise_rank)));
        }


            // The label needs both a non-empty prefix and a latitude type; for example, the "week"
            // prefix is followed by latitudeType.value. Otherwise the view is hidden.
            if (!TextUtils.isEmpty(periodPrefix) && latitudeType != null) {
                holder.setVisibility(R.id.iv_human_icon, View.VISIBLE);
                holder.setText(R.id.iv_human_icon, periodPrefix + latitudeType.value);
            } else {
                holder.setVisibility(R.id.iv_human_icon, View.GONE);
        }

        holder.setText(R.id.tv_comic_desc, model.author_name);
        // An empty or null count_num displays ChannelUtils.formatCount("100000"). Otherwise every
        // hyphen is removed before formatting, so "-2500" is formatted as "2500".
        if (TextUtils.isEmpty(model.count_num)) {
            holder.setText(R.id.tv_comic_human, ChannelUtils.formatCount("100000"));
        } else {
            holder.setText(R.id.tv_comic_human, ChannelUtils.formatCount(model.count_num.replace("-", "")));
        }


        // All three tags are hidden first so a recycled row doesn't keep tags from an earlier
        // comic; INVISIBLE keeps their space in the layout.
        holder.setVisibility(R.id.tv_comic_tag_1, View.INVISIBLE);
        holder.setVisibility(R.id.tv_comic_tag_2, View.INVISIBLE);
        holder.setVisibility(R.id.tv_comic_tag_3, View.INVISIBLE);

        if (model.getComicType() == null || model.getComicType().size() == 0){
        }else {
            // Each list entry fills the tag slot with the same index; entries past the third match
            // no case and are ignored.
            for (int i = 0; i < model.getComicType().size(); i++) {
                switch (i) {
                    case 0:
                        holder.setVisibility(R.id.tv_comic_tag_1, View.VISIBLE);
                        holder.setText(R.id.tv_comic_tag_1, model.getComicType().get(i));
                        break;
                    case 1:
                        holder.setVisibility(R.id.tv_comic_tag_2, View.VISIBLE);
                        holder.setText(R.id.tv_comic_tag_2, model.getComicType().get(i));
                        break;
                    case 2:
                        holder.setVisibility(R.id.tv_comic_tag_3, View.VISIBLE);
                        holder.setText(R.id.tv_comic_tag_3, model.getComicType().get(i));
                        break;
                }
            }
        }





        // Badges depend only on adapter position: positions 0, 1 and 2 get their own backgrounds,
        // and all later positions share the fourth.
        TextView tvRankNum = holder.getView(R.id.tv_rank_num);
        if (position == 0){
            tvRankNum.setBackgroundResource(R.mipmap.icon_comicrank_1ph1);
        }else if (position == 1){
            tvRankNum.setBackgroundResource(R.mipmap.icon_comicrank_1ph2);
        }else if (position == 2){
            tvRankNum.setBackgroundResource(R.mipmap.icon_comicrank_1ph3);
        }else {

            tvRankNum.setBackgroundResource(R.mipmap.icon_comicrank_1ph4);
        }
        // Shows a one-based rank, so position 0 displays 1.
        holder.setText(R.id.tv_rank_num, "" + (position + 1));

        // The whole row opens the comic detail for this comic id and name, passing false as the
        // last flag.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.startComicDetail(v, mContext, model.comic_id, model.comic_name, false);
            }
        });
    }

    @Override
    protected void setItemListener(CanHolderHelper holder) {

    }

    /**
     * Sets the dimension whose value follows the period prefix in each row's label. Like
     * setPeriod, it does not notify the adapter.
     */
    public void setLatitudeType(RankLatitudeBean.TypeBean latitudeType) {
        this.latitudeType = latitudeType;
    }
}
