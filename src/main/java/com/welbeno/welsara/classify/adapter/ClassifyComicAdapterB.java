/*
 * Binds one comic per row of a classify list in a tall 95x123 dp cover layout, with exposure
 * reporting inherited from ClassifyComicExposureAdapter. Unlike ClassifyComicAdapter it always
 * shows the favorite count, split into a number in an italic typeface and the remaining text
 * inside an HTML string. The recommend flag is shown independently of that count. Optional views
 * are reset before they may be shown because rows are reused, and the bound bean ends up as the
 * row's tag.
 */
package com.welbeno.welsara.classify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.widget.Utils.HtmlImageGetter;

import java.util.List;

import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

public class ClassifyComicAdapterB extends ClassifyComicExposureAdapter {

    private int itemWidth;
    private int itemHeight;

    public ClassifyComicAdapterB(Context activity) {
        super(activity);
        // Pixel sizes are computed once and reused on each bind for the layout params and the
        // cover request.
        itemWidth = DensityUtils.dp2px(95.0F);
        itemHeight = DensityUtils.dp2px(123.0F);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hashCode, as in ClassifyComicAdapter.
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

        TextView tv_num = ((TextView) holder.getView(R.id.tv_num));
        TextView tv_num_des = ((TextView) holder.getView(R.id.tv_num_des));

        Typeface typeFace = tv_num.getTypeface();
        // The typeface is compared by reference with App.italicTypeface, so a reused row that
        // already has it skips the call.
        if (typeFace != App.italicTypeface) {
            tv_num.setTypeface(App.italicTypeface);
        }
        // 拆分喜欢数

        String shoucang = ComicUtils.formatSum(item.getShoucang(), 10000L);
        // The formatted count is split in two. The extracted number goes to tv_num, that same
        // substring is removed from the formatted text, and what is left is inserted into
        // R.string.txt_looking.
        String number = ChineseNumberUtil.extractNumber(shoucang);
        tv_num.setText(number);

        shoucang = shoucang.replace(number, "");
        // The resource string is parsed as HTML with an HtmlImageGetter, so any img tags in it are
        // resolved through that getter; no tag handler is passed.
        tv_num_des.setText(Html.fromHtml(holder.getResources().getString(R.string.txt_looking, shoucang),
                null,
                new HtmlImageGetter(getActivity(), null)));

        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (layoutParams.height != itemHeight || layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            image.setLayoutParams(layoutParams);
        }
        ComicCoverHelper.createRequest(image, itemWidth, itemHeight, item.getComic_id(), item.getComicCoverABInfoBean()).show();

        ImageView iv_recommend_flag = ((ImageView) holder.getView(R.id.iv_recommend_flag));
        // Here the flag does not replace the count; both can be visible at once.
        iv_recommend_flag.setVisibility(item.isRecommend() ? View.VISIBLE : View.GONE);

        View layoutLabel = holder.getView(R.id.layoutLabel);

        TextView tv_label = (TextView) holder.getView(R.id.tv_label);
        TextView tv_label2 = (TextView) holder.getView(R.id.tv_label2);

        // Every label view is hidden first so a reused row does not keep another item's labels.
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
        return R.layout.item_classify_comic_b;
    }

    private void bindLabels(TextView tv_label, TextView tv_label2, @Nullable List<String> labels) {
        // Shows at most two labels. ["a","b","c"] puts a in tv_label and b in tv_label2, ["a"]
        // fills only tv_label, and null or empty leaves both hidden.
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
