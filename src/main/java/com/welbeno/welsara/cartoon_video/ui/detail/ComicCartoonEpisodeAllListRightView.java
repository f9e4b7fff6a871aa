/*
 * Right-side panel listing every episode in a two-column grid, built on
 * BaseCartoonEpisodeListView. Its constructor inflates the layout, looks up the views and creates
 * the adapter immediately, so the base bindVideoInfo never needs to create one. Tapping an episode
 * selects it through the base class and reports the tap with its position. The subtitle shows the
 * total episode count.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class ComicCartoonEpisodeAllListRightView extends BaseCartoonEpisodeListView {

    TextView subTitleView;
    NestRecyclerView episodeListView;

    public ComicCartoonEpisodeAllListRightView(Context context) {
        this(context, null);
    }

    public ComicCartoonEpisodeAllListRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicCartoonEpisodeAllListRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_comic_cartoon_episode_all_list_view_right;
    }

    @Override
    public void initAdapter() {
        adapter = new ComicCartoonEpisodeListAdapter(getContext());
        // Background the adapter uses for the selected episode.
        adapter.setSelectedBackground(R.drawable.shape_corner_6_f9f9f9_stoke_ff8576);
        adapter.setOnItemClickListener(episodeItemListener);
        // Two columns per row.
        episodeListView.setLayoutManager(new GridLayoutManagerFix(getContext(), 2));
        episodeListView.setAdapter(adapter);

        // 6 dp is converted to pixels once and reused by both decorations. Colour 0 is fully
        // transparent, so the decorations add spacing without a visible line.
        final int spacing = DensityUtils.dp2px(6.0F);
        VerticalItemDecoration dividerItemDecoration =
                new VerticalItemDecoration.Builder(getContext())
                        .showLastDivider()
                        .color(0)
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int i, RecyclerView recyclerView) {
                                return new int[]{0, spacing};
                            }
                        })
                        .build();
        HorizontalItemDecoration horizontalDecoration = new HorizontalItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(0)
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int i, RecyclerView recyclerView) {
                        return new int[]{0, spacing};
                    }
                })
                .build();

        episodeListView.addItemDecoration(dividerItemDecoration);
        episodeListView.addItemDecoration(horizontalDecoration);
    }

    @Override
    public void initViews() {
        subTitleView = findViewById(R.id.tv_sub_title);
        episodeListView = findViewById(R.id.rv_episode_list);
        // Giving the root a click listener makes it clickable, so taps on empty panel space are
        // consumed here instead of reaching views behind it. The handler does nothing beyond
        // reading the id.
        findViewById(R.id.view_root).setOnClickListener(rootClickListener);

        // Runs during construction, before any bindVideoInfo call.
        initAdapter();
    }

    private final DebouncedClickListener rootClickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    });

    @Override
    protected RecyclerView getRvEpisodeList() {
        return episodeListView;
    }

    @Override
    public void updateTitle() {
        // Every bind ends here, so binding always makes the panel visible.
        setVisibility(VISIBLE);
        // With 24 episodes, the hint_total_nums format is filled with 24.
        String sub = String.format(ResourceUtils.getString(R.string.hint_total_nums), videoInfo.getAllComicCartoonEpisodeBean().size());
        subTitleView.setText(sub);
    }

    private final OnItemClickListener<ComicCartoonEpisodeBean> episodeItemListener = new OnItemClickListener<ComicCartoonEpisodeBean>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ComicCartoonEpisodeBean item, int position) {
            // Selection happens first, then the report. The position is zero-based and appears as
            // position + 1 in the report label.
            selectEpisode(item, position);
            showEpisodePosition(item, position);
        }
    };

}
