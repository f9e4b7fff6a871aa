/*
 * Groups the comic detail screen's MVP roles. ComicDetailView lists what a presenter may ask the
 * screen to show or return, ComicDataSource supplies comic data and related-person details as
 * RxJava Observables, and Presenter declares the loads that a presenter bound to a ComicDetailView
 * must implement.
 */
package com.welbeno.welsara.newdetail;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ComicDetailContract {
    /**
     * Besides refresh and error callbacks, the view exposes its Activity, Context,
     * ComicDetailLogic and screen name for the presenter to read.
     */
    interface ComicDetailView extends MvpView {

        Activity getActivity();

        Context getContext();

        void setChapterItemView(List<ChapterListItemBean> listItems);

        void setUpView();

        void setComicCollectState(boolean isCollect);

        void refreshComicInfoView(ComicBean comicBean);

        void refreshVipView();

        void refreshCommentNumView(long sum);

        void refreshComicRecommendView(List<DataComicInfo> recommendBeanList);

        void refreshRankListView(RankListBean rankingListBean);

        void refreshFansRankView(List<FansRankBean> fansRankList);

        ComicDetailLogic getDetailLogic();

        void refreshInvalidComic();

        void setCommentData(List<CommentBean> list);

        void delComment(EventCommentDelete eventCommentDelete);

        void getDataError();

        void getCommentError();

        String getScreenName();

        void finishLoadOpGuideEntrance(List<XnOpOposInfo> dataList);

    }

    /**
     * getNetworkComicData yields a bare ComicBean, while getRelatedPersonDetails yields the
     * BaseResult wrapper, so the caller unwraps and checks that result itself.
     */
    interface ComicDataSource {
        Observable<ComicBean> getNetworkComicData(String comicId, String sourceId);

        Observable<BaseResult<ComicRelatedPersonDetails>> getRelatedPersonDetails(String comicId);
    }

    /**
     * The abstract methods have no access modifier, so an implementation must be in this package
     * to override them; loadComicData takes a source id as well as the comic id, while
     * loadComicInfo takes only the comic id.
     */
    abstract class Presenter extends IPresenter<ComicDetailView> {
        abstract void loadComicData(String comicId, String sourceId);

        abstract void loadComments();

        abstract void loadRecommend();

        abstract void loadFansRank();

        abstract void loadRank();

        abstract void loadComicInfo(String comicId);
    }
}
