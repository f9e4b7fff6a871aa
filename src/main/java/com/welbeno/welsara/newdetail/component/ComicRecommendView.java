/*
 * Shows recommended comics either as a three-column grid or as a horizontal row. The first
 * showData call builds the layout manager, the decoration and a DetailBookRecyclerAdapter.
 * relatedCid, screenName and sourceType set before that are stored, then replayed into the new
 * adapter. Collect and uncollect results come back through two ResultCallbacks, which find the
 * comic by id, set its interested flag and rebind that row.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.adapter.DetailBookRecyclerAdapter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.toast.CollectToast;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.pad.PadUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class ComicRecommendView extends FrameLayout {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.recycler_book)
    NestRecyclerView recyclerView;

    private DetailBookRecyclerAdapter adapter;

    private String relatedCid;

    private String screenName;

    private SourceType sourceType = SourceType.read_floatting_layer;

    public ComicRecommendView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ComicRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComicRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Tablets always get the horizontal row. setupRecycler only acts on the first call, so a later
     * call with a different isHorizontal changes setShowNewChapter but not the layout.
     */
    public void showData(List<ComicInfoBean> list, boolean isHorizontal) {
        boolean horizontal;
        if (PadUtils.isPad()) {
            horizontal = true;
        } else {
            horizontal = isHorizontal;
        }
        setupRecycler(horizontal);
        adapter.setItems(list);
        //横向时不显示最新章节
        adapter.setShowNewChapter(!horizontal);
        // The title changes only when the first item has a non-empty section_name; otherwise the
        // current title stays.
        if (list != null && !list.isEmpty() && (list.get(0) != null && !TextUtils.isEmpty(list.get(0).section_name))) {
            titleView.setText(list.get(0).section_name);
        }
    }

    /**
     * Has no effect until showData has created the adapter, so it must be called after showData.
     */
    public void setOnItemViewOnClickListener(OnBookClickListener listener) {
        if (adapter != null) {
            adapter.setClickListener(listener);
        }
    }

    public void setRelatedCid(String relatedCid) {
        this.relatedCid = relatedCid;
        if (adapter != null) {
            adapter.setRelatedComicId(relatedCid);
        }
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        if (adapter != null) {
            adapter.setPageSource(screenName);
        }
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
        if (adapter != null) {
            adapter.setSourceType(sourceType);
        }
    }

    /**
     * Linear search by comic id; returns -1 when the list is empty or has no match.
     */
    private int indexOfComic(String comicId) {
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ComicInfoBean bean = adapter.getItem(i);
            if (bean.comic_id.equals(comicId)) {
                return i;
            }
        }
        return -1;
    }

    private void setupRecycler(boolean isHorizontal) {
        if (recyclerView == null) {
            return;
        }
        // Once an adapter is attached, later calls return here, so the layout, decoration and
        // callbacks are set up only once.
        if (recyclerView.getAdapter() != null) {
            return;
        }
        final int x;
        final int y;
        if (!isHorizontal) {
            //竖向着显示
            x = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(40.0f)) / 3.0f);
            y = (int) (x / 0.77f);
            recyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), 3));
        } else {
            //横向
            int itemWidth = DensityUtils.dp2px(96.0f);
            int itemHeight = DensityUtils.dp2px(126.0f);
            if (PadUtils.isPad()) {
                // Multiplying before dividing keeps integer precision. At density 3, 96dp is
                // 288px, which scales to 331; 126dp is 378px, which scales to 434.
                itemWidth = itemWidth * 115 / 100;
                itemHeight = itemHeight * 115 / 100;
            }
            x = itemWidth;
            y = itemHeight;
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext(), OrientationHelper.HORIZONTAL, false));
        }
        int itemTopPadding = DensityUtils.dp2px(6.0f);
        int paddingHorizontal = DensityUtils.dp2px(14.0f);

        recyclerView.setFocusable(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(
                new VerticalItemDecoration.Builder(getContext())
                        .color(0)
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                return new int[]{paddingHorizontal, itemTopPadding};
                            }
                        })
                        .build()
        );

        adapter = new DetailBookRecyclerAdapter(getContext(), x, y);
        // Now that the adapter exists, these setters forward the values stored earlier.
        setRelatedCid(relatedCid);
        setScreenName(screenName);
        setSourceType(sourceType);
        // The result is a comic id. If that comic is in the list, it is marked interested = 1, its
        // row is rebound and the add toast shows. A non-null error shows its message instead.
        adapter.setSuccessListener(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int position = indexOfComic(result);
                if (position != -1) {
                    adapter.getItem(position).interested = 1;
                    adapter.notifyItemChanged(position);
                    CollectToast.showAddCollectSuccess();
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (error != null) {
                    ToastHelper.getInstance().showToast(error.getMessage());
                }
            }
        });
        // Same shape as the callback above, but onSuccess sets interested to 0 and shows the
        // removal toast.
        adapter.setFailListener(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int position = indexOfComic(result);
                if (position != -1) {
                    adapter.getItem(position).interested = 0;
                    adapter.notifyItemChanged(position);
                    CollectToast.showDelCollectSuccess();
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (error != null) {
                    ToastHelper.getInstance().showToast(error.getMessage());
                }
            }
        });
        // The adapter is attached last, so the guard above stops repeats only after setup has
        // finished.
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_comic_detail_recommend_layout, this, true);
        ButterKnife.bind(this);
    }

    public void reportExposure() {
        if (adapter != null) {
            adapter.requestExposureIfNeeded();
        }
    }

    /**
     * Uses the grid, except on tablets, where showData forces the row.
     */
    public void setData(List<ComicInfoBean> list) {
        showData(list, false);
    }

    /**
     * Each constant carries a label text and a Tname. ComicDetail and ComicDetailSimilar hold the
     * same pair. setText and setTname change the shared constant for every user of it.
     */
    public enum SourceType {
        /**
         * 阅读浮层页
         */
        read_floatting_layer("阅读浮层页-底部", Tname.home_bottom_sheet_button),
        /**
         * 漫画详情页
         */
        ComicDetail("漫画详情页-底部", Tname.comic_detail_button_click),
        // 漫画最后一章阅读页
        Read("作品最后一章阅读页-底部", Tname.comic_read_button_click),
        ComicDetailSimilar("漫画详情页-底部", Tname.comic_detail_button_click);
        private String text;
        private Tname tname;

        SourceType(String text, Tname tname) {
            this.text = text;
            this.tname = tname;
        }

        public String getText() {
            return text;
        }

        public Tname getTname() {
            return tname;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTname(Tname tname) {
            this.tname = tname;
        }
    }

    public interface OnBookClickListener {
        void onClick(View v);
    }
}
