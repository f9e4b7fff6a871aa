/*
 * A variant of the category tab list that marks the selected tab with a background image and bold
 * text instead of an indicator. Selection is stored on each CategoryTabBean and applied in
 * onBindItem. selectItem and deselectItem change one bean and redraw only that row, so the caller
 * has to deselect the previous tab itself.
 */
package com.welbeno.welsara.classify.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class ClassifyTabAdapterB extends CommonAdapter<CategoryTabBean> {

    public ClassifyTabAdapterB(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_classify_tab_b;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, CategoryTabBean item, int position) {
        if (item == null || viewHolder == null) {
            return;
        }
        TextView name = (TextView) viewHolder.getView(R.id.tab_name);
        name.setText(item.getName());
        name.setSelected(item.isSelected());

        // Both branches set the background and weight explicitly, so a reused row never keeps the
        // look of a previously selected tab.
        if (item.isSelected()) {
            name.setBackgroundResource(R.mipmap.ic_classify_tab_bg);
            ComicUtils.setBoldText(name);
        } else {
            name.setBackgroundResource(R.drawable.transparent_bg);
            ComicUtils.setNormalWeight(name);
        }
    }

    /**
     * 选中某项
     */
    public void selectItem(int position) {
        // Positions rejected by isSafePosition are ignored without error; other rows keep their
        // selection.
        if (isSafePosition(position)) {
            getItem(position).setSelected(true);
            notifyItemChanged(position);
        }
    }

    /**
     * 取消选中某项
     */
    public void deselectItem(int position) {
        if (isSafePosition(position)) {
            getItem(position).setSelected(false);
            notifyItemChanged(position);
        }
    }
}
