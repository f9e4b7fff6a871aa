/*
 * Binds operation slot entries to banner pages, each page being one image loaded from the entry's
 * resource URL at a size fixed once per adapter from a 330dp width and the given aspect ratio. A
 * tap is debounced, sends three click reports, then opens the entry's action in a web screen
 * started from the activity resolved in the constructor.
 */
package com.welbeno.welsara.mine.base.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ActivityUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;

public class SimpleXnopBannerViewHolder extends BaseBannerAdapter<XnOpOposInfo> {

    private Activity activity;
    private int width;
    private int height;

    public SimpleXnopBannerViewHolder(Context context, float aspectRatio) {
        activity = ActivityUtils.getActivity(context);
        // Height follows width: an aspect ratio of 3 on a 990px width gives 330px, truncated by
        // the int cast. A ratio of zero or less falls back to 110dp.
        width = DensityUtils.dp2px(330);
        if (aspectRatio > 0) {
            height = (int) (width / aspectRatio);
        } else {
            height = DensityUtils.dp2px(110);
        }
    }

    private void applyImageSize(SimpleDraweeView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Params are touched only when they differ, so rebinding a recycled page does not trigger
        // a new layout pass each time.
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Overwritten on every bind, so it holds the last bound position, not necessarily the page on
     * screen.
     */
    private int position;

    @Override
    protected void bindData(BaseViewHolder<XnOpOposInfo> holder, XnOpOposInfo info, int position, int pageSize) {
        SimpleDraweeView imageView = holder.findViewById(R.id.image);
        this.position = position;
        // The position is stored on the entry itself, which is the object the click reports below
        // receive.
        info.setPosition(position);
        applyImageSize(imageView);
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // 数据上报
                XnOpReportHelper.reportReportEventOPos(info, 1);
                XnOpReportHelper.reportOpsClickContent(info);
                TraceReportHelper.reportOperationClick(info);
                WebActivity.startActivity(activity, v, info.getMgOperationVO().getOpActionInfo());
            }
        });
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(debouncedClickListener);
        ImageLoader.getInstance().setImageWithType(imageView,
                info.getMgResourceVO().getUrl(), width, height, 0);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.simple_xnop_banner_item;
    }
}
