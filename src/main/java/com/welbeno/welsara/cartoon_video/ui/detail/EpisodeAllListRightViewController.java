/*
 * Shows and hides a side panel of all episodes that lives in a ViewStub, inflating it only on the
 * first show. Both show and hide slide the panel horizontally by its own width over 500ms, sliding
 * in from the right edge and out towards it. Each show passes the latest selection listener and
 * video info to the panel.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.IdRes;

import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.cytatro.utils.ViewStubUtils;

public class EpisodeAllListRightViewController {
  private ComicCartoonEpisodeAllListRightView rightView;
  private ViewStub viewStub;
  private View parentView;

  public EpisodeAllListRightViewController(View parentView, ViewStub viewStub) {
    this.viewStub = viewStub;
    this.parentView = parentView;
  }

  /**
   * Slides from the current position to one full own width to the right, with no vertical
   * movement.
   */
  private TranslateAnimation createSlideOutAnimation() {
    TranslateAnimation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    animation.setDuration(500);
    return animation;
  }

  private TranslateAnimation createSlideInAnimation() {
    TranslateAnimation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    animation.setDuration(500);
    return animation;
  }

  /**
   * The id is used only on the first inflation. Later calls return early and keep the panel found
   * then.
   */
  private void inflateIfNeeded(@IdRes int targetResId) {
    if (ViewStubUtils.isInflated(viewStub)) {
      return;
    }
    viewStub.inflate();
    rightView = parentView.findViewById(targetResId);
  }

  public void hide() {
    // Does nothing before the first show and when the panel is already hidden.
    if (rightView != null && View.GONE != rightView.getVisibility()) {
      rightView.startAnimation(createSlideOutAnimation());
      rightView.setVisibility(View.GONE);
    }
  }

  public void show(@IdRes int targetResId,
                   ComicCartoonVideoInfo videoInfo,
                   BaseCartoonEpisodeListView.EpisodeSelectListener episodeSelectListener) {
    // Nothing is inflated when there is no video info.
    if (videoInfo == null) {
      return;
    }
    inflateIfNeeded(targetResId);
    // If the panel is already visible, the listener and data are not applied again.
    if (rightView == null || rightView.getVisibility() == View.VISIBLE) {
      return;
    }
    rightView.startAnimation(createSlideInAnimation());
    rightView.setVisibility(View.VISIBLE);
    // The listener and data are set after the panel is made visible, on every show that passes the
    // checks above.
    rightView.setOnEpisodeSelectListener(episodeSelectListener);
    rightView.bindVideoInfo(videoInfo);
  }
}
