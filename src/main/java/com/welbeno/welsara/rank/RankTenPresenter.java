/*
 * Loads one rank's top comics and its related rank lists, marks the comics the user has already
 * collected, and turns the result into list rows for RankTenActivity. loadRank fetches on the io
 * scheduler and switches to the DB scheduler to match comic ids against stored collections. It
 * then returns to io to build rows: comic rows first, then a title row and a single row holding
 * the related lists. The rows reach the main thread only while the view is attached.
 * onViewAttached must run before loadRank, because it creates the rank service and the collection
 * helper and subscribes to ticket-change events that reload collections for the view.
 */
package com.welbeno.welsara.rank;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.network.RetrofitClient;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.fansrank.FansRankContract;
import com.welbeno.welsara.fansrank.FansRankRepository;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.fansrank.model.source.FansRankAPI;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.rank.adapter.RankTopComicItem;
import com.welbeno.welsara.rank.adapter.RankTopOtherItem;
import com.welbeno.welsara.rank.adapter.RankTopTitleItem;
import com.welsara.business.analytics.api.bean.BhvData;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankTenPresenter extends IPresenter<RankTenActivity> {

    /**
     * Created in onViewAttached; loadRank uses it without a null check, so it needs the view
     * attached first.
     */
    private FansRankContract.FansRankDataSource rankService;
    /**
     * Built with the view in onViewAttached and released in onDestroy; updateCollection does
     * nothing while it is null.
     */
    private ReadCollectionHelper collectionHelper;

    /**
     * Adds the related rank lists; the two most collected ones are marked as hot.
     */
    private void addRelateBooks(List<MulItem> datas, List<RankTopBean.RelateBook> relateBookList,
                                BhvData bhvData) {
        // A null or empty list adds no rows at all, not even the title row.
        if (relateBookList == null || relateBookList.isEmpty()) {
            return;
        }
        datas.add(new RankTopTitleItem());
        // With a single list nothing is marked hot, since the marking reads the first two entries
        // of the sorted copy.
        if (relateBookList.size() > 1) {
            // A copy is sorted so that the row keeps the server's order; only the copy's first two
            // ids are used.
            List<RankTopBean.RelateBook> tempRelateBookList = new ArrayList<>(relateBookList);
            Collections.sort(tempRelateBookList, new Comparator<RankTopBean.RelateBook>() {
                @Override
                public int compare(RankTopBean.RelateBook o1, RankTopBean.RelateBook o2) {
                    // Sorts by total_shoucang, largest first; for totals 50, 120 and 80 the copy
                    // becomes 120, 80, 50, so the lists with 120 and 80 become hot.
                    return (int) (o2.total_shoucang - o1.total_shoucang);
                }
            });
            for (RankTopBean.RelateBook relateBook : relateBookList) {
                if (relateBook != null) {
                    // Copies the response-level bhv_data onto each related list.
                    relateBook.bhv_data = bhvData;
                }
                // Matching is by booklist_id, so any entry that shares an id with one of the top
                // two is marked hot as well.
                if (TextUtils.equals(relateBook.booklist_id, tempRelateBookList.get(0).booklist_id) || TextUtils.equals(relateBook.booklist_id, tempRelateBookList.get(1).booklist_id)) {
                    relateBook.isHot = true;
                }
            }
        }

        // One row carries the whole list in its original order, placed right after the title row.
        datas.add(new RankTopOtherItem(relateBookList));
    }

    /**
     * Makes one comic row per comic in server order; a null or empty input gives an empty list,
     * not null.
     */
    private List<MulItem> buildComicItems(List<ComicInfoBean> comics) {
        List<MulItem> mulItems = new ArrayList<>();
        if (comics != null && !comics.isEmpty()) {
            for (ComicInfoBean comicInfoBean : comics) {
                mulItems.add(new RankTopComicItem(comicInfoBean));
            }
        }
        return mulItems;
    }

    /**
     * The boolean is passed on as 1 or 0; before onViewAttached the call is ignored.
     */
    public void updateCollection(String comicId, boolean isCollect) {
        if (collectionHelper != null) {
            collectionHelper.handleCollectActionSimple(comicId, isCollect ? 1 : 0, false);
        }
    }

    /**
     * The book id goes out as cid, cp as tid and the name as title, under the screen name read
     * from the view.
     */
    public void reportRankDetailClick(String bookId, String cp, String bookName) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(getView().getScreenName())
                .setTname(Tname.rank_details_click)
                .setCid(bookId)
                .setTid(cp)
                .setTitle(bookName)
                .build());
    }

    /**
     * Sends two reports: a section-level comic_click with the optional show and display types,
     * then a per-comic click carrying the comic's bhv data.
     */
    public void reportComicClick(String showType, String dSerial, ComicInfoBean comicInfoBean) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(getView().getScreenName())
                .setTname(Tname.comic_click)
                .setSectionParams(SectionReportParams.obtainBuilder()
                        .setSectionName("榜单")
                        .putNonEmpty(SectionReportParams.SHOW_TYPE_KEY, showType)
                        .putNonEmpty(SectionReportParams.DISPLAY_TYPE_KEY, dSerial)
                        .setParentSectionName(getView().getScreenName())
                        .build())
                .setTid(comicInfoBean.comic_id)
                .setTitle(comicInfoBean.comic_name)
                .build());
        ComicReportManager.reportComicClick(comicInfoBean.comic_id, comicInfoBean.getBhv_data());
    }

    /**
     * The section parameters are passed as a JSON string here, and only the list id is sent as
     * tid.
     */
    public void reportRelateBookClick(RankTopBean.RelateBook relateBook) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(getView().getScreenName())
                .setTname(Tname.rank_click)
                .setSectionParams(SectionReportParams.obtainBuilder()
                        .setSectionName("榜单")
                        .putNonEmpty(SectionReportParams.SHOW_TYPE_KEY, "其他热门榜单")
                        .toJsonString())
                .setTid(relateBook.booklist_id)
                .build());
    }

    /**
     * The pipeline is fetch, then mark collected comics, then build rows, then deliver; an error
     * at any step goes to getDataError instead of showComics.
     */
    public void loadRank(String rankId) {
        rankService.requestRankTopData(rankId).
                subscribeOn(Schedulers.io())
                .observeOn(DBThread.getInstance().getDBSchedulers())
                .map(new Function<ComicResponse<RankTopBean>, ComicResponse<RankTopBean>>() {
                    @Override
                    public ComicResponse<RankTopBean> apply(ComicResponse<RankTopBean> rankTopBeanRespone) throws Exception {
                        // Collections are loaded once per response, then every comic is compared
                        // with every collection.
                        List<ComicCollection> collections = CollectionSync.getCollections(CollectionSync.getCollectLimit());
                        if (rankTopBeanRespone != null && rankTopBeanRespone.getData() != null && rankTopBeanRespone.getData().comicList != null) {
                            for (ComicInfoBean comicInfoBean : rankTopBeanRespone.getData().comicList) {
                                for (ComicCollection collection : collections) {
                                    if (TextUtils.equals(comicInfoBean.comic_id, collection.comic_id)) {
                                        // Only sets the flag; a comic that matches nothing keeps
                                        // whatever value the server sent.
                                        comicInfoBean.isCollected = true;
                                    }
                                }
                            }
                        }
                        return rankTopBeanRespone;
                    }
                }).observeOn(Schedulers.io()).map(new Function<ComicResponse<RankTopBean>, List<MulItem>>() {
            @Override
            public List<MulItem> apply(ComicResponse<RankTopBean> rankTopBeanRespone) throws Exception {
                List<MulItem> datas = new ArrayList<>();
                // A response without data yields an empty list, which is shown as an empty rank
                // and not as an error.
                if (rankTopBeanRespone.getData() != null) {
                    datas.addAll(buildComicItems(rankTopBeanRespone.getData().comicList));
                    addRelateBooks(datas, rankTopBeanRespone.getData().relateBookList, rankTopBeanRespone.getData().bhv_data);
                }
                return datas;
            }
        }).observeOn(AndroidSchedulers.mainThread()).as(bindUntilDestroy()).subscribe(new Consumer<List<MulItem>>() {
            @Override
            public void accept(List<MulItem> items) throws Exception {
                // The view can detach before the request finishes, so results are dropped in that
                // case.
                if (isViewAttached()) {
                    getView().showComics(items);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (isViewAttached()) {
                    // Request, DB and row-building failures all end here.
                    getView().getDataError();
                }
            }
        });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Service and helper exist only from this point on; loadRank and updateCollection rely on
        // them.
        rankService = new FansRankRepository(RetrofitClient.getInstance().createService(FansRankAPI.class));
        collectionHelper = new ReadCollectionHelper(getView());

        // Each ticket-change event re-reads the collections; the Boolean payload is ignored.
        StateEventModel.getInstance().getTicketChanged().observe(getView(), this::onStateChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released after the base cleanup, and only if it was ever created.
        if (collectionHelper != null) {
            collectionHelper.release();
        }
    }

    private void onStateChanged(Boolean isViewCall) {
        reloadCollections();
    }

    /**
     * The query runs as a Job on DBThread and its listener hands the result to the view; the
     * returned handle is registered through addDisposable.
     */
    private void reloadCollections() {
        addDisposable(DBThread.getInstance().submit(new Job<List<ComicCollection>>() {
            @Override
            public List<ComicCollection> run() {
                return CollectionSync.getCollections(CollectionSync.getCollectLimit());
            }
        }, new FutureListener<List<ComicCollection>>() {
            @Override
            public void onFutureDone(@Nullable List<ComicCollection> future) {
                // A null result leaves the view's collection state as it was; an empty one is
                // pushed so removing the last collection clears the marks.
                if (!isViewAttached() || future == null) {
                    return;
                }
                getView().updateCollections(future);
            }
        }));

    }


}
