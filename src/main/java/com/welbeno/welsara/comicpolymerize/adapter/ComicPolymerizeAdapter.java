/*
 * Binds each ComicInfoBean to a list row showing its collection count, name, description, up to
 * two type labels, cover image and a collect toggle. Tapping the toggle stores the tapped bean in
 * selectedBean, asks the shared ReadCollectionHelper to act on that comic's current collected
 * state, and reports the click. The helper's result comes back through onCollectResult, because
 * the constructor registers this adapter as its listener. onCollectResult writes the new state
 * into the matching bean and refreshes only that row. setScreenName should be called before any
 * click so the report carries the screen name.
 */
package com.welbeno.welsara.comicpolymerize.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import text.ChineseNumberUtil;

import java.util.List;

public class ComicPolymerizeAdapter extends CommonAdapter<ComicInfoBean> implements ReadCollectionHelper.CollectListener {

    private String screenName;
    /**
     * The bean behind the most recently tapped collect button. onCollectResult checks it first, so
     * a result for that comic skips the full list scan.
     */
    private ComicInfoBean selectedBean;
    private ReadCollectionHelper collectionHelper = new ReadCollectionHelper();

    public ComicPolymerizeAdapter(Context context) {
        super(context);
        // Registering here routes every result from collectionHelper back into onCollectResult.
        collectionHelper.setCollectListener(this);
    }

    @Override
    public long getItemId(int position) {
        ComicInfoBean moduleBean = getItem(position);
        // Item ids come from the bean's hashCode rather than from its position in the list.
        return moduleBean.hashCode();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_comic_polymerize;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void onBindItem(ViewHolder holder, ComicInfoBean itemData, int position) {
        if (itemData == null) {
            return;
        }

        TextView tvNum = (TextView) holder.findView(R.id.tv_num);
        TextView tvNumDes = (TextView) holder.findView(R.id.tv_num_des);
        // formatLargeString gives the display form of the count. The numeric part taken from it
        // goes into tvNum.
        String countText = ComicUtils.formatLargeString(itemData.shoucang);
        String number = ChineseNumberUtil.extractNumber(countText);
        tvNum.setText(number);

        // Every occurrence of the extracted number is removed. Whatever text remains, such as a
        // unit, is formatted into the txt_looking3 string for tv_num_des.
        countText = countText.replace(number, "");
        // The text is parsed as HTML with an image getter, so the string resource may contain
        // markup and inline images.
        tvNumDes.setText(Html.fromHtml(String.format(holder.getString(R.string.txt_looking3), countText), null, new com.cytatro.widget.Utils.HtmlImageGetter(holder.getActivity(), null)));

        holder.setText(R.id.tvBookName, itemData.getComic_name());
        holder.setText(R.id.tvDesc, itemData.getComic_feature());

        TextView tvComicLabel = (TextView) holder.findView(R.id.tvLabel);
        showComicTypes(tvComicLabel, itemData.getComicType());

        ComicCoverHelper.createRequestForViewWithInfo((SimpleDraweeView) holder.findView(R.id.iv_item), itemData.getComic_id(), itemData.getComicCoverABInfoBean()).load();

        final TextView tvCollect = (TextView) holder.findView(R.id.tvCollect);
        updateCollectView(tvCollect, itemData.isCollected);
        // The bean is kept in the view's tag, so the listener reads whatever bean the row was last
        // bound to at click time.
        tvCollect.setTag(itemData);
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for a short time so that rapid repeat taps do not send
                // several collect requests.
                ComicUtils.disableViewBriefly(v);
                Object tag = v.getTag();
                if (tag instanceof ComicInfoBean) {
                    selectedBean = (ComicInfoBean) v.getTag();
                    // Sends the bean's current state, not the desired one: 1 if it is already
                    // collected and 0 if not.
                    collectionHelper.handleCollectActionSimple(selectedBean.comic_id, selectedBean.isCollected ? 1 : 0, false);
                    // Reported with the state before the toggle, so tapping a collected item
                    // reports the cancel label.
                    reportCollectClick(selectedBean.isCollected);
                }
            }
        });
    }

    /**
     * The screen name is passed in RESULT_TYPE and the action label in SCREEN_NAME. The builder's
     * field names do not match what they carry.
     */
    private void reportCollectClick(boolean isCollected) {
        ReportHelper.getInstance()
                .trackClick(ReportParams.obtainBuilder().RESULT_TYPE(screenName)
                        .SCREEN_NAME(isCollected ? "取消收藏" : "收藏")
                        .SECTION_POSITION_NUMBER(Tname.comic_tabel_click)
                        .build());
    }

    private void updateCollectView(TextView tvCollect, boolean isCollected) {
        if (tvCollect == null) {
            return;
        }

        if (isCollected) {
            tvCollect.setText(R.string.msg_collected);
            tvCollect.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9A9A9A));
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collected_detail, 0, 0);
        } else {
            tvCollect.setText(R.string.txt_collect);
            tvCollect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack6));
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_collect_detail, 0, 0);
        }
    }

    /**
     * 展示漫画标签（最多展示两个）
     *
     * @param textView
     * @param types
     */
    private void showComicTypes(TextView textView, List<String> types) {
        // A null list hides the label. With more than two types, only the first two are joined by
        // two spaces. With two or fewer, each type is followed by two spaces, so ["A","B"] gives
        // "A  B  " and an empty list shows "" with the view still visible.
        if (types != null) {
            textView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (types.size() > 2) {
                sb.append(types.get(0))
                        .append("  ")
                        .append(types.get(1));
            } else {
                for (String type : types) {
                    sb.append(type).append("  ");
                }
            }

            textView.setText(sb.toString());
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by collectionHelper after a collect or uncollect attempt, and only acts on success.
     */
    @Override
    public void onCollectResult(String collectAction, String comicId, boolean isCollected, boolean operationResult) {
        if (!operationResult) {
            return;
        }

        int pos = -1;
        // Fast path: if the result is for the tapped bean, update it and find its row with
        // indexOf, which uses equals.
        if (selectedBean != null && TextUtils.equals(comicId, selectedBean.comic_id)) {
            selectedBean.isCollected = isCollected;
            pos = getItems().indexOf(selectedBean);
        }

        // Fallback when the result is for another comic or selectedBean is no longer in the list.
        // The first bean with the same comic_id is updated.
        if (pos < 0) {
            for (int i = 0; i < getItems().size(); i++) {
                ComicInfoBean cartoonBean = getItems().get(i);
                if (cartoonBean == null) {
                    continue;
                }

                if (TextUtils.equals(comicId, cartoonBean.comic_id)) {
                    cartoonBean.isCollected = isCollected;
                    pos = i;
                    break;
                }
            }
        }

        // Only a row that was found is redrawn, and it picks up the new isCollected value through
        // onBindItem.
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }
}
