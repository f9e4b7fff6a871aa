/*
 * Binds one feed-stream entry as a cover image beside its name, description, info line and
 * optional rank tag. Unlike the large-picture item, it keeps the image view at its layout size and
 * loads the cover through ComicCoverHelper with default options only. The choice between rank and
 * no rank, and the two text builders, follow the same rules as FeedStreamLargePictureItem: an
 * empty comicRank hides the tag and appends the formatted collection count to the categories.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class FeedStreamRightPictureItem extends DataItem<FeedStreamItemBean> {
    public FeedStreamRightPictureItem(FeedStreamItemBean data) {
        super(data);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // With a null bean nothing is bound, not even super.bind, so the row keeps its previous
        // content.
        if (data != null) {
            super.bind(holder, position);
            ((TextView) holder.findView(R.id.comic_name)).setText(data.comicName);
            ((TextView) holder.findView(R.id.description)).setText(data.comicDes);
            // The view's size comes from the layout alone; no resize step runs before the load.
            SimpleDraweeView simpleDraweeView = holder.findView(R.id.image);
            ComicCoverHelper.createRequestForViewWithInfo(simpleDraweeView,
                    data.comicId,
                    data.getComicCoverABInfoBean()
            ).withDefaultOptions().load();
            TextView nameInfo = holder.findView(R.id.comic_name_info);
            TextView tag = holder.findView(R.id.tag);
            // An empty or null comicRank selects the count line and an INVISIBLE tag, which keeps
            // the tag's space. Otherwise the tag shows comicCategory followed directly by
            // comicRank, or comicRank alone when the category is empty.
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
     * Takes at most the first two types, joined by a middle dot: ["A","B","C"] gives "A·B", ["A"]
     * gives "A", and an empty list gives "".
     */
    private String joinComicTypes(List<String> comicTypeList) {
        return CollectionUtils.isListNotEmpty(comicTypeList) ? (comicTypeList.size() > 1 ? String.format("%s·%s", comicTypeList.get(0), comicTypeList.get(1)) : comicTypeList.get(0)) : "";
    }

    /**
     * With categories, fills comic_name_look_num with the joined types and the count formatted by
     * ComicUtils.formatSum with 10000. Without any, fills comic_look_num with the count only.
     */
    private String buildLookCountText(List<String> categoryList, long shoucang) {
        if (CollectionUtils.isListNotEmpty(categoryList)) {
            if (categoryList.size() > 1) {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, String.format("%s·%s", categoryList.get(0), categoryList.get(1)), ComicUtils.formatSum(data.shoucang, 10000));
            } else {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, categoryList.get(0), ComicUtils.formatSum(data.shoucang, 10000));
            }
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num, ComicUtils.formatSum(shoucang, 10000));
        }
    }

    @Override
    public int getItemType() {
        // The layout resource id serves as this item's view type.
        return R.layout.item_feed_stream_right_picture;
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
