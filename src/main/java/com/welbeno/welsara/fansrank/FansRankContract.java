/*
 * Declares the two sides of the fans ranking feature. The view callbacks show the reader's own
 * entry, the fan count, a special ranking entry, pages of ranked fans and load failures. The data
 * source methods each return an RxJava Observable of a ComicResponse wrapping one bean type.
 * FansRankPresenter drives the view, and FansRankRepository implements the data source.
 */
package com.welbeno.welsara.fansrank;

import android.app.Activity;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.fansrank.model.bean.SpecialRankBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import io.reactivex.Observable;

import java.util.List;

public interface FansRankContract {

    interface FansRankView extends MvpView {

        void showMyself(FansRankBean myself, String comicId, String comicName);

        void showFansNum(long fansNum);

        Activity getActivity();

        /**
         * The first flag tells which list failed; the second tells whether the failed request was
         * for that list's first page.
         */
        void showLoadError(boolean isFansRank, boolean isFirstPage);

        void showFansRankList(List<FansRankBean> fansRankBeans, boolean isFansRank, boolean hasMore, boolean refresh);

        void showSpecialRank(SpecialRankBean special);
    }

    interface FansRankDataSource {
        Observable<ComicResponse<RankTopBean>> requestRankTopData(String baseUrl);

        Observable<ComicResponse<ComicFansBean>> requestComicFansData(String baseUrl, String comicId, String uid);

        Observable<ComicResponse<FansRankListBean>> requestFansRankData(String baseUrl, String comicId, int type, int current, int size);

        Observable<ComicResponse<RankListBean>> requestRankListData(String baseUrl, String topType);
    }
}
