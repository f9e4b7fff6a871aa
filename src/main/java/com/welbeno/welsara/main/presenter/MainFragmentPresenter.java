/*
 * Presenter for MainFragment, attached when it is constructed, which loads two kinds of data. The
 * first is the list of comics whose cover has been set: it is stored as a map in ComicCoverCache,
 * and then the view is asked to refresh. The second is operating-slot data, from which the
 * loudspeaker and bottom-right floating-entry entries are picked and handed to the view. The cover
 * request is tied to the presenter's lifetime through bindUntilDestroy.
 */
package com.welbeno.welsara.main.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.cover.model.bean.ComicCoverResultBean;
import com.welbeno.welsara.cover.model.source.ComicCoverCache;
import com.welbeno.welsara.cover.model.source.CoverSelectAPI;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.main.MainFragment;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import results.DataResult;

import app.api.ApiUrls;
import app.network.RetrofitClient;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MainFragmentPresenter extends IPresenter<MainFragment> {

    public MainFragmentPresenter(MainFragment view) {
        attachView(view);
    }

    private void dispatchOposData(DataResult oposResult) {
        // Both lookups need a non-empty data list. Otherwise the view is not called at all, and
        // neither slot is updated.
        if (oposResult == null || !CollectionUtils.isListNotEmpty((List) oposResult.getData())) {
            return;
        }
        // Each slot is looked up by its key in the same raw data list.
        OposDozenDataResponse responseHomeRBFloatingEntry = OposDozenDataResponse.getDataFromList("HomeRBFloatingEntry", (List) oposResult.getData());
        OposDozenDataResponse officialLoudspeakerResponse = OposDozenDataResponse.getDataFromList("OfficialLoudspeaker", (List) oposResult.getData());
        // Both results reach the view together, and only while it is attached.
        if (isViewAttached()) {
            getView().homeRBFloatingEntryResponse(responseHomeRBFloatingEntry);
            getView().officialLoudspeakerResponse(officialLoudspeakerResponse);
        }
    }

    /**
     * 已经设置过正式封面的漫画 ID
     */
    public void loadHaveSetCovers() {
        RetrofitClient.getInstance().createService(CoverSelectAPI.class)
                .getHaveSetCover(ApiUrls.buildSecureUrl("api/v1/comics/get_have_set_cover"))
                .compose(RxUtils.ioToMain())
                .as(bindUntilDestroy())
                .subscribeWith(new DisposableObserver<ComicResponse<ComicCoverResultBean>>() {
                    @Override
                    public void onNext(ComicResponse<ComicCoverResultBean> response) {
                        // On success the cache map is set before the view is notified, so the
                        // refresh reads the new covers. An unsuccessful response, and any error
                        // (onError is empty), leave the cache as it was.
                        if (response.isSuccessful()) {
                            // A successful response must carry non-null data here, because its
                            // cover list is read directly.
                            ComicCoverCache.getInstance().setComicCoverMap(ComicCoverCache.getInstance().listToMap(response.getData().comicCoverBeanList));
                            if (isViewAttached()) {
                                getView().notifyComicCoverDataSet();
                            }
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


    /**
     * 加载官方喇叭和右下角悬浮入口的运营位数据
     */
    public void loadOposData(String bizCuidContext) {
        // The two requested keys match the ones dispatchOposData looks up, and dispatchOposData is
        // passed in as the result handler.
        OposDataManager.getInstance()
                .loadOposFromNetwork(bizCuidContext, this::dispatchOposData, new String[]{"OfficialLoudspeaker", "HomeRBFloatingEntry"});
    }


    /**
     * View contract for the two slot results that dispatchOposData delivers.
     */
    public interface MainFragmentView extends MvpView {
        //小班长
        void officialLoudspeakerResponse(OposDozenDataResponse oposDozenDataResponse);

        //右下角小悬浮框
        void homeRBFloatingEntryResponse(OposDozenDataResponse oposDozenDataResponse);
    }

}
