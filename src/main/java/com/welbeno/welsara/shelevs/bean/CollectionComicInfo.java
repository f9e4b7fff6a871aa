/*
 * Describes one comic inside a recommended collection section, mapping the server's snake_case
 * keys onto camelCase fields through fastjson annotations. getComicLableList turns the
 * pipe-separated type string into a cached list of labels that keep only CJK characters. The
 * TraceEventSource methods report the comic id and name, section id, book list id, section name
 * and cover URL for events. The chapter and order getters return null.
 */
package com.welbeno.welsara.shelevs.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CollectionComicInfo extends ComicCoverABTest implements Serializable, TraceEventSource {

  private static final long serialVersionUID = 1182986582883450192L;

  public String booklist_id;
@JSONField(name = "comic_id")
  public String comicId;
@JSONField(name = "comic_name")
  public String comicName;
@JSONField(name = "comic_urlid")
  public String comicUrlId;
@JSONField(name = "count_num")
  public String countNum;
@JSONField(name = "count_day")
  public String updateTime;
@JSONField(name = "reason")
  public String recommend_reason;
@JSONField(name = "comic_feature")
  public String comicFeature;
@JSONField(name = "comic_score")
  public String comicScore;
@JSONField(name = "img_url")
  public String imgUrl;
@JSONField(name = "author_name")
  public String authorName;
@JSONField(name = "lastchapter_id")
  public String lastChapterId;
@JSONField(name = "lastchapter_title")
  public String lastChapterTitle;
@JSONField(name = "lastchapter_urlid")
  public String lastChapterUrlId;
@JSONField(name = "sort_typelist")
  public String comicType;
@JSONField(name = "url")
  public String url;

  public int recommend_level;

  public int position;

  private List<String> comicTypelist;

  public boolean isUpdate; // 是不是新的


  /**
   * Returns null when comicType is null or empty, and does not cache that result. Otherwise it
   * splits comicType on "|", removes every character outside U+4E00 to U+9FA5 from each piece, and
   * caches the list for later calls. For "ab恋爱|12" the result is ["恋爱", ""], because a piece with
   * no CJK characters is kept as an empty string. Once the list exists, later changes to comicType
   * are not picked up.
   */
  public List<String> getComicLableList() {
    if (comicTypelist == null && !TextUtils.isEmpty(comicType)) {
      // String.split drops trailing empty pieces, so "x|" yields one piece, not two.
      String[] typelist = comicType.split("\\|");
      comicTypelist = new ArrayList<>();
      if (typelist.length > 1) {
        for (String type : typelist) {
          comicTypelist.add(type.replaceAll("[^\u4E00-\u9FA5]", ""));
        }
      } else {
        // A string without "|" yields a one-element array, which gets the same filtering as the
        // loop above.
        comicTypelist.add(typelist[0].replaceAll("[^\u4E00-\u9FA5]", ""));
      }
    }
    return comicTypelist;
  }

  public boolean isLast; // 是否是最后一个


  public String read_chapter_id; // 上次阅读的章节id
  public String read_chapter_name; // 上次阅读的章节名

  /**
   * 锚点id
   */
  public String section_id;
  /**
   * 当前精选集合对应的名称
   */
  public String parent_section_name;
  /**
   * 一个位置两本，传递顺序
   */
  public int section_order;
  /**
   * 最终区间名
   */
  public String sectionName;
  @Override
  public BhvData getRecommendBhvData() {
    // Recommendation reporting reads the same inherited behaviour data as the rest of the bean.
    return getBhv_data();
  }

  @Override
  public String getRecommendComicId() {
    return comicId;
  }

  @Override
  public String getTraceEventComicName() {
    return comicName;
  }

  @Override
  public String getTraceEventComicId() {
    return comicId;
  }

  @Override
  public String getTraceEventSectionId() {
    return section_id;
  }

  @Override
  public String getTraceEventBookList() {
    return booklist_id;
  }

  @Override
  public String getTraceEventBookName() {
    return sectionName;
  }

  @Override
  public String getTraceEventComicCoverUrl() {
    // The cover URL comes from the inherited getLastUseComicCoverUrl, not from imgUrl directly.
    return getLastUseComicCoverUrl();
  }

  @Override
  public String getTraceEventChapterId() {
    return null;
  }

  @Override
  public String getTraceEventChapterName() {
    return null;
  }

  @Override
  public Integer getTraceEventSectionOrderId() {
    return null;
  }

  @Override
  public Integer getTraceEventItemOrderId() {
    return null;
  }

  @Override
  public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
      return mXnTraceInfoBean;
  }
}
