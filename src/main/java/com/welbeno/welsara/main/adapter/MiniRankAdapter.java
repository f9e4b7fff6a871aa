/*
 * A compact ranking list shows a cover, a name and a rank badge, with colours and images picked by
 * the data source's second-style flag at bind time. Badge heights and name paddings are converted
 * from dp on the first bind and cached in fields. applyRankStyle gives the first three positions
 * image badges at the taller height and the smaller padding. From the fourth position on, it shows
 * the rank number at the shorter height.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class MiniRankAdapter extends CommonAdapter<ComicInfoBean> {
  private int otherRankHeight;
  private int topRankHeight;
  private int otherRankPadding;
  private int topRankPadding;

  public MiniRankAdapter(Context context, List<ComicInfoBean> data) {
    super(context, data);

  }

  @Override
  public long getItemId(int position) {
    // Ids come from the item's hashCode, so items that hash the same share an id.
    return getItem(position).hashCode();
  }

  @Override
  protected int getLayoutRes(int viewType) {
    return R.layout.item_rank_mini_rank;
  }

  @Override
  public void onBindItem(ViewHolder holder, ComicInfoBean item, int position) {
    if (item == null) {
      return;
    }
    SimpleDraweeView coverView = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
    ComicCoverHelper.createRequestForViewWithInfo(coverView, item.getComic_id(), item.getComicCoverABInfoBean()).setEnabled(false).applyDefaults().load();

    TextView nameView = (TextView) holder.findView(R.id.comic_name);
    nameView.setText(item.getComic_name());
    // Name colour and mask image both follow the second-style flag: white and the girl mask when
    // it is on, the other pair when it is off.
    nameView.setTextColor(ContextCompat.getColor(nameView.getContext(),
        DataSourceManager.getInstance().isStyleSecond() ? R.color.colorWhite : R.color.color_d8d8e0));
    ImageView ivNameMask = (ImageView) holder.findView(R.id.iv_name_mask);
    ivNameMask.setBackgroundResource(DataSourceManager.getInstance().isStyleSecond() ? R.mipmap.ic_mini_girl_tag_bg : R.mipmap.ic_mini_boy_tag_bg);
    TextView textView = (TextView) holder.findView(R.id.tv_rank_num);

    // 0 means not yet computed. Each size is converted once and reused for later binds.
    if (otherRankHeight == 0) {
      otherRankHeight = DensityUtils.dp2px(24f);
    }

    if (topRankHeight == 0) {
      topRankHeight = DensityUtils.dp2px(29f);
    }

    if (otherRankPadding == 0) {
      otherRankPadding = DensityUtils.dp2px(21f);
    }

    if (topRankPadding == 0) {
      topRankPadding = DensityUtils.dp2px(20f);
    }
    applyRankStyle(position, textView, nameView);
  }

  private void applyRankStyle(int position, TextView textView, TextView nameView) {
    // Compared by reference, so the typeface is only set when the view does not already hold the
    // shared italic one.
    if (textView.getTypeface() != App.italicTypeface) {
      textView.setTypeface(App.italicTypeface);
    }
    // Text and background are cleared first, so a recycled row does not keep a badge or number
    // from another rank.
    textView.setText("");
    textView.setBackground(null);

    boolean isStyleSecond = DataSourceManager.getInstance().isStyleSecond();

    // Positions 0 to 2 get image badges 29dp high with 20dp name padding. Position 4, for example,
    // shows the text "5" 24dp high with 21dp padding.
    if (position == 0) {
      // 第1名特殊样式
      textView.setBackgroundResource(isStyleSecond ? R.mipmap.ic_mini_girl_rank1 : R.mipmap.ic_mini_boy_rank1);
      setViewHeight(textView, topRankHeight);
      setViewPaddingLeft(nameView, topRankPadding);
    } else if (position == 1) {
      // 第2名特殊样式
      textView.setBackgroundResource(isStyleSecond ? R.mipmap.ic_mini_girl_rank2 : R.mipmap.ic_mini_boy_rank2);
      setViewHeight(textView, topRankHeight);
      setViewPaddingLeft(nameView, topRankPadding);
    } else if (position == 2) {
      // 第3名特殊样式
      textView.setBackgroundResource(isStyleSecond ? R.mipmap.ic_mini_girl_rank3 : R.mipmap.ic_mini_boy_rank3);
      setViewHeight(textView, topRankHeight);
      setViewPaddingLeft(nameView, topRankPadding);
    } else {
      setViewHeight(textView, otherRankHeight);
      textView.setText(String.valueOf((position + 1)));
      setViewPaddingLeft(nameView, otherRankPadding);
    }
  }

  private void setViewHeight(TextView textView, int height) {
    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
    // Params are reset only when the height differs, which avoids a new layout request on every
    // bind of an unchanged row.
    if (layoutParams.height != height) {
      layoutParams.height = height;
      textView.setLayoutParams(layoutParams);
    }
  }

  private void setViewPaddingLeft(TextView nameView, int padding) {
    // Only the left padding changes; the other three sides are kept, and nothing is set when it
    // already matches.
    if (nameView.getPaddingLeft() != padding) {
      nameView.setPadding(padding, nameView.getPaddingTop(), nameView.getPaddingRight(), nameView.getPaddingBottom());
    }
  }
}
