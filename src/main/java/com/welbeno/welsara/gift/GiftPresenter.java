/*
 * Presenter for the gift screen. It loads the user's fan data for one comic and passes the myself
 * part to the view. The repository is built when the view attaches. requestFansData remembers the
 * comic id so that an UPDATE_FANS_RANK intent on the event bus can repeat the same request. Work
 * runs on the io scheduler, results arrive on the main thread, and the subscription ends when the
 * view is destroyed.
 */
package com.welbeno.welsara.gift;

import android.content.Intent;

import app.network.RetrofitClient;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.fansrank.FansRankRepository;
import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.source.FansRankAPI;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class GiftPresenter extends IPresenter<GiftPresenter.GiftView> {

    private FansRankRepository fansRankModel;
    private String comicId;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // fansRankModel stays null until this runs, so requestFansData must come after the view
        // has attached.
        fansRankModel = new FansRankRepository(RetrofitClient.getInstance().createService(FansRankAPI.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // Only the UPDATE_FANS_RANK action reloads; any other action falls through the switch and
        // does nothing.
        switch (action) {
            case "UPDATE_FANS_RANK":
                requestFansData(comicId);
                break;
        }
    }


    public void requestFansData(String comicId) {
        // Stored so that a bus-triggered reload asks for the same comic as the last call.
        this.comicId = comicId;
        fansRankModel.requestComicFansData(ApiUrls.getRecommendUrl("fans_ranking/special_myself"), comicId, UserManager.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(bindUntilDestroy())
                .subscribe(new Observer<ComicResponse<ComicFansBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComicResponse<ComicFansBean> response) {
                        // Nothing reaches the view when the response has no data or the view has
                        // detached. The myself part may still be null, and showFansRank handles
                        // that case.
                        if (response.getData() != null && isViewAttached()) {
                            getView().showFansRank(response.getData().myself);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public boolean needsEventBus() {
        // Opts in to the event bus, which onCanBus relies on for reload requests.
        return true;
    }

    public interface GiftView extends MvpView {

        void showFansRank(FansRankBean bean);
    }


}
