/*
 * Renders the row under a home section that holds a switch-batch button and a more button. Each
 * button is shown or hidden by the section config and styled in a pink or a grey variant, chosen
 * by DataSourceManager's style flag. Taps go to an ItemActionListener set from outside, which can
 * read the section item and the stored position back through the getters.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

/**
 * 换一批和更多
 */
public class HomePageSwitchMoreItem extends StatefulItem implements View.OnClickListener {
    /**
     * The section bean; its config decides which buttons appear.
     */
    private HomePageItemBean item;
    private ItemActionListener listener;
    /**
     * Set by the caller through setPosition; the position passed to bind does not change it.
     */
    private int position;

    public HomePageSwitchMoreItem(HomePageItemBean item) {
        this.item = item;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (item == null) {
            return;
        }
        View flSwitch = holder.getView(R.id.fl_switch);
        View flMore = holder.getView(R.id.fl_more);
        // Both click listeners are re-attached on every bind and both point at this item.
        flSwitch.setOnClickListener(this);
        flMore.setOnClickListener(this);
        boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();

        // When styleSecond is true, the background, text color and right-hand icon use the pink
        // variants; otherwise they use the grey ones.
        if (item.getConfig().isShowSwitch()) {
            flSwitch.setVisibility(View.VISIBLE);
            flSwitch.setBackgroundResource(styleSecond ? R.drawable.shape_corner_20_fff7fb : R.drawable.shape_corner_20_fff4f4f4);
            TextView tvSwitch = (TextView) holder.findView(R.id.tv_switch);
            tvSwitch.setTextColor(holder.getColor(styleSecond ? R.color.color_FF99B0 : R.color.color_818181));
            tvSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, styleSecond ? R.mipmap.icon_main_switch_girl : R.mipmap.refresh, 0);
        } else {
            flSwitch.setVisibility(View.GONE);
        }

        if (item.getConfig().isShowMore()) {
            flMore.setVisibility(View.VISIBLE);
            flMore.setBackgroundResource(styleSecond ? R.drawable.shape_corner_20_fff7fb : R.drawable.shape_corner_20_fff4f4f4);
            TextView tvMore = (TextView) holder.findView(R.id.tv_more);
            tvMore.setTextColor(holder.getColor(styleSecond ? R.color.color_FF99B0 : R.color.color_818181));
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, styleSecond ? R.mipmap.ic_home_more_girl : R.mipmap.ic_home_more, 0);
        } else {
            flMore.setVisibility(View.GONE);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getTop() {
        // A fixed 20 dp gap above the row, converted to pixels.
        return DensityUtils.dp2px(20.0F);
    }

    @Override
    public String getKey() {
        return item != null ? item.getSectionId() : null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_switch_more;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setListener has been called.
        if (listener == null) return;
        int i = v.getId();
        // The switch button is reported through onItemLongClick and the more button through
        // onItemClick, so the listener tells them apart by which method is called.
        if (i == R.id.fl_switch) {
            listener.onItemLongClick(v, this);

        } else if (i == R.id.fl_more) {
            listener.onItemClick(v, this);
        }
    }

    public HomePageItemBean getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }


}
