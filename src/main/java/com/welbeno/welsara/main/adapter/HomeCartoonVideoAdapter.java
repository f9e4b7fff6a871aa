/*
 * Binds cartoon video entries into a staggered list, each row showing a wide cover, the name, an
 * update line and a row of category tags. Cover size is worked out once per adapter from the
 * screen width. The update text comes from VideosInSectionJson.updateInfo, built from the item's
 * progress type, chapter count and last chapter title.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.report.ExposureStaggeredAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class HomeCartoonVideoAdapter extends
        ExposureStaggeredAdapter<HomeCartoonVideoBean> {
    /**
     * The cover spans the screen width less 30dp at a 2:1 ratio, matching the 2:1 cover URL; a
     * 1080px screen at density 3 gives 990 by 495 pixels.
     */
    private int coverWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(30f);
    private int coverHeight = coverWidth / 2;

    public HomeCartoonVideoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_home_cartoon_video;
    }

    private View createTagView(String modelName) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the wrap-content params are set by hand before the view is
        // added to the tag row.
        View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.view_textview_home_cartoon_mark, null);
        tagView.setLayoutParams(layoutParams);
        TextView textView = tagView.findViewById(R.id.tv_tag);
        textView.setText(modelName);
        return tagView;
    }

    @Override
    public void onExposure(List<HomeCartoonVideoBean> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, HomeCartoonVideoBean item, int position) {
        // The base bind runs before the null check, so it is also called for null items.
        super.onBindItem(viewHolder, item, position);
        if (item == null) {
            return;
        }
        SimpleDraweeView coverImageView = viewHolder.getView(R.id.image);
        TextView nameTextView = viewHolder.getView(R.id.tv_cartoon_name);
        TextView updateInfoTextView = viewHolder.getView(R.id.tv_update_info);
        LinearLayout tagLayout = viewHolder.getView(R.id.ll_cartoon_tag);
        ImageLoader.getInstance().setImage(coverImageView, item.homeAnimCoverImage.getCover_2_1(), coverWidth, coverHeight);
        nameTextView.setText(item.anim_name);
        updateInfoTextView.setText(getUpdateInfo(item.update_progress_type
                , item.chapters_count, item.last_chapter_title));
        // Tags from an item bound earlier are cleared first because the holder may be recycled;
        // then one tag view is added per class name.
        tagLayout.removeAllViews();
        if (CollectionUtils.isListNotEmpty(item.homeAnimClassBeanList)) {
            for (int i = 0; i < item.homeAnimClassBeanList.size(); i++) {
                tagLayout.addView(createTagView(item.homeAnimClassBeanList.get(i).class_name));
            }
        }
    }

    private String getUpdateInfo(String updateProgressType, int chaptersCount, String lastChapterTitle) {
        return VideosInSectionJson.updateInfo(updateProgressType, chaptersCount, lastChapterTitle);
    }


    @Override
    public long getItemId(int i) {
        // The item id is the bean's hashCode.
        return getItem(i).hashCode();
    }

}
