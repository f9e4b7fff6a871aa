/*
 * Keeps playback progress trackers in a map keyed by string, creating entries lazily. Instances
 * come only from `create`, and the map is public, so callers can also read it directly.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;

import java.util.HashMap;

public class PlayRecordStore {

  public HashMap<String, PlayProgressTracker> records = new HashMap<>();

  private PlayRecordStore() {

  }

  /**
   * Returns the existing tracker or stores a new one, so repeated calls with one key share a
   * single tracker.
   */
  public PlayProgressTracker getOrCreateRecord(String key) {
    PlayProgressTracker progressTracker = records.get(key);
    if (progressTracker == null) {
      progressTracker = PlayProgressTracker.create();
      records.put(key, progressTracker);
    }
    return progressTracker;
  }

  public void updateProgress(String key, long position, int rate) {
    PlayProgressTracker progressTracker = getOrCreateRecord(key);
    progressTracker.recordPosition(position);
    progressTracker.recordRate(rate);
  }

  public static PlayRecordStore create() {
    return new PlayRecordStore();
  }

  /**
   * Replaces any tracker for the key with a fresh one instead of removing it, so later lookups
   * still find an entry.
   */
  public void resetRecord(String key) {
    PlayProgressTracker progressTracker = PlayProgressTracker.create();
    records.put(key, progressTracker);
  }

  public void removeRecord(String key) {
    records.remove(key);
  }


}
