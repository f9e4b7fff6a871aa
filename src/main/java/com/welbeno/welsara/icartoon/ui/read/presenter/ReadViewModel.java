/*
 * Holds the reader's settings and shared reading state in a ViewModel, so they survive
 * configuration changes. init loads orientation, paging, picture definition, video mode and the
 * chapter comment toggle from SetConfigBean, and picks a view configurator from teenager mode.
 * onCleared writes those values back and cancels requests under LOG_TAG. The LiveData fields let
 * the activity and ReadPresenter observe the current ReadBean, video mode, comment toggle and
 * recommended next comic. The detail logic is set from outside through setDetailLogic.
 */
package com.welbeno.welsara.icartoon.ui.read.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.ComicReadViewConfigurator;
import com.welbeno.welsara.icartoon.ui.read.EmptyReadViewConfigurator;
import com.welbeno.welsara.icartoon.ui.read.ReadViewConfigurator;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.livedata.UnPeekLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiUrls;

public class ReadViewModel extends ViewModel {
    private static final String LOG_TAG = "ReadViewModel";

    /**
     * Only init and the setters change these; onCleared saves them. Several alias accessors read
     * and write pager and picDefinition.
     */
    private boolean portrait;
    private boolean pager;
    private int picDefinition;
    private String comicId;
    /**
     * Null until init runs.
     */
    private ReadViewConfigurator readModeHelper;
    /**
     * Null until setDetailLogic; isDetailReady checks for that.
     */
    private PurchaseController detailLogic;
    public final UnPeekLiveData<Boolean> videoReadMode = new UnPeekLiveData<>();
    public final UnPeekLiveData<ReadBean> readBean = new UnPeekLiveData<>();
    public final UnPeekLiveData<Boolean> canReadLiveData = new UnPeekLiveData<>();
    //显示评论开关
    public final UnPeekLiveData<Boolean> chapterCommentShown = new UnPeekLiveData<>();
    //推荐的下一部漫画信息
    public final UnPeekLiveData<ReadNextComic> nextComicLiveData = new UnPeekLiveData<>();

    /**
     * Prevents overlapping next-comic requests; both callbacks clear it.
     */
    private AtomicBoolean nextComicLoading=new AtomicBoolean(false);

    public void loadNextComic() {
        // Skips when a recommendation is already held. Failures and invalid results store null, so
        // a later call may try again.
        if (nextComicLiveData.getValue() != null) {
            return;
        }
        if(nextComicLoading.get()){
            return;
        }
        nextComicLoading.set(true);
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("recommend/v1/next_comic")).
                add("comic_id", comicId).setTag(LOG_TAG).setCacheType(0).
                get().setCallBack(new JsonCallBack<BaseResult<ReadNextComic>>() {

            @Override
            public void onFailure(int status, int code, String msg) {
                nextComicLoading.set(false);
                nextComicLiveData.setValue(null);
            }

            @Override
            public void onSuccess(BaseResult<ReadNextComic> result) {
                nextComicLoading.set(false);
                // A result without a comic id is treated like a failure and stores null.
                if (result == null || !result.isOk() || result.data == null
                        || TextUtils.isEmpty(result.data.getComic_id())) {
                    nextComicLiveData.setValue(null);
                    return;
                }
                nextComicLiveData.setValue(result.data);
            }
        });
    }

    //初始化
    public void init(Context context, String comicId) {
        this.comicId = comicId;
        videoReadMode.setValue(SetConfigBean.isVideoReadMode());
        chapterCommentShown.setValue(SetConfigBean.isShowChapterComment());
        picDefinition = SetConfigBean.getPicDefinition(comicId);
        portrait = SetConfigBean.isPortrit();
        pager = SetConfigBean.isPager();
        // With teenager mode on, the comic configurator is used; otherwise the empty one is used.
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            readModeHelper = new ComicReadViewConfigurator();
        } else {
            readModeHelper = new EmptyReadViewConfigurator();
        }
    }

    //章节评论是否显示
    @SuppressWarnings("ConstantConditions")
    public boolean isChapterCommentShown() {
        // An unset toggle counts as hidden.
        if(chapterCommentShown.getValue()==null){
            return false;
        }
        return chapterCommentShown.getValue();
    }

    //判断是否可以播放视频
    public boolean canVideoRead() {
        // Needs a current ReadBean that allows video reading and video mode turned on; without a
        // bean this is false.
        if (readBean.getValue() != null && readBean.getValue().isCanVideoRead()) {
            return isVideoReadMode();
        }
        return false;
    }
    //是否视频模式播放
    public boolean isVideoReadMode(){
        if(videoReadMode.getValue()==null){
            return false;
        }
        return videoReadMode.getValue();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Persists the settings using the application context, because no activity is available
        // here, and then cancels any pending next-comic request by its tag.
        SetConfigBean.setVideoReadMode(isVideoReadMode());
        SetConfigBean.putShowChapterComment(isChapterCommentShown());
        SetConfigBean.putPicDefinition(App.getInstance().getApplicationContext(), comicId, picDefinition);
        SetConfigBean.savePortrit(App.getInstance().getApplicationContext(), portrait);
        SetConfigBean.savePager(App.getInstance().getApplicationContext(), pager);
        CanCallManager.cancelCallByTag(LOG_TAG);
    }

    //设置ReadBean
    public void setReadBean(ReadBean readBean, boolean sameChapter) {
        //sameChapter为true时，只有章节变化才赋值
        if(sameChapter){
            if (readBean != null && readBean.getChapterItem() != null
                    && (getReadBean() == null || !readBean.getChapterItem().equals(getReadBean().getChapterItem()))) {
                this.readBean.setValue(readBean);
            }
        }else{
            this.readBean.setValue(readBean);
        }
    }

    public int getPicDefinition() {
        return picDefinition;
    }

    public PurchaseController getDetailLogic() {
        return detailLogic;
    }

    public ReadBean getReadBean() {
        return readBean.getValue();
    }

    public ReadViewConfigurator getReadModeHelper() {
        return readModeHelper;
    }

    public boolean isPager() {
        return pager;
    }

    public boolean isPortrait(){
        return this.portrait;
    }

    public void setPager(boolean pager) {
        this.pager = pager;
    }

    public void setPicDefinition(int picDefinition) {
        this.picDefinition = picDefinition;
    }

    public void setDetailLogic(PurchaseController detailLogic) {
        this.detailLogic = detailLogic;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isDetailReady() {
        // True only once a controller has been set and its pay helper is active.
        return detailLogic != null && detailLogic.isPayHelperActive();
    }

    /**
     * Pages are turned left and right (page mode) rather than scrolled.
     */
    public boolean isHorizontalPaging() {
        return pager;
    }

    /**
     * Writes the same field as setPager, as do the other paging aliases below.
     */
    public void setHorizontalPaging(boolean horizontal) {
        this.pager = horizontal;
    }

    public boolean isPageMode() {
        return pager;
    }

    public boolean isVerticalReadMode() {
        // The inverse of pager; there is no separate vertical flag.
        return !pager;
    }

    /**
     * Same value as getPicDefinition; setPicQuality writes the same field.
     */
    public int getPicQuality() {
        return picDefinition;
    }

    public void setPicQuality(int quality) {
        this.picDefinition = quality;
    }

    /**
     * The controller gives way while a chapter plays as a video.
     */
    public boolean shouldHideController() {
        return canVideoRead();
    }
}
