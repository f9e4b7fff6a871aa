/*
 * Draws the fixed row of three home-page shortcuts (rank, welfare and finish) and handles taps on
 * them. bind picks one of two visual styles from DataSourceManager.isStyleSecond and sets the
 * background, icon and text color of every button. It then registers a single click listener on
 * the three containers. The listener opens the matching screen and reports a button-click event
 * labelled with that button. The item keeps no data of its own, and its key is the constant
 * "tab_title".
 */
package com.welbeno.welsara.main.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.ClassifyActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.rank.RankActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.DensityUtils;

/**
 * @desc: 首页顶部的专区信息
 */
public class HomePageTopTabItem extends StatefulItem {

    /**
     * Replaces the icon and sets only its left padding, keeping the other three padding values as
     * they are.
     */
    private void setIconResource(ImageView iconView, @DrawableRes int drawableRes, int leftPadding) {

        iconView.setImageResource(drawableRes);
        iconView.setPadding(leftPadding, iconView.getPaddingTop(), iconView.getPaddingRight(), iconView.getPaddingBottom());
    }

    @Override
    public void bind(ViewHolder holder, int position) {

        LinearLayout rank = (LinearLayout) holder.findView(R.id.fl_rank);
        LinearLayout welfare = (LinearLayout) holder.findView(R.id.fl_welfare);
        LinearLayout finish = (LinearLayout) holder.findView(R.id.fl_finish);

        ImageView rankIcon = (ImageView) holder.findView(R.id.iv_rank);
        ImageView welfareIcon = (ImageView) holder.findView(R.id.iv_welfare);
        ImageView finishIcon = (ImageView) holder.findView(R.id.iv_finish);

        TextView rankText = (TextView) holder.findView(R.id.tv_rank);
        TextView welfareText = (TextView) holder.findView(R.id.tv_welfare);
        TextView finishText = (TextView) holder.findView(R.id.tv_finish);

        // Both branches set background, icon, icon padding and text color for all three buttons,
        // so a recycled view never keeps the other style's look.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            rank.setBackgroundResource(R.drawable.shape_corner_20_fff7e2);
            welfare.setBackgroundResource(R.drawable.shape_corner_20_fff7fb);
            finish.setBackgroundResource(R.drawable.shape_corner_20_fef4ff);

            // The second style uses zero left padding on the icons.
            setIconResource(rankIcon, R.drawable.rank, 0);
            setIconResource(welfareIcon, R.drawable.welfare, 0);
            setIconResource(finishIcon, R.drawable.sole, 0);

            rankText.setTextColor(ContextCompat.getColor(rankText.getContext(), R.color.FF9000));
            welfareText.setTextColor(ContextCompat.getColor(welfareText.getContext(), R.color.FF7172));
            finishText.setTextColor(ContextCompat.getColor(finishText.getContext(), R.color.color_F672DF));
        } else {
            rank.setBackgroundResource(R.drawable.shape_corner_20_fffff9d3);
            welfare.setBackgroundResource(R.drawable.shape_corner_20_fffff6f2);
            finish.setBackgroundResource(R.drawable.shape_corner_20_ffeaf9ff);

            // The other style indents each icon by 15dp.
            setIconResource(rankIcon, R.drawable.home_top_tab_rank, DensityUtils.dpToPx(15f));
            setIconResource(welfareIcon, R.drawable.home_top_tab_welfare, DensityUtils.dpToPx(15f));
            setIconResource(finishIcon, R.drawable.home_top_tab_unique, DensityUtils.dpToPx(15f));

            rankText.setTextColor(ContextCompat.getColor(rankText.getContext(), R.color.color_E67803));
            welfareText.setTextColor(ContextCompat.getColor(welfareText.getContext(), R.color.color_FE5454));
            finishText.setTextColor(ContextCompat.getColor(finishText.getContext(), R.color.color_209DD6));
        }
        // One listener serves all three containers listed at the end of this call and tells them
        // apart by view id.
        holder.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed to ComicUtils.disableViewBriefly before any
                // navigation.
                ComicUtils.disableViewBriefly(v);
                int viewId = v.getId();
                String actionValue = "";
                // The recommend-page string is sent as the screen name for every button.
                String title = ResourceUtils.getString(R.string.main_recommend);
                switch (viewId) {
                    case R.id.fl_rank:
                        // The rank screen is opened with an empty argument.
                        RankActivity.start(v.getContext(), "");
                        actionValue = "排行";
                        break;
                    case R.id.fl_welfare:
                        ComicUtils.startActivity(v, v.getContext(), new Intent(v.getContext(), TaskActivity.class));
                        actionValue = "领福利";
                        break;
                    case R.id.fl_finish:
                        // The classify screen is opened with the "finish" key and two fixed flags.
                        ClassifyActivity.startActivity(v.getContext(), "finish", false, true);
                        actionValue = "完结";
                        break;
                }
                // An id outside the three cases leaves the label empty, so nothing is reported.
                if (!TextUtils.isEmpty(actionValue)) {
                    ReportHelper.getInstance().reportEvent(
                            ReportParams.obtainBuilder()
                                    .tname(Tname.main_button_click)
                                    .buttonName(actionValue)
                                    .screenName(title)
                                    .action("click")
                                    .build());
                }
            }
        }, R.id.fl_rank, R.id.fl_welfare, R.id.fl_finish);
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_top_tab_title;
    }

    @Override
    public int getSpanSize2() {
        // The row spans a single column.
        return 1;
    }

    @Override
    public int getTop() {
        // The row is offset 15dp from the item above.
        return DensityUtils.dpToPx(15f);
    }

    @Override
    public String getKey() {
        return "tab_title";
    }
}
