/*
 * Binds book entries into a list in two layouts: type 1 rows with a cover, a reason or content
 * line and a follow button, and type 2 personal cards with a gradient background and a selection
 * mask. Each bean's item type drives both getItemViewType and getLayoutRes, so the bean picks its
 * layout and its binder together. Follow taps and normal-row taps go to a BookActionListener,
 * while personal cards open their detail page themselves. Callers can repaint just the mask or
 * just the follow button through integer payloads, and reportExposure splits the books seen into
 * real-time and normal sections for two report paths.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StorageCacheUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.books.PersonalBookDetailActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookAdapter extends ExposureAdapter<BookBean> {
    /**
     * Values for selectMode; select mode shows the mask on personal cards and stops their detail
     * click from being bound.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;

    public static final int STATE_UNSELECTED = 0;
    public static final int STATE_SELECTED = 1;

    /**
     * Receives follow toggles and normal-row taps; both are dropped while it is null.
     */
    private BookActionListener listener;
    private int selectMode = MODE_NORMAL;
    /**
     * Maps adapter positions to selected flags for select mode; a null array counts as nothing
     * selected.
     */
    private SparseBooleanArray selectedPositions;

    public BookAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int type) {
        // Type 2 gets the personal card layout; type 1 and any other type fall back to the normal
        // row layout.
        switch (type) {
            case 2:
                return R.layout.item_book_list_personal_item;
            case 1:
            default:
                return R.layout.item_book_list_item;
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, final BookBean bean, final int position) {
        if (bean == null) {
            return;
        }
        // Item types other than 1 and 2 bind nothing, so the recycled view keeps its old content.
        switch (bean.getItemType()) {
            case 1:
                bindNormalItem(holder, bean, position);
                break;
            case 2:
                bindPersonalItem(holder, bean, position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the full bind runs; with payloads only the first one is read and the
        // rest are ignored.
        if (CollectionUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            final Object object = payloads.get(0);
            if (object instanceof Integer) {
                // Payload 0 repaints only the selection mask, for example after
                // setSelectedPositions changes; payload 1 repaints the follow button, which only
                // the type 1 layout has, so other view types skip it.
                switch ((int) object) {
                    case 0:
                        bindSelectMask(holder, position);
                        break;
                    case 1:
                        if (holder.getItemViewType() == 1) {
                            bindFollowButton(holder, getItem(position), position);
                        }
                        break;
                }
            }
        }
    }

    private void bindNormalItem(ViewHolder holder, BookBean bean, int position) {
        holder.setText(R.id.tvBookName, bean.book_name);
        TextView tvReason = holder.getView(R.id.tvReson);
        TextView tvContent = holder.getView(R.id.tvContent);
        // Both lines are hidden first because the holder may come from a row that showed one. The
        // reason wins over the content, and with neither both stay hidden.
        tvReason.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(bean.reason);
        } else if (!TextUtils.isEmpty(bean.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.content);
        }
        loadCovers(holder.getView(R.id.cover), bean.img_urls);
        bindFollowButton(holder, bean, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // The listener gets the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    private void loadCovers(SimpleDraweeView coverView, List<String> covers) {
        // Only the first URL is shown; a null or empty list leaves the view's current image in
        // place.
        if (CollectionUtils.isListNotEmpty(covers)) {
            ComicCoverHelper.with(coverView, covers.get(0)).asUrl().show();
        }
    }

    private void bindPersonalItem(ViewHolder holder, BookBean bean, int position) {
        TextView mBookNameTv = holder.findView(R.id.tv_book_name);
        TextView mBookNumTv = holder.findView(R.id.tv_book_num);
        SimpleDraweeView sdvImgSIv = holder.findView(R.id.sdv_image);
        RelativeLayout mRootBookItemRl = holder.findView(R.id.root_book_personal_item);
        mBookNameTv.setText(bean.book_name);

        final String lastAddComicId = bean.getLastAddComicId();
        // A card with a last-added comic id shows that comic's cover; otherwise the fixed
        // empty-book image is set.
        if (!TextUtils.isEmpty(lastAddComicId)) {
            ComicCoverHelper.with(sdvImgSIv, lastAddComicId).show();
        } else {
            ImageLoader.getInstance().setResourceImage(sdvImgSIv, R.mipmap.icon_book_bg_empty);
        }

        mBookNumTv.setText(String.format(getString(R.string.books_comic_num), bean.comic_num));
        // The background colour cycles by position through getGradientBackground.
        mRootBookItemRl.setBackgroundResource(getGradientBackground(position));
        bindSelectMask(holder, position);
        // The detail-page click is bound only in normal mode and passes the card's original
        // personal book bean and its position.
        if (selectMode == MODE_NORMAL) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    PersonalBookDetailActivity.start(getActivity(), bean.getOriginalPersonalBookBean(), position);
                }
            });
        }
    }

    private void bindSelectMask(ViewHolder holder, int position) {
        //处理选中框
        RelativeLayout rlMask = holder.findView(R.id.rl_select_item_mask);
        ImageView imgSelect = holder.findView(R.id.item_select_image);
        // Layouts without the mask view return here, which lets the payload 0 path run on any row
        // type.
        if (rlMask == null) {
            return;
        }
        if (MODE_SELECT == selectMode) {
            rlMask.setVisibility(View.VISIBLE);
            // Positions missing from the array, and any position when the array is null, show the
            // unselected circle.
            if (selectedPositions != null && selectedPositions.get(position)) {
                imgSelect.setImageResource(R.mipmap.icon_circle_selected);
            } else {
                imgSelect.setImageResource(R.mipmap.icon_circle_un_select);
            }
        } else {
            rlMask.setVisibility(View.GONE);
        }
    }

    private void bindFollowButton(final ViewHolder holder, final BookBean bean, final int position) {
        LinearLayout parent = holder.getView(R.id.action_follow_layout);
        TextView textView = holder.getView(R.id.action_follow);
        // The selected state and the label both come from hasFollowed, so they agree after each
        // bind.
        textView.setSelected(bean.hasFollowed());
        textView.setText(bean.hasFollowed() ? R.string.followed : R.string.follow);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewForSecond(v);
                if (listener != null) {
                    // The request carries the opposite of the current state. The bean is not
                    // changed here, so the label only flips once the caller updates the bean and
                    // rebinds the row, for example with payload 1.
                    listener.onFollowChanged(bean.book_id, bean.book_name, !bean.hasFollowed(), position);
                }
            }
        });
    }

    /**
     * Only stored; rows show the new mode once they are rebound.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(BookActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPositions(SparseBooleanArray selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    /**
     * Splits the books seen into triggered (real-time) and normal groups. Each group fills a
     * DataExposure with book ids and behaviour data, and an ExposureDataBean whose header fields
     * come from the group's first item. Both DataExposure objects are sent even when their group
     * is empty, and then one combined report goes through ReportHelper.
     */
    @Override
    public void reportExposure(List<BookBean> t) {
        if (CollectionUtils.isListNotEmpty(t)) {
            ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                    .setScreenName(getExposureTag());

            //普通item
            ExposureDataBean normalExposureSection = new ExposureDataBean();
            List<String> normalContent = new ArrayList<>();
            List<Integer> normalLocationList = new ArrayList<>();

            DataExposure triggerTypeDataExposureSection = DataExposure.create();
            DataExposure nomalTypeDataExposureSection = DataExposure.create();

            //实时推荐
            ExposureDataBean realTimeRecommendedSection = null;
            List<String> realTimeRecommendedContent = null;
            List<Integer> realTimeRecommendedLocationList = null;

            // For items normal A at 0, triggered B at 3 and normal C at 5, the normal section gets
            // content [A, C] with locations [0, 5] and the real-time section gets [B] with [3];
            // null items are skipped.
            for (BookBean item : t) {
                if (item == null) {
                    continue;
                }
                if (item.isTriggeredBook()) {
                    if (realTimeRecommendedSection == null) {
                        realTimeRecommendedSection = new ExposureDataBean();
                        realTimeRecommendedContent = new ArrayList<>();
                        realTimeRecommendedLocationList = new ArrayList<>();
                        realTimeRecommendedSection.section_type = "实时推荐";
                        realTimeRecommendedSection.content = realTimeRecommendedContent;
                        realTimeRecommendedSection.location_code_list = realTimeRecommendedLocationList;
                        // Trace info, recommend level and reason come from the first triggered
                        // item only.
                        realTimeRecommendedSection.copyXnTraceInfoBean(item.mXnTraceInfoBean);
                        realTimeRecommendedSection.recommend_level = item.recommend_level;
                        realTimeRecommendedSection.recommend_reason = item.reason;
                        realTimeRecommendedSection.click_type = "书单";
                    }
                    triggerTypeDataExposureSection.setBhvData(item.getBhv_data());
                    realTimeRecommendedContent.add(item.book_id);
                    realTimeRecommendedLocationList.add(item.position);
                    triggerTypeDataExposureSection.addBookId(item.book_id);
                } else {
                    // An empty list marks the first normal item, so the section's label, trace
                    // info and click type are taken from that item alone.
                    if (normalContent.isEmpty()) {
                        normalExposureSection.content = normalContent;
                        normalExposureSection.location_code_list = normalLocationList;
                        normalExposureSection.section_type = "书单";
                        normalExposureSection.copyXnTraceInfoBean(item.mXnTraceInfoBean);
                        normalExposureSection.click_type = "书单";
                    }
                    nomalTypeDataExposureSection.setBhvData(item.getBhv_data());
                    normalContent.add(item.book_id);
                    normalLocationList.add(item.position);
                    nomalTypeDataExposureSection.addBookId(item.book_id);
                }
            }
            //上报曝光bean 实时曝光数据
            ComicReportManager.getInstance().reportExposureData(triggerTypeDataExposureSection);
            //上报曝光bean 普通曝光数据
            ComicReportManager.getInstance().reportExposureData(nomalTypeDataExposureSection);

            // The normal section is always in the JSON list, even with no normal items, when its
            // fields stay unset; the real-time section is added after it only when it exists.
            if (realTimeRecommendedSection == null) {
                paramsBuilder.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(normalExposureSection)));
            } else {
                List<ExposureDataBean> exposureList = new ArrayList<>();
                exposureList.add(normalExposureSection);
                exposureList.add(realTimeRecommendedSection);
                paramsBuilder.setCidsInSectionJson(JSON.toJSONString(exposureList));
            }
            paramsBuilder.setTitle(getSectionTitle());
            ReportHelper.getInstance().report(paramsBuilder.toJsonObject());
        }
    }

    /**
     * Returns null here, so the report title is null unless a subclass overrides this.
     */
    public CharSequence getSectionTitle() {
        return null;
    }

    /**
     * Positions above 6 wrap modulo 6, so 8 becomes 2 and 13 becomes 1. 6 itself is not wrapped
     * and, like 0 and 12, gets the default gradient; 1 to 5 each get their own.
     */
    private int getGradientBackground(int position) {
        position = position > 6 ? position % 6 : position;
        int result = R.drawable.gradient_e4cdc8_b49d98_19;
        if (1 == position) {
            result = R.drawable.gradient_d4afdb_b78dbf_19;
        } else if (2 == position) {
            result = R.drawable.gradient_beb2d6_ac9cce_19;
        } else if (3 == position) {
            result = R.drawable.gradient_97bac4_afcad2_19;
        } else if (4 == position) {
            result = R.drawable.gradient_ceadc0_c99db6_19;
        } else if (5 == position) {
            result = R.drawable.gradient_a0a5cb_abafcf_19;
        }
        return result;
    }

    /**
     * Implemented by the host to act on follow toggles and row taps; position is the adapter
     * position at bind time.
     */
    public interface BookActionListener {
        void onFollowChanged(String bookId, String bookName, boolean follow, int position);

        void onItemClick(int position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's hashCode as the item id and expects getItem to return a bean for every
        // position it is asked about.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type is the view type, which getLayoutRes then maps to a layout.
        return getItem(position).getItemType();
    }
}
