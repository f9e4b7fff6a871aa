/*
 * Shows DanmuStyleManager's style configs in a two-column grid. The constructor inflates a plain
 * RecyclerView layout, then sets up a grid layout manager and two spacing decorations, and fills a
 * DanmuStyleAdapter with the manager's config list. When the view leaves the window, the adapter
 * is released and the field is set to null.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.adapter.DanmuStyleAdapter;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

/**
 * 设置->气泡
 */
public class ReadDanmuSetStylePager extends FrameLayout {

    private RecyclerView recyclerView;
    private DanmuStyleAdapter adapter;

    public ReadDanmuSetStylePager(Context context) {
        this(context, null);
    }

    /**
     * 初始化设置
     */
    private void setupRecyclerView() {
        // Two columns, so each row holds two style items.
        recyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), 2));
        //添加分割线
        int padding = DensityUtils.dp2px(14.0f);
        int verticalSpace = DensityUtils.dp2px(10.0f);
        recyclerView.addItemDecoration(
                new HorizontalItemDecoration.Builder(getContext())
                        .showFirstDivider()
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // The same pair is returned for every position, so every gap gets equal
                        // offsets; the first and last dividers are shown as well, so the outer
                        // edges get them too.
                        return new int[]{padding,verticalSpace};
                    }
                }).build());

        // A single value is used for both entries of the vertical decoration's offsets.
        int space = DensityUtils.dp2px(20.0f);
        recyclerView.addItemDecoration(
                new VerticalItemDecoration.Builder(getContext())
                        .showFirstDivider()
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{space,space};
                    }
                }).build());
        adapter = new DanmuStyleAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Items are set after the adapter is attached, taken from the manager's current config
        // list.
        adapter.setItems(DanmuStyleManager.getInstance().getConfigList());
    }

    /**
     * 初始化子布局
     */
    private void initViews() {
        // Inflated into this view; the layout must contain an R.id.recyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, this);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public ReadDanmuSetStylePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDanmuSetStylePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupRecyclerView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check and reset make a repeated detach skip release.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
