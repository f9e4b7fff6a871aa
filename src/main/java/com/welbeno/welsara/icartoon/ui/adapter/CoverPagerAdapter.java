/*
 * Pager adapter that inflates a new cover page for each position. It shows the CoverBean's
 * background image resource in that page and returns the inflated view as the page key.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.CoverBean;
import com.welbeno.welsara.icartoon.view.autopager.MyBasePagerAdapter;

import java.util.List;

public class CoverPagerAdapter extends MyBasePagerAdapter<CoverBean> {

    public CoverPagerAdapter(Context context, List<CoverBean> objects) {
        super(context, objects);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_cover, null);
        view.findViewById(R.id.ll_cover);
        ImageView item = (ImageView) view.findViewById(R.id.iv_item);
        CoverBean coverBean = objects.get(position);
        // A resource id of 0 means the bean has no background, so the image view is hidden instead
        // of being given a resource.
        if (coverBean.imageBgRid == 0) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
            item.setImageResource(coverBean.imageBgRid);
        }

        container.addView(view);
        return view;
    }
}
