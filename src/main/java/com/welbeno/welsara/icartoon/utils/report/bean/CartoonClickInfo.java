/*
 * Bundles what is known about a cartoon click: the click info, the cartoon video info, the episode
 * and a title. newItem fills the first three at once, and the getters for those three fall back to
 * each type's emptyItem() when the field is null, so readers get a placeholder object rather than
 * null.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;

import java.io.Serializable;

/**
 * 增加一些漫画信息
 */
public class CartoonClickInfo implements Serializable {
  private static final long serialVersionUID = 2955763695290147812L;
  private CartoonVideoClickInfo mCartoonVideoClickInfo;
  private ComicCartoonVideoInfo comicCartoonVideoInfo;
  private ComicCartoonEpisodeBean episodeBean;
  private String title;

  /**
   * Leaves title unset; without a later setTitle call, getTitle returns null because it has no
   * fallback.
   */
  public static CartoonClickInfo newItem(CartoonVideoClickInfo videoClickInfo, ComicCartoonVideoInfo cartoonVideoInfo,
                                         ComicCartoonEpisodeBean episodeBean) {
    CartoonClickInfo info = new CartoonClickInfo();
    info.mCartoonVideoClickInfo = videoClickInfo;
    info.comicCartoonVideoInfo = cartoonVideoInfo;
    info.episodeBean = episodeBean;
    return info;
  }

  public CartoonVideoClickInfo getCartoonVideoClickInfo() {
    return mCartoonVideoClickInfo == null ? CartoonVideoClickInfo.emptyItem() : mCartoonVideoClickInfo;
  }

  public ComicCartoonVideoInfo getComicCartoonVideoInfo() {
    return comicCartoonVideoInfo == null ? ComicCartoonVideoInfo.emptyItem() : comicCartoonVideoInfo;
  }

  public ComicCartoonEpisodeBean getEpisodeBean() {
    return episodeBean == null ? ComicCartoonEpisodeBean.emptyItem() : episodeBean;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Only the click info and the title can be replaced after construction; the video info and the
   * episode are fixed by newItem.
   */
  public void setCartoonVideoClickInfo(CartoonVideoClickInfo mCartoonVideoClickInfo) {
    this.mCartoonVideoClickInfo = mCartoonVideoClickInfo;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
