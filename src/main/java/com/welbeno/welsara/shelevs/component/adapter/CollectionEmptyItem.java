/*
 * Shows a placeholder row with an optional image and text; when either is unset, the layout's
 * default content stays. The no-argument constructor leaves both unset, so binding changes
 * nothing.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollectionEmptyItem extends StatefulItem {

    private int emptyImageRes;
    private String emptyText;

    public CollectionEmptyItem() {

    }

    public CollectionEmptyItem(int resId, String text) {
        emptyImageRes = resId;
        emptyText = text;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // A resource id of 0 means no image was given, so the layout's image is kept.
        if (emptyImageRes != 0) {
            ImageView empty_image = holder.findView(R.id.empty_image);
            empty_image.setImageResource(emptyImageRes);
        }
        // Null or empty text leaves the layout's text in place.
        if (!TextUtils.isEmpty(emptyText)) {
            final TextView empty_text = holder.findView(R.id.empty_text);
            empty_text.setText(emptyText);
        }
    }

    @Override
    public int getItemType() {
        return R.layout.component_empty_item_layout;
    }
}
