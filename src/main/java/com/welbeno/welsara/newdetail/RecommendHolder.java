/*
 * Shows two recommendation rows, a recommended group and a similar group, from a lazily inflated
 * ViewStub. bindData inflates the stub and binds group 0 to the first row and group 1 to the
 * second, hiding any row whose group has no comics. The release methods send each row's exposure
 * report.
 */
package com.welbeno.welsara.newdetail;

import android.view.View;
import android.view.ViewStub;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.newdetail.component.ComicRecommendView;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class RecommendHolder extends AbstractVideoHolder {

    private ComicRecommendView recommendView;
    private ComicRecommendView similarView;

    RecommendHolder(View rootView, ViewStub viewStub) {
        super(rootView, viewStub);
    }

    public static RecommendHolder create(View rootView, ViewStub viewStub) {
        return new RecommendHolder(rootView, viewStub);
    }

    private void initViews() {
        if (isDetached()) return;
        viewStub.inflate();
        recommendView = rootView.findViewById(R.id.comicRecommendView);
        similarView = rootView.findViewById(R.id.similarComicView);
    }

    private void bindRecommend(ComicRecommendView recommendView, List<ComicInfoBean> comicList, ComicRecommendView.SourceType sourceType, boolean isSimilar, String cid, String screenName) {
        // An empty comic list hides the row instead of leaving old items on screen.
        if (CollectionUtils.isListNotEmpty(comicList)) {
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setSourceType(sourceType);
            recommendView.showData(comicList, isSimilar);
            // The related cid and screen name are stored on the view together with the data.
            recommendView.setRelatedCid(String.valueOf(cid));
            recommendView.setScreenName(screenName);
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    public void releaseRecommendView() {
        // Only reports once the views exist; before bindData this does nothing.
        if (recommendView != null) {
            recommendView.reportExposure();
        }
    }

    public void bindData(List<DataComicInfo> data, String cid, String screenName) {
        initViews();
        // With no groups both rows are hidden; the stub is still inflated first.
        if (data == null || data.isEmpty()) {
            recommendView.setVisibility(View.GONE);
            similarView.setVisibility(View.GONE);
            return;
        }

        // 第一组为推荐数据，第二组为相似数据
        if (data.get(0) != null) {
            bindRecommend(recommendView, data.get(0).getComic_info(), ComicRecommendView.SourceType.ComicDetail, false, cid, screenName);
        }
        // With a single group the similar row is not bound and keeps its layout visibility; any
        // groups after the second are ignored.
        if (data.size() > 1 && data.get(1) != null) {
            bindRecommend(similarView, data.get(1).getComic_info(), ComicRecommendView.SourceType.ComicDetailSimilar, true, cid, screenName);
        }
    }

    public void releaseSimilarView() {
        if (similarView != null) {
            similarView.reportExposure();
        }
    }
}
