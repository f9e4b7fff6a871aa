/*
 * Binds one liked-comic entry into a row of the item_list_mine_like_read layout. bind loads the
 * cover, sets the name and a reading-progress line, and shows by text and colour whether the comic
 * is collected. It also adds an optional time-group header and picks the right-side button label
 * from whether the entry has a last-read chapter. Left and right spacing are computed once in the
 * constructor from dp and returned through getLeft and getRight.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.bean.LikeReadListBean;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.DensityUtils;

public class LikeReadItem extends StatefulItem {

    /**
     * Both margins are converted from 0 dp in the constructor; rightSpacing is passed its own
     * initial value.
     */
    private int rightSpacing = 0;
    private int leftSpacing = 0;

    private LikeReadListBean.LikeReadBean likeReadBean;

    public LikeReadItem(LikeReadListBean.LikeReadBean likeReadBean) {
        this.likeReadBean = likeReadBean;
        leftSpacing = DensityUtils.dp2px(0);
        rightSpacing = DensityUtils.dp2px(rightSpacing);
    }

    @Override
    public int getItemType() {
        return R.layout.item_list_mine_like_read;
    }

    /**
     * Same mapping as in ComicHistoryItem: 0 today, 1 yesterday, 2 within a week, every other
     * value more_ahead.
     */
    private String getTimeHeaderText(Context context, int timeType) {
        if (timeType == 0) {
            return context.getString(R.string.today);
        } else if (timeType == 1) {
            return context.getString(R.string.yesterday);
        } else if (timeType == 2) {
            return context.getString(R.string.in_week);
        } else {
            return context.getString(R.string.more_ahead);
        }
    }

    // 绑定时间类型
    private void bindTimeHeader(TextView itemHeader, LikeReadListBean.LikeReadBean likeReadBean) {
        // A timeHeaderType of -1 hides the header; any other value shows it with the mapped label.
        if (likeReadBean.timeHeaderType != -1) {
            itemHeader.setVisibility(View.VISIBLE);
            itemHeader.setText(getTimeHeaderText(itemHeader.getContext(), likeReadBean.timeHeaderType));
        } else {
            itemHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        ImageView selectImage = (ImageView) holder.findView(R.id.item_select_image);
        SimpleDraweeView ivImage = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) holder.findView(R.id.tvName);
        TextView tvTitle1 = (TextView) holder.findView(R.id.tvTitle1);
        TextView tvTitle2 = (TextView) holder.findView(R.id.tvTitle2);
        TextView tvTitle3 = (TextView) holder.findView(R.id.tvTitle3);
        TextView tvBtn = (TextView) holder.findView(R.id.tv_right_action);
        TextView itemHeader = (TextView) holder.findView(R.id.item_header);
        ComicCoverHelper.createRequestForViewWithInfo(ivImage, likeReadBean.comic_id, likeReadBean.getComicCoverABInfoBean()).withDefaultOptions().load();
        // A null or empty name leaves the title view's text untouched.
        if (!TextUtils.isEmpty(likeReadBean.comic_name)) {
            tvTitle.setText(likeReadBean.comic_name);
        }
        // With a last-read chapter, the line shows that chapter through read_history_last. Without
        // one, it joins the read_none text, a slash and the latest chapter name, with its prefix
        // stripped by ChapterTextUtils.
        if (!TextUtils.isEmpty(likeReadBean.last_chapter_name)) {
            tvTitle1.setText(tvTitle1.getContext().getString(R.string.read_history_last, likeReadBean.last_chapter_name));
        } else {
            String stripChapterName = ChapterTextUtils.stripChapterPrefix(likeReadBean.latest_chapter_name);
            tvTitle1.setText(tvTitle1.getContext().getString(R.string.read_none) + "/" + stripChapterName);
        }
        // Collected entries get the msg_collected text in color_717171; the rest get the
        // add_to_collection prompt in color_41A1FF.
        if (likeReadBean.isCollected) {
            tvTitle2.setText(R.string.msg_collected);
            tvTitle2.setTextColor(ContextCompat.getColor(tvTitle2.getContext(), R.color.color_717171));
        } else {
            tvTitle2.setText(R.string.add_to_collection);
            tvTitle2.setTextColor(ContextCompat.getColor(tvTitle2.getContext(), R.color.color_41A1FF));
        }

        bindTimeHeader(itemHeader, likeReadBean);
        tvTitle3.setVisibility(View.VISIBLE);
        selectImage.setVisibility(View.GONE);
        tvBtn.setVisibility(View.VISIBLE);
        // Same emptiness test as the progress line above: no last-read chapter gives the
        // read_look_detail label, otherwise continue_to_see.
        if (TextUtils.isEmpty(likeReadBean.last_chapter_name)) {
            tvBtn.setText(R.string.read_look_detail);
        } else {
            tvBtn.setText(R.string.continue_to_see);
        }
        // The look icon is placed above the button text, with no drawables on the other three
        // sides.
        tvBtn.setCompoundDrawablesWithIntrinsicBounds(null, tvBtn.getContext().getResources().getDrawable(R.mipmap.icon_history_record_look), null, null);
    }

    @Override
    public int getLeft() {
        return leftSpacing;
    }

    @Override
    public int getRight() {
        return rightSpacing;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public LikeReadListBean.LikeReadBean getLikeReadBean() {
        return likeReadBean;
    }
}
