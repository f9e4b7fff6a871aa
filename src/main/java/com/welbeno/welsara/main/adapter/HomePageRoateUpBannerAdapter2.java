/*
 * Binds comic items into pages of a banner view, each page showing a cover image fixed at 188dp by
 * 222dp, with an optional name label. The constructor converts both sizes to pixels once. bindData
 * then applies that size to the cover, starts the cover request at the same size and wires the
 * read click. The shared HomeDataComicInfo passed in at construction goes with every click
 * binding.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomePageRoateUpBannerAdapter2 extends BaseBannerAdapter<HomePageItemBean> {

    private int itemWidth;
    private int itemHeight;
    private View rootView;
    private HomeDataComicInfo dataInfo;
    private Context context;

    public HomePageRoateUpBannerAdapter2(Context context, HomeDataComicInfo dataInfo) {
        this.dataInfo = dataInfo;
        this.context = context;
        itemWidth = com.cytatro.utils.DensityUtils.dpToPx(188.0F);
        itemHeight = com.cytatro.utils.DensityUtils.dpToPx(222.0F);
    }

    /**
     * Changes the layout params only when they differ from the fixed item size, so a recycled page
     * already at 188x222dp does not trigger another layout pass. When the view has no params yet,
     * a new RelativeLayout set is created and applied.
     */
    private void setViewSize(SimpleDraweeView simpleDraweeView) {
        Object lp = simpleDraweeView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
        if (layoutParams.width == itemWidth && layoutParams.height == itemHeight) {
            return;
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        simpleDraweeView.setLayoutParams(layoutParams);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_banner_faned;
    }

    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean data, int position, int pageSize) {
        // A page with no item, or an adapter built without section info, is left exactly as the
        // recycled view last showed it.
        if (dataInfo == null || data == null) return;
        SimpleDraweeView img = (SimpleDraweeView) holder.findViewById(R.id.sdv_image);
        setViewSize(img);
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        // The label is hidden before the cover loads and is shown again only when the item has a
        // non-empty name, so a recycled page never keeps the previous comic's name.
        tvName.setVisibility(View.GONE);
        // Default-ratio sizing is turned off so the request keeps the exact 188x222dp size passed
        // in.
        ComicCoverHelper.createRequestWithInfo(img, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setUseDefaultRatio(false).withPlaceholder().withFade().load();
        ComicUtils.bindReadSheetClick(context, img, data, dataInfo);
        if (!TextUtils.isEmpty(data.getComic_name())){
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(data.getComic_name());
        }
    }
}
