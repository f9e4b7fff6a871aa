/*
 * Activity base that wraps its content in a SwipeBackLayout for swipe-to-go-back. onCreate clears
 * the window backgrounds and builds the layout. onPostCreate attaches the layout to the activity
 * after the subclass has set its content. The edge and gesture setters forward to the layout, so
 * they must run after onCreate.
 */
package com.cytatro.swipeback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 侧滑返回
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    private int shadowRes = 0;


    void initSwipeBack() {
        // The window and decor backgrounds are both cleared so neither paints behind the swipe
        // layer.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View findViewById(int id) {
        // Views that the normal lookup does not find are searched for in the swipe layout as a
        // fallback.
        View v = super.findViewById(id);
        if (v == null && swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching happens here rather than in onCreate, so the subclass's content is already
        // set.
        swipeBackLayout.attachToActivity(this);
    }

    int getShadowRes() {
        return shadowRes;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    protected void setShadowRes(@DrawableRes int shadowRes) {
        this.shadowRes = shadowRes;
    }

    /**
     * 设置边缘级别
     */
    protected void setEdgeLevelIndex(int value) {
        swipeBackLayout.setEdgeLevel(value);
    }

    protected void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        swipeBackLayout.setEdgeLevel(edgeLevel);
    }

    /**
     * 是否启用滑动返回
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        swipeBackLayout.setEnableGesture(gestureEnabled);
    }

    public boolean isAtRoot() {
        // A back stack with one entry or none counts as the root.
        return getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }
}
