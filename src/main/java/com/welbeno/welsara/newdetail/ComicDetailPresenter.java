/*
 * Drives the comic detail screen by combining the view's detail-logic LiveData, EventBus events
 * and several network requests. On attach it builds the fans-rank repository, registers with
 * EventBus and starts observing comic data, collect state, chapter list, login-ticket changes and
 * read events, all bound to a lifecycle. Each time comic data is emitted, onComicLoaded stores and
 * fixes up the bean, refreshes the view and the comment count, then loadAllDetailData fires the
 * fans-rank, rank-list and recommendation requests unless the detail policy is full screen.
 * loadComicInfo and setDetailPolicy need to run before the first emission, because comicId and
 * detailPolicy are read there. onDestroy undoes the EventBus registration and disposes the "timer"
 * work.
 */
package com.welbeno.welsara.newdetail;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.event.EventComicRead;
import com.welbeno.welsara.event.EventLoadComicGroupCharacterFinish;
import com.welbeno.welsara.event.EventReleaseAdvanceChapterSuccess;
import com.welbeno.welsara.fansrank.FansRankContract;
import com.welbeno.welsara.fansrank.FansRankRepository;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.fansrank.model.source.FansRankAPI;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.cytatro.utils.ParseUtils;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.GetCommentCountRequest;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import app.api.ApiUrls;
import results.DataResult;
import io.reactivex.functions.Consumer;
import app.network.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicDetailPresenter extends ComicDetailContract.Presenter {
    /**
     * Last emitted comic that had data, stamped with comicId; stays null until then, so
     * loadComicData falls back to an empty name.
     */
    private ComicBean comicBean;
    /**
     * Set only by loadComicInfo; used as the request parameter for every load and to filter read
     * events to this comic.
     */
    private String comicId;
    /**
     * Read by loadAllDetailData on every comic emission, so it has to be set through
     * setDetailPolicy beforehand or that call dereferences null.
     */
    private DetailVideoCallback detailPolicy;
    /**
     * Created in onViewAttached, so the rank loaders can only work after the view is attached.
     */
    private FansRankContract.FansRankDataSource fansRankModel;

    /**
     * Each observer is tied to the activity's lifecycle, so callbacks arrive only while it is
     * active and are dropped when it is destroyed; if the activity is not a LifecycleOwner nothing
     * is observed and the view never gets this data.
     */
    private void observeChapterList() {
        if (getView().getActivity() instanceof LifecycleOwner) {
            getView().getDetailLogic().getChapterListLiveData().observe(((LifecycleOwner) getView().getActivity()), chapterList -> {
                renderChapterList(chapterList);
            });
        }
    }

    private void observeCollectState() {
        if (getView().getActivity() instanceof LifecycleOwner) {
            getView().getDetailLogic().getCollectedLiveData().observe(((LifecycleOwner) getView().getActivity()), isCollect -> {
                applyCollectState(isCollect);
            });
        }
    }

    private void observeComicData() {
        if (getView().getActivity() instanceof LifecycleOwner) {
            getView().getDetailLogic().getComicLiveData().observe(((LifecycleOwner) getView().getActivity()), comic -> {
                onComicLoaded(comic);
            });
        }
    }

    /**
     * Stamps every comic of one recommendation group with the group's id, position, name and
     * booklist id so items can be reported by section; null groups, empty groups and null items
     * are skipped.
     */
    private void setSectionInfo(int index, DataComicInfo dataComicInfo, String sectionName) {
        if (dataComicInfo == null || CollectionUtils.isListEmpty(dataComicInfo.getComic_info())) {
            return;
        }
        for (ComicInfoBean comicInfoBean : dataComicInfo.getComic_info()) {
            if (comicInfoBean == null) {
                continue;
            }
            comicInfoBean.section_id = dataComicInfo.getSection_id();
            comicInfoBean.section_order = index;
            // The server's section name wins; the caller's localized title is used only when that
            // name is empty.
            comicInfoBean.section_name = TextUtils.isEmpty(dataComicInfo.getSection_name())
                    ? sectionName : dataComicInfo.getSection_name();
            comicInfoBean.booklist_id = dataComicInfo.booklist_id;
        }
    }

    private void showOpGuideEntrance(List<XnOpOposInfo> oposInfos) {
        // Nothing is shown when the view has detached or there are no operation items.
        if (isViewAttached() && CollectionUtils.isListNotEmpty(oposInfos)) {
            getView().finishLoadOpGuideEntrance(oposInfos);
        }
    }

    /**
     * 确保作者信息中header标志位正确
     */
    private void ensureHeaderAuthor(ComicBean comicBean) {
        // Guarantees that at least one entry is flagged as header: for example [A, B] with no flag
        // becomes [blank header, A, B], while a list that already has one or more flagged entries
        // is left as it is; a null list is left null.
        if (comicBean != null && comicBean.author_role_arr != null) {
            boolean containHeader = false;
            for (ComicRelatedPerson person : comicBean.author_role_arr) {
                if (person.isHeader) {
                    containHeader = true;
                }
            }
            if (!containHeader) {
                ComicRelatedPerson relatedPerson = new ComicRelatedPerson();
                relatedPerson.isHeader = true;
                comicBean.author_role_arr.add(0, relatedPerson);
            }
        }
    }

    private void onComicLoaded(ComicBean dataComicInfo) {
        // Comics without data report an error instead of replacing the stored bean, so comicBean
        // keeps the previous good value.
        if (dataComicInfo.hasData()) {
            comicBean = dataComicInfo;
            // The id is overwritten with the id this presenter was given, so later reports and
            // requests use that id whatever the payload carried.
            comicBean.comic_id = comicId;
            ensureHeaderAuthor(comicBean);
            getView().refreshComicInfoView(comicBean);
            loadCommentCount();
        } else {
            getView().getDataError();
        }
        // Runs in both branches, so rankings and recommendations still load when the comic itself
        // failed.
        loadAllDetailData();
    }

    /** The comic's comment count (comments/count), which the 讨论 block shows. */
    private void loadCommentCount() {
        GetCommentCountRequest request = new GetCommentCountRequest();
        // The comment service takes the id as a number, so the string id is parsed into a long.
        request.setSsid(ParseUtils.parseLong(comicId));
        new CommentAuthCenter(getView().getContext()).getCommentCount(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object count) {
                if (isViewAttached()) {
                    // The untyped callback result is used as a Long count, and only if the view is
                    // still attached.
                    getView().refreshCommentNumView((Long) count);
                }
            }

            @Override
            public void onError(int status) {
            }
        }, false);
    }

    // 漫画运营位相关
    private void onOposData(DataResult oposDozenDataResponseList) {
        // Only the first response in the result list is used; any further entries are ignored.
        if (oposDozenDataResponseList == null || !CollectionUtils.isListNotEmpty((List) oposDozenDataResponseList.getData())) {
            return;
        }
        OposDozenDataResponse oposDozenDataResponse = (OposDozenDataResponse) ((List) oposDozenDataResponseList.getData()).get(0);
        if (oposDozenDataResponse == null) {
            return;
        }

        showOpGuideEntrance(oposDozenDataResponse.data);
    }


    private void onComicRead(EventComicRead comicRead) {
        // Read events for other comics and events arriving after detach are dropped.
        if (isViewAttached() && comicRead != null && comicRead.isSameComic(comicId)) {
            getView().getDetailLogic().onComicRead(comicRead);
        }
    }


    private void loadFansRankData() {
        // Requests the fans leaderboard for this comic with arguments 1, 1 and 3. Work runs on the
        // io scheduler and results arrive on the main thread. The subscription is bound to
        // bindUntilDestroy.
        fansRankModel.requestFansRankData(ApiUrls.getRecommendUrl("fans_ranking/leaderboard"), comicId, 1, 1, 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(new Consumer<ComicResponse<FansRankListBean>>() {
                    @Override
                    public void accept(ComicResponse<FansRankListBean> fansRankListBeanBaseResult) {
                        // The response can arrive after the view has gone, so the view is checked
                        // before it is touched.
                        if (!isViewAttached()) return;
                        // A response without data leaves the fans view unchanged.
                        if (fansRankListBeanBaseResult.getData() != null) {
                            getView().refreshFansRankView(fansRankListBeanBaseResult.getData().fansRankBeanList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadRankList() {
        fansRankModel.requestRankListData(ApiUrls.getRecommendUrl("recommend/comic_detail_rank_list/self_rank_info"), comicId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(new Consumer<ComicResponse<RankListBean>>() {
                    @Override
                    public void accept(ComicResponse<RankListBean> result) throws Exception {
                        // Rank data is shown only when the server returned data that reports
                        // itself valid; otherwise the rank view is not refreshed.
                        if (isViewAttached() && result.getData() != null && result.getData().isValid()) {
                            getView().refreshRankListView(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadRecommendComics() {
        // Requests two groups of up to six comics each for this cid, a recommended group and a
        // similar group.
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("recommend/corr_multi"))
                .add("page_size", "6")
                .add("page_size_second", "6")
                .add("cid", comicId)
                .setTag(tag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<DataComicInfo>>>() {
                    @Override
                    public void doingInThread(BaseResult<List<DataComicInfo>> result) {
                        super.doingInThread(result);
                        // A non-zero status or an empty list skips the section stamping, and the
                        // result is left unchanged.
                        if (result == null || result.status != 0 || !CollectionUtils.isListNotEmpty(result.data)) {
                            return;
                        }
                        // section runs one step ahead of i, so positions are 1-based: with two
                        // groups, group 0 gets order 1 and the recommend title, and group 1 gets
                        // order 2 and the similar title; every later group also gets the similar
                        // title.
                        int section = 0;
                        for (int i = 0; i < result.data.size(); i++) {
                            section++;
                            setSectionInfo(section, result.data.get(i), i == 0 ?
                                    App.getInstance().getString(R.string.comic_details_recommend_title) : App.getInstance().getString(R.string.comic_details_similar_title)
                            );
                        }
                    }

                    @Override
                    public void onFailure(int code, int errorCode, String msg) {
                        // On failure the recommendation area is cleared rather than left with
                        // stale data.
                        if (!isViewAttached()) return;
                        getView().refreshComicRecommendView(null); // 清空推荐
                    }

                    @Override
                    public void onSuccess(BaseResult<List<DataComicInfo>> result) {
                        if (!isViewAttached()) return;
                        // A null or empty payload clears the area the same way a failure does.
                        if (result != null && result.data != null && !(result.data).isEmpty()) {
                            getView().refreshComicRecommendView(result.data);
                        } else {
                            getView().refreshComicRecommendView(null); // 清空推荐
                        }
                    }
                });
    }


    public void loadOposGuide() {
        // Returns early until the character-group manager has info for this comic; the
        // group-load-finished event calls this again once that info is available.
        if (!UserCharacterGroupManager.getInstance().getCurrentAnyInfo(comicId).isNotEmpty()) {
            return;
        }
        String[] relativeOposCodes = {"ComicDetailPageGuideEntrance"};
        // Results come back through onOposData, which shows only the first response's items.
        OposDataManager.getInstance().loadOposData(getView().getScreenName(), this::onOposData, relativeOposCodes);
    }


    public void loadAllDetailData() {
        // In a full-screen policy none of the three requests run; otherwise all three fire again
        // on every comic emission, not only the first.
        if (detailPolicy.isFullScreen()) return;
        loadFansRankData();
        loadRankList();
        loadRecommendComics();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventLoadComicGroupCharacterFinish event) {
        // Group character data has finished loading, so the guide entrance gets another chance to
        // pass the check in loadOposGuide.
        if (event != null) {
            loadOposGuide();
        }
    }

    public void reportRankClick(String elementText,String cid, String comicName) {
        // Screen name and title are fixed for the ranking entry; the caller supplies the element
        // text, cid and comic name.
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .setScreenName("ComicDetail")
                        .setTnameInfo(Tname.comic_detail_button_click)
                        .setTitle("十大榜单")
                        .setElementText(elementText)
                        .setCid(cid)
                        .setComicName(comicName)
                        .toJsonObject()
        );
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        fansRankModel = new FansRankRepository(RetrofitClient.getInstance().createService(FansRankAPI.class));
        // Must be balanced by the unregister in onDestroy; registering the same subscriber twice
        // with EventBus throws.
        EventBus.getDefault().register(this);
        observeComicData();
        observeCollectState();
        observeChapterList();
        // Any change of the login ticket reloads this comic through the detail logic; the new
        // login value itself is not used.
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), isLogin -> {
            onLoginStateChanged(isLogin);
        });
        observeReadEvents();
    }

    /**
     * 处理其他页面通过事件总线发送的动作
     *
     * @param intent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only intents with a non-empty action are handled, and only while the view is attached;
        // unknown actions fall through and are ignored.
        if (isViewAttached() && intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "ACTION_UPDATE_COMIC_DETAIL_COVER":
                    // 更新详情页封面
                    getView().setUpView();
                    break;
                case "ACTION_LOGIN":
                    getView().refreshVipView();
                    break;
                case "ACTION_SCORE_PUBLISH_SUCCESS":
                    // A published score triggers a reload of this comic through the detail logic.
                    loadRecommend();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any Rx work registered under the "timer" tag so it cannot run after the screen
        // is gone.
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void loadRank() {

    }

    @Override
    public void loadFansRank() {

    }

    @Override
    public void loadComicData(String trigger, String elementText) {
        // Sends a button-click report labelled with the caller's trigger and element text, the
        // Sensors SDK's last screen URL, and the comic id; the name is empty until a comic has
        // loaded.
        String comicName = comicBean != null ? comicBean.comic_name : "";
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.comic_detail_button_click)
                        .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                        .setTitle(trigger)
                        .setElementText(elementText)
                        .setCid(comicId)
                        .setUserGroupIds(comicId)
                        .setComicName(comicName)
                        .toJsonObject()
        );
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventReleaseAdvanceChapterSuccess event) {
        if (event != null) {
            // The view is checked so that a release event arriving after detach does not start a
            // reload.
            if (!isViewAttached()) return;
            loadRecommend();
        }
    }

    /**
     * 处理返回更新的章节列表
     */
    private void renderChapterList(List dataList) {
        getView().setChapterItemView(dataList);
    }

    private void applyCollectState(Boolean bool) {
        getView().setComicCollectState(bool);
    }

    private void onLoginStateChanged(Boolean isLogin) {
        // Reloads regardless of whether the user logged in or out.
        getView().getDetailLogic().loadByComicId(comicId);
    }

    private void observeReadEvents() {
        // 注册观察者
        StateEventModel.getInstance().getComicRead().observe(getLifecycleOwner(), event -> {
            onComicRead(event);
        });
    }

    private void cancelTimer() {
        RxUtils.disposeByTag("timer");
    }


    @Override
    void loadComicInfo(String comicId) {
        // Only records the id; no request is made here.
        this.comicId = comicId;
    }

    @Override
    public void loadComments() {
        // Delegates to loadRecommend, so this reloads the whole comic through the detail logic.
        loadRecommend();
    }

    @Override
    public void loadRecommend() {
        // The presenter's tag is passed with the id, and the result comes back through the comic
        // LiveData observed in observeComicData.
        getView().getDetailLogic().loadComicById(tag, comicId);
    }

    public ComicBean getComicBean() {
        return comicBean;
    }

    public String getComicId() {
        return comicId;
    }

    public void setDetailPolicy(DetailVideoCallback policy) {
        this.detailPolicy = policy;
    }
}
