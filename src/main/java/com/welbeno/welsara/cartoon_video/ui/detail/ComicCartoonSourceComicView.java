/*
 * Card for the source comic of a cartoon video, showing the cover, name, tags, description and a
 * read-now button. bindData hides the card when there is no usable comic; otherwise it stores the
 * video info and fills the views. The read-now button reports the click with the video info, comic
 * and screen name, and then opens the comic's detail page.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.CollectionUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class ComicCartoonSourceComicView extends RelativeLayout {
  private final View rootView;
  private SimpleDraweeView cover;
  private TextView comicName;
  private TextView tags;
  private TextView description;
  private TextView readNowButton;
  private ComicBean comic;
  /**
   * The report is sent before navigation, using the comic stored by the latest bindComic.
   */
  private final DebouncedClickListener readNowClickListener = new DebouncedClickListener(new ClickCallback() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      if (R.id.tv_read_now == id) {
        launchVideo();
        // 跳转原漫画
        ComicDetailActivity.start(v.getContext(), comic.comic_id, comic.comic_name);
      }
    }
  });
  private ComicCartoonVideoInfo videoInfo;
  private String screenName;

  public ComicCartoonSourceComicView(Context context) {
    this(context, null);
  }

  public ComicCartoonSourceComicView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ComicCartoonSourceComicView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The inflated content is attached to this layout, so it becomes children of this view, and
    // rootView refers to this view itself.
    rootView = inflater.inflate(R.layout.widget_comic_cartoon_source_comic_info, this);
    initViews();
  }

  private void initViews() {
    cover = rootView.findViewById(R.id.sdv_cover);
    comicName = rootView.findViewById(R.id.tv_comic_name);
    tags = rootView.findViewById(R.id.comic_tags);
    description = rootView.findViewById(R.id.comic_des);
    readNowButton = rootView.findViewById(R.id.tv_read_now);
  }

  /**
   * The click listener is attached only here, so the button does nothing until a comic has been
   * bound.
   */
  private void bindComic(ComicBean comic) {
    this.comic = comic;
    ComicCoverHelper.createRequestForViewWithInfo(cover,
        this.comic.comic_id, this.comic.getComicCoverABInfoBean()).load();
    comicName.setText(this.comic.comic_name);
    // Tags are joined with a middle dot; for example, two tags give "A·B".
    tags.setText(CollectionUtils.joinWithSeparator(this.comic.getTag(), "·"));
    // The feature text is preferred. The full description is used when the feature text is empty
    // or null.
    String desc = comic.comic_feature;
    if (TextUtils.isEmpty(desc)) {
      desc = comic.comic_desc;
    }
    description.setText(desc);
    readNowButton.setOnClickListener(readNowClickListener);
  }

  public void bindData(ComicCartoonVideoInfo videoInfo, ComicBean comic) {
    // A null comic, or one without data, hides the card and leaves the earlier videoInfo and comic
    // fields unchanged.
    if (comic == null || !comic.hasData()) {
      setVisibility(GONE);
      return;
    }
    this.videoInfo = videoInfo;
    setVisibility(VISIBLE);
    bindComic(comic);
  }

  public void launchVideo() {
    CartoonVideoReporter.reportDetailBottomClick(this.videoInfo, this.comic, screenName);
  }

  /**
   * Set this before the button is tapped so the report carries it; otherwise the field's initial
   * null is passed.
   */
  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }
}
