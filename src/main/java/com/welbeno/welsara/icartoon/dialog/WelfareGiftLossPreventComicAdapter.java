/*
 * Binds the horizontal list of comics in the loss-prevention gift dialog. Each row loads its cover
 * by cartoon id at a size derived from the screen width, shows the name, and shows a like button
 * only while the comic is not yet collected. Like taps go to a single ItemLikeClickListener; the
 * adapter never changes the collect state itself.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * 福利防流失礼包的防流失漫画列表
 */
public class WelfareGiftLossPreventComicAdapter extends CommonAdapter<Notice.LossPreventComicBean> {
    /**
     * These are cached cover pixel sizes shared by all rows. Both start at 0 until adjustCoverSize
     * computes them.
     */
    private int coverWidth;
    private int coverHeight;

    public WelfareGiftLossPreventComicAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_welfare_gift_loss_prevent_comic;
    }

    @Override
    public void onBindItem(ViewHolder holder, final Notice.LossPreventComicBean bean, int position) {
        // A null bean leaves a recycled row showing its previous content.
        if (bean == null) return;
        SimpleDraweeView coverView = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        ImageView likeView = (ImageView) holder.findView(R.id.iv_like_read);

        // This must run before createRequest so the image request uses the computed size rather
        // than 0.
        adjustCoverSize(coverView);
        ComicCoverUtils.createRequest(coverView, coverWidth, coverHeight, bean.getCartoon_id()).load();
        holder.setText(R.id.tv_comic_name, bean.getCartoon_name());
        // Once already_collect is true, a rebind hides the like button.
        likeView.setVisibility(bean.isAlready_collect() ? View.GONE : View.VISIBLE);
        // A fresh listener on each bind captures the current bean, so a recycled view never
        // reports an old item.
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, like taps are ignored.
                if (likeClickListener!=null){
                    likeClickListener.onLikeClick(v, bean);
                }
            }
        });
    }

    private ItemLikeClickListener likeClickListener;

    public void setLikeClickListener(ItemLikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    private void adjustCoverSize(SimpleDraweeView coverView) {
        final ViewGroup.LayoutParams coverLayoutParams = coverView.getLayoutParams();
        // When the row's params already equal the cached size, the calculation is skipped.
        if (coverLayoutParams.width == coverWidth && coverLayoutParams.height == coverHeight) {
            return;
        }
        // Three covers share the screen width minus a 48 dp margin on each side and two 9 dp gaps.
        // For example, a 1080 px screen at density 3 gives (1080 - 288 - 54) / 3 = 246 px.
        coverWidth = (ScreenUtils.getInstance().getScreenWidth() - DensityUtils.dpToPx(48f) * 2 - DensityUtils.dpToPx(9f) * 2) / 3;
        // This keeps a 163:217 aspect ratio with integer truncation, so 246 * 217 / 163 = 327 px.
        coverHeight = coverWidth * 217 / 163;
        coverLayoutParams.width = coverWidth;
        coverLayoutParams.height = coverHeight;
        coverView.setLayoutParams(coverLayoutParams);
    }

    public interface ItemLikeClickListener{
        void onLikeClick(View v, Notice.LossPreventComicBean bean);
    }

}
