/*
 * Drop-down popup that offers up to three sort options and reports which one was tapped.
 * addSortOption fills the three text views in order and stores each text as that view's tag. A
 * click passes the tag to the SortListener and then closes the popup. toggle shows the popup below
 * the anchor or hides it if it is already open.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;

/**
 * Function: 排序菜单弹框
 */
public class SortMenuPopup extends PopupWindow implements View.OnClickListener {

    private LinearLayout rootLayout;

    private TextView buzzTv;

    private TextView scoreTv;

    private TextView updateTv;

    private BaseActivity activity;

    /**
     * Used only by toggle to position the drop-down.
     */
    private View anchorView;

    public SortMenuPopup(BaseActivity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;

        // The layout is inflated without a parent, so its size comes from the setWidth and
        // setHeight calls below.
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_pop_menu, null);
        rootLayout = contentView.findViewById(R.id.ll_root);
        buzzTv = contentView.findViewById(R.id.search_sort_buzz_tv);
        scoreTv = contentView.findViewById(R.id.search_sort_score_tv);
        updateTv = contentView.findViewById(R.id.search_sort_update_tv);

        buzzTv.setOnClickListener(this);
        scoreTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // An empty background drawable lets outside touches close the popup on older Android
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * Fills the first slot whose tag is null. The tag marks the slot as taken and is also the
     * value reported on click. A fourth call does nothing, and duplicate texts are accepted.
     */
    public void addSortOption(String text) {
        if (buzzTv.getTag() == null) {
            buzzTv.setText(text);
            buzzTv.setTag(text);
            buzzTv.setVisibility(View.VISIBLE);
        } else if (scoreTv.getTag() == null) {
            scoreTv.setText(text);
            scoreTv.setTag(text);
            scoreTv.setVisibility(View.VISIBLE);
        } else if (updateTv.getTag() == null) {
            updateTv.setText(text);
            updateTv.setTag(text);
            updateTv.setVisibility(View.VISIBLE);
        }
    }

    public void toggle() {
        if (!isShowing()) {
            // The x offset is half the anchor's layout width. For WRAP_CONTENT (-2) this gives -1,
            // and for MATCH_PARENT (-1) it gives 0 under integer division.
            showAsDropDown(anchorView, anchorView.getLayoutParams().width / 2, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the text set by addSortOption.
            listener.onSelected((String) v.getTag());
        }
        if (isShowing())
            dismiss();
    }

    private SortListener listener;

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public interface SortListener {
        void onSelected(String option);
    }
}
