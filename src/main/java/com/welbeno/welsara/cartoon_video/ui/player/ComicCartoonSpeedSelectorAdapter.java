/*
 * Binds each Integer speed in percent to a row label ending in X. The row whose value equals
 * selectedSpeed gets the accent text color and rounded background, and every other row is reset to
 * white text with no background.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

import java.util.Objects;

public class ComicCartoonSpeedSelectorAdapter extends CommonAdapter<Integer> {

    public ComicCartoonSpeedSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.view_comic_cartoon_speed_selector_item;
    }

    /**
     * Written directly by the selector, both before setItems and on each tap; only rows bound
     * after a change show it, so whoever writes it must refresh the list.
     */
    public int selectedSpeed;

    @Override
    public void convert(ViewHolder viewHolder, Integer speed, int position) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv_speed);
        textView.setText(DecimalUtils.formatLongScaled(speed, 2) + "X");
        if (Objects.equals(selectedSpeed, speed)) {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_ff8576));
            textView.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_38_ff8576_ffffff));
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
            textView.setBackground(null);
        }
    }
}
