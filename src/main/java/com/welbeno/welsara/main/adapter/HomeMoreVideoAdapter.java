/*
 * Binds animation list rows with a play count, name, up to three labels and a 3:4 cover image, and
 * stores each item as the row view's tag. Section, order and referrer setters mirror the comic
 * adapter, but this adapter's own binding attaches no click listener and reports no exposure.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ActivityUtils;

import java.util.List;

public class HomeMoreVideoAdapter extends ExposureAdapter<HomePageVideoItemBean> {
    private int sectionOrder = -1;
    private int channelId = -1;

    private String sectionId;
    private String sectionName;

    private String readReferrer = "书单-浮层";
    private String channelName;
    private String sectionType;
    private String referrer;

    private int sectionIndex = -1;

    public HomeMoreVideoAdapter(Context context) {
        super(context);
        referrer = ReportParams.getActivityName(ActivityUtils.getActivity(context));
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_more_video;
    }

    public void setOrderInfo(int sectionOrder, int channelId, int elementIndex) {
        this.sectionOrder = sectionOrder;
        this.channelId = channelId;
        this.sectionIndex = elementIndex;
    }

    public void setReadReferrer(String referrer) {
        readReferrer = referrer;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSectionInfo(String sectionId, String sectionName, String sectionType) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.sectionType = sectionType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, final HomePageVideoItemBean item, int position) {
        if (item == null) {
            return;
        }
        TextView tvPopularity = holder.findView(R.id.tvPopularity);
        tvPopularity.setText(tvPopularity.getContext().getString(R.string.hint_comic_cartoon_play_num
                , ComicUtils.formatLargeLong(item.getAnim_view())));
        holder.setText(R.id.tvBookName, item.getAnim_name());
        TextView tvLabel = holder.findView(R.id.tvLabel);
        setLabelText(tvLabel, item.getVideoLabelList());

        SimpleDraweeView iv_item = holder.findView(R.id.iv_item);
        // Expects the item's cover-image object to be non-null, since its 3:4 field is read
        // directly.
        ComicCoverHelper.createRequestForView(iv_item, item.getHomeAnimCoverImage().cover_3_4).load();
        holder.itemView.setTag(item);
    }

    /**
     * More than three labels show the first three with no trailing space; three or fewer each get
     * a trailing space, so ["a","b"] gives "a b ". Null clears the text.
     */
    private void setLabelText(TextView tvLabel, List<String> labelList) {
        if (labelList != null) {
            StringBuilder labelBuilder = new StringBuilder();
            if (labelList.size() > 3) {
                labelBuilder.append(labelList.get(0)).append(" ");
                labelBuilder.append(labelList.get(1)).append(" ");
                labelBuilder.append(labelList.get(2));
            } else {
                for (String label1 : labelList) {
                    labelBuilder.append(label1).append(" ");
                }
            }
            tvLabel.setText(labelBuilder.toString());
        } else {
            tvLabel.setText("");
        }
    }

    @Override
    public void reportExposure(List<HomePageVideoItemBean> data) {
    }
}
