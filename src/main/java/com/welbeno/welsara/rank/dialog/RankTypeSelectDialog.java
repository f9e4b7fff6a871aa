/*
 * Full-width dialog listing sub-rank types in a height-capped list. Tapping an item passes it to
 * the listener and closes the dialog, while the cancel view only closes it. Views are bound and
 * the adapter is created in bindViews, so setRankTypes takes effect only after that has run;
 * earlier calls are dropped.
 */
package com.welbeno.welsara.rank.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.rank.adapter.RankTypeSelectAdapter;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.MaxHeightRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

/**
 * @Desc 切换排行榜子类型弹窗
 */
public class RankTypeSelectDialog extends BaseGeneralDialog {
    /**
     * Filled by ButterKnife.bind in bindViews; null before then.
     */
    @BindView(R.id.recycler)
    MaxHeightRecyclerView recyclerView;

    private RankTypeSelectAdapter adapter;
    private OnRankTypeSelectListener rankTypeSelectListener;


    public RankTypeSelectDialog(@NonNull @NonNullParam Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select_rank_type;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
        // Caps the list at 162dp, converted to pixels for the current screen density.
        recyclerView.setMaxHeight(DensityUtils.dp2px(162.0F));
        StatusBarUtils.setTranslucentStatus(getWindow());
        initView();
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private void initView() {
        // The adapter exists only from here on, which is what setRankTypes checks for.
        adapter = new RankTypeSelectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // dismiss sits inside the check, so with no listener set a tap leaves the dialog
                // open.
                if (rankTypeSelectListener != null) {
                    rankTypeSelectListener.onRankTypeSelected((RankTypeBean.SubRankType) data);
                    dismiss();
                }
            }
        });
        // Converted once and captured by the offset provider below.
        int dividerSize = DensityUtils.dp2px(0.5f);
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), R.color.color_EBEBEB))
                .showLastDivider().itemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int position, RecyclerView recyclerView) {
                        // First item gets 0 in the first slot, the last item 0 in the second, the
                        // rest dividerSize in both; for three items that gives {0,d}, {d,d},
                        // {d,0}, and a single item matches the first branch, giving {0,d}.
                        if (position == 0) {
                            return new int[]{0, dividerSize};
                        }
                        if (position == adapter.getItems().size() - 1) {
                            return new int[]{dividerSize, 0};
                        }
                        return new int[]{dividerSize, dividerSize};
                    }
                }).build());
    }

    public void setOnRankTypeSelectListener(OnRankTypeSelectListener listener) {
        this.rankTypeSelectListener = listener;
    }

    /**
     * Does nothing while adapter is null, that is before bindViews.
     */
    public void setRankTypes(List<RankTypeBean.SubRankType> rankTypes) {
        if (adapter != null) {
            adapter.setItems(rankTypes);
        }
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    /**
     * Wired to the cancel view through the binding class, which routes clicks here.
     */
    @OnClick({R.id.tvCancel})
    public void onClick(View v) {
        dismiss();
    }

    public interface OnRankTypeSelectListener {
        void onRankTypeSelected(RankTypeBean.SubRankType rankType);
    }
}
