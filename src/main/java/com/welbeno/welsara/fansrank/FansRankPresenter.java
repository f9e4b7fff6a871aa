/*
 * Loads and pages the fans ranking for one comic and pushes the results to a FansRankView.
 * setComic supplies the comic id and name, and onViewAttached builds the repository and the tag
 * click listener. reloadAll resets paging, then requests the reader's own entry plus both list
 * types. Each list type keeps its own page number and has-more flag, and a successful response
 * updates the flag and advances the page. Responses are handled on the main thread and dropped
 * once the view is detached, and an EventBus intent with action UPDATE_FANS_RANK triggers a full
 * reload.
 */
package com.welbeno.welsara.fansrank;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.fansrank.FansRankContract.FansRankDataSource;
import com.welbeno.welsara.fansrank.FansRankContract.FansRankView;
import com.welbeno.welsara.fansrank.component.FansTagWidget;
import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.source.FansRankAPI;
import com.welbeno.welsara.gift.GiftActivity;
import com.welbeno.welsara.gift.component.CardGotoAwardDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.cytatro.utils.CollectionUtils;

import app.api.ApiUrls;
import app.network.RetrofitClient;

import io.reactivex.functions.Consumer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansRankPresenter extends IPresenter<FansRankView> {

    private static final String TAG = "FansRankPresenter";

    /**
     * Number of entries requested per page. A response of exactly this many entries is taken to
     * mean another page may follow.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * This is the number of the first page, not a size. Both page counters start here, and
     * resetPages returns them to it.
     */
    private static final int PAGE_SIZE_DEFAULT = 1;

    private int fansPage = PAGE_SIZE_DEFAULT;

    private int rankPage = PAGE_SIZE_DEFAULT;
    private boolean hasMoreFans = true;
    private boolean hasMoreRank = true;

    public static final int TYPE_FANS = 1;
    public static final int TYPE_SPECIAL = 2;

    FansRankDataSource dataSource;

    String comicId;
    String comicName;

    private FansTagWidget.OnTagClickListener tagClickListener;

    public FansTagWidget.OnTagClickListener getTagClickListener() {
        return tagClickListener;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The data source is created only on attach, so the request methods must not run before
        // the view is attached.
        dataSource = new FansRankRepository(RetrofitClient.getInstance().createService(FansRankAPI.class));
        tagClickListener = new FansTagWidget.OnTagClickListener() {
            @Override
            public void onAvatarClick(String s) {
                if (!TextUtils.isEmpty(s))
                    PersonalHomePageActivity.startActivity(getView().getActivity(), s);
            }

            @Override
            public void onNameClick(String s) {
                // The user id passed in is not used: a name click always opens the award dialog
                // for the current comic.
                showAwardDialog(getView().getActivity());
            }
        };
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }


    /**
     * Handled on the main thread. Only the UPDATE_FANS_RANK action does anything, and it reloads
     * everything from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            case "UPDATE_FANS_RANK":
                reloadAll();
                break;
            default:
                break;
        }
    }

    /**
     * 获取分页
     *
     * @param type 榜单类型
     * @return 榜单分页
     */
    private int getPage(int type) {
        // For example, getPage(TYPE_SPECIAL) returns rankPage: every type other than TYPE_FANS
        // shares the rank counters, here and in the other paging helpers.
        return type == TYPE_FANS ? fansPage : rankPage;
    }


    /**
     * 增加榜单分页
     *
     * @param type 榜单类型
     */
    private void increasePage(int type) {
        if (type == TYPE_FANS) {
            fansPage++;
        } else {
            rankPage++;
        }
    }

    /**
     * 重置页码参数
     */
    private void resetPages() {
        fansPage = PAGE_SIZE_DEFAULT;
        rankPage = PAGE_SIZE_DEFAULT;
        hasMoreFans = true;
        hasMoreRank = true;
    }

    /**
     * 榜单数据榜单是否还有更多数据
     *
     * @param type 榜单类型
     * @return 是否还有更多数据
     */
    public boolean hasMore(int type) {
        return type == TYPE_FANS ? hasMoreFans : hasMoreRank;
    }

    /**
     * 数据请求完成，通过当前返回的列表来刷新榜单上的分页数据状体
     *
     * @param type  榜单类型
     * @param lists 请求列表
     * @return 是否还有更多数据
     */
    public boolean updateHasMore(int type, List<FansRankBean> lists) {
        // For example, 100 entries sets the flag true, so the next page can be fetched. 37 entries
        // sets it false, and later requestFansRank calls for that type return at once until
        // resetPages.
        boolean hasMore = CollectionUtils.sizeOfList(lists) == PAGE_SIZE;
        if (type == TYPE_FANS) {
            hasMoreFans = hasMore;
        } else {
            hasMoreRank = hasMore;
        }
        return hasMore;
    }

    /**
     * 是否为当前榜单对应的第一页
     *
     * @param type 榜单类型
     * @return 是否为当前榜单对应的第一页
     */
    public boolean isFirstPage(int type) {
        return type == TYPE_FANS ? fansPage == PAGE_SIZE_DEFAULT : rankPage == PAGE_SIZE_DEFAULT;
    }

    public void bindTag(FansTagWidget fansTagWidget, FansRankBean bean, boolean checkRankNull) {
        // An empty user id means the slot has no holder. The default image is shown, and the root
        // layout stops reacting to clicks.
        if (!TextUtils.isEmpty(bean.userId)) {
            fansTagWidget.setUserImage(ComicUtils.buildHeadUrlDefault(bean.userId));
            fansTagWidget.setNameStyle(false, bean.name);
            fansTagWidget.setUserId(bean.userId);
            fansTagWidget.setLayoutClickable(true);
        } else {
            fansTagWidget.setLayoutClickable(false);
            fansTagWidget.setUserImage(R.drawable.widget_fans_rank_default_image);
            // Without checkRankNull, the name text is left as it was; only the image and the
            // clickability change.
            if (checkRankNull) {
                fansTagWidget.setNameStyle(true, fansTagWidget.getResources().getString(R.string.aquire_rank));
            }
        }
    }

    public void showAwardDialog(Context context) {
        // The title is formatted with the comic name and 5000, the same number openGift puts in
        // its bundle as gift_diamonds_num.
        Dialog dialog = new CardGotoAwardDialog.Builder(context).setTitle(context.getResources().getString(R.string.dialog_award_title, comicName, 5000))
                .setDescription(context.getResources().getString(R.string.dialog_award_des_1))
                .setActionText(context.getResources().getString(R.string.dialog_award_action_text))
                .setActionListener(new CardGotoAwardDialog.ActionClickListener() {
                                       @Override
                                       public void onActionClick(View view) {
                                           openGift();
                                       }
                                   }
                ).build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void requestMyselfFans() {
        dataSource.requestComicFansData(ApiUrls.getRecommendUrl("fans_ranking/special_myself"), comicId, UserManager.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(new Observer<ComicResponse<ComicFansBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComicResponse<ComicFansBean> beanComicResponse) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A response without data is handled like a failed request: the count
                        // shows 0, and the special and own entries are not updated.
                        if (beanComicResponse.getData() != null) {
                            getView().showFansNum(beanComicResponse.getData().fansNum);
                            getView().showSpecialRank(beanComicResponse.getData().special);
                            getView().showMyself(beanComicResponse.getData().myself, comicId, comicName);
                        } else {
                            getView().showFansNum(0L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showFansNum(0L);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestFansRank(final int type) {
        // Once a list type has reported its last page, further calls make no request until
        // reloadAll resets the flags.
        if (!hasMore(type)) {
            return;
        }
        dataSource.requestFansRankData(ApiUrls.getRecommendUrl("fans_ranking/leaderboard"), comicId, type, getPage(type), PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(new Consumer<ComicResponse<FansRankListBean>>() {
                               @Override
                               public void accept(ComicResponse<FansRankListBean> listBeanComicResponse) {
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   if (listBeanComicResponse.getData() != null) {
                                       List<FansRankBean> list = listBeanComicResponse.getData().fansRankBeanList;
                                       // isFirstPage must be read before increasePage, which moves
                                       // the page past the first and would make every response
                                       // look like a later page.
                                       boolean firstPage = isFirstPage(type);
                                       boolean hasMore = updateHasMore(type, list);
                                       // The page advances only after a response with data. A null
                                       // data body or an error leaves it unchanged, so the next
                                       // call asks for the same page again.
                                       increasePage(type);
                                       getView().showFansRankList(list, type == TYPE_FANS, firstPage, hasMore);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Because the page did not advance, isFirstPage here reports
                                // whether the failed request was for the first page.
                                getView().showLoadError(type == TYPE_FANS, isFirstPage(type));
                            }
                        });
    }

    public void openGift() {
        // Does nothing if the view is detached, because the activity to start from comes from the
        // view.
        if (isViewAttached()) {
            Bundle bundle = new Bundle();
            bundle.putString("comic_id", comicId);
            bundle.putString("comic_name", comicName);
            bundle.putInt("gift_diamonds_num", 5000);
            bundle.putBoolean("gift_from_source_rank", true);
            GiftActivity.startActivity(getView().getActivity(), bundle);
        }

    }

    /**
     * Must be called before any request: comicId goes into both request methods, and comicName
     * goes into the dialog title, the own-entry callback and the gift bundle.
     */
    void setComic(String id, String name) {
        this.comicId = id;
        this.comicName = name;
    }

    void reloadAll() {
        // resetPages has to come first, because requestFansRank returns early while a type's
        // has-more flag is false and reads the page number to request.
        resetPages();
        requestMyselfFans();
        requestFansRank(TYPE_FANS);
        requestFansRank(TYPE_SPECIAL);
    }
}
