/*
 * Binds one comic into the item_feed_stream_right_picture layout. It fills the name, feature text,
 * cover, label line and rank tag the same way as LargePictureComicItem, but sets no size or corner
 * radius on the cover.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class RightPictureComicItem extends DataItem<HomePageItemBean> {

    public RightPictureComicItem(HomePageItemBean homeDataComicInfo) {
        super(homeDataComicInfo);
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_right_picture;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Returns before the base bind when there is no bean.
        if (null == data) {
            return;
        }
        super.bind(holder, position);
        ((TextView) holder.findView(R.id.comic_name)).setText(data.getComic_name());
        ((TextView) holder.findView(R.id.description)).setText(data.getComic_feature());
        SimpleDraweeView imageView = holder.findView(R.id.image);
        // The cover request keeps the view's own layout size, with caching on and no radius or
        // extra options.
        ComicCoverHelper.createRequestForViewWithInfo(imageView, data.getComic_id(),
                data.getComicCoverABInfoBean()).enableCache().start();
        TextView textTag = holder.findView(R.id.comic_name_info);
        TextView textTag2 = holder.findView(R.id.tag);
        // With no rank the tag is made invisible, keeping its space, and the label line shows the
        // look count. With a rank, the label line shows the labels and the tag shows the category,
        // if any, directly followed by the rank.
        if (TextUtils.isEmpty(data.getComic_rank())) {
            textTag2.setVisibility(View.INVISIBLE);
            textTag.setText(buildLookCountText(data.getComicLabelList(),data.getShoucang()));
        } else {
            textTag.setText(buildLabelText(data.getComicLabelList()));
            textTag2.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getComic_category())) {
                textTag2.setText(data.getComic_rank());
            } else {
                textTag2.setText(String.format("%s%s", data.getComic_category(),data.getComic_rank()));
            }
        }
    }

    /**
     * Builds the look-count string from up to two dot-joined labels and the collection count
     * formatted by ComicUtils.formatSum at 10000, or the label-free string when there are no
     * labels.
     */
    private String buildLookCountText(List<String> labelList, long shouCang) {
        if (CollectionUtils.isListNotEmpty(labelList)){
            if (labelList.size() > 1){
                return App.getInstance().getResources().getString(R.string.comic_name_look_num,String.format("%s·%s",labelList.get(0),labelList.get(1)), ComicUtils.formatSum(data.getShoucang(), 10000));
            } else {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num,labelList.get(0),ComicUtils.formatSum(data.getShoucang(), 10000));
            }
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num,ComicUtils.formatSum(shouCang, 10000));
        }
    }

    /**
     * Gives "" for an empty list, otherwise the first label, or the first two as "A·B" when there
     * are more.
     */
    private String buildLabelText(List<String> labelList) {
        if (!CollectionUtils.isListNotEmpty(labelList)) {
            return "";
        }
        if (labelList.size() > 1){
            return String.format("%s·%s",labelList.get(0),labelList.get(1));
        } else {
            return labelList.get(0);
        }
    }


}
