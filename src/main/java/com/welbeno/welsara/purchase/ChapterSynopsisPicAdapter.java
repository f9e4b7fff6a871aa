/*
 * Fills one item layout per chapter synopsis picture: each bind loads the picture's url into the
 * drawee and shows a left mask on every item except the first. setItems hands the list to the
 * parent and also records its size in itemCount, counting a null or empty list as zero.
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.purchase.bean.ChapterSynopsisPic;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class ChapterSynopsisPicAdapter extends CommonAdapter<ChapterSynopsisPic> {

    private int itemCount = 0;

    public ChapterSynopsisPicAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_chapter_synopsis_pic;
    }

    @Override
    public void setItems(List<ChapterSynopsisPic> datas) {
        super.setItems(datas);
        itemCount = CollectionUtils.isListEmpty(datas) ? 0 : datas.size();
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, ChapterSynopsisPic chapterSynopsisPic, int position) {
        bindPic(viewHolder, chapterSynopsisPic, position);
        bindMaskLeft(viewHolder, chapterSynopsisPic, position);
    }

    private void bindPic(ViewHolder holder, ChapterSynopsisPic object, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sdv_pic);
        // The view's current width and height are passed as the target size; before layout has run
        // these are zero.
        ImageLoader.getInstance().setImage(simpleDraweeView, object.getImgUrl(),simpleDraweeView.getWidth(),simpleDraweeView.getHeight());
    }

    private void bindMaskLeft(ViewHolder holder, ChapterSynopsisPic object, int position) {
        ImageView maskLeft = (ImageView) holder.getView(R.id.iv_mask_left);
        // Visibility is reset to visible first because holders are reused; a holder that last
        // showed position 0 would otherwise keep the mask hidden.
        maskLeft.setVisibility(View.VISIBLE);
        if (position == 0) {
            maskLeft.setVisibility(View.GONE);
        }
    }
}
