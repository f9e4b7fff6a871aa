/*
 * Renders the list of chasing cards under a header that shows the card count. Each row's icon,
 * status text, action button, bound comic name, date and price are chosen from chasing_info_type
 * (1 to 4) and chasing_type. Tapping the status button is forwarded to ChasingActionListener, and
 * tapping a bound card opens that comic's detail page. getComicIds collects the ids of bound cards
 * in the same ArrayList<String> form that the comic-picking adapters accept in setSelectedIds.
 */
package com.welbeno.welsara.mine.chasing.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;

import java.util.ArrayList;

/**
 * 追漫卡详情列表
 */
public class ChasingDetailsAdapter extends CanRVHeaderFooterAdapter<ChasingBean, Integer, Object> {
    private ChasingActionListener listener;

    public ChasingDetailsAdapter(RecyclerView recyclerView) {
        // Passes the row layout, the header layout, and 0 for the footer layout; setFooterView is
        // left empty to match.
        super(recyclerView, R.layout.item_chasing_details_item, R.layout.item_chasing_details_header, 0);
    }

    /**
     * Only cards of type 2, which carry a comic, contribute an id. The ids are turned into
     * strings, so comic_id 42 becomes "42", which matches the string contains checks in the
     * picking adapters.
     */
    public ArrayList<String> getComicIds() {
        ArrayList<String> list = new ArrayList<>();
        for (ChasingBean chasingBean : getChildList()) {
            if (chasingBean != null && chasingBean.chasing_info_type == 2) {
                list.add("" + chasingBean.comic_id);
            }
        }
        return list;
    }

