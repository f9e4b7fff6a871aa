/*
 * Horizontal strip of a video's episodes, with an "all" entry that opens the full episode list.
 * Construction inflates the layout through the base class, and initViews attaches the listeners
 * and builds the adapter. Tapping an episode selects it and reports its position through the base
 * class. Tapping the all entry first signals the player callback and then asks the base class to
 * show the full list. refreshAndScroll redraws the strip and brings a later selected episode into
 * view.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.ui.player.PlayerViewCallback;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class ComicCartoonEpisodeListView extends BaseCartoonEpisodeListView {
  private PlayerViewCallback videoPlayerCallback;

  TextView title;
  TextView updateInfo;
  View divider;
  TextView updateReminder;
  RelativeLayout updateReminderLayout;
  NestRecyclerView episodeList;
  View allLayout;
  ImageView allIcon;

  private final OnItemClickListener<ComicCartoonEpisodeBean> episodeClickListener = new OnItemClickListener<ComicCartoonEpisodeBean>() {
    @Override
    public void onItemClick(ViewGroup group, View view, ComicCartoonEpisodeBean bean, int position) {
      selectEpisode(bean, position);
      showEpisodePosition(bean, position);
    }
  };

  private final DebouncedClickListener allClickListener = new DebouncedClickListener(new ClickCallback() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      // The player callback is notified before the full list opens. It must be set beforehand,
      // because hidePlayerCallback calls it without a null check.
      if (R.id.ll_all == id) {
        hidePlayerCallback();
        showAllEpisodeList();
      }
    }
  });

  public ComicCartoonEpisodeListView(Context context) {
    this(context, null);
  }

  public ComicCartoonEpisodeListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ComicCartoonEpisodeListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  /**
   * Signals the player through onPlayError before the full list opens.
   */
  private void hidePlayerCallback() {
    videoPlayerCallback.onPlayError();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.widget_comic_cartoon_episode_list_view;
  }

  @Override
  protected RecyclerView getRvEpisodeList() {
    return episodeList;
  }

  @Override
  public void initAdapter() {
    // No column count is set, so the adapter leaves cell sizes to the item layout.
    adapter = new ComicCartoonEpisodeListAdapter(this.getContext());
    adapter.setOnItemClickListener(this.episodeClickListener);
    episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    episodeList.setAdapter(adapter);
    // A single decoration is enough for one row. Color 0 is transparent, so the decoration only
    // adds the 8dp offsets.
    final int spaceBetween = DensityUtils.dp2px(8);
    VerticalItemDecoration itemDecoration =
        new VerticalItemDecoration.Builder(this.getContext())
            .showLastDivider().color(0)
            .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
              @Override
              public int[] getOffsets(int position, RecyclerView recyclerView) {
                return new int[]{0, spaceBetween};
              }
            }).build();
    episodeList.addItemDecoration(itemDecoration);
  }

  @Override
  public void initViews() {
    title = findViewById(R.id.tv_title);
    updateInfo = findViewById(R.id.tv_update_info);
    divider = findViewById(R.id.v_divider_1);
    updateReminder = findViewById(R.id.tv_update_reminder);
    allIcon = findViewById(R.id.iv_all);
    allLayout = findViewById(R.id.ll_all);
    updateReminderLayout = findViewById(R.id.rl_update_reminder);
    episodeList = findViewById(R.id.rv_episode_list);
    allLayout.setOnClickListener(allClickListener);
    // Tints the all icon with the same grey the adapter uses for unselected subtitles.
    allIcon.setColorFilter(ResourceUtils.getColor(R.color.color_818181));
    initAdapter();
  }

  /**
   * 刷新数据并滚动
   */
  public void refreshAndScroll() {
    adapter.notifyDataSetChanged();
    // The strip scrolls only when the last selected index is 3 or more. Indexes 0 to 2 are at the
    // start of the row, so the current scroll position is kept for them.
    if (videoInfo.getLastSelectEpisodePosition() > 2) {
      episodeList.scrollToPosition(videoInfo.getLastSelectEpisodePosition());
    }
  }

  @Override
  public void updateTitle() {
    // Unlike the full panel, this does not change the strip's visibility.
    updateStatusText(divider, updateReminder, updateInfo);
  }

  public void setVideoPlayerCallback(PlayerViewCallback videoPlayerCallback) {
    this.videoPlayerCallback = videoPlayerCallback;
  }
}
