/*
 * Wraps the shelf and personal book-list features: it reads local collection and history records,
 * searches comics, and creates, edits, follows and lists book lists over HTTP through CanOkHttp.
 * Every public method is asynchronous and reports through a callback object (DataCallback,
 * ItemCallback, StatusCallback or ListCallback), usually with code 11 for a local precondition
 * failure and 4 for a bad or rejected server reply. Most server replies count as successful when
 * status is 0 or 400. The fields payed and reachBookListLimit are the only mutable state; only a
 * personal-list reply in requestPersonalBooks overwrites them, so their getters return the
 * defaults (false) until that request has succeeded with data.
 */
package com.welbeno.welsara.shelevs.component.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookAddComicBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookDetailResult;
import com.welbeno.welsara.shelevs.bean.PersonalBookResultBean;
import com.welbeno.welsara.shelevs.bean.ShelfBookMoreResultBean;
import com.welbeno.welsara.shelevs.bean.ShelfBookResultBean;
import com.welbeno.welsara.shelevs.bean.SimpleSearchComicBean;
import com.cytatro.dialog.GeneralDialog;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.CollectionUtils;

import app.api.ApiUrls;
import callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PersonalBookHelper {

    /**
     * Last paid flag from the personal book list reply; it is written from a network callback
     * through setPayed, so readers see the value from the most recent successful
     * requestPersonalBooks.
     */
    private boolean payed = false;

    /**
     * Emits exactly one list, then completes: a header bean followed by one item bean per local
     * history record, or an empty list with no header when there is no history. The read runs on a
     * new thread because of subscribeOn.
     */
    private Observable<List<PersonalBookAddComicBean>> loadHistoryBeans() {
        return Observable.create(new ObservableOnSubscribe<List<PersonalBookAddComicBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<PersonalBookAddComicBean>> e) throws Exception {
                List<ComicHistory> histories = CollectionSync.getHistories(10000000);
                if (CollectionUtils.isListNotEmpty(histories)) {
                    List<PersonalBookAddComicBean> beans = new ArrayList<>(histories.size() + 1);
                    // The header goes first, so the list size is histories.size() + 1; for
                    // example, 3 histories give 4 beans, with the header at index 0.
                    beans.add(new PersonalBookAddComicBean(4));
                    for (ComicHistory history : histories) {
                        PersonalBookAddComicBean bean = new PersonalBookAddComicBean(1);
                        bean.setComicHistory(history);
                        beans.add(bean);
                    }
                    e.onNext(beans);
                } else {
                    // An empty list still has to be emitted, because zip in loadShelfList waits
                    // for one item from each source before it can combine them.
                    e.onNext(new ArrayList<PersonalBookAddComicBean>());
                }
                // Completing after the single onNext lets zip finish after one combined emission.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Same shape as loadHistoryBeans, but built from collection records, with a type-3 header
     * (TYPE_COLLECTION_HEADER) and type-0 items.
     */
    private Observable<List<PersonalBookAddComicBean>> loadCollectionBeans() {
        return Observable.create(new ObservableOnSubscribe<List<PersonalBookAddComicBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<PersonalBookAddComicBean>> e) throws Exception {
                List<ComicCollection> collections = CollectionSync.getCollectionsByLimit();
                if (CollectionUtils.isListNotEmpty(collections)) {
                    List<PersonalBookAddComicBean> beans = new ArrayList<>(collections.size() + 1);
                    // The header is only added when at least one collection exists, so an empty
                    // shelf produces no stray section header.
                    beans.add(new PersonalBookAddComicBean(3));
                    for (ComicCollection collection : collections) {
                        PersonalBookAddComicBean bean = new PersonalBookAddComicBean(0);
                        bean.setComicCollection(collection);
                        beans.add(bean);
                    }
                    e.onNext(beans);
                } else {
                    e.onNext(new ArrayList<PersonalBookAddComicBean>());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 加载书架列表(漫画收藏 和 历史记录)
     */
    public void loadShelfList(final DataCallback<List<PersonalBookAddComicBean>> dataCallback) {
        // Zip pairs the single emission from each source. The first list passed to apply is always
        // the collections list and the second is the history list, whatever the parameter names
        // say. No observeOn is applied, so dataCallback runs on the background thread that
        // finished last, not on the caller's thread.
        Observable.zip(loadCollectionBeans(),
                loadHistoryBeans(), new BiFunction<List<PersonalBookAddComicBean>, List<PersonalBookAddComicBean>, List<PersonalBookAddComicBean>>() {

                    @Override
                    public List<PersonalBookAddComicBean> apply(List<PersonalBookAddComicBean> recentBeans,
                                                                List<PersonalBookAddComicBean> favoriteBeans) throws Exception {
                        // Collections come first and history second in the merged list; for
                        // example, 2 collections and 3 histories give [collection header, 2
                        // collections, history header, 3 histories], 7 beans in all.
                        List<PersonalBookAddComicBean> beans = new ArrayList<>(recentBeans.size() + favoriteBeans.size());
                        beans.addAll(recentBeans);
                        beans.addAll(favoriteBeans);
                        return beans;
                    }
                }).subscribe(new Observer<List<PersonalBookAddComicBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<PersonalBookAddComicBean> personalBookAddComicBeans) {
                // Called once with the merged list, which may be empty when both sources were
                // empty.
                dataCallback.onSuccess(personalBookAddComicBeans,0,"");
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from either database read ends the zip and is reported here with
                // both codes set to 0.
                dataCallback.onFailure(0,0,e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * These values match the item types built in this class: 1 for history rows in
     * loadHistoryBeans and 2 for search results in searchComics.
     */
    public static final int TYPE_COMIC_HISTORY = 1;
    public static final int TYPE_SEARCH_COMIC = 2;

    /**
     * Marks the header bean that loadCollectionBeans places before the collection items.
     */
    public static final int TYPE_COLLECTION_HEADER = 3;

    public static final int ERROR_CODE_BOOK_LIMIT = 4008;

    /**
     * 搜索
     */
    public void searchComics(Object tag, int page, int pageSize, String searchKey, final DataCallback<List<PersonalBookAddComicBean>> dataCallback) {
        // The request sorts by click count and sends page and pageSize as strings; the tag lets
        // the caller group or cancel the request through CanOkHttp.
        CanOkHttp httpClient = CanOkHttp.getInstance().add("page", String.valueOf(page))
                .add("pageSize", String.valueOf(pageSize))
                .add("orderby", "click")
                .add("search_key", searchKey)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/getsortlist"));
        // Only valid VIP users send isvip=1, so the server can vary results by membership.
        if (UserManager.getInstance().isValidVip()) {
            httpClient.add("isvip", "1");
        }
        httpClient.setCacheType(0).setTag(tag).get().setCallBack(new JsonCallBack<BaseResult<List<SimpleSearchComicBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<SimpleSearchComicBean>> response) {
                // A null callback means nobody is listening, so the reply is simply dropped.
                if (dataCallback == null) return;
                if (response == null) {
                    dataCallback.onFailure(4, 0, "");
                    return;
                }

                // Each search hit becomes a type-2 bean that carries the SimpleSearchComicBean, so
                // search results can share the adapter used for shelf items.
                if (CollectionUtils.isListNotEmpty(response.data)) {
                    List<PersonalBookAddComicBean> beans = new ArrayList<>(response.data.size());
                    for (SimpleSearchComicBean bean : response.data) {
                        PersonalBookAddComicBean beanItem = new PersonalBookAddComicBean(2);
                        beanItem.setComicInfoBean(bean);
                        beans.add(beanItem);
                    }
                    dataCallback.onSuccess(beans, response.status, response.msg);
                } else {
                    // An empty or missing data list counts as a failure (code 4) and passes on the
                    // server status and message, so callers cannot tell "no matches" from other
                    // server errors by the code alone.
                    dataCallback.onFailure(4, response.status, response.msg);
                }
            }
        });
    }

    /**
     * 设置书单信息（删除书单，删除漫画，添加漫画）
     *
     * @param stype         动作
     */
    public void setBookInfo(@DeleteType String stype, String cids, String bookId, String bookIds, JSONObject param, final DataCallback<Object> dataCallback) {
        // Shared sender for all book-list edits; the action string chooses the operation, and
        // unused id fields are passed as empty strings. Any non-null user (or the default user)
        // supplies myuid, and the device id is always sent.
        UserBean bean = UserManager.getInstance().getUserOrDefault();
        CanOkHttp.getInstance()
                .add("myuid", bean.Uid)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("action", stype)
                .add("comic_id_list", cids, false)
                .add("book_id", bookId, false)
                .add("book_id_list", bookIds, false)
                .setCacheType(2)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/set_book_info")).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int statusCode, int status, String errorInfo) {
                if (dataCallback != null) {
                    dataCallback.onFailure(4, status, errorInfo);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (dataCallback == null) {
                    return;
                }
                // The raw response is parsed into a ResultBean; a null parse result is reported as
                // failure 4 with status 0 and an empty message.
                ResultBean resultBean = ChannelUtils.parseResultBean(response);
                if (resultBean == null) {
                    dataCallback.onFailure(4, 0, "");
                    return;
                }
                // Only status 0 counts as success here. Unlike the list loaders, 400 is treated as
                // a failure.
                if (resultBean.status != 0) {
                    dataCallback.onFailure(4, resultBean.status, resultBean.msg);
                    return;
                }
                // On success the caller's param object is handed back unchanged, so the caller can
                // carry context through the asynchronous request; it is null for the delete
                // operations below.
                dataCallback.onSuccess(param, resultBean.status, resultBean.msg);
            }
        });
    }

    /**
     * 将漫画添加至书单
     */
    public void addComic(final DataCallback<Object> dataCallback, String cids, String bookId, JSONObject param) {
        // cids is sent as given, so the caller has to supply it already comma-joined, as
        // deleteComics does.
        setBookInfo("addcomic", cids, bookId, "", param, dataCallback);
    }

    /**
     * 删除漫画
     */
    public void deleteComics(final DataCallback<Object> dataCallback, String bookId, List<String> cids) {
        // A null or empty list sends nothing and never calls the callback, so callers must not
        // wait for a reply in that case.
        if (CollectionUtils.isListNotEmpty(cids)) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = cids.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next());
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
            // The ids are comma-joined without a trailing separator; for example, ["12","34"]
            // becomes "12,34".
            setBookInfo("delcomic", stringBuilder.toString(), bookId, "", null, dataCallback);
        }
    }

    /**
     * 删除书单
     */
    public void deleteBooks(final DataCallback<Object> dataCallback, List<BookBean> selectedBookCall) {
        // Builds book_id_list from each selected BookBean's book_id with the same comma joining as
        // deleteComics, and also skips the request and the callback when the list is empty.
        if (CollectionUtils.isListNotEmpty(selectedBookCall)) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<BookBean> iterator = selectedBookCall.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next().book_id);
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
            // Multiple books are deleted through book_id_list, while book_id stays empty.
            setBookInfo("delbook", "", "", stringBuilder.toString(), null, dataCallback);
        }
    }

    /**
     * 重命名书单
     *
     * @param bookName     新书名
     * @param bookId       书id
     * @param dataCallback 回调接口
     */
    public void renameBook(String bookName, long bookId, final DataCallback<Object> dataCallback) {
        // Sends uid rather than the myuid/deviceid pair used by setBookInfo, and posts to a
        // separate modify_book endpoint.
        UserBean bean = UserManager.getInstance().getUserOrDefault();
        CanOkHttp.getInstance().add("uid", bean.Uid)
                .add("book_id", Long.valueOf(bookId))
                .add("new_title", bookName)
                .setCacheType(2)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/modify_book")).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int statusCode, int status, String errorInfo) {
                if (dataCallback != null) {
                    dataCallback.onFailure(4, status, errorInfo);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (dataCallback == null) {
                    return;
                }
                ResultBean resultBean = ChannelUtils.parseResultBean(response);
                if (resultBean == null) {
                    dataCallback.onFailure(4, 0, "");
                    return;
                }
                if (resultBean.status != 0) {
                    dataCallback.onFailure(4, resultBean.status,
                            resultBean.msg);
                    return;
                }
                // No payload is returned on success; a new Object() stands in so onSuccess always
                // receives a non-null value.
                dataCallback.onSuccess(new Object(), resultBean.status, resultBean.msg);
            }
        });
    }

    /**
     * 删除所有书单
     */
    public void deleteAllBooks(DataCallback<Object> dataCallback) {
        // Every id field is empty; the del_all_book action alone tells the server to remove all of
        // the user's book lists.
        setBookInfo("del_all_book", "", "", "", null, dataCallback);
    }

    /**
     * 删除所有漫画
     */
    public void deleteAllComics(final DataCallback<Object> dataCallback, String bookId) {
        // Only book_id is set, so all comics are removed from that one book list.
        setBookInfo("del_all_comic", "", bookId, "", null, dataCallback);
    }

    /**
     * 加载书单和漫画
     */
    public void loadBookDetail(long bookId, final DataCallback<PersonalBookDetailResult> dataCallback) {
        // Falls back to the default user when nobody is logged in, so the request is always sent,
        // unlike loadBookComics, which refuses when getUser() is null.
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        CanOkHttp.getInstance().add("uid", userBean.Uid)
                .add("book_id", Long.valueOf(bookId))
                .setCacheType(2)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_book_info_user_center_body"))
                .post().setCallBack(new JsonCallBack<BaseResult<PersonalBookDetailResult>>() {
            @Override
            public void onFailure(int statusCode, int status, String errorInfo) {
                if (dataCallback != null) {
                    dataCallback.onFailure(statusCode, status, errorInfo);
                }
            }

            @Override
            public void onSuccess(BaseResult<PersonalBookDetailResult> response) {
                if (dataCallback == null) {
                    return;
                }
                // Statuses 0 and 400 pass; any other status, like a null response, becomes failure
                // 4 with status 0 and an empty message, so the server's own status is not passed
                // on here.
                if (response == null ||
                    (response.status != 0 && response.status != 400)) {
                    dataCallback.onFailure(4, 0, "");
                    return;
                }
                // An accepted status with no data is still a failure, but this branch keeps the
                // server status and message.
                if (response.data == null) {
                    dataCallback.onFailure(4, response.status, response.msg);
                    return;
                }
                dataCallback.onSuccess(response.data, response.status, response.msg);
            }
        });
    }

    /**
     * 加载书单内的漫画
     */
    public void loadBookComics(String bookId,final ItemCallback<ShelfBookMoreResultBean> callback){
        // The two checks run before any network call and report code 11 with status -1, so callers
        // can tell local input errors from server errors (code 4).
        if(TextUtils.isEmpty(bookId)){
            if(callback!=null){
                callback.onFailure(11,-1,"bookId is null");
            }
            return;
        }
        // The null check uses getUser(), but the request itself sends UserManager's getUid().
        UserBean userBean = UserManager.getInstance().getUser();
        if(userBean==null){
            if(callback!=null){
                callback.onFailure(11,-1,"userBean is null");
            }
            return;
        }

        CanOkHttp.getInstance()
                .add("uid",UserManager.getInstance().getUid())
                .add("book_id",bookId)
                .setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/comics/booklist_comics"))
                .get().setCallBack(new JsonCallBack<BaseResult<ShelfBookMoreResultBean>>() {
            @Override
            public void doingInThread(BaseResult<ShelfBookMoreResultBean> response) {
                super.doingInThread(response);
            }

            @Override
            public void onSuccess(BaseResult<ShelfBookMoreResultBean> response) {
                if(callback==null){
                    return;
                }
                // Success goes to onEmpty with response.data as it is, which may be null when the
                // server sent no data with status 0 or 400.
                if(response!=null &&(response.status==0||response.status==400)){
                    ShelfBookMoreResultBean resultBean = response.data;
                    callback.onEmpty(resultBean);
                }else {
                    callback.onFailure(4,0,"");
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(callback!=null){
                    callback.onFailure(error,status,errorMsg);
                }
            }
        });
    }


    /**
     * 关注/取消关注书单
     */
    public void changeBookFollow(final String bookId,final boolean followed,final int pos, final StatusCallback callback){
        // followed chooses the endpoint: true posts to follow_book, false to unfollow_book. pos is
        // not sent; it is only echoed back so the caller can update the matching row.
        if(TextUtils.isEmpty(bookId)){
            if(callback!=null){
                callback.onFailure(11,-1,"bookId is null");
            }
            return;
        }
        UserBean userBean = UserManager.getInstance().getUser();
        if(userBean==null){
            if(callback!=null){
                callback.onFailure(11,-1,"userBean is null");
            }
            return;
        }

        // Only book_id is sent; there is no user parameter, although a logged-in user is required
        // above.
        CanOkHttp.getInstance()
                .add("book_id",bookId)
                .setCacheType(2).url(ApiUrls.buildSecureUrl(followed?"api/v1/comics/follow_book":"api/v1/comics/unfollow_book"))
                .post().setCallBack(new CanSimpleCallBack() {

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(callback!=null){
                    callback.onFailure(error,status,errorMsg);
                }
            }

            @Override
            public void onResponse(Object response) {
                if(callback==null){
                    return;
                }
                ResultBean resultBean = ChannelUtils.parseResultBean(response);
                // On status 0 the callback gets the same bookId, followed and pos that were passed
                // in plus the server message. Otherwise the server status and message are
                // forwarded when a ResultBean was parsed, and 0 and "" when it was not.
                if(resultBean!=null && resultBean.status==0){
                    callback.onStatusChanged(bookId,followed,pos,resultBean.msg);
                }else {
                    callback.onFailure(4,resultBean!=null?resultBean.status:0
                            ,resultBean!=null?resultBean.msg:"");
                }
            }
        });
    }

    /**
     * 获取关注的书单
     */
    public void loadFollowedBooks(String tag,final ListCallback callback){
        // Needs a logged-in user (code 11 otherwise) but sends no parameters other than the tag,
        // which CanOkHttp attaches to the request.
        UserBean userBean = UserManager.getInstance().getUser();
        if(userBean==null){
            if(callback!=null){
                callback.onFailure(11,-1,"userBean is null");
            }
            return;
        }

        CanOkHttp.getInstance()
                .setCacheType(0).setTag(tag).url(ApiUrls.buildSecureUrl("api/v1/comics/follow_booklist"))
                .get().setCallBack(new JsonCallBack<BaseResult<List<BookBean>>>() {
            @Override
            public void doingInThread(BaseResult<List<BookBean>> response) {
                super.doingInThread(response);
            }

            @Override
            public void onSuccess(BaseResult<List<BookBean>> response) {
                if(callback==null){
                    return;
                }
                // For status 0 or 400 the possibly null data list goes to onEmpty; other statuses
                // forward the server status and message with code 4.
                if(response!=null &&(response.status==0||response.status==400)){
                    List<BookBean> resultBean = response.data;
                    callback.onEmpty(resultBean);
                }else {
                    callback.onFailure(4,response!=null?response.status:0,response!=null?response.msg:"");
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(callback!=null){
                    callback.onFailure(error,status,errorMsg);
                }
            }
        });
    }


    /**
     * 获取实时书单
     */
    public void loadRealTimeBooks(String tag,final int titlePosition, String bookId, int bookNum, final int position, final String bookIdsExcluded, ListCallback listCallback){
        // Fetches a batch of book lists near bookId, excluding the ids in bookIdsExcluded.
        // titlePosition and position are not sent; they are used only in the callbacks below.
        if(UserManager.getInstance().getUser()==null){
            if(listCallback!=null){
                listCallback.onFailure(11,-1,"userBean is null");
            }
            return;
        }
        CanOkHttp.getInstance()
                .setCacheType(0).add("book_id",bookId)
                .add("book_num",Integer.valueOf(bookNum))
                .add("book_ids_excluded",bookIdsExcluded)
                .setTag(tag)
                .url(ApiUrls.buildUrl("shelf_booklist/real_time"))
                .get().setCallBack(new JsonCallBack<BaseResult<ShelfBookResultBean>>() {

            @Override
            public void doingInThread(BaseResult<ShelfBookResultBean> response) {
                super.doingInThread(response);
                // Stops early when the parsed reply has no books, so the loop below never sees a
                // null list.
                if(response==null || response.data==null
                        || response.data.booklists==null || response.data.booklists.isEmpty()) return;
                for (BookBean book:response.data.booklists){
                    if(book==null) continue;
                    // Each book is given a recommend level one higher than its section index; for
                    // example, titlePosition 0 gives level 1 and titlePosition 2 gives level 3.
                    // Null entries are skipped.
                    book.recommend_level = titlePosition + 1;
                }
            }

            @Override
            public void onSuccess(BaseResult<ShelfBookResultBean> response) {
                if(listCallback==null){
                    return;
                }
                // The stamped books are passed with the caller's position to onPartialSuccess, so
                // the caller can insert them at that index; missing data is a failure that keeps
                // the server status.
                if(response!=null &&(response.status==0||response.status==400)){
                    if (response.data != null) {
                        listCallback.onPartialSuccess(response.data.booklists,position);
                    } else {
                        listCallback.onFailure(4,response.status,response.msg);
                    }
                }else {
                    listCallback.onFailure(4,0,"");
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(listCallback!=null){
                    listCallback.onFailure(error,status,errorMsg);
                }
            }
        });
    }

    /**
     * 加载书单（type 为 100 时加载个人书单）
     */
    public void loadShelfBooks(String tag,int pageIndex,int pageSize,int type, ListCallback<BookBean> listCallback) {
        // The magic type 100 switches to the user's own book lists (requestPersonalBooks); every
        // other type is forwarded to the shelf_booklist/all query as its type parameter.
        if (100 == type) {
            requestPersonalBooks(tag,pageIndex,pageSize, type, listCallback);
        } else {
            loadAllShelfBooks(tag,pageIndex,pageSize, type, listCallback);
        }
    }

    /**
     * 获取所有书单
     */
    public void loadAllShelfBooks(String tag,int pageIndex,int pageSize,int type,ListCallback listCallback){
        // Paging parameters are sent as page_num and page_size, and the reply is split into
        // refresh or append through isRefresh.
        if(UserManager.getInstance().getUser()==null){
            if(listCallback!=null){
                listCallback.onFailure(11,-1,"userBean is null");
            }
            return;
        }

        CanOkHttp.getInstance()
                .setCacheType(0)
                .add("page_num",Integer.valueOf(pageIndex))
                .add("page_size",Integer.valueOf(pageSize))
                .add("type",Integer.valueOf(type))
                .setTag(tag)
                .url(ApiUrls.buildUrl("shelf_booklist/all"))
                .get().setCallBack(new JsonCallBack<BaseResult<ShelfBookResultBean>>() {

            @Override
            public void doingInThread(BaseResult<ShelfBookResultBean> response) {
                super.doingInThread(response);
            }

            @Override
            public void onSuccess(BaseResult<ShelfBookResultBean> response) {
                if(listCallback==null){
                    return;
                }
                if(response!=null &&(response.status==0||response.status==400)){
                    if (response.data != null) {
                        // Page 1 goes to onEmpty and later pages to onSuccess; for example,
                        // pageIndex 1 refreshes the list and pageIndex 2 appends to it.
                        if (isRefresh(pageIndex)) {
                            listCallback.onEmpty(response.data.booklists);
                        } else {
                            listCallback.onSuccess(response.data.booklists);
                        }
                    } else {
                        // A reply with no data still follows the same page rule, but with an
                        // immutable empty list, so callers should not try to add to it.
                        if (isRefresh(pageIndex)) {
                            listCallback.onEmpty(Collections.emptyList());
                        } else {
                            listCallback.onSuccess(Collections.emptyList());
                        }
                    }
                }else {
                    listCallback.onFailure(4,response!=null?response.status:0,response!=null?response.msg:"");
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(listCallback!=null){
                    listCallback.onFailure(error,status,errorMsg);
                }
            }
        });
    }

    /**
     * 获取推荐的书单
     */
    public void loadRecommendBooks(String tag,final ListCallback recommendCallback){
        if(UserManager.getInstance().getUser()==null){
            if(recommendCallback!=null){
                recommendCallback.onFailure(11,-1,"userBean is null");
            }
            return;
        }

        // Takes no paging; the whole recommended set comes back in one reply and always goes to
        // onEmpty.
        CanOkHttp.getInstance()
                .setCacheType(0)
                .setTag(tag)
                .url(ApiUrls.buildUrl("top/v5/recommend_book_list"))
                .get().setCallBack(new JsonCallBack<BaseResult<List<BookBean>>>() {

            @Override
            public void doingInThread(BaseResult<List<BookBean>> response) {
                super.doingInThread(response);
            }

            @Override
            public void onSuccess(BaseResult<List<BookBean>> response) {
                if(recommendCallback==null){
                    return;
                }
                if(response!=null &&(response.status==0||response.status==400)){
                    // Null data becomes an empty list, so onEmpty never receives null from this
                    // method on an accepted status.
                    if (response.data != null) {
                        recommendCallback.onEmpty(response.data);
                    } else {
                        recommendCallback.onEmpty(Collections.emptyList());
                    }
                }else {
                    recommendCallback.onFailure(4,response!=null?response.status:0,response!=null?response.msg:"");
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(recommendCallback!=null){
                    recommendCallback.onFailure(error,status,errorMsg);
                }
            }
        });
    }


    /**
     * 请求个人书单
     */
    private void requestPersonalBooks(String tag,int page,int pageSize, int type,final ListCallback<BookBean> callback){
        // Uses the default user when nobody is logged in, so the request is always sent. Only
        // user_id goes to the server; the page number is used only to choose between onEmpty and
        // onSuccess.
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        CanOkHttp.getInstance()
                .setCacheType(0).add("user_id",userBean.Uid)
                .setTag(tag).url(ApiUrls.buildSecureUrl("api/v1/comics/get_user_info_book"))
                .post().setCallBack(new JsonCallBack<BaseResult<PersonalBookResultBean>>() {
            @Override
            public void doingInThread(BaseResult<PersonalBookResultBean> response) {
                super.doingInThread(response);
                // The off-callback hook converts each PersonalBookBean into a BookBean and stores
                // the result in transBookList, which is what onSuccess delivers. When book_list is
                // null or empty, this hook leaves transBookList as it was parsed.
                if(response!=null && response.data!=null && CollectionUtils.isListNotEmpty(response.data.book_list)){
                    List<BookBean> bookBeans = new ArrayList<>();
                    for (PersonalBookBean personalBookBean:response.data.book_list){
                        bookBeans.add(personalBookBean.trans2BookBean());
                    }
                    response.data.transBookList = bookBeans;
                }
            }

            @Override
            public void onSuccess(BaseResult<PersonalBookResultBean> response) {
                if(callback==null){
                    return;
                }
                if(response==null){
                    callback.onFailure(4, 0, "null content");
                    return;
                }
                if(response.status!=0 && response.status!=400){
                    callback.onFailure(4, response.status, response.msg);
                    return;
                }

                // The paid and limit flags are copied into this helper before the callback runs,
                // so the callback can read isPayed() and isReachBookListLimit() with the fresh
                // values.
                if (response.data != null) {
                    PersonalBookHelper.this.setPayed(response.data.payed);
                    PersonalBookHelper.this.setReachBookListLimit(response.data.reach_book_list_limit);
                    // Page 1 refreshes through onEmpty and later pages append through onSuccess,
                    // the same rule as loadAllShelfBooks.
                    if (isRefresh(page)) {
                        callback.onEmpty(response.data.transBookList);
                    } else {
                        callback.onSuccess(response.data.transBookList);
                    }
                } else {
                    if (isRefresh(page)) {
                        callback.onEmpty(Collections.emptyList());
                    } else {
                        callback.onSuccess(Collections.emptyList());
                    }
                }
            }

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(callback==null){
                    return;
                }
                callback.onFailure(error,status,errorMsg);
            }
        });
    }

    /**
     * Only page 1 counts as a refresh; paging here is 1-based, so page 0 would be treated as an
     * append.
     */
    private boolean isRefresh(int page) {
        return page == 1;
    }


    /**
     * Public so that callers can also override the flag that requestPersonalBooks writes.
     */
    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public boolean isPayed() {
        return payed;
    }

    public void showRechargeDialog(final Context context, boolean isAutoUpdate, int type) {
        OnDialogButtonClickListener onDialogButtonClickListener = new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int resId, View view, Object... b) {
                RechargeVIPActivity.startActivity(context);
            }
        };

        String title = "";
        // Type 1 or 2 and type 3 get different over-limit titles; any other type keeps the empty
        // title unless the expiry branch below replaces it.
        switch (type) {
            case 1:
            case 2:
                title = "超量啦！";
                break;
            case 3:
                title = "创建书单超量啦！";
                break;
        }
        String okText;
        String centerText;
        // An expired membership (isAutoUpdate set and the user no longer a VIP) overrides the
        // title and switches the texts to a renewal prompt; otherwise an upgrade prompt is shown.
        if (isAutoUpdate && !UserManager.getInstance().isUserVip()) {
            title = "会员已过期啦！";
            okText = "立即续费";
            centerText = "续费会员后立享无限空间，是否续费？";
        } else {
            okText = "立即升级";
            centerText = "升级为会员后立享无限空间，是否升级？";
        }

        // A single-button dialog whose ok button opens RechargeVIPActivity through the listener
        // above. The width is 80 % of the value from getScreenHeight(); for example, 2000 px gives
        // 1600 px.
        new GeneralDialog.Builder(context)
                .setCanceledOnTouchOutside(true)
                .setSingleButton(true)
                .setTitle(title)
                .setOkText(okText)
                .setOkColor(ContextCompat.getColor(context, R.color.themeWhite))
                .setCenterColor(ContextCompat.getColor(context, R.color.themeBlack4))
                .setTitleColor(ContextCompat.getColor(context, R.color.themeBlack1))
                .setCenterText(centerText)
                .setWidth((int) (ScreenNotchHelper.getInstance().getScreenHeight() * 0.8f))
                .setOkBackground(R.drawable.shape_corner_15_bottom_primary_color)
                .setClickListener(onDialogButtonClickListener).build();
    }

    /**
     * 创建书单（空）
     */
    public void createBookWithTitle(String title, DataCallback<PersonalBookBean> callback) {
        // An empty comic id list creates the book list with no comics in it.
        createBook(title, "", callback);
    }

    /**
     * 创建书单
     */
    public void createBook(String title, String bookList, final DataCallback<PersonalBookBean> callback) {
        // Uses the same myuid/deviceid identity as setBookInfo; bookList is sent as comic_id_list,
        // so it should be a comma-joined id string like the one deleteComics builds.
        UserBean bean = UserManager.getInstance().getUserOrDefault();
        CanOkHttp.getInstance()
                .add("myuid", bean.Uid)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("comic_id_list", bookList, false)
                .add("book_title", title)
                .setCacheType(2)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/book_create")).post().setCallBack(new CanSimpleCallBack() {

            @Override
            public void onFailure(int error, int status, final String errorMsg) {
                if(callback!=null){
                    callback.onFailure(4, status, errorMsg);
                }
            }

            @Override
            public void onResponse(Object response) {
                if(callback==null){
                    return;
                }
                ResultBean resultBean = ChannelUtils.parseResultBean(response);
                if (resultBean == null) {
                    callback.onFailure(4, 0, "");
                    return;
                }
                if (resultBean.status != 0) {
                    callback.onFailure(4, resultBean.status,
                            resultBean.msg);
                    return;
                }
                // The created book list comes back as a JSON string in resultBean.data and is
                // parsed with fastjson. A parse error is caught and reported as failure 4 carrying
                // the server status and the exception message, so the callback always fires
                // exactly once.
                try {
                    PersonalBookBean bookBean = JSON.parseObject(resultBean.data,PersonalBookBean.class);
                    callback.onSuccess(bookBean, resultBean.status, resultBean.msg);
                }catch (Throwable t){
                    callback.onFailure(4, resultBean.status, t.getMessage());
                }
            }
        });
    }

    /**
     * Written from the personal book list reply in requestPersonalBooks; callers can read it
     * before creating a book list to know whether the server said the limit is reached.
     */
    public void setReachBookListLimit(boolean reachBookListLimit) {
        this.reachBookListLimit = reachBookListLimit;
    }

    public boolean isReachBookListLimit() {
        return reachBookListLimit;
    }

    /**
     * Starts false, so isReachBookListLimit() reports "not reached" until a personal book list
     * reply with data says otherwise.
     */
    private boolean reachBookListLimit = false;
}
