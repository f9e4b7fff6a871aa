/*
 * Shows one recharge description card: an image, a title and a description inflated from
 * component_recharge_des_layout in the three-argument constructor, which the other constructors
 * delegate to.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class RechargeDescriptionLayout extends RelativeLayout {

    private TextView titleView;
    private TextView descriptionView;
    private SimpleDraweeView imageView;

    public RechargeDescriptionLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates into this view and then looks up the children, so all three fields are set before
     * setData can run.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.component_recharge_des_layout, this);
        imageView = ((SimpleDraweeView) findViewById(R.id.image));
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
    }

    /**
     * A null bean leaves the current content unchanged. The image is requested at the image view's
     * current width and height, which are 0 before the view has been laid out.
     */
    public void setData(RechargeDescriptionBean descriptionBean) {
        if (descriptionBean != null) {
            ImageLoader.getInstance().setImage(imageView, descriptionBean.imageUrl,  imageView.getWidth(),imageView.getHeight());
            titleView.setText(descriptionBean.title);
            descriptionView.setText(descriptionBean.description);
        }
    }

    public RechargeDescriptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
