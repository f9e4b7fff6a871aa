/*
 * Serializable pair of web ad switches. Both start at 0 in the constructor, and each enable method
 * sets its field to 1. The fields are public, so callers can also read or reset them directly.
 */
package com.welbeno.welsara.icartoon.adsdk;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members.
 */
@Keep
public class WebAdvConfig implements Serializable {
  private static final long serialVersionUID = 8659307777192768938L;
  public static final int ENABLE_VIDEO_REWARD_STATUS = 1;

  public static final int ENABLE_ADV_CONFIG_STATUS = 1;
  public int videoRewardStatus;
  public int advConfig;

  public WebAdvConfig() {
    this.videoRewardStatus = 0;
    this.advConfig = 0;
  }

  public void enableAdvConfig() {
    this.advConfig = ENABLE_ADV_CONFIG_STATUS;
  }

  public void enableVideoRewardStatus() {
    this.videoRewardStatus = ENABLE_VIDEO_REWARD_STATUS;
  }
}
