/*
 * Declares what a player view reports and asks for: playback lifecycle events, applying the user's
 * video settings, and the episode-selection listener. It also covers loading and retry UI, the
 * unlock status of an episode, and attaching a progress record to an episode.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.ui.detail.BaseCartoonEpisodeListView;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;

public interface PlayerViewCallback {

  void onPlayStart();

  void onRetryPlay();

  void onPlayError();

  void onPlayPrepared();

  void onPlayFinished();

  // 应用视频设置
  void applyVideoSetting(UserCartoonVideoSetting setting);

  // 获取选集切换回调
  BaseCartoonEpisodeListView.EpisodeSelectListener getEpisodeListListener();

  void hideLoading();

  void showRetry();

  /**
   * Implementations decide unlock status for the given episode.
   */
  boolean isEpisodeUnlocked(ComicCartoonEpisodeBean cartoonEpisodeBean);

  void setEpisodeRecord(ComicCartoonEpisodeBean episodeBean, PlayProgressTracker progressTracker);




}
