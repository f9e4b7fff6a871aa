/*
 * Reports chapter reads of one comic to the add_user_read endpoint and saves the local reading
 * history and collection state. onChapterOpened only reports; onChapterPageRead reports with
 * entrance 0 and then saves history; onChapterChanged reports a chapter's end page once per
 * chapter change and saves history one page earlier; submitChapterRead and submitReadHistory only
 * save history. History saves run on DBThread and use the fields set by setComicInfo, so that call
 * should come before them. The static methods call RecentReadBeanDAO synchronously on the caller's
 * thread.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterContentTypeChecker;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.db.bean.RecentReadBean;
import com.welbeno.welsara.icartoon.model.db.dao.RecentReadBeanDAO;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shelevs.LikeReadManager;
import app.api.ApiUrls;

import java.util.List;

public class ChapterReadRecorder {

    /**
     * An empty id turns every instance entry point into a no-op.
     */
    private String comicId;

    /**
     * comicName is used only when a new history record is created; the two last-chapter fields are
     * written into history and collection on each save.
     */
    private String comicName;
    private String lastChapterName;
    private String lastChapterId;
    /**
     * Topic id of the chapter last handled by onChapterChanged, used to skip repeats.
     */
    private String lastChapterTopicId;

    public ChapterReadRecorder(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ChapterReadRecorder setComicInfo(String comicName,
                                            String lastChapterId,
                                            String lastChapterName) {
        this.comicName = comicName;
        this.lastChapterId = lastChapterId;
        this.lastChapterName = lastChapterName;
        return this;
    }

    /**
     * 上报打开的章节及阅读进度
     */
    public void onChapterOpened(ChapterListItemBean chapterItem, int page, long lastReadPosition, @NonNull ChapterReadParams readParams) {
        if (isComicIdEmpty() || chapterItem == null) {
            return;
        }
        // isLastRecord is true, so a successful response notifies LikeReadManager for this comic.
        reportChapterRead(comicId, chapterItem.chapter_topic_id, chapterItem.chapter_name, page, lastReadPosition, true, readParams);
    }

    /**
     * 与 {@link #onChapterPageRead} 有所区别，仅用于保存历史记录
     */
    public void submitChapterRead(ChapterListItemBean chpterItem, int page) {
        // A null item is ignored.
        if (chpterItem != null) {
            submitReadHistory(chpterItem.chapter_topic_id, chpterItem.chapter_name, page);
        }
    }

    /**
     * 在数据库线程中记录历史记录
     */
    public void submitReadHistory(String readChapterTopicId, String readChapterName, int readPage) {
        if (isComicIdEmpty()) {
            return;
        }

        // The write is queued on the database thread, so history is not yet saved when this
        // returns.
        DBThread.getInstance().submit(() -> updateReadHistory(readChapterTopicId, readChapterName, readPage));
    }

    /**
     * Always returns TRUE as the job's result.
     */
    private Boolean updateReadHistory(String readChapterTopicId, String readChapterName, int readPage) {
        // 保存历史记录，通知UI状态改变
        saveReadHistory(readChapterTopicId, readChapterName, readPage);
        return Boolean.TRUE;
    }

    /**
     * 上报章节阅读并保存历史记录
     */
    public void onChapterPageRead(String readChapterTopicId, String chapterName, int page) {
        if (isComicIdEmpty() || TextUtils.isEmpty(readChapterTopicId)) {
            return;
        }

        // A negative page is sent and saved as 0.
        if (page < 0) {
            page = 0;
        }

        ChapterReadParams readParams = ChapterReadParams.create()
                .setEntranceType(ChapterReadParams.EntranceType.ENTRANCE_0);

        // Play position is 0 here, so only the page progress is reported.
        reportChapterRead(comicId, readChapterTopicId, chapterName, page, 0, true, readParams);

        submitReadHistory(readChapterTopicId, chapterName, page);
    }

    public void onChapterChanged(ChapterListItemBean chpterItem) {
        // Repeated calls for the same chapter topic id report nothing.
        if (isComicIdEmpty() || chpterItem == null || TextUtils.equals(chpterItem.chapter_topic_id, lastChapterTopicId)) {
            return;
        }
        // The end page is reported with isLastRecord false, while history stores the page before
        // it; for end_num 20 the report sends 20 and history saves 19.
        reportChapterRead(comicId, chpterItem.chapter_topic_id, chpterItem.chapter_name, chpterItem.end_num, 0, false, ChapterReadParams.create());
        // 记录本地漫画阅读历史记录
        submitChapterRead(chpterItem, chpterItem.end_num - 1);
        // Remembered only after both calls, so a skipped item leaves the previous id in place.
        lastChapterTopicId = chpterItem.chapter_topic_id;
    }

    private boolean isComicIdEmpty() {
        return TextUtils.isEmpty(comicId);
    }

    // ---------------------近期及历史阅读 数据逻辑----------------------

    public static void clearRecentReads() {
        RecentReadBeanDAO.syncDeleteTable();
    }

    public static RecentReadBean getRecentRead(String comic_id, String chapter_topic_id) {
        return RecentReadBeanDAO.syncGetRecentReadBean(comic_id, chapter_topic_id);
    }

    public static List<RecentReadBean> getRecentReads(String comicId) {
        return RecentReadBeanDAO.syncGetRecentReadBeans(comicId);
    }

    public static boolean saveRecentRead(RecentReadBean bean) {
        return RecentReadBeanDAO.syncSaveRecentRead(bean);
    }

    /**
     * Reports are dropped when the topic id fails ChapterContentTypeChecker's check.
     */
    private void reportChapterRead(String currentComicId, String chapterTopicId, String chapterName, int chapterPage, long readPosition, boolean isLastRecord, @NonNull ChapterReadParams readParams) {
        if (!ChapterContentTypeChecker.isChapterTopicIdValid(chapterTopicId)) {
            return;
        }
        // Only one kind of progress is sent and play position wins: position 5000 with page 3
        // sends page 0 and position 5000, while position 0 with page 3 sends page 3 and position
        // 0.
        if (readPosition > 0) {
            // 有播放进度，则章节进度不上报
            chapterPage = 0;
        }

        if (chapterPage > 0) {
            // 有章节进度，则播放进度不上报
            readPosition = 0;
        }
        // Posted to the secure add_user_read URL with cache type 0; failures are ignored, so
        // nothing is retried.
        CanOkHttp.getInstance()
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("myuid", UserManager.getInstance().getUid())
                .add("comic_id", currentComicId)
                .add("chapter_id", String.valueOf(chapterTopicId))
                .add("chapter_name", chapterName)
                .add("chapter_page", String.valueOf(chapterPage))
                .add("play_position", String.valueOf(readPosition))
                .add("chapter_unlock_status", readParams.getChapterUnlockStatus())
                .add("entrance_type", readParams.getEntranceType())
                .add("chapter_content_show_style", readParams.getContentShowStyle())
                .add("user_read_priority_selection", readParams.getUserReadPriority())
                .add("chapter_content_kind", readParams.getContentKind())
                .add("wait_for_free_time", readParams.getWaitForFreeTimeLong())
                .add("wait_for_purchase_way", readParams.getPurchaseWay())
                .add("purchase_type", readParams.getPurchaseType())
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/add_user_read"))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        // Only reports made with isLastRecord true notify listeners of the liked
                        // or read state.
                        if (isLastRecord) {
                            LikeReadManager.getInstance().notifyLikeReadChanged(currentComicId);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * An existing record keeps its user id, comic name and read time and gets only the new chapter
     * fields; a new record is filled from the current user, comicName and the current time.
     * readPage and the latest-chapter fields are overwritten in both cases.
     */
    private void saveReadHistory(String read_chapter_id, String read_chapter_name,  int readPage) {
        if (TextUtils.isEmpty(read_chapter_id)) {
            return;
        }
        ComicHistory comicHistory = CollectionSync.getHistory(comicId);

        if (comicHistory != null) {
            comicHistory.read_chapter_name = read_chapter_name;
            comicHistory.read_chapter_id = read_chapter_id;
        } else {
            comicHistory = new ComicHistory();
            comicHistory.user_id = UserManager.getInstance().getUid();
            comicHistory.read_chapter_name = read_chapter_name;
            comicHistory.read_chapter_id = read_chapter_id;
            comicHistory.read_time = System.currentTimeMillis();
            comicHistory.comic_id = comicId;
            comicHistory.comic_name = comicName;
        }
        comicHistory.readPage = readPage;
        comicHistory.last_chapter_id = lastChapterId;
        comicHistory.last_chapter_name = lastChapterName;

        CollectionSync.saveHistory(comicHistory);
        // The sign-changed signal is posted after every history save.
        StateEventModel.getInstance().getSignChanged().postValue(true);

        //如果漫画已经被收藏，要更新收藏列表的阅读状态。
        ComicCollection collection = CollectionSync.getCollection(comicId);
        // Only a collected comic is touched: it gets the read and latest chapter fields, the
        // current time as collection time and isUpdate false, then the read-changed signal is
        // posted.
        if (collection != null) {
            collection.read_chapter_name = read_chapter_name;
            collection.read_chapter_id = read_chapter_id;
            collection.last_chapter_id = comicHistory.last_chapter_id;
            collection.last_chapter_name = comicHistory.last_chapter_name;
            collection.collection_time = System.currentTimeMillis();
            collection.isUpdate = false;
            CollectionSync.saveCollection(collection);
            StateEventModel.getInstance().getReadChanged().postValue(true);
        }
    }
}
