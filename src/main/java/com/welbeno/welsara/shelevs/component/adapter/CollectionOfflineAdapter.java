/*
 * Binds offline collection comics into cards of a fixed size. Each bind sets the size of the
 * cover, shadow and background, loads the cover at that size, and fills in the title and subtitle.
 * A card tap goes to the DataListener and the find-similar button goes to the Listener. Both
 * fields are read when the tap happens, so a listener set after binding still applies, and a null
 * one makes the tap do nothing.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * @desc 我的漫画 离线收藏
 */
public class CollectionOfflineAdapter extends CommonAdapter<ComicCollection> {

    private CollectionAdapter.Listener listener;
    private CollectionAdapter.DataListener dataListener;
    /**
     * The 101 × 132 dp cover size is converted to pixels once, when the adapter is built. It is
     * used both for the layout params and for the image request size.
     */
    private final int coverWidth = DensityUtils.dpToPx(101.0F);
    private final int coverHeight = DensityUtils.dpToPx(132.0F);

    public CollectionOfflineAdapter(Context mContext) {
        super(mContext);
    }

    public void setDataListener(CollectionAdapter.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setListener(CollectionAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindItem(ViewHolder holder, ComicCollection item, int position) {
        SimpleDraweeView cover = (SimpleDraweeView) holder.findView(R.id.item_image);
        TextView title = (TextView) holder.findView(R.id.item_title);
        TextView subTitle = (TextView) holder.findView(R.id.item_sub_title);
        View btnFindSimilar = holder.findView(R.id.tvFindSimilar);
        View vShadow = holder.findView(R.id.vShadow);
        View vBg = holder.findView(R.id.vBg);
        // Shadow and background get only the cover width; their heights come from the layout.
        setCoverWidth(vShadow);
        setCoverWidth(vBg);

        setCoverSize(cover);
        ComicCoverHelper.createRequestWithInfo(cover, coverWidth, coverHeight, item.comic_id, item.getComicCoverABInfoBean()).load();
        title.setText(item.comic_name);
        //副标题
        subTitle.setVisibility(View.VISIBLE);
        // Recommended collections show a formatted collect count instead of reading progress.
        if (item.isRecommendCollection()) {
            String text = subTitle.getContext().getString(R.string.collect_num, ComicUtils.formatLargeLong(item.collect_num));
            subTitle.setText(text);
        } else {
            subTitle.setText(getSubTitle(item));
        }
        //找相似漫画
        btnFindSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFindSimilarClick(item);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataListener != null) {
                    dataListener.onCollectionClick(item);
                }
            }
        });
    }

    /**
     * Builds "read/latest" from the chapter numbers taken out of the two chapter names. With no
     * read chapter it starts with "未读/", and finished comics get "(完结)" added. The text matches
     * CommonCollectAdapter.getSubTitle.
     */
    protected String getSubTitle(ComicCollection item) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(item.read_chapter_name)) {
            builder.append("未读/");
        } else {
            builder.append(StringUtils.extractChapterNumber(item.read_chapter_name));
            builder.append("/");
        }
        builder.append(StringUtils.extractChapterNumber(item.last_chapter_name));
        if (item.isLast) {
            builder.append("(完结)");
        }
        return builder.toString();
    }

    private void setCoverSize(SimpleDraweeView simpleDraweeView) {
        // The cast assumes the cover's parent is a FrameLayout. With no layout params the size is
        // left as it is.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = coverWidth;
        params.height = coverHeight;
        simpleDraweeView.setLayoutParams(params);
    }

    private void setCoverWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = coverWidth;
        view.setLayoutParams(params);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_collect_offline_comic;
    }
}
