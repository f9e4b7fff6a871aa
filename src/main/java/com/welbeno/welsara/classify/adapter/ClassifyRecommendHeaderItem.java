/*
 * Shows the header row above the classify page's recommendation list, with the keyword highlighted
 * in the title. The title, keyword and a 10 dp bottom spacing are fixed at construction and read
 * on every bind. getSpanSize2 and getBottom report a span of 1 and that spacing.
 */
package com.welbeno.welsara.classify.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.TextHelper;

import com.cytatro.utils.DensityUtils;

/**
 * description ：分类页推荐列表的头部Item，关键字高亮显示
 */
public class ClassifyRecommendHeaderItem extends DefaultMulItem {

    private String title;
    private String keyword;
    private int spacing;

    public ClassifyRecommendHeaderItem(String title, String keyword) {
        this.title = title;
        this.keyword = keyword;
        this.spacing = DensityUtils.dp2px(10.0F);
    }

    @Override
    public int getItemType() {
        return R.layout.item_classify_recommend_header;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tv = (TextView) holder.getView(R.id.text);
        // If either string is empty the title is shown plain. Otherwise TextHelper highlights the
        // keyword within it in the colorPrimary color.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            tv.setText(title);
        } else {
            tv.setText(TextHelper.highlightKeyword(ContextCompat.getColor(holder.getActivity(), R.color.colorPrimary), title, keyword));
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        return spacing;
    }
}
