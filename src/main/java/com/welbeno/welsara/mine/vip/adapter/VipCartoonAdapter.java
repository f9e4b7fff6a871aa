/*
 * Shows cartoon-video cards in a header/footer list with a fixed cover size and opens the video
 * detail screen when a card is tapped. The constructor fixes the card size once from the column
 * count. bindItem applies that size to the cover, loads the 3:4 cover image at it, and tags the
 * item layout with its adapter position. One shared debounced listener reads that tag back on
 * click, looks the bean up in the current data list and starts the detail activity with its
 * anim_id.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewTagUtils;

public class VipCartoonAdapter extends HeaderFooterAdapter<HomeCartoonVideoBean> {

    private int cardWidth;
    private int cardHeight;

    /**
     * Created once and shared by every row. It finds the clicked item through the Integer position
     * tag set in bindItem, so a view without that tag, or a position with no bean, does nothing.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            if (R.id.item_layout == v.getId()) {
                Integer position = ViewTagUtils.getTagOfType(v, Integer.class);
                if (position != null) {
                    HomeCartoonVideoBean homeBannerBean = (HomeCartoonVideoBean) CollectionUtils.safeGet(getDataList(), position);
                    if (homeBannerBean != null) {
                        ComicCartoonVideoDetailActivity.start(v.getContext(), String.valueOf(homeBannerBean.anim_id), "0");
                    }
                }
            }
        }
    });

    public VipCartoonAdapter(Context context, int numColumns) {
        super(context);
        // Integer math: a getScreenHeight() value of 1080 with 3 columns gives 1080 / 3 - 12 = 348
        // wide, and the height is 348 * 139 / 106 = 456. Multiplying before dividing keeps the
        // fraction from being truncated early.
        cardWidth = ScreenNotchHelper.getInstance().getScreenHeight() / numColumns - 12;
        cardHeight = cardWidth * 139 / 106;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_my_vip_cartoon_item;
    }

    @Override
    public void bindItem(ViewHolder holder, HomeCartoonVideoBean t, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.item_image);
        TextView titleView = (TextView) holder.getView(R.id.item_title);
        TextView tagView = (TextView) holder.getView(R.id.item_image_tag);

        View layout = holder.getView(R.id.item_layout);
        // The tag must be refreshed on every bind because a recycled layout still carries the
        // position of the item it showed before.
        layout.setTag(position);
        layout.setOnClickListener(clickListener);

        setCoverSize(imageView);

        ImageLoader.getInstance().setImage(imageView, t.homeAnimCoverImage.cover_3_4, cardWidth, cardHeight);
        titleView.setText(t.anim_name);
        tagView.setText(R.string.vip_free);
        tagView.setBackgroundResource(R.drawable.shape_corner_2_ff5856);
    }

    private void setCoverSize(SimpleDraweeView iv) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Views without layout params keep the size they were inflated with.
        if (layoutParams != null) {
            if (layoutParams.height != cardHeight && layoutParams.width != cardWidth) {
                layoutParams.height = cardHeight;
                layoutParams.width = cardWidth;
                iv.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed before
        // it.
        return position;
    }
}
