/*
 * Full-episode panel that lays out a video's episodes as a three-column grid, with a close button
 * that hides and empties the panel. Construction inflates the layout through the base class.
 * initViews then finds the views, attaches the click listeners and builds the adapter. Tapping an
 * episode selects it and reports its position through the base class. Closing calls back to the
 * player, hides the panel, and then clears the adapter's items and extras, so the next opening
 * starts from an empty list.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.ui.player.PlayerViewCallback;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class ComicCartoonEpisodeAllListView extends BaseCartoonEpisodeListView {
  private PlayerViewCallback videoPlayerCallback;
  TextView title;
  TextView updateInfo;
  View divider;
  TextView updateReminder;
  RelativeLayout updateReminderLayout;
  ImageView closeButton;
  NestRecyclerView episodeList;
  private final OnItemClickListener<ComicCartoonEpisodeBean> episodeClickListener = new OnItemClickListener<ComicCartoonEpisodeBean>() {
    @Override
    public void onItemClick(ViewGroup group, View view, ComicCartoonEpisodeBean bean, int position) {
      selectEpisode(bean, position);
      showEpisodePosition(bean, position);
    }
  };
  /**
   * The close button and the root view share this listener, which dispatches on the clicked view's
   * id.
   */
  private final DebouncedClickListener toolbarClickListener = new DebouncedClickListener(new ClickCallback() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      // A listener makes the root clickable, so taps on empty parts of the panel stop here and do
      // not reach views underneath.
      if (R.id.view_root == id) {
        return;
      } else if (R.id.iv_close == id) {
        // The reset runs before showCloseMenu, so the panel is already hidden and empty when that
        // step runs.
        dismissAndReset();
        showCloseMenu();
      }
    }
  });

  public ComicCartoonEpisodeAllListView(Context context) {
    this(context, null);
  }

  public ComicCartoonEpisodeAllListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ComicCartoonEpisodeAllListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  /**
   * setVideoPlayerCallback must have been called first, because the callback is invoked without a
   * null check. Clearing the item list does not redraw the list by itself, so notifyDataSetChanged
   * follows before the adapter's extra state is dropped.
   */
  private void dismissAndReset() {
    videoPlayerCallback.onRetryPlay();
    setVisibility(GONE);
    adapter.getItems().clear();
    adapter.notifyDataSetChanged();
    adapter.clearExtras();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.widget_comic_cartoon_episode_all_list_view;
  }

  @Override
  protected RecyclerView getRvEpisodeList() {
    return episodeList;
  }

  @Override
  public void initAdapter() {
    adapter = new ComicCartoonEpisodeListAdapter(this.getContext());
    // The adapter's column count must match the grid span set below. The adapter uses it to size
    // each cell as a third of the display width minus the 8dp gaps.
    adapter.setColumnCount(3);
    adapter.setOnItemClickListener(this.episodeClickListener);
    episodeList.setLayoutManager(new GridLayoutManagerFix(getContext(), 3));
    episodeList.setAdapter(adapter);
    // This is the same 8dp that the adapter subtracts per gap when sizing cells. Both decorations
    // draw with color 0, which is fully transparent, so they only add spacing.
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
    HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration.Builder(this.getContext())
        .showLastDivider().color(0)
        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
          @Override
          public int[] getOffsets(int position, RecyclerView recyclerView) {
            return new int[]{0, spaceBetween};
          }
        }).build();
    episodeList.addItemDecoration(itemDecoration);
    episodeList.addItemDecoration(horizontalItemDecoration);
  }

  @Override
  public void initViews() {
    title = findViewById(R.id.tv_title);
    updateInfo = findViewById(R.id.tv_update_info);
    divider = findViewById(R.id.v_divider_1);
    updateReminder = findViewById(R.id.tv_update_reminder);
    closeButton = findViewById(R.id.iv_close);
    updateReminderLayout = findViewById(R.id.rl_update_reminder);
    episodeList = findViewById(R.id.rv_episode_list);
    // The root view is looked up only to attach the listener, so no field keeps it.
    View viewRoot = findViewById(R.id.view_root);
    closeButton.setOnClickListener(toolbarClickListener);
    viewRoot.setOnClickListener(toolbarClickListener);
    // This runs last because initAdapter uses episodeList, which is assigned just above.
    initAdapter();
  }

  @Override
  public void updateTitle() {
    // Unlike the horizontal strip, refreshing the title here also makes the panel visible again
    // after a close has hidden it.
    setVisibility(VISIBLE);
    updateStatusText(divider, updateReminder, updateInfo);
  }

  /**
   * Set this before the close button can be tapped; dismissAndReset calls the callback directly.
   */
  public void setVideoPlayerCallback(PlayerViewCallback videoPlayerCallback) {
    this.videoPlayerCallback = videoPlayerCallback;
  }
}
