/*
 * Attaches click handling to a mixed list of reading history, purchase history and recommended
 * comics, and reports exposure traces for items that come into view. onBindItem lets the
 * superclass bind first, then picks a binder by the item's class. Each binder forwards clicks to
 * the single OnHistoryActionListener, passing fields taken from the item's bean. onExposure turns
 * each exposed item's bean into a trace builder tagged with the string from setSource and sends
 * the whole batch in one asynchronous report. If setSource has not been called, that tag is null
 * when passed to createTraceBuilder.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.analytics.TraceReportBuilder;
import welsara.trace_event.bean.TraceEventBaseHelper;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class HistoryMultiAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * A single listener shared by every row. When it is null, clicks only briefly disable the
     * tapped view.
     */
    private OnHistoryActionListener listener;
    /**
     * Tag passed to every exposure trace; null until setSource is called.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public HistoryMultiAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, final MulItem item, int position) {
        // The branches below only add click listeners on top of the superclass binding. Items of
        // any other class get no listeners here.
        super.onBindItem(holder, item, position);
        if (item instanceof ComicHistoryItem) {
            bindHistoryItem(holder, item);
        } else if (item instanceof BuyHistoryItem) {
            // Purchase items go to bindCollectionItem and recommended items to
            // bindCollectionInfoItem, even though the method names do not match these item types.
            bindCollectionItem(holder, item);
        } else if (item instanceof RecommendComicItem) {
            bindCollectionInfoItem(holder, item);
        }
    }

    private void bindHistoryItem(ViewHolder holder, final MulItem item) {
        final ComicHistoryItem historyItem = (ComicHistoryItem) item;
        // A row click passes the history's offline flag and, as the last argument, the history
        // bean itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onComicClick(
                            historyItem.getComicHistory().mXnTraceInfoBean,
                            historyItem.getComicHistory().getComicCoverABInfoBean(),
                            historyItem.getComicHistory().comic_id,
                            historyItem.getComicHistory().comic_name,
                            historyItem.getComicHistory().offline,
                            historyItem.getComicHistory()
                    );
                }
            }
        });

        // buttonName receives the button's current text, or "" when it has none, so the listener
        // sees whatever label the binding placed there. The cast requires tv_right_action to be a
        // TextView.
        holder.findView(R.id.tv_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onContinueClick(
                            historyItem.getComicHistory().mXnTraceInfoBean,
                            historyItem.getComicHistory().getComicCoverABInfoBean(),
                            historyItem.getComicHistory().comic_id,
                            historyItem.getComicHistory().comic_name,
                            historyItem.getComicHistory().getRead_chapter_id(),
                            TextUtils.isEmpty(((TextView) v).getText()) ? "" : ((TextView) v).getText().toString()
                    );
                }
            }
        });

        // The footer click carries only trace info, cover info, comic id and comic name.
        holder.findView(R.id.item_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onFooterClick(
                            historyItem.getComicHistory().mXnTraceInfoBean,
                            historyItem.getComicHistory().getComicCoverABInfoBean(),
                            historyItem.getComicHistory().comic_id,
                            historyItem.getComicHistory().comic_name);
                }
            }
        });
    }

    /**
     * For purchase rows, the offline argument of onComicClick is always false, and the purchase
     * bean is passed as the last argument.
     */
    private void bindCollectionItem(ViewHolder holder, final MulItem item) {
        //最近购买
        final BuyHistoryItem buyItem = (BuyHistoryItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onComicClick(
                            buyItem.getHistoryBean().mXnTraceInfoBean,
                            buyItem.getHistoryBean().getComicCoverABInfoBean(),
                            buyItem.getHistoryBean().comic_id,
                            buyItem.getHistoryBean().comic_name,
                            false,
                            buyItem.getHistoryBean());
                }
            }
        });

        // Here the right-side button goes to onRightActionClick with the whole purchase bean, not
        // to onContinueClick as on history rows.
        holder.findView(R.id.tv_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onRightActionClick(buyItem.getHistoryBean());
                }
            }
        });

        holder.findView(R.id.item_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onFooterClick(
                            buyItem.getHistoryBean().mXnTraceInfoBean,
                            buyItem.getHistoryBean().getComicCoverABInfoBean(),
                            buyItem.getHistoryBean().comic_id,
                            buyItem.getHistoryBean().comic_name);
                }
            }
        });
    }

    /**
     * Recommended rows get only a whole-row click, which hands the CollectionComicInfo to
     * onCollectionItemClick.
     */
    private void bindCollectionInfoItem(ViewHolder holder, final MulItem item) {
        final RecommendComicItem recommendItem = (RecommendComicItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onCollectionItemClick(
                            recommendItem.getComicInfo()
                    );
                }
            }
        });
    }

    public void setListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onExposure(List<MulItem> exposureList) {
        // A list that CollectionUtils.isListEmpty reports as empty returns before any builder is
        // made.
        if (CollectionUtils.isListEmpty(exposureList)) {
            return;
        }
        List<TraceReportBuilder> exposureTraceList = new ArrayList<>();
        for (MulItem item : exposureList) {
            // This local shadows the field of the same name, so the field is reached below as
            // this.source. Each handled bean is used as its TraceEventSource.
            TraceEventSource source = null;
            if (item instanceof ComicHistoryItem) {
                source = ((ComicHistoryItem) item).getComicHistory();
            } else if (item instanceof BuyHistoryItem) {
                source = ((BuyHistoryItem) item).getHistoryBean();
            } else if (item instanceof RecommendComicItem) {
                source = ((RecommendComicItem) item).getComicInfo();
            }
            // Items of other classes are skipped, so the batch can be shorter than the input. For
            // example, three exposed items with one unhandled type give two builders. If no item
            // is handled, reportAsync still receives an empty list.
            if (source != null) {
                exposureTraceList.add(TraceReportHelper.createTraceBuilder(source, this.source));
            }
        }
        TraceEventBaseHelper.reportAsync(exposureTraceList);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The binders pass the comic name into the parameters named source, and the item's bean into
     * onComicClick's Object parameter.
     */
    public interface OnHistoryActionListener {

        void onComicClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean,
                          ComicCoverABInfoBean comicCoverABInfoBean,
                          String comicId,
                          String source,
                          boolean isOfflineComic, Object object);

        void onContinueClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean,
                             ComicCoverABInfoBean comicCoverABInfoBean,
                             String comicId,
                             String source,
                             String readChapterId,
                             String buttonName);

        void onRightActionClick(BuyComicHistoryBean historyBean);

        void onFooterClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean,
                           ComicCoverABInfoBean comicCoverABInfoBean,
                           String comicId,
                           String comicName);

        void onCollectionItemClick(CollectionComicInfo comicInfo);
    }

}
