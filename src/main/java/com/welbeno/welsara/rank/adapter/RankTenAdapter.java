/*
 * Multi-type list for the top-ten ranking page. Items are created without listeners, and this
 * adapter passes its two listeners into each comic item or related-book item just before that item
 * binds. updateCollectStatus matches every comic item's collected flag against the user's
 * collection list and redraws only the rows whose flag changed.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

/**
 * @desc:排行榜TOP10适配器
 */
public class RankTenAdapter extends BaseMulTypeAdapter<MulItem> {

    private OnComicClickListener comicClickListener;
    private OnRelateBookClickListener relateBookClickListener;

    public RankTenAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(ViewHolder holder, MulItem item, int position) {
        // The listener is assigned on every bind, so a listener set after the items were added
        // still reaches them the next time they bind.
        if (item instanceof RankTopComicItem) {
            ((RankTopComicItem) item).setClickListener(comicClickListener);
        } else if (item instanceof RankTopOtherItem) {
            ((RankTopOtherItem) item).setClickListener(relateBookClickListener);
        }
        super.convert(holder, item, position);
    }

    /**
     * Every comic item's flag is recomputed from scratch, so an empty list clears them all. For
     * example, a comic marked collected that is missing from the list becomes uncollected and its
     * row is refreshed.
     */
    public void updateCollectStatus(List<ComicCollection> userComicDBList) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem rankItem = getItems().get(i);
            if (rankItem instanceof RankTopComicItem) {
                ComicInfoBean itemData = ((RankTopComicItem) rankItem).getComicInfo();
                boolean oldCollectState = itemData.isCollected;
                itemData.isCollected = false;
                // There is no early break; duplicate ids in the list simply set the flag to true
                // again.
                for (ComicCollection userComicDB : userComicDBList) {
                    if (TextUtils.equals(userComicDB.comic_id, itemData.comic_id)) {
                        itemData.isCollected = true;
                    }
                }
                // XOR is true only when the flag changed, so rows whose state stayed the same are
                // not redrawn.
                if (itemData.isCollected ^ oldCollectState) {
                    refreshItem(i);
                }
            }
        }
    }


    public void setComicClickListener(OnComicClickListener comicClickListener) {
        this.comicClickListener = comicClickListener;
    }

    public void setRelateBookClickListener(OnRelateBookClickListener relateBookClickListener) {
        this.relateBookClickListener = relateBookClickListener;
    }

    public interface OnComicClickListener {
        void onCollectClick(ComicInfoBean comicInfoBean);

        void onItemClick(ComicInfoBean comicInfoBean);
    }

    public interface OnRelateBookClickListener {
        void onRelateBookClick(RankTopBean.RelateBook item);
    }
}
