/*
 * Default item binder for the float layer sheet: it hides the share and collect actions, reports
 * collecting as unsupported, and reshapes the category area when a comic carries category entries.
 * Category binding builds on HomeBottomSheetItemBinder by letting the parent bind first and then
 * overwriting part of its result.
 */
package com.welbeno.welsara.floatlayer;

import android.view.View;
import android.widget.TextView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;

public class FloatLayerItemDefault extends HomeBottomSheetItemBinder {

    /**
     * 隐藏分享
     */
    @Override
    public void hideShare(CanHolderHelper helper, HomeBottomSheetAdapter.ItemActionListener listener) {
        // A null helper means there is no holder to change, so nothing happens.
        if (helper == null) {return;}
        // Dropping the listener as well as hiding the share view keeps the footer text from
        // reacting to taps.
        helper.getTextView(R.id.footer_share).setOnClickListener(null);
        helper.getView(R.id.share).setVisibility(View.GONE);
    }

    @Override
    public void bindComicCategory(HomeBottomSheetAdapter adapter, CanHolderHelper helper, int position, LayerComicBean comicBean) {
        // The parent binds first. The changes below only take effect because they overwrite what
        // it set.
        super.bindComicCategory(adapter, helper, position, comicBean);
        // Only comics with a non-null category list are reshaped. With a null list, the parent's
        // binding stands unchanged.
        if (comicBean.comicTypeBeanList != null) {
            helper.getTextView(R.id.collect_num).setVisibility(View.INVISIBLE);
            TextView updateText2 = helper.getTextView(R.id.update_text_2);
            helper.getTextView(R.id.update_text).setVisibility(View.GONE);
            updateText2.setVisibility(View.VISIBLE);
            TextView category1Tv = helper.getTextView(R.id.header_comic_category_1);
            TextView category2Tv = helper.getTextView(R.id.header_comic_category_2);
            // Clearing padding, drawables and listeners turns both category labels into plain,
            // non-clickable text with no icon.
            category1Tv.setCompoundDrawablePadding(0);
            category2Tv.setCompoundDrawablePadding(0);
            category1Tv.setCompoundDrawables(null, null, null, null);
            category2Tv.setCompoundDrawables(null, null, null, null);
            category1Tv.setOnClickListener(null);
            category2Tv.setOnClickListener(null);
        }
    }

    @Override
    public void hideCollectAction(CanHolderHelper helper, TextView footerCollectTv, LayerComicBean comicBean, boolean isCollected, HomeBottomSheetAdapter.ItemActionListener listener) {
        // footerCollectTv is used without a null check, so callers must pass a view. The collect
        // icon is hidden only when the helper and that view both exist.
        footerCollectTv.setOnClickListener(null);
        footerCollectTv.setVisibility(View.GONE);
        if (helper != null) {
            View ivCollect = helper.getView(R.id.collect);
            if (ivCollect != null) {
                ivCollect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isCollectEnabled() {
        return false;
    }

}
