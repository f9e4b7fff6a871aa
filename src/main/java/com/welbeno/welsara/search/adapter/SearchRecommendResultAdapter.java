/*
 * Binds recommended comics shown for a search: each row gets the last chapter title, the comic
 * name, a cover sized from the screen, and a click that reports and then opens the comic detail
 * page. Clicks are wired per row in setView instead of setItemListener. The report page and
 * section come from setReportParams and are read at click time.
 */
package com.welbeno.welsara.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchRecommendResultAdapter extends CanRVAdapter<ComicInfoBean> {
    /**
     * Decode size for the cover, 105 by 140dp, independent of the view size set from itemWidth and
     * itemHeight.
     */
    private final int coverWidth;
    private final int coverHeight;
    private String reportSource;
    private String reportTitle;
    /**
     * View size: a third of the screen height from ScreenNotchHelper minus 40dp, with a 3:4
     * height. At 1080px and density 3 that is (1080 - 120) / 3 = 320 wide and 320 / 3 * 4 =
     * 426.67, cut to 426, high.
     */
    private final int itemWidth;
    private final int itemHeight;

    public SearchRecommendResultAdapter(RecyclerView recyclerView, int layoutResId,
                                        List<ComicInfoBean> searchResultBeans) {
        super(recyclerView, layoutResId, searchResultBeans);
        coverWidth = ToastHelper.getInstance().dp2px(105f);
        coverHeight = ToastHelper.getInstance().dp2px(140f);
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - ToastHelper.getInstance().dp2px(40f))
                / 3f);
        itemHeight = (int) (itemWidth / 3f * 4f);
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {

    }

    /**
     * Reports a comic click with reportSource as page and reportTitle as section name, both null
     * until setReportParams runs, then an A/B test click for the same page.
     */
    private void reportClick(ComicInfoBean comic) {
        if (comic == null) {
            return;
        }
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .tname(Tname.comic_click)
                        .currentPage(reportSource)
                        .sectionName(reportTitle)
                        .elementId(comic.comic_id)
                        .comicId(comic.comic_id)
                        .comicName(comic.comic_name)
                        .resultType(comic.getResutlType())
                        .setSectionParams(SectionReportParams.obtainBuilder()
                                .sectionName(reportTitle)
                                .passthrough(comic.getPassthrough())
                                .page(reportSource)
                                .build())
                        .build());
        ComicReportManager.getInstance().reportAbTestClick(comic, reportSource);
    }

    public void setReportParams(String reportSource, String reportTitle) {
        this.reportSource = reportSource;
        this.reportTitle = reportTitle;
    }

    @Override
    protected void setView(CanHolderHelper holder, int position, final ComicInfoBean comic) {
        holder.setText(R.id.tv_sum, comic.lastchapter_title);
        // If setting the title through the helper throws, the stack trace is printed and the title
        // is set directly on the TextView, made single-line with an end ellipsis.
        try {
            holder.setText(R.id.tv_title, comic.comic_name);
        } catch (Exception e) {
            e.printStackTrace();
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            tvTitle.setSingleLine(true);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setText(comic.comic_name);
        }
        SimpleDraweeView icon = (SimpleDraweeView) holder.getView(R.id.iv_item);
        // Overwrites the layout size on every bind so every row's cover gets the same computed
        // size.
        ViewGroup.LayoutParams wlp = icon.getLayoutParams();
        wlp.height = itemHeight;
        wlp.width = itemWidth;
        icon.setLayoutParams(wlp);
        // 设置封面
        ComicCoverHelper.createRequestWithInfo(icon, coverWidth, coverHeight, comic.getComic_id(),
                comic.getComicCoverABInfoBean()).load();

        // A new listener per bind captures this row's comic.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic == null) {
                    return;
                }
                reportClick(comic);
                ComicUtils.startComicDetailWithGoto(v, mContext, comic.comic_id, comic.comic_name,
                        false);
            }
        });
    }

}
