/*
 * Adapter that draws each episode cell: titles with fallbacks, a playing indicator, a paid or VIP
 * tag, optional fixed sizing and selected-state colors. A full bind runs every step. A bind that
 * carries PAYLOAD_SELECTION redraws only the selection colors and the playing icon, so a selection
 * change does not rebind titles, tags or sizes. Cells are sized only when a positive column count
 * has been set; otherwise they keep their layout sizes.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 集数列表的每一项
 */

public class ComicCartoonEpisodeListAdapter extends CommonAdapter<ComicCartoonEpisodeBean> {

  /**
   * An Integer payload meaning only the selection changed. onBindViewHolder then redraws just the
   * background, the text colors and the status icon.
   */
  public static final int PAYLOAD_SELECTION = 1;
  /**
   * -1 means no column sizing. The grid panel sets 3, and the horizontal strip leaves the default.
   */
  private int columnCount = -1;
  @DrawableRes
  private int selectedBackgroundRes = R.drawable.shape_corner_6_ff8576_stoke_ff8576;

  public ComicCartoonEpisodeListAdapter(Context context) {
    super(context);
  }

  /**
   * Example: a 1080px width, 3 columns and 8dp = 24px at density 3 give horizontalSpace = 24 * 2 =
   * 48 and itemWidth = 1080 / 3 - 48 = 312px, with a height of 60dp = 180px. The full gap total is
   * taken off every cell rather than shared between cells.
   */
  private void bindItemSize(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    if (columnCount <= 0) {
      return;
    }
    View root = holder.getView(R.id.v_root);
    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
    int horizontalSpace = DensityUtils.dp2px(8) * (columnCount - 1);
    // The display width: ScreenNotchHelper.getScreenWidth gives the longer side, which in portrait
    // made each cell wider than its column.
    int itemWidth = (root.getResources().getDisplayMetrics().widthPixels / columnCount) - horizontalSpace;
    int itemHeight = DensityUtils.dp2px(60);
    layoutParams.width = itemWidth;
    layoutParams.height = itemHeight;
    root.setLayoutParams(layoutParams);
  }

  /**
   * 绘制正在播放的状态
   */
  private void bindStatusIcon(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    ImageView ivStatus = (ImageView) holder.getView(R.id.iv_episode_status);
    if (item.isSelect()) {
      ivStatus.setVisibility(View.VISIBLE);
    } else {
      ivStatus.setVisibility(View.GONE);
    }
  }

  /**
   * 绘制选中状态
   */
  private void bindSelectState(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    View root = holder.getView(R.id.v_root);
    TextView subTitle = (TextView) holder.getView(R.id.tv_sub_title);
    TextView title = (TextView) holder.getView(R.id.tv_episode_main_title);
    if (item.isSelect()) {
      root.setBackground(ResourceUtils.getDrawable(selectedBackgroundRes));
      subTitle.setTextColor(ResourceUtils.getColor(R.color.color_FF8576));
      title.setTextColor(ResourceUtils.getColor(R.color.color_FF8576));
    } else {
      root.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_6_f9f9f9));
      subTitle.setTextColor(ResourceUtils.getColor(R.color.color_818181));
      title.setTextColor(ResourceUtils.getColor(R.color.color_333333));
    }
  }

  /**
   * 绘制章节信息标题
   */
  private void bindTitles(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    // Fallback order: an empty main title takes the subtitle, and the subtitle is then cleared so
    // it is not shown twice. If both are empty, the 1-based position is shown, so position 0
    // displays "1".
    String mainTitle = item.getMainTitle();
    String subTitle = item.getSubTitle();
    if (TextUtils.isEmpty(mainTitle)) {
      if (!TextUtils.isEmpty(subTitle)) {
        mainTitle = subTitle;
        subTitle = "";
      } else {
        mainTitle = String.valueOf(position + 1);
      }
    }
    TextView title = (TextView) holder.getView(R.id.tv_episode_main_title);
    if (TextUtils.isEmpty(mainTitle)) {
      title.setVisibility(View.GONE);
    } else {
      title.setVisibility(View.VISIBLE);
      title.setText(mainTitle);
    }
    TextView subTitleView = (TextView) holder.getView(R.id.tv_sub_title);
    if (TextUtils.isEmpty(subTitle)) {
      subTitleView.setVisibility(View.GONE);
    } else {
      subTitleView.setVisibility(View.VISIBLE);
      subTitleView.setText(subTitle);
    }
  }

  /**
   * 绘制章节标记icon
   */
  private void bindTagIcon(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    ImageView iconTag = (ImageView) holder.getView(R.id.iv_episode_tag);
    // The tag appears only for episodes that need purchase and are not yet unlocked. VIP-free
    // episodes get the VIP icon and the others get the pay icon. Every other episode hides the
    // tag, which also resets recycled cells.
    if (item.needBuy() && !item.hadUnlockYet()) {
      iconTag.setVisibility(View.VISIBLE);
      if (item.isVipFree()) {
        iconTag.setImageResource(R.mipmap.icon_vip);
      } else {
        iconTag.setImageResource(R.mipmap.icon_need_pay);
      }
    } else {
      iconTag.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBindItem(ViewHolder holder, ComicCartoonEpisodeBean item, int position) {
    // This runs first so that bindTitles reads the main title and subtitle after splitEpisodeName
    // has processed the item.
    ComicCartoonEpisodeBean.splitEpisodeName(item);
    bindTitles(holder, item, position);
    bindStatusIcon(holder, item, position);
    bindTagIcon(holder, item, position);
    bindItemSize(holder, item, position);
    bindSelectState(holder, item, position);
  }


  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // With no payload, the base class performs a full rebind.
    if (CollectionUtils.isListEmpty(payloads)) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // Only the first payload is examined. A non-Integer payload or any other value leaves the
      // cell unchanged, and titles, tag and size are never touched on this path.
      Object payload = payloads.get(0);
      if (payload instanceof Integer) {
        int payloadType = (int) payload;
        ComicCartoonEpisodeBean item = getItem(position);
        if (payloadType == PAYLOAD_SELECTION) {
          bindSelectState(holder, item, position);
          bindStatusIcon(holder, item, position);
        }
      }
    }
  }

  @Override
  protected int getLayoutRes(int viewType) {
    return R.layout.widget_comic_cartoon_episode_item_view;
  }

  /**
   * The new background applies to cells bound after the call; cells already drawn keep the old one
   * until they are rebound.
   */
  public void setSelectedBackground(@DrawableRes int selectedBackgroundRes) {
    this.selectedBackgroundRes = selectedBackgroundRes;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }
}
