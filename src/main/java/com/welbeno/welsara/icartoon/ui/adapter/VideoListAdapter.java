/*
 * Binds video entries to item_fragment_video rows in a RecyclerView: an image loaded through
 * ComicUtils from bean.i, bean.t in the title view and a time label built from duration. Taps on
 * the image are reported as child clicks.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.VideoListBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoListAdapter extends CanRVAdapter<VideoListBean.ResBean> {

    public VideoListAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.item_fragment_video);
    }

    @Override
    protected void setItemListener(final CanHolderHelper helper) {
        // Registers iv_item for child clicks, so taps on the image go to the adapter's item-child
        // click callback.
        helper.setItemChildClickListener(R.id.iv_item);
    }

    @Override
    protected void setView(final CanHolderHelper helper, final int position, final VideoListBean.ResBean bean) {
        // The background color is set on every bind, replacing any color the recycled row carried.
        helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.themeWhite));
        ComicUtils.loadImageSimple((SimpleDraweeView) helper.getView(R.id.iv_item),bean.i);
        helper.setText(R.id.tv_title,bean.t);
        // duration is parsed as a long. A missing or non-numeric value is caught and logged, and
        // the time label is cleared.
        try {
            helper.setText(R.id.tv_time, DateHelper.getInstance().formatTimeAgo(Long.parseLong(bean.duration)));
        } catch (Throwable throwable) {
            helper.setText(R.id.tv_time, "");
            throwable.printStackTrace();
        }
    }
}
