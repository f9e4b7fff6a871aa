/*
 * Section header row whose title and trailing link text are chosen by an integer type code in
 * bind. After binding, the texts actually set are cached in fields, and the item puts itself on
 * the row view's tag so the type and texts can be read back from the view. Codes without a case
 * clear both texts.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

import app.api.AppConstants;

public class VipHeaderItem extends DefaultMulItem {
    /**
     * The handled codes are 2, 3, 4, 5, 6 and 8. Type 3 is the only one whose link text is not the
     * generic more text.
     */
    private int type;
    private String titleText;
    private String moreText;


    public VipHeaderItem(int type) {
        this.type = type;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_vip_item_header;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView title = holder.getView(R.id.title);
        TextView more = holder.getView(R.id.more);
        switch (type) {
            case 3:
                title.setText(R.string.vip_header_privilege);
                more.setText(R.string.vip_privilege_get);
                break;
            case 2:
                title.setText(R.string.vip_header_free_comic);
                more.setText(R.string.txt_more);
                break;
            case 5:
                title.setText(R.string.vip_header_pendant);
                more.setText(R.string.txt_more);
                break;
            case 6:
                title.setText(R.string.vip_header_barrage);
                more.setText(R.string.txt_more);
                break;
            case 4:
                // Type 4 puts the configured discount into the title only when the config exists
                // and the value is positive; otherwise it uses a fixed header text.
                if (AppConstants.appStyleConfig != null
                        && AppConstants.appStyleConfig.vip_buy_comic_chapter_discount > 0) {
                    // Scaled by 10 with one decimal, as VipComicItem shows it: 0.85 gives 8.5.
                    String discount = DecimalUtils.formatFloat(AppConstants.appStyleConfig.vip_buy_comic_chapter_discount * 10, 1);
                    title.setText(holder.formatString(R.string.vip_header_discount, discount));
                } else {
                    title.setText(R.string.vip_discount_comic_header);
                }
                more.setText(R.string.txt_more);
                break;
            case 8:
                title.setText(R.string.vip_header_cartoon_play);
                more.setText(R.string.txt_more);
                break;
            default:
                title.setText("");
                more.setText("");
                break;

        }
        // Read back from the views so the cached strings match what was shown, including the
        // formatted discount title.
        titleText = title.getText().toString();
        moreText = more.getText().toString();
        holder.itemView.setTag(this);
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null until bind has run once.
     */
    public String getMoreText() {
        return moreText;
    }

    public String getTitleText() {
        return titleText;
    }
}