    @Override
    protected void setChildView(CanHolderHelper myViewHolder, int position, final ChasingBean item) {
        if (item == null) {
            return;
        }
        ImageView imgType = (ImageView) myViewHolder.getView(R.id.imgType);
        ImageView imgStatus = (ImageView) myViewHolder.getView(R.id.imgStatus);
        TextView tvStatus = (TextView) myViewHolder.getView(R.id.tvStatus);
        TextView tvStatusButton = (TextView) myViewHolder.getView(R.id.tvStatusButton);
        TextView tvComicName = (TextView) myViewHolder.getView(R.id.tvComicName);
        TextView tvTime = (TextView) myViewHolder.getView(R.id.tvTime);
        TextView tvPrice = (TextView) myViewHolder.getView(R.id.tvPrice);
        // The status button listener is set on every bind, even when the button stays hidden, so a
        // recycled holder never reports a stale item.
        tvStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusButtonClick(item);
                }
            }
        });

        // Rows are recycled, so the optional views are reset to hidden or empty first. Each case
        // then turns on only what it needs.
        tvComicName.setVisibility(View.GONE);
        tvStatusButton.setVisibility(View.GONE);
        imgStatus.setVisibility(View.GONE);
        tvPrice.setText("");

        switch (item.chasing_info_type) {
            case 1:
                // chasing_type 1 selects the half-year icon; any other value selects the one-year
                // icon.
                imgType.setImageResource(item.chasing_type == 1 ? R.mipmap.icon_chasing_card_half_year_valid : R.mipmap.icon_chasing_card_one_year_valid);
                tvStatus.setText(R.string.chasing_card_status_1);
                tvStatusButton.setVisibility(View.VISIBLE);
                tvStatusButton.setText(R.string.chasing_card_status_to_used);
                // Times are in seconds. 1000L forces long arithmetic, so a value such as
                // 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
                tvTime.setText(App.getInstance().getString(R.string.chasing_card_invalid_time, DateHelper.getInstance().formatDotDate(item.activate_overdue_time * 1000L)));
                break;
            case 2:
                imgType.setImageResource(item.chasing_type == 1 ? R.mipmap.icon_chasing_card_half_year_valid : R.mipmap.icon_chasing_card_one_year_valid);
                tvStatus.setText(R.string.chasing_card_status_2);


                // The change button appears only while the card is still below its change limit.
                if (!item.reach_change_limit) {
                    tvStatusButton.setVisibility(View.VISIBLE);
                    tvStatusButton.setText(R.string.chasing_card_status_to_changed);
                }

                if (!TextUtils.isEmpty(item.comic_name)) {
                    tvComicName.setVisibility(View.VISIBLE);
                    setTrimmedComicName(tvComicName, item.comic_name);
                }

                tvTime.setText(App.getInstance().getString(R.string.chasing_card_expire_time, DateHelper.getInstance().formatDotDate(item.valid_expire_time * 1000L)));
                // The change price is set here but is cleared again after the switch if
                // reach_change_limit is true.
                tvPrice.setText(App.getInstance().getString(R.string.chasing_card_price, item.changed_price));
                break;
            case 3:
                imgType.setImageResource(item.chasing_type == 1 ? R.mipmap.icon_chasing_card_half_year_invalid : R.mipmap.icon_chasing_card_one_year_invalid);
                tvStatus.setText(R.string.chasing_card_status_3);
                // Types 3 and 4 differ only in the stamp image and in which timestamp is
                // formatted: activate_overdue_time for 3, valid_expire_time for 4.
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.mipmap.icon_chasing_card_invalid);
                tvTime.setText(App.getInstance().getString(R.string.chasing_card_invalid_time, DateHelper.getInstance().formatDotDate(item.activate_overdue_time * 1000L)));
                break;
            case 4:
                imgType.setImageResource(item.chasing_type == 1 ? R.mipmap.icon_chasing_card_half_year_invalid : R.mipmap.icon_chasing_card_one_year_invalid);
                tvStatus.setText(R.string.chasing_card_status_4);
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.mipmap.icon_chasing_card_expire);
                tvTime.setText(App.getInstance().getString(R.string.chasing_card_expire_time, DateHelper.getInstance().formatDotDate(item.valid_expire_time * 1000L)));
                break;
        }

        // This check applies to every type after the switch, so no row shows a price once its
        // change limit is reached.
        if (item.reach_change_limit) {
            tvPrice.setText("");
        }
        myViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                // Only a bound card with a non-zero comic_id navigates. A tap on any other row
                // only triggers disableViewBriefly.
                if (item.chasing_info_type == 2 && item.comic_id != 0) {
                    // 已绑定 跳转漫画详情
                    ChannelUtils.startComicDetailSimple(v, v.getContext(), item.comic_id + "", item.comic_name);
                }
            }
        });
    }

    @Override
    protected void setHeaderView(CanHolderHelper headerHolder, int position, Integer headData) {
        TextView tvCount = (TextView) headerHolder.getView(R.id.tvCount);
        // The header data is the card count, formatted into the chasing_card_count string.
        tvCount.setText(App.getInstance().getString(R.string.chasing_card_count, headData));
    }

    @Override
    protected void setFooterView(CanHolderHelper footerHolder, int position, Object footData) {
    }

    /**
     * The work is posted so it runs after the TextView has been laid out; before layout getWidth
     * would be 0. When the full text is too wide, it cuts characters from the part before the last
     * 》 and inserts "..." ahead of that 》 so the closing mark stays visible.
     */
    private void setTrimmedComicName(final TextView tvUsedComicName, String comicName) {
        tvUsedComicName.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the adapter is released, so it returns without
                // touching the view once isReleased is set.
                if (isReleased) return;

                String content = App.getInstance().getString(R.string.chasing_card_used_comic, comicName);
                float textWidth = tvUsedComicName.getPaint().measureText(content);
                float textViewWidth = tvUsedComicName.getWidth();
                if (textViewWidth >= textWidth) {
                    tvUsedComicName.setText(content);
                } else {
                    int trimIndex = content.lastIndexOf("》");
                    // Without a 》 there is no fixed suffix to keep, so the full text is set and
                    // overflow is left to the TextView.
                    if (trimIndex == -1) {
                        tvUsedComicName.setText(content);
                    } else {
                        String usedComicNameContent = content.substring(0, trimIndex);
                        String usedComicNameSuffix = "..." + content.substring(trimIndex);
                        float usedComicNameContentWidth = tvUsedComicName.getPaint().measureText(usedComicNameContent);
                        float usedComicNameSuffixWidth = tvUsedComicName.getPaint().measureText(usedComicNameSuffix);
                        // Example: view width 100, suffix "...》" width 20. Characters are dropped
                        // until the content width is at most 80. The length > 1 guard keeps at
                        // least one character and ends the loop even when the suffix alone is too
                        // wide.
                        while (textViewWidth - usedComicNameContentWidth < usedComicNameSuffixWidth && usedComicNameContent.length() > 1) {
                            usedComicNameContent = usedComicNameContent.substring(0, usedComicNameContent.length() - 1);
                            usedComicNameContentWidth = tvUsedComicName.getPaint().measureText(usedComicNameContent);
                        }
                        tvUsedComicName.setText(usedComicNameContent + usedComicNameSuffix);
                    }
                }
            }
        });
    }

    /**
     * Stores the single listener. Rows bound before this call read the field when tapped, so they
     * also pick up the new listener.
     */
    public void setListener(ChasingActionListener listener) {
        this.listener = listener;
    }


    public interface ChasingActionListener {
        void onStatusButtonClick(ChasingBean item);
    }
}
