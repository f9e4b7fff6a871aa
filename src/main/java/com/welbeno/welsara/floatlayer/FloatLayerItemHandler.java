package com.welbeno.welsara.floatlayer;

import android.widget.TextView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;

/**
 * Lets each float-layer item kind decide how categories, share and collect are shown in a
 * HomeBottomSheetAdapter row.
 */
public interface FloatLayerItemHandler {

    /**
     * Binds the category area of one row at the given adapter position.
     */
    void bindComicCategory(HomeBottomSheetAdapter adapter, CanHolderHelper helper, int position, LayerComicBean comicBean);

    /**
     * 隐藏分享
     */
    void hideShare(CanHolderHelper helper, HomeBottomSheetAdapter.ItemActionListener listener);

    /**
     * 隐藏收藏
     */
    void hideCollectAction(CanHolderHelper helper, TextView footerCollectTv, LayerComicBean comicBean, boolean isCollected, HomeBottomSheetAdapter.ItemActionListener listener);

    /**
     * 收藏功能是否支持
     */
    boolean isCollectEnabled();

    /**
     * Whether the layer requests and shows recommended comics; on unless a kind turns it off.
     */
    default boolean isRecommendEnabled() {
        return true;
    }

}
