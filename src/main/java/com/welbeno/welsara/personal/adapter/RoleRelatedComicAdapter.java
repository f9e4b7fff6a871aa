/*
 * Binds comics related to a person into cells sized to fit three per row. Each cell shows a cover
 * sized from the screen width, the comic name, its latest chapter and a view count. Tapping a cell
 * opens the comic's detail page.
 */
package com.welbeno.welsara.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class RoleRelatedComicAdapter extends CommonAdapter<ComicRelatedPersonDetails.PersonRelatedComic> {

    /**
     * Cell width is the screen width minus the dimen_72 margin, divided by 3 with integer
     * division. For example, a 1080 px screen with a 216 px margin gives 288 px. It is read once,
     * when the adapter is created.
     */
    private final int itemWidth = (App.getInstance().getResources().getDisplayMetrics().widthPixels -
            App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_72)) / 3;
    /**
     * Keeps a 110:145 width-to-height ratio, truncated to an int: 288 * 145 / 110 = 379.
     */
    private final int itemHeight = itemWidth * 145 / 110;

    public RoleRelatedComicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_role_related_comic;
    }

    /**
     * Returns the text before the first space; a null name is caught and returned as null.
     */
    private String firstWord(String chapterName) {
        try {
            return chapterName.split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
            return chapterName;
        }
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, final ComicRelatedPersonDetails.PersonRelatedComic item, int position) {
        SimpleDraweeView ivImg = (SimpleDraweeView) viewHolder.findView(R.id.item_image);
        TextView tvComicName = (TextView) viewHolder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = (TextView) viewHolder.findView(R.id.tv_comic_desc);
        TextView tvComicHuman = (TextView) viewHolder.findView(R.id.tv_comic_human);

        // The cast requires the image's parent to hand out FrameLayout params. If the params are
        // null, the resize is skipped but the cover still loads at the computed size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivImg.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            ivImg.setLayoutParams(layoutParams);
        }

        ComicCoverHelper.createRequestWithInfo(ivImg, itemWidth, itemHeight,
                item.comic_id, item.getComicCoverABInfoBean()).prepare().load();
        // 标题
        tvComicName.setText(item.comic_name);
        tvComicDesc.setText(getFormattedString(R.string.new_chapter_str, firstWord(item.last_chapter_name)));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.trackClick(v);
                ComicUtils.startComicDetail(v, getActivity(), item.comic_id, item.comic_name, false);
            }
        });

        // A zero view count is replaced by 100000 before it is formatted.
        long viewNum = item.total_view_num == 0 ? 100000 : item.total_view_num;

        tvComicHuman.setText(ComicUtils.formatLargeLong(viewNum));
    }
}
