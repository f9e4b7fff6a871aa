/*
 * Fills the home bottom sheet's item views as its FloatLayerItemHandler. The binder shows up to
 * two category labels and routes their clicks through the adapter. It sets the collect control's
 * text, look and click to match the bean's collected state, and it sends share clicks to the
 * listener. hideCollectAction makes the collect control visible rather than hiding it.
 */
package com.welbeno.welsara.floatlayer;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;

public class HomeBottomSheetItemBinder implements FloatLayerItemHandler{


    @Override
    public void bindComicCategory(HomeBottomSheetAdapter homeBottomSheetAdapter,CanHolderHelper helper, int position, LayerComicBean layerComicBean) {
        // A null list returns before any view is touched, so the labels keep whatever visibility a
        // previous bind left them with.
        if (layerComicBean.comicTypeBeanList == null) {
            return;
        }

        final TextView tvCategory1 = helper.getTextView(R.id.header_comic_category_1);
        final TextView tvCategory2 = helper.getTextView(R.id.header_comic_category_2);
        // Both labels are hidden first so that unused ones stay gone. A list of one shows only the
        // first label, and a list of three shows the first two and ignores the rest.
        tvCategory1.setVisibility(View.GONE);
        tvCategory2.setVisibility(View.GONE);
        if (layerComicBean.comicTypeBeanList.size() > 1) {
            // Each shown name is trimmed, so every entry used here needs a non-null name.
            tvCategory1.setText(layerComicBean.comicTypeBeanList.get(0).name.trim());
            tvCategory1.setVisibility(View.VISIBLE);
            tvCategory2.setText(layerComicBean.comicTypeBeanList.get(1).name.trim());
            tvCategory2.setVisibility(View.VISIBLE);
            homeBottomSheetAdapter.bindLabelClick(tvCategory1);
            homeBottomSheetAdapter.bindLabelClick(tvCategory2);
        } else if (layerComicBean.comicTypeBeanList.size() > 0) {
            tvCategory1.setText(layerComicBean.comicTypeBeanList.get(0).name.trim());
            tvCategory1.setVisibility(View.VISIBLE);
            homeBottomSheetAdapter.bindLabelClick(tvCategory1);
        }
    }

    @Override
    public void hideCollectAction(CanHolderHelper helper, TextView footer_collect, final LayerComicBean layerComicBean, boolean isFooter, final HomeBottomSheetAdapter.ItemActionListener listener) {
        // Without a collect view nothing is bound.
        if (footer_collect == null) return;
        footer_collect.setVisibility(View.VISIBLE);
        // The click passes this bind's bean, so a recycled view always reports the comic it
        // currently shows.
        footer_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFooterCollectClick(v, layerComicBean);
                }
            }
        });

        if (layerComicBean.isCollected) {
            footer_collect.setText(R.string.msg_collected);
            // The footer style changes the background image and text colour. The other style only
            // swaps the start icon, and the 0 values leave no top, end or bottom icon.
            if (isFooter) {
                footer_collect.setBackgroundResource(R.mipmap.icon_collected_bg);
                footer_collect.setTextColor(ContextCompat.getColor(footer_collect.getContext(), R.color.colorBlackC));
            } else {
                footer_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_float_collected, 0, 0, 0);
            }
        } else {
            footer_collect.setText(R.string.txt_collect);
            if (isFooter) {
                footer_collect.setBackgroundResource(R.mipmap.icon_collect_bg);
                footer_collect.setTextColor(ContextCompat.getColor(footer_collect.getContext(), R.color.colorWhite));
            } else {
                footer_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_float_collect, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean isCollectEnabled() {
        // Collect is always enabled for this binder.
        return true;
    }

    @Override
    public void hideShare(CanHolderHelper helper, final HomeBottomSheetAdapter.ItemActionListener listener) {
        // The share click calls onItemClick with the view itself, leaving the listener to tell the
        // action apart by that view.
        TextView icon_read_float_share = helper.getTextView(R.id.footer_share);
        icon_read_float_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }
}
