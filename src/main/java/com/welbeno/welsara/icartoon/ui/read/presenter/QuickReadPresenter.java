/*
 * Drives the quick-read screen owned by QuickReadActivity. It shows a one-time guide, fetches the
 * recommended comic list, passes launch-intent extras to the view and sends click analytics.
 * loadQuickReadData sends its request under the presenter's tag. The worker-thread callback copies
 * the section name into every item, and the main-thread callback then hands the list to the view.
 * An event-bus handler reacts to a ticket-task action by scheduling a delayed view call, and every
 * callback that touches the view first checks that one is still attached.
 */
package com.welbeno.welsara.icartoon.ui.read.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.ui.read.QuickReadActivity;
import com.welbeno.welsara.icartoon.ui.read.bean.QuickReadBean;
import com.welbeno.welsara.icartoon.ui.read.bean.QuickReadDataBean;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadView;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.ComicClickEvent;

import app.api.ApiUrls;

public class QuickReadPresenter extends IPresenter<QuickReadActivity> {
    private static final String GUIDE_KEY = "";
    /**
     * Caches the guide state in memory, so after the first call showGuideIfNeeded returns without
     * reading preferences.
     */
    private boolean guideShown;
    private String cachedText;

    /**
     * Raised while a list request is in flight so repeated loadQuickReadData calls return early;
     * both the success and the failure callbacks lower it again.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Shows the guide at most once per stored preference, because the flag is written before
     * showGuide is called. Example: on first launch the read gives false, true is written and the
     * guide shows; a later call on the same presenter returns at once; a new presenter reads true
     * and shows nothing.
     */
    public void showGuideIfNeeded() {
        if (guideShown) {
            return;
        }
        guideShown = PreferenceUtils.getBoolean(GUIDE_KEY, false, App.getInstance());
        if (!guideShown) {
            PreferenceUtils.putBoolean(GUIDE_KEY, true, App.getInstance());
            guideShown = true;
            getView().showGuide();
        }
    }

    public void loadQuickReadData() {
        if (requesting.get()) return;
        requesting.set(true);
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("top/mars_read"))
                .setTag(tag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<QuickReadDataBean>>() {

                    @Override
                    public void doingInThread(BaseResult<QuickReadDataBean> data) {
                        // Runs before onSuccess and only enriches the items; a bad status or an
                        // empty list is left for onSuccess to judge.
                        super.doingInThread(data);
                        if (data == null || data.status != 0 || data.data == null || !CollectionUtils.isListNotEmpty(data.data.comic_info)) {
                            return;
                        }
                        // Afterwards every QuickReadBean in comic_info holds the same section_name
                        // as the response wrapper.
                        for (QuickReadBean quickReadBean : data.data.comic_info) {
                            quickReadBean.section_name = data.data.section_name;
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int code, String msg) {
                        super.onFailure(errorType, code, msg);
                        // Lowered before the attachment check, so a request that ends after the
                        // view detaches still lets the next call go ahead.
                        requesting.set(false);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().getDataError();
                    }

                    @Override
                    public void onSuccess(BaseResult<QuickReadDataBean> data) {
                        requesting.set(false);
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null result, a non-zero status or missing data counts as an error.
                        // comic_info is passed as received, and the section-name copy above only
                        // ran when that list was non-empty.
                        if (data == null || data.status != 0 || data == null || data.data == null) {
                            getView().getDataError();
                            return;
                        }
                        getView().onDataLoaded(data.data.comic_info);
                    }
                });
    }

    /**
     * Reads the comic id, the page index (-1 when absent) and the chapter item, then hands all
     * three to the view in one call. Any exception, such as an extra of the wrong type, is printed
     * and the view is left unchanged.
     */
    public void handleIntentExtras(Intent intent) {
        if (intent != null) {
            try {
                String comicId = intent.getStringExtra("KEY_INTENT_READ_COMIC_ID");
                int pageIndex = intent.getIntExtra("INTENT_READ_PAGE_INDEX", -1);
                ChapterListItemBean chapterListItemBean = (ChapterListItemBean) intent.getSerializableExtra("key_intent_chapter_item");
                getView().setChapterOnCurrentView(comicId, chapterListItemBean, pageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报 快速阅读界面按钮相关点击事件
     *
     * @param comicId
     * @param comicName
     * @param elementContent
     * @param elementName
     */
    public void reportButtonClick(String comicId, String comicName, String elementContent, String elementName) {
        // Uses elementName as both the element name and the button name of the quick-read page
        // event.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().tname(Tname.comic_quick_read_button_click).
                elementName(elementName).currentPageId("QuickRead").
                buttonName(elementName).
                elementContent(elementContent).
                comicId(comicId).comicName(comicName).build());
    }

    /**
     * 上报漫画点击事件
     *
     * @param view
     */
    public void reportComicClick(QuickReadView view) {
        // Each QuickReadView reports its comic click once: its own flag is checked here and is set
        // right after the main report.
        if (view == null || view.isHadReportComicClick()) return;
        String cid = view.getComicId();
        String comicName = view.getComicName();
        String cidsInSectionJson = view.getCidsInSectionJson();
        ComicCoverABTest comicCoverABTest = view.getComicCoverABTest();
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().tname(Tname.comic_click).
                currentPageId("QuickRead").
                comicId(cid).comicName(comicName).
                cidsInSection(cidsInSectionJson).build());
        view.setHadReportComicClick(true);
        // The cover test's behaviour data is sent along when a test exists, otherwise null; the
        // trace event below is likewise sent only with a cover test.
        ComicReportManager.reportComicClick(cid, comicCoverABTest == null ? null : comicCoverABTest.getBhv_data());
        if (comicCoverABTest != null) {
            ComicClickEvent.create()
                    .setComicId(String.valueOf(cid))
                    .setCoverUrl(comicName)
                    .setScreenName("QuickRead")
                    .setComicCoverUrl(comicCoverABTest.getLastUseComicCoverUrl())
                    .sendWithTraceInfo(comicCoverABTest.mXnTraceInfoBean);
        }
    }

    /**
     * The interval followed by take(1) emits once, 500 ms later on the main thread, and then asks
     * the view to show the video-ticket task. The subscription is bound with bindUntilDestroy, and
     * the attachment check still guards the view call.
     */
    public void delayRefreshData() {
        RxUtils.intervalMillisOnMain(500).take(1).
                as(bindUntilDestroy()).
                subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showVideoTicketTask();
                    }
                }, new RxUtils.ErrorConsumer() {
                });
    }

    @Override
    public boolean needsEventBus() {
        // onCanBus below is the event handler this flag goes with.
        return true;
    }

    /**
     * Ignores events when no view is attached or the intent has no action; of the actions, only
     * the ticket-task dialog one is handled, by a delayed view call rather than an immediate one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        if (!isViewAttached() || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "ACTION_SHOW_RECEIVE_TICKET_TASKUP_DIALOG":
                delayRefreshData();
                break;

        }
    }
}
