/*
 * Binds the activity's nine view fields by id and clears them again, following ButterKnife's
 * Unbinder contract. The one-argument constructor searches the window's decor view, the
 * two-argument one any given root; each lookup requires the view to exist and, for typed fields,
 * to be of the stated class. unbind nulls every bound field so the activity no longer holds its
 * views.
 */
package com.welbeno.welsara.cartoon_video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonDetailInfoView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonEpisodeAllListView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonEpisodeListView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonSourceComicView;
import com.welbeno.welsara.cartoon_video.ui.player.ComicCartoonVideoPlayer;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ComicCartoonVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ComicCartoonVideoDetailActivity target;

  @UiThread
  public ComicCartoonVideoDetailActivity_ViewBinding(ComicCartoonVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicCartoonVideoDetailActivity_ViewBinding(ComicCartoonVideoDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent from the layout or
    // the view has the wrong type.
    target.mComicCartoonVideoPlayer = Utils.findRequiredViewAsType(source, R.id.comic_cartoon_video_player, "field 'mComicCartoonVideoPlayer'", ComicCartoonVideoPlayer.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    // The content root is bound as a plain View, so no type check applies to it.
    target.v_main_content_root = Utils.findRequiredView(source, R.id.v_main_content_root, "field 'v_main_content_root'");
    target.detail_cartoon_info = Utils.findRequiredViewAsType(source, R.id.detail_cartoon_info, "field 'detail_cartoon_info'", ComicCartoonDetailInfoView.class);
    target.episode_list_view = Utils.findRequiredViewAsType(source, R.id.episode_list_view, "field 'episode_list_view'", ComicCartoonEpisodeListView.class);
    target.v_source_comic_data = Utils.findRequiredViewAsType(source, R.id.v_source_comic_data, "field 'v_source_comic_data'", ComicCartoonSourceComicView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", BaseRefreshHeader.class);
    target.all_episode_list = Utils.findRequiredViewAsType(source, R.id.all_episode_list, "field 'all_episode_list'", ComicCartoonEpisodeAllListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicCartoonVideoDetailActivity target = this.target;
    // A second unbind throws instead of running again, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's handlers see null fields, which onSourceComicLoaded checks for.
    target.mComicCartoonVideoPlayer = null;
    target.loadingView = null;
    target.v_main_content_root = null;
    target.detail_cartoon_info = null;
    target.episode_list_view = null;
    target.v_source_comic_data = null;
    target.refresh = null;
    target.refresh_header = null;
    target.all_episode_list = null;
  }
}
