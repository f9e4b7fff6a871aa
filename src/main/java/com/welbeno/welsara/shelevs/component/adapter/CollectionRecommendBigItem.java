/*
 * Binds one recommended comic as a large card with cover, name, up to two tag labels and a
 * recommendation reason. Each label click disables that label briefly through ChannelUtils and
 * forwards the label's current text to the TitleListener, if one is set. Labels are hidden first
 * and then shown according to the comic's label list. getKey returns null for this item.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

import java.util.List;

public class CollectionRecommendBigItem extends DataItem<CollectionComicInfo> {

    public CollectionRecommendBigItem(CollectionComicInfo data) {
        super(data);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        SimpleDraweeView simpleDraweeView = holder.findView(R.id.item_image);
        TextView tvName = holder.findView(R.id.item_title);
        TextView label = holder.findView(R.id.tv_label);
        TextView label2 = holder.findView(R.id.tv_label2);
        TextView tvReason = holder.findView(R.id.tvReason);
        // Click handlers are reattached on every bind. They read the label text at click time, so
        // they always send the text bound most recently.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelUtils.disableViewBriefly(view);
                if (labelListener != null) {
                    labelListener.onTitleClick(label.getText().toString());
                }
            }
        });
        label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelUtils.disableViewBriefly(view);
                if (labelListener != null) {
                    labelListener.onTitleClick(label2.getText().toString());
                }
            }
        });
        // Runs after the listeners are attached, so text set here is what clicks report.
        bindLabels(label, label2, getData().getComicLableList());
        ComicCoverHelper.createRequestForViewWithInfo(simpleDraweeView, getData().comicId, getData().getComicCoverABInfoBean())
                .setStyleFirstIf(true).load();
        tvName.setText(getData().comicName);
        // An empty reason clears tvReason's text.
        if (!TextUtils.isEmpty(getData().recommend_reason)) {
            tvReason.setText(getData().recommend_reason);
        } else {
            tvReason.setText("");
        }
    }

    /**
     * Both labels are hidden first so a recycled card never keeps old labels. Example:
     * ["A","B","C"] shows A and B; ["A"] shows only A, and label2 stays invisible but keeps its
     * space.
     */
    private void bindLabels(TextView label1, TextView label2, List<String> labels) {
        label1.setVisibility(View.INVISIBLE);
        label2.setVisibility(View.INVISIBLE);
        if (labels == null || labels.isEmpty()) {
            return;
        }
        label1.setVisibility(View.VISIBLE);
        label1.setText(labels.get(0));
        if (labels.size() > 1) {
            label2.setVisibility(View.VISIBLE);
            label2.setText(labels.get(1));
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_recommend_big;
    }

    /**
     * Returns null for this item's key.
     */
    @Override
    public String getKey() {
        return null;
    }

    /**
     * Read at click time; when it is null, label clicks do nothing beyond the brief disable.
     */
    private CollectionAdapter.TitleListener labelListener;

    public void setLabelListener(CollectionAdapter.TitleListener labelListener) {
        this.labelListener = labelListener;
    }
}
