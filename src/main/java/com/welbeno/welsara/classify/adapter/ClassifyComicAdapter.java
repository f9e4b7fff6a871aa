/*
 * Binds one comic per row of a classify list in a wide 139x82 dp cover layout, on top of the
 * exposure reporting inherited from ClassifyComicExposureAdapter. bindItem fills in the title,
 * feature text, a favorite count or recommend flag, an optional tips line, the cover and up to two
 * labels, and hands the labels to bindLabels. Each optional view is reset to GONE before it may be
 * shown, because rows are reused between items. The bound bean ends up as the row's tag.
 */
package com.welbeno.welsara.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class ClassifyComicAdapter extends ClassifyComicExposureAdapter {

    private int itemWidth;
    private int itemHeight;

    public ClassifyComicAdapter(Context activity) {
        super(activity);
        // Sizes are converted to pixels once here. Each bind reuses them for both the image's
        // layout params and the cover request size.
        itemWidth = DensityUtils.dp2px(139.0F);
        itemHeight = DensityUtils.dp2px(82.0F);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, so it changes whenever the bean's hashCode does.
        return getItem(position).hashCode();
    }

    @Override
    public void bindItem(ViewHolder holder, ComicInfoBean item, int position) {
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_title, item.getComic_name());
        
        TextView tv_des = (TextView) holder.getView(R.id.tv_des);
        tv_des.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getComic_feature())) {
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText(item.getComic_feature());
        }
        
        TextView tv_tips = ((TextView) holder.getView(R.id.tv_tips));
        tv_tips.setVisibility(View.GONE);

        TextView tv_num = ((TextView) holder.getView(R.id.tv_num));
        ImageView iv_recommend_flag = ((ImageView) holder.getView(R.id.iv_recommend_flag));
        // A recommended comic shows the flag in place of the favorite count. Otherwise the count
        // text is the item's shoucang passed through ComicUtils.formatSum with 10000L, placed into
        // R.string.label_shoucang_num.
        if(item.isRecommend()){
            iv_recommend_flag.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
        }else{
            iv_recommend_flag.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(tv_num.getContext().getString(R.string.label_shoucang_num, ComicUtils.formatSum(item.getShoucang(), 10000L)));
        }
        // Tips take priority over the count: a non-empty tip hides tv_num even after the
        // non-recommended branch showed it. So an unrecommended item with tips shows the tips and
        // no count, and a recommended one with tips shows both the flag and the tips.
        if (!TextUtils.isEmpty(item.getComic_tips())) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            tv_tips.setText(item.getComic_tips());
        }

        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Layout params are rewritten only when they differ, so an already sized recycled view is
        // not given new params on every bind.
        if (layoutParams.height != itemHeight || layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            image.setLayoutParams(layoutParams);
        }
        // horizontal() is applied to this request; the B adapter shows the same kind of request
        // without it.
        ComicCoverHelper.createRequest(image, itemWidth, itemHeight, item.getComic_id(), item.getComicCoverABInfoBean()).horizontal().show();


        View layoutLabel = holder.getView(R.id.layoutLabel);

        TextView tv_label = (TextView) holder.getView(R.id.tv_label);
        TextView tv_label2 = (TextView) holder.getView(R.id.tv_label2);

        // All label views are hidden first so a reused row from a labelled item does not keep old
        // labels when this item has none or has isShowLabel false.
        tv_label.setVisibility(View.GONE);
        tv_label2.setVisibility(View.GONE);
        layoutLabel.setVisibility(View.GONE);
        if (item.isShowLabel()) {
            layoutLabel.setVisibility(View.VISIBLE);
            bindLabels(tv_label, tv_label2, item.getComicType());
        }
        holder.itemView.setTag(item);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_classify_comic;
    }

    private void bindLabels(TextView tv_label, TextView tv_label2, @Nullable List<String> labels) {
        // At most two labels are shown. ["a","b","c"] puts a in tv_label and b in tv_label2, ["a"]
        // fills only tv_label, and null or empty leaves both hidden as bindItem left them.
        if (labels == null || labels.isEmpty()) return;
        if (labels.size() > 1) {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText(labels.get(0));
            tv_label2.setVisibility(View.VISIBLE);
            tv_label2.setText(labels.get(1));
        } else {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText(labels.get(0));
        }
    }
}
