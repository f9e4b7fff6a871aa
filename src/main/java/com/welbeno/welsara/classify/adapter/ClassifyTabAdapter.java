/*
 * Shows the classify category tabs, each with its name and an indicator under the selected one.
 * Selection state lives in each CategoryTabBean and is read on every bind. selectItem and
 * deselectItem change one bean and refresh only that row, so switching tabs takes a deselect of
 * the old position and a select of the new one.
 */
package com.welbeno.welsara.classify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class ClassifyTabAdapter extends CommonAdapter<CategoryTabBean> {

    public ClassifyTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_classify_tab_layout;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, CategoryTabBean item, int position) {
        if (item == null) {
            return;
        }
        TextView name = (TextView) viewHolder.getView(R.id.tab_name);
        ImageView indicator = (ImageView) viewHolder.getView(R.id.tab_indicator);

        name.setText(item.getName());
        name.setSelected(item.isSelected());
        // The selected tab gets bold sans-serif through ComicUtils.getTypefaceOrDefault, and
        // unselected tabs get normal weight.
        name.setTypeface(ComicUtils.getTypefaceOrDefault(name.getContext(), Typeface.SANS_SERIF, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL));

        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so selecting a tab
        // does not change its size.
        indicator.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 选中某项
     */
    public void selectItem(int position) {
        // Positions rejected by isSafePosition are ignored without error, and no other item's
        // selection is touched.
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
