/*
 * Shows large purchase cards for wallpapers. Items that still need buying are loaded through a
 * shared blur postprocessor and covered by lock and shadow views. Each card shows the price text,
 * and taps on the image or the big-picture icon go to one optional click listener. The listener is
 * read when a tap happens, so it can be set before or after binding.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class WallPaperBuyImageRvAdapter extends CommonAdapter<WallpaperPayBean> {
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Optional listener. When it is null, card taps do nothing.
     */
    private OnBuyItemClickListener buyItemClickListener;
    /**
     * A single blur postprocessor is built once and shared by every locked item's load.
     */
    private final BasePostprocessor blurPostProcessor;
    public WallPaperBuyImageRvAdapter(Context context) {
        super(context);
        // Decode width is fixed at 340 dp. Decode height is the screen width minus 230 dp, so if
        // 230 dp converts to 690 px on a 1080 px wide screen, the height is 390 px.
        imageWidth = DensityUtils.dp2px(340.0F);
        imageHeight = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(230.0F);
        blurPostProcessor = new IterativeBoxBlurPostProcessor(2);
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean data, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);
        View viewLock = holder.findView(R.id.viewLock);
        View viewShadow = holder.findView(R.id.viewShadow);
        TextView tvPrice = (TextView) holder.findView(R.id.tvPrice);
        View imgLookBigPic = holder.findView(R.id.imgLookBigPic);
        imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        ImageLoader.clearTag(imageView);
        // Only items that need buying get the blur. All other items are loaded with a null
        // postprocessor and the full imageUrl, not the thumbnail.
        ImageLoader.getInstance().loadImageWithPost(data.needBuy() ? blurPostProcessor : null, imageView, data.imageUrl, imageWidth, imageHeight);
        // The lock and shadow views follow the same needBuy flag as the blur, so a locked card is
        // both blurred and covered.
        viewLock.setVisibility(data.needBuy() ? View.VISIBLE : View.GONE);
        viewShadow.setVisibility(data.needBuy() ? View.VISIBLE : View.GONE);
        // data.price is filled into the diamonds_num_str string resource.
        tvPrice.setText(App.getInstance().getString(R.string.diamonds_num_str, data.price));
        // Both click targets report the same bean and the position captured at bind time. If items
        // move without a rebind, the reported position can be out of date.
        imgLookBigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buyItemClickListener != null) {
                    buyItemClickListener.onBuyItemClick(data, position);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyItemClickListener != null) {
                    buyItemClickListener.onBuyItemClick(data, position);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wallpaper_buy_image;
    }

    public void setOnBuyItemClickListener(OnBuyItemClickListener buyItemClickListener) {
        this.buyItemClickListener = buyItemClickListener;
    }

    /**
     * Callback for a tap on a card, given the bound bean and its adapter position.
     */
    public interface OnBuyItemClickListener {
        void onBuyItemClick(WallpaperPayBean wallpaperPayBean, int position);
    }

}
