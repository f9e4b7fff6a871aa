/*
 * Shows a small list of coupon levels in a floating window added straight to the activity's
 * WindowManager, not as a child of any layout. show fills the list and either adds the window or
 * moves it, tracked by the showing flag. dismiss removes it and release drops all references.
 * Clicks on AdvanceCouponLevel items go to the LevelClickListener, and window manager failures are
 * caught and printed rather than thrown.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;
import com.welbeno.welsara.mine.advancecoupon.adapter.AdvanceCouponLevelAdapter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponLevel;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class AdvanceCouponLevelWindow {
    private View contentView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * True between a successful addView and its removal. It decides whether show adds or updates,
     * and whether dismiss has anything to remove.
     */
    private boolean showing;
    private LevelClickListener clickListener;

    public AdvanceCouponLevelWindow(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(activity);
        // Inflated without a parent because the window manager becomes its parent when shown.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_advance_coupon_level, null, true);
    }

    /**
     * Adapter, layout manager and decoration are created only on the first call and reused
     * afterwards. Each call then sets the selection, the items and a fresh click listener.
     */
    private void bindRecycler(RecyclerView recyclerView, List<AdvanceCouponLevel> levelInfoList, AdvanceCouponLevel selectedLevel) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new AdvanceCouponLevelAdapter(recyclerView.getContext()));
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext()));
        }
        // Checking the decoration count keeps repeated show calls from stacking gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int divider = DensityUtils.dp2px(1.0f);
            HorizontalItemDecoration.Builder builder = new HorizontalItemDecoration
                    .Builder(recyclerView.getContext())
                    .color(Color.TRANSPARENT)
                    .showFirstDivider()
                    .showLastDivider()
                    .setItemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        // No gap after the last item.
                        @Override
                        public int[] getOffsets(int dataPos, RecyclerView parent) {
                            // With three items and a 1 dp divider, positions 0 and 1 get offsets
                            // {0, 1 dp} and position 2 gets {0, 0}.
                            return new int[]{0, dataPos != recyclerView.getAdapter().getItemCount() - 1 ? divider : 0};
                        }
                    });
            recyclerView.addItemDecoration(builder.build());
        }
        AdvanceCouponLevelAdapter levelAdapter = (AdvanceCouponLevelAdapter) recyclerView.getAdapter();
        levelAdapter.setSelectedLevel(selectedLevel);
        levelAdapter.setItems(levelInfoList);
        levelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                if (clickListener != null) {
                    // Clicks whose data isn't an AdvanceCouponLevel are ignored.
                    if (data instanceof AdvanceCouponLevel) {
                        clickListener.onLevelClick(view, (AdvanceCouponLevel) data);
                    }
                }
            }
        });
    }

    /**
     * After release, both show and dismiss do nothing, so dismiss can no longer remove a window
     * that is still added.
     */
    public void release() {
        contentView = null;
        layoutParams = null;
        windowManager = null;
        clickListener = null;
    }

    public void dismiss() {
        try {
            // removeViewImmediate detaches the view synchronously. showing is cleared only when
            // the removal returns without throwing.
            if (contentView != null && windowManager != null && showing) {
                windowManager.removeViewImmediate(contentView);
                showing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(int x, int y, List<AdvanceCouponLevel> levelInfoList, AdvanceCouponLevel selectedLevel) {
        try {
            if (contentView != null && layoutParams != null && windowManager != null) {
                RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
                bindRecycler(recyclerView, levelInfoList, selectedLevel);
                layoutParams.x = x;
                layoutParams.y = y;
                // The window gets a fixed size of 79 by 96 dp at the given x and y.
                layoutParams.width = DensityUtils.dp2px(79.0f);
                layoutParams.height = DensityUtils.dp2px(96.0f);
                // If addView throws, showing stays false and the next show tries to add the view
                // again.
                if (!showing) {
                    windowManager.addView(contentView, layoutParams);
                    showing = true;
                } else {
                    windowManager.updateViewLayout(contentView, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setClickListener(LevelClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface LevelClickListener {
        void onLevelClick(View view, AdvanceCouponLevel levelInfo);
    }
}
