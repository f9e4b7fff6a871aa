/*
 * Binds one fans ranking entry per row of item_fans_rank: rank or medal, level tag, circular
 * avatar, name and formatted fan points. The adapter itself is the click handler for every row.
 * Each row carries its user's id as the view tag, and onClick reads that tag to open the user's
 * personal home page. Pixel sizes are converted from dp once in the constructor and reused for
 * every bind.
 */
package com.welbeno.welsara.fansrank.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import level.UserLevelUtils;

public class FansRankListAdapter extends CommonAdapter<FansRankBean> implements View.OnClickListener {

    int avatarSize;
    int medalPadding, rankPadding, levelPadding;

    public FansRankListAdapter(Context context) {
        super(context);
        // These are the 36dp avatar decode size and the 14dp, 10dp and 4dp paddings used for
        // medals, plain ranks and level text.
        avatarSize = DensityUtils.dpToPx(36f);
        medalPadding = DensityUtils.dpToPx(14f);
        rankPadding = DensityUtils.dpToPx(10f);
        levelPadding = DensityUtils.dpToPx(4f);
    }

    @Override
    protected int getLayoutRes(int i) {
        return R.layout.item_fans_rank;
    }

    @Override
    public void convert(ViewHolder holder, FansRankBean bean, int position) {
        // A null entry leaves the row's views as they were.
        if (bean == null) {
            return;
        }
        SimpleDraweeView comicImage = (SimpleDraweeView) holder.findView(R.id.fans_rank_item_image);
        ImageView levelTagView = (ImageView) holder.findView(R.id.fans_rank_item_level_tag);
        TextView titleView = (TextView) holder.findView(R.id.fans_rank_item_title);
        TextView rankText = (TextView) holder.findView(R.id.fans_rank_item_rank);
        TextView nameText = (TextView) holder.findView(R.id.fans_rank_item_name);
        TextView fanText = (TextView) holder.findView(R.id.fans_rank_item_amount);

        // The tag set here is what onClick passes on as the user id.
        holder.itemView.setTag(bean.userId);
        holder.itemView.setOnClickListener(this);

        bindRankText(rankText, bean.rank);
        bindLevelTag(levelTagView, titleView, bean);
        ImageLoader.getInstance().setImage(comicImage, ComicUtils.buildHeadUrlDefault(bean.userId), avatarSize, avatarSize);
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);
        params.setBorderWidth(DensityUtils.dpToPx(1));
        // For example, rank 3 gets the colorPrimary border and rank 4 gets the color_F5F5F5 one.
        if (bean.rank <= 3) {
            params.setBorderColor(ContextCompat.getColor(App.getInstance(), R.color.colorPrimary));
        } else {
            params.setBorderColor(ContextCompat.getColor(App.getInstance(), R.color.color_F5F5F5));
        }
        comicImage.getHierarchy().setRoundingParams(params);
        // Entries without a name show the internet_users string instead.
        if (!TextUtils.isEmpty(bean.name)) {
            nameText.setText(bean.name);
        } else {
            nameText.setText(R.string.internet_users);
        }
        // fanPoints goes through formatThousands before it is placed in the fans_rank_value format
        // string.
        String fanValue = ComicUtils.formatThousands(bean.fanPoints);
        fanText.setText(holder.formatString(R.string.fans_rank_value, fanValue));
    }

    @Override
    public void onClick(View v) {
        ComicUtils.disableViewBriefly(v);
        PersonalHomePageActivity.startActivity(getActivity(), (String) v.getTag());
    }

    /**
     * 绑定排名信息
     */
    private void bindRankText(TextView textView, int rank) {
        // Each branch sets both the padding and the end drawable, so a row bound earlier with a
        // different rank keeps neither. For example, rank 2 gives empty text, the silver medal and
        // 14dp left padding. Rank 12 gives the text "12", no drawable and 10dp padding.
        if (rank <= 3) {
            textView.setPadding(medalPadding, 0, 0, 0);
            if (rank == 1) {
                // The text is cleared so that only the medal drawable shows.
                textView.setText("");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gold_medal, 0);
            } else if (rank == 2) {
                textView.setText("");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.silver_medal, 0);
            } else if (rank == 3) {
                textView.setText("");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.bronze_medal, 0);
            }
        } else {
            textView.setPadding(rankPadding, 0, 0, 0);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView.setText(String.valueOf(rank));
        }
    }

    private void bindLevelTag(ImageView levelTagView, TextView levelTextView, FansRankBean data) {
        //等级标签背景, 文字
        int levelBgRes = UserLevelUtils.getLevelBackground(data);
        levelTextView.setBackgroundResource(levelBgRes);
        String levelText = UserLevelUtils.getLevelText(data.level);
        levelTextView.setText(levelText);
        //等级标签图标
        int levelIconRes = UserLevelUtils.getLevelIcon(data.level);
        // With an icon shown, the level text gets rankPadding (10dp) on the left and 4dp on the
        // right. Without one, it gets 4dp on both sides.
        if (UserLevelUtils.isValidIcon(levelIconRes)) {
            levelTagView.setVisibility(View.VISIBLE);
            levelTagView.setImageResource(levelIconRes);
            levelTextView.setPadding(rankPadding, 0, levelPadding, 0);
        } else {
            levelTagView.setVisibility(View.GONE);
            levelTextView.setPadding(levelPadding, 0, levelPadding, 0);
        }
    }
}
