/*
 * Shows a single title string in a centered-title layout and sizes a shadow view to the title's
 * width once the title has been laid out. The constructor converts the vertical spacing from dp to
 * pixels, and getBottom returns that pixel value.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.DensityUtils;

/**
 * 标题居中样式
 */
public class CenterTitleItem extends StatefulItem {

    //纵向间距
    private int titleSpacing = 15;


    private String title;

    public CenterTitleItem(String title) {
        this.title = title;
        titleSpacing = DensityUtils.dp2px(titleSpacing);
    }

    /**
     * Requires the view's layout params to be FrameLayout.LayoutParams, or the cast throws. A zero
     * width or height leaves that dimension unchanged, and null params skip the update.
     */
    private void setViewSize(View view, int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            if (width != 0) {
                layoutParams.width = width;
            }
            if (height != 0) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }

    }

    @Override
    public int getItemType() {
        return R.layout.component_center_title_layout;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView titleTexView = (TextView) holder.findView(R.id.title_text);
        View shadowView = holder.findView(R.id.shadow);

        titleTexView.setText(title);

        // Posted so the width is read after layout. Before layout getWidth can still be 0, and
        // setViewSize would then ignore it.
        titleTexView.post(new Runnable() {
            @Override
            public void run() {
                setViewSize(shadowView, titleTexView.getWidth(), shadowView.getHeight());
            }
        });


    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        return titleSpacing;
    }

    public String getTitle() {
        return title;
    }
}
