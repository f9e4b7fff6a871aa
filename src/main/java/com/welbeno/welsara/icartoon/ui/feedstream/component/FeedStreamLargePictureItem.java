/*
 * Binds one feed-stream entry as a wide cover image with its name, description, an info line and
 * an optional rank tag. The constructor fixes the image size once, from the screen metric and the
 * bean's displayScale. bind then resizes the image view to that size, starts the cover load
 * through ComicCoverHelper, and picks one of two text layouts depending on whether comicRank is
 * set. The two private text builders read only the bean's type list and collection count.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class FeedStreamLargePictureItem extends DataItem<FeedStreamItemBean> {

    /**
     * Target pixel size of the cover view. Both stay 0 when the bean is null, and bind then does
     * nothing, so the zeros are never applied.
     */
    private int itemWidth, itemHeight;

    public FeedStreamLargePictureItem(FeedStreamItemBean data) {
        super(data);
        if (data != null) {
            // Width is the ScreenNotchHelper screen-height value minus the dimen_40 resource in
            // pixels. For example, a width of 1040 with displayScale 0 uses the fallback: 1040 /
            // 1.81 = 574.58, which the int cast truncates to 574.
            itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_40);
            // falls back to a 1.81 aspect ratio when the bean gives none
            itemHeight = (int) (itemWidth / (data.displayScale > 0 ? data.displayScale : 1.81f));
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data != null) {
            // super.bind runs only for a non-null bean; with a null bean the row keeps whatever it
            // showed before.
            super.bind(holder, position);
            ((TextView) holder.findView(R.id.comic_name)).setText(data.comicName);
            ((TextView) holder.findView(R.id.description)).setText(data.comicDes);

            SimpleDraweeView simpleDraweeView = holder.findView(R.id.image);
            // Runs on each bind, since the same view may still carry layout params from an earlier
            // bind.
            resizeView(simpleDraweeView);
            ComicCoverHelper.createRequestForViewWithInfo(simpleDraweeView,
                    data.comicId,
                    data.getComicCoverABInfoBean()).withDefaultOptions().withExtraOptions().load();
            TextView nameInfo = holder.findView(R.id.comic_name_info);
            TextView tag = holder.findView(R.id.tag);
            // With no rank, the tag is set to INVISIBLE, which keeps its layout space, and the
            // info line shows the categories plus the collection count. With a rank, the info line
            // shows only the categories, and the tag shows comicCategory directly followed by
            // comicRank, so "Hot" and "3" give "Hot3".
            if (TextUtils.isEmpty(data.comicRank)) {
                tag.setVisibility(View.INVISIBLE);
                nameInfo.setText(buildLookCountText(data.comicTypeList, data.shoucang));
            } else {
                nameInfo.setText(joinComicTypes(data.comicTypeList));
                tag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.comicCategory)) {
                    tag.setText(data.comicRank);
                } else {
                    tag.setText(String.format("%s%s", data.comicCategory, data.comicRank));
                }
            }

        }
    }

    /**
     * Builds the info line from at most the first two categories, joined by a middle dot, plus the
     * count formatted by ComicUtils.formatSum with 10000, using comic_name_look_num. With an empty
     * list it uses comic_look_num with the count alone. For example, ["A","B","C"] drops "C".
     */
    private String buildLookCountText(List<String> categoryList, long shoucang) {
        if (CollectionUtils.isListNotEmpty(categoryList)) {
            if (categoryList.size() > 1) {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, String.format("%s·%s", categoryList.get(0), categoryList.get(1)), ComicUtils.formatSum(data.shoucang, 10000));
            } else {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, categoryList.get(0), ComicUtils.formatSum(shoucang, 10000));
            }
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num, ComicUtils.formatSum(data.shoucang, 10000));
        }
    }

    private String joinComicTypes(List<String> comicTypeList) {
        // Returns "" for an empty list, the single entry for a one-item list, and the first two
        // entries joined by a middle dot otherwise.
        return CollectionUtils.isListNotEmpty(comicTypeList) ? (comicTypeList.size() > 1 ? String.format("%s·%s", comicTypeList.get(0), comicTypeList.get(1)) : comicTypeList.get(0)) : "";
    }

    private void resizeView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // setLayoutParams requests a new layout, so it is skipped when the view already has the
        // target size.
        if (lp.width != itemWidth || lp.height != itemHeight) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemType() {
        // The layout resource id serves as this item's view type.
        return R.layout.item_feed_stream_type_large_picture;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
