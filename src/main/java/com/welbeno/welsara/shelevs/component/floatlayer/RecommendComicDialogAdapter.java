/*
 * Binds comic rows for the similar-comic dialog: each row gets a title, a description, up to two
 * genre tags, a cover at a fixed size and three click targets. Clicks are not handled here. Item
 * and tag taps go to the fragment's RecommendListener, and the right-hand action tap goes to
 * actionCallback with the bound bean. The fragment must install these through the setters before
 * rows are tapped. A listener or callback left null makes that tap do nothing beyond briefly
 * disabling the view.
 */
package com.welbeno.welsara.shelevs.component.floatlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.inteface.ResultCallback;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class RecommendComicDialogAdapter extends ExposureAdapter<ComicInfoBean> {
    private ResultCallback<String> interestCallback;
    private ResultCallback<String> uninterestCallback;
    /**
     * Cover size is converted from dp to pixels once, when the adapter is built. Every row reuses
     * it both for the view's layout params and for the image request.
     */
    private int coverWidth = DensityUtils.dpToPx(81.0F);
    private int coverHeight = DensityUtils.dpToPx(105.0F);
    private ResultCallback<ComicInfoBean> actionCallback;
    /**
     * Receives item and tag clicks. While it is null, those clicks are ignored.
     */
    private RecommendComicDialogFragment.RecommendListener itemListener;

    public RecommendComicDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public void reportExposure(List<ComicInfoBean> comicInfoBeans) {

    }

    /**
     * Stores the text as the view's tag, and the click handler reads the tag back at click time. A
     * recycled TextView therefore reports the label it is showing now, since each bind also
     * replaces the listener.
     */
    private void bindTagClick(TextView view, String text) {
        view.setTag(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                // The instanceof check also rejects a null tag.
                if (itemListener != null && v.getTag() instanceof String) {
                    itemListener.onLabelClick(v, (String) v.getTag());
                }
            }
        });
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, final ComicInfoBean bean, final int position) {
        viewHolder.setText(R.id.tv_title, bean.getComic_name());
        viewHolder.setText(R.id.tv_des, bean.getComic_feature());
        View llTag = viewHolder.getView(R.id.llTag);
        TextView tagTv1 = (TextView) viewHolder.getView(R.id.tvTag1);
        TextView tagTv2 = (TextView) viewHolder.getView(R.id.tvTag2);

        TextView tvRightAction = (TextView) viewHolder.getView(R.id.tv_right_action);

        // A null or empty list hides the whole tag row. One tag shows only tvTag1. Two or more
        // tags show the first two, so ["A", "B", "C"] displays A and B and drops C. In the empty
        // case tvTag2's visibility is left as it was, but its parent row is hidden anyway.
        List<String> tag = bean.getComicType();
        llTag.setVisibility(tag == null || tag.isEmpty() ? View.GONE : View.VISIBLE);
        if (tag != null && !tag.isEmpty()) {
            tagTv1.setText(tag.get(0));
            bindTagClick(tagTv1, tag.get(0));
            if (tag.size() > 1) {
                tagTv2.setVisibility(View.VISIBLE);
                tagTv2.setText(tag.get(1));
                bindTagClick(tagTv2, tag.get(1));
            } else {
                tagTv2.setVisibility(View.GONE);
            }
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            // Layout params are rewritten only when the width differs, so recycled rows that
            // already match skip setLayoutParams. Height is updated only together with width.
            if (layoutParams.width != coverWidth) {
                layoutParams.width = coverWidth;
                layoutParams.height = coverHeight;
                simpleDraweeView.setLayoutParams(layoutParams);
            }
        }
        // The image request is sized to the same pixel dimensions as the view, and the comic id
        // and cover AB info are passed along to the cover helper.
        ComicCoverHelper.createRequestWithInfo(simpleDraweeView, coverWidth, coverHeight, bean.getComic_id(), bean.getComicCoverABInfoBean()).load();

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (itemListener != null) {
                    // Hands over the adapter position captured at bind time. The fragment uses it
                    // to index its own data list rather than to read the bean.
                    itemListener.onItemClick(v, position);
                }
            }
        });

        tvRightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (actionCallback != null) {
                    // Passes the bean bound to this row, so the receiver needs no position lookup.
                    actionCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_history_find_similar_comic;
    }

    public void setInterestCallback(ResultCallback<String> interestCallback) {
        this.interestCallback = interestCallback;
    }

    public void setUninterestCallback(ResultCallback<String> uninterestCallback) {
        this.uninterestCallback = uninterestCallback;
    }

    public void setItemListener(RecommendComicDialogFragment.RecommendListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setActionCallback(ResultCallback<ComicInfoBean> actionCallback) {
        this.actionCallback = actionCallback;
    }
}
