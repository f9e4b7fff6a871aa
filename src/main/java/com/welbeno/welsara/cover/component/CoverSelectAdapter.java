/*
 * Shows cover images in a grid, sized from the screen width for either two wide covers or three
 * tall covers per row. The item size is computed once in the constructor and applied to each bound
 * image. Taps on the image and on its selection button are forwarded to a listener the host
 * registers, while the header and footer bindings do nothing.
 */
package com.welbeno.welsara.cover.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cytatro.utils.DensityUtils;

public class CoverSelectAdapter extends CanRVHeaderFooterAdapter<CoverSelectItemBean, Object, Object> {

  /**
   * 为 true 时一行显示两个横向封面，否则一行显示三个竖向封面
   */
  private boolean twoColumns;

  /**
   * Pixel size shared by every item, set once by calculateItemSize and reused for both layout
   * params and image loading.
   */
  private int itemWidth;
  private int itemHeight;
  private OnCoverActionListener listener;

  public CoverSelectAdapter(RecyclerView recyclerView, boolean twoColumns) {
    super(recyclerView, R.layout.cover_select_item_layout, 0, 0);
    this.twoColumns=twoColumns;
    calculateItemSize(twoColumns);
  }

  private void calculateItemSize(boolean twoColumns) {
    // Two columns subtract three paddings and three columns subtract only two. With a 36 px
    // padding on a 1080 px screen, two columns give (1080 - 108) / 2 = 486 wide by 486 * 85 / 170
    // = 243 high. Three columns give (1080 - 72) / 3 = 336 wide by 336 * 146 / 110 = 445 high
    // after integer division.
    int padding = DensityUtils.dpToPx(12.0F);

    int screenWidth = ScreenNotchHelper.getInstance().getScreenWidth();
    if (twoColumns) {
      // horizontalImage是宽大于高，宽/高=170/85
      itemWidth = (int) ((screenWidth - padding * 3) / 2f);
      itemHeight = itemWidth * 85 / 170;
    } else {
      // verticalImage是高大于宽，宽/高=110/146
      itemWidth = (int) ((screenWidth - padding * 2) / 3f);
      itemHeight = itemWidth * 146 / 110;
    }
  }


  private void applyItemSize(SimpleDraweeView view){
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = itemHeight;
    params.width = itemWidth;
    view.setLayoutParams(params);
  }

  @Override
  protected void setChildView(CanHolderHelper holder, final int position, final CoverSelectItemBean item) {

    SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.item_image);
    ImageView imageView = holder.getImageView(R.id.item_btn);
    // The selected state follows item.isCover, so the button reflects the value the presenter sets
    // or clears on the item.
    imageView.setSelected(item.isCover);
    applyItemSize(draweeView);
    // The same twoColumns flag that sized the item is passed when building the image URL.
    String url = ComicUtils.buildComicCoverUrl(item.coverName, twoColumns, false);

    ComicUtils.loadImageSized(draweeView, url, itemWidth, itemHeight);

    draweeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The clicked view is passed to disableViewBriefly before the listener is called, and
        // clicks made before a listener is set do nothing further.
        ComicUtils.disableViewBriefly(v);
        if (listener != null) {
          listener.onItemClick(v, position, item);
        }
      }
    });

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ComicUtils.disableViewBriefly(v);
        if (listener != null) {
          listener.onCoverButtonClick(position, item);
        }
      }
    });
  }

  @Override
  protected void setHeaderView(CanHolderHelper holder, int position, Object bean) {

  }

  @Override
  protected void setFooterView(CanHolderHelper holder, int position, Object bean) {

  }

  public void setOnCoverActionListener(OnCoverActionListener listener) {
    this.listener = listener;
  }

  public interface OnCoverActionListener {
    void onItemClick(View v, int position, CoverSelectItemBean item);

    void onCoverButtonClick(int position, CoverSelectItemBean item);
  }
}
