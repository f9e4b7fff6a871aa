/*
 * Binds comic search results (ChasingComicBean) into the same item_catch_up_comic cell used for
 * picking a comic for a chasing card. Each cell shows a fixed-size cover, the comic name and
 * either a selected tag or a choose button. Selection is decided by comparing the numeric
 * comic_id, as a string, against the ids supplied through setSelectedIds. Row and choose-button
 * taps go to ComicSearchActionListener.
 */
package com.welbeno.welsara.mine.chasing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.chasing.bean.ChasingComicBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 漫画选择列表
 */
public class ChasingSearchComicAdapter extends CommonAdapter<ChasingComicBean> {

    /**
     * The cover size is converted from dp to pixels once per adapter and shared by the layout
     * params and the image request.
     */
    private final int coverWidth = DensityUtils.dpToPx(106);
    private final int coverHeight = DensityUtils.dpToPx(140);
    private ComicSearchActionListener listener;
    /**
     * String ids, so each numeric comic_id is turned into a string before lookup. For example,
     * comic_id 123 matches "123". A null list means nothing is marked as selected.
     */
    private ArrayList<String> selectedIds;

    public ChasingSearchComicAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow rows rather than comics.
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, final ChasingComicBean comicBean, int position) {

        SimpleDraweeView comicCoverView = (SimpleDraweeView) holder.findView(R.id.item_image);
        setCoverSize(comicCoverView);
        TextView tvComicName = (TextView) holder.findView(R.id.item_title);
        TextView tvNovelTag = (TextView) holder.findView(R.id.item_image_tag);

        tvNovelTag.setVisibility(selectedIds != null && selectedIds.contains("" + comicBean.comic_id) ? View.VISIBLE : View.GONE);

        ComicCoverHelper.createRequest(comicCoverView, coverWidth, coverHeight, String.valueOf(comicBean.comic_id)).load();
        // A null or empty name is shown as an empty string.
        tvComicName.setText(TextUtils.isEmpty(comicBean.comic_name) ? "" : comicBean.comic_name);

        View imgChoose = holder.findView(R.id.imgChoose);

        imgChoose.setVisibility(selectedIds != null && selectedIds.contains("" + comicBean.comic_id) ? View.GONE : View.VISIBLE);
        // Both listeners are reassigned on each bind so recycled cells report their current
        // comicBean. disableViewBriefly runs on the tapped view first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onItemClick(comicBean);
                }
            }
        });

        imgChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onChooseClick(comicBean);
                }
            }
        });
    }

    /**
     * Requires the cover's parent in item_catch_up_comic to be a FrameLayout, since the params are
     * cast to FrameLayout.LayoutParams.
     */
    private void setCoverSize(SimpleDraweeView novelCoverView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) novelCoverView.getLayoutParams();
        layoutParams.width = coverWidth;
        layoutParams.height = coverHeight;
        novelCoverView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_catch_up_comic;
    }

    /**
     * Keeps the caller's list reference without refreshing, so the adapter must be notified
     * separately for the marks to update.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setListener(ComicSearchActionListener listener) {
        this.listener = listener;
    }


    public interface ComicSearchActionListener {
        void onItemClick(ChasingComicBean comicBean);

        void onChooseClick(ChasingComicBean comicBean);
    }
}
