/*
 * Renders the switch and more buttons under a home section and passes taps to a listener. bind
 * shows each button from the video item's config flags and themes both by the second-style flag. A
 * tap on the switch button calls the listener's long-click method and a tap on the more button
 * calls its click method, each passing this item so the listener can read getVideoItem and
 * getPosition. Without a listener, taps are ignored.
 */
package com.welbeno.welsara.main.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

/**
 * 首页模块的切换、更多按钮 item
 */
public class HomeSwitchMoreItem extends StatefulItem implements View.OnClickListener {

    private HomePageVideoItemBean videoItem;
    private ItemActionListener listener;
    /**
     * Set only through setPosition; bind does not change it.
     */
    private int position;

    public HomeSwitchMoreItem(HomePageVideoItemBean videoItem) {
        this.videoItem = videoItem;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (null == videoItem) {
            return;
        }
        View flSwitch = holder.getView(R.id.fl_switch);
        View flMore = holder.getView(R.id.fl_more);
        // Click listeners are attached before the visibility checks, so a hidden button still
        // holds this listener.
        flSwitch.setOnClickListener(this);
        flMore.setOnClickListener(this);
        // The style flag chooses the background, text colour and right-hand icon of both buttons.
        boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();
        boolean showSwitch = videoItem.getConfig().isShowSwitch();
        if (showSwitch) {
            flSwitch.setVisibility(View.VISIBLE);
            flSwitch.setBackgroundResource(styleSecond ? R.drawable.shape_corner_20_fff7fb : R.drawable.shape_corner_20_fff4f4f4);
            TextView textView = holder.findView(R.id.tv_switch);
            textView.setTextColor(holder.getColor(styleSecond ? R.color.color_FF99B0 : R.color.color_818181));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, styleSecond ? R.mipmap.icon_main_switch_girl : R.mipmap.refresh, 0);
        } else {
            flSwitch.setVisibility(View.GONE);
        }
        boolean showMore = videoItem.getConfig().isShowMore();
        if (showMore) {
            flMore.setVisibility(View.VISIBLE);
            flMore.setBackgroundResource(styleSecond ?
                    R.drawable.shape_corner_20_fff7fb : R.drawable.shape_corner_20_fff4f4f4);
            TextView textView = holder.findView(R.id.tv_more);
            textView.setTextColor(holder.getColor(styleSecond ? R.color.color_FF99B0 : R.color.color_818181));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, styleSecond ? R.mipmap.ic_home_more_girl : R.mipmap.ic_home_more, 0);
        } else {
            flMore.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (null == listener) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.fl_switch:
                // Switch taps go to onItemLongClick, so the listener tells the two buttons apart
                // by which method is called, not by view id.
                listener.onItemLongClick(v, this);
                break;
            case R.id.fl_more:
                listener.onItemClick(v, this);
                break;
            default:
                break;
        }
    }

    @Override
    public String getKey() {
        return null != videoItem ? videoItem.getSectionId() : null;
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
    public int getTop() {
        // A fixed 20 dp top value, converted to pixels on every call.
        return DensityUtils.dp2px(20);
    }

    public HomePageVideoItemBean getVideoItem() {
        return videoItem;
    }

    public int getPosition() {
        return position;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
