/*
 * Runs the horn flow for a reading screen. When the user taps the horn, it loads the user's horn
 * props and opens the send dialog if a valid prop exists, or the over dialog if not. From the over
 * dialog a prop can be revived, bought or received. Fields carry state between calls: cached prop
 * data, the chosen valid and invalid props, and comic and chapter details taken from a DetailMsg
 * or from the view's ReadBean, which the report methods read later. Each server call goes through
 * one HornApi from SingletonCache and returns through a DataCallback, and checkLoginAndAccount may
 * send the user to login or account binding instead of opening a dialog.
 */
package com.welbeno.welsara.horn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.horn.bean.DataHornPropBean;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.horn.bean.HornPropBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.DensityUtils;
import config.UrlConstants;
import callback.DataCallback;

public class HornPresenter extends IPresenter<HornPresenter.HornView> {

    /**
     * One HornApi instance taken from SingletonCache; onHornClicked reads its getPropData as the
     * cache of the last fetched props.
     */
    private HornApi hornService = SingletonCache.get(HornApi.class);
    private DataHornPropBean mDataHornProp;
    /**
     * mValidHornProp decides whether the send dialog can open. mInvalidHornProp supplies the id
     * passed to the over dialog, and -1 is passed when it is null.
     */
    private HornPropBean mValidHornProp, mInvalidHornProp;
    /**
     * Set from the login state in onViewAttached and forced to true on the first horn click, so
     * transferHorn runs only on a click made while this is false.
     */
    private boolean mLoggedIn;

    /**
     * HornSendDialogFragment stores its unsent text in mSourceType through setSourceType and reads
     * it back the next time it opens; mSourceTag is only set and returned here.
     */
    private String mSourceTag, mSourceType;
    /**
     * These start empty, so reports sent before any comic details are known carry empty strings
     * rather than null.
     */
    private String mComicId = "", mComicName = "", mChapterId = "", mChapterName = "";
    /**
     * Holds the listener that shows the receive result once the loading dialog closes; see
     * receiveHornProp.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    private DetailMsg mDetailMsg;
    private HornMessageDialog mMessageDialog;


    /**
     * Fetches props and always caches the result. Only when doWhenHornInvalid is true does it also
     * act on the result: it applies the data on success or shows the over dialog on failure.
     * Passing false makes it a background refresh, as used after a send and on attach.
     */
    public void loadHornProps(final boolean doWhenHornInvalid) {
        if (!isViewAttached()) {
            return;
        }
        hornService.fetchHornProp(tag, new DataCallback<DataHornPropBean>() {
            @Override
            public void onSuccess(DataHornPropBean bean, int code, String msg) {
                mDataHornProp = bean;
                if (doWhenHornInvalid) {
                    applyHornData(bean);
                }
            }

            @Override
            public void onFailure(int type, int code, String msg) {
                if (doWhenHornInvalid) {
                    showOverDialog();
                }
            }
        });

    }

    /**
     * Closes the loading dialog first, then stops if login or binding is missing, because those
     * checks open their own screens. A valid prop takes priority: with one expired and one valid
     * prop, the send dialog opens and mInvalidHornProp is left unchanged. With no valid prop, the
     * invalid one (possibly null) is stored for the over dialog. When bean is null,
     * mInvalidHornProp keeps whatever an earlier call stored.
     */
    private void applyHornData(@Nullable DataHornPropBean bean) {
        if (!isViewAttached()) {
            return;
        }
        dismissDialog();
        if (!checkLoginAndAccount()) {
            return;
        }

        if (bean != null) {
            bean.handleHornPropData();

            // 有多个喇叭 自动采用有效的
            mValidHornProp = bean.getValidHornProp();
            if (tryShowSendDialog()) {
                return;
            }

            // 没有有效的 才检查有无过期的
            mInvalidHornProp = bean.getInvalidHornProp();
            showOverDialog();
        } else {
            // 没有喇叭 则显示过期
            showOverDialog();
        }
    }

    /**
     * Three paths. If mLoggedIn is true and props are cached, they are shown at once and refreshed
     * in the background. If mLoggedIn is true with no cache, a loading dialog shows and the props
     * are fetched with doWhenHornInvalid true. On the first click while mLoggedIn is false,
     * transferHorn runs before the fetch.
     */
    public void onHornClicked() {
        if (mLoggedIn) {
            // Re-reads the cache from HornApi instead of relying on the field, so the field
            // matches what HornApi currently holds.
            mDataHornProp = hornService.getPropData();
            if (mDataHornProp == null) {
                // 之前的喇叭数据为空，重新请求一次，并显示结果
                showLoading(getView().getTargetActivity());
                loadHornProps(true);
            } else {
                // 否则直接显示喇叭数据，同时后台请求刷新一次
                loadHornProps(false);

                // The background refresh started just above may finish later and replace
                // mDataHornProp, but it opens no dialog because it was given false.
                applyHornData(mDataHornProp);
            }
        } else {
            // 首次点击，先完成转换再加载喇叭数据
            mLoggedIn = true;
            showLoading(getView().getTargetActivity());
            loadUserInfoThenHorn();
        }

    }

    /**
     * The transfer result is ignored: both callbacks make the same prop fetch, so a failed
     * transfer still shows the props.
     */
    private void loadUserInfoThenHorn() {
        getHornService().transferHorn(new DataCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean, int type, String message) {
                // 无论成功与否都请求喇叭列表
                loadHornProps(true);
            }

            @Override
            public void onFailure(int type, int code, String message) {
                // 无论成功与否都请求喇叭列表
                loadHornProps(true);
            }
        });
    }

    /**
     * Returns false after opening login or the binding screen, so callers stop without showing any
     * horn dialog.
     */
    private boolean checkLoginAndAccount() {
        if (!UserManager.getInstance().isLoggedIn()) {
            // 未登录时直接弹出登录框，不显示过期框
            LoginDialogFragment.start(getView().getTargetActivity(), 0);
            return false;
        }
        if (!checkBoundAccount()) {
            return false;
        }
        return true;
    }

    private boolean checkBoundAccount() {
        // A user whose ismkxq is not 1 is sent to BindUserAccountEdtActivity; when there is no
        // user object, the check passes.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismkxq != 1) {
            // 未绑定账号时，直接跳转到绑定页面，不显示过期框
            Intent intent = new Intent(getView().getTargetActivity(), BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ComicUtils.startActivity(null, getView().getTargetActivity(), intent);
            return false;
        }
        return true;
    }

    /**
     * Passes -1 as the id when no expired prop is known, otherwise that prop's id; an expired prop
     * with id 42 opens the over dialog with 42.
     */
    public void showOverDialog() {
        dismissDialog();
        if (mInvalidHornProp == null) {
            HornOverDialogFragment.start(getView().getTargetActivity(), -1L, this);
        } else {
            HornOverDialogFragment.start(getView().getTargetActivity(), mInvalidHornProp.getId(), this);
        }
    }

    /**
     * setDetailMsg runs before the dialog starts, so the comic and chapter fields match this
     * comment for later reports; a null detailMsg opens nothing.
     */
    public void showReplyDialog(final DetailMsg detailMsg) {
        if (!checkLoginAndAccount()) {
            return;
        }
        setDetailMsg(detailMsg);
        if(detailMsg != null) {
            ReplyCommentDialogFragment.start(getView().getTargetActivity(), mDetailMsg.getId(), mDetailMsg.getUid(), this);
        }
    }

    /**
     * 存储当前评论的detailMsg，在发送后的上报逻辑中使用
     */
    public void setDetailMsg(DetailMsg detailMsg) {
        this.mDetailMsg = detailMsg;
        if (detailMsg != null) {
            mComicId = mDetailMsg.getCartoon_id();
            mComicName = mDetailMsg.getCartoon_name();
            mChapterId = mDetailMsg.getChapter_id();
            mChapterName = mDetailMsg.getChapter_name();
        }
    }

    /**
     * A type of "reply" picks the reply text; any other type picks the send text. The action opens
     * the horn detail page, built by formatting HORN_DETAIL_URL with id. The toast is 118 dp wide,
     * sits at the bottom centre and lasts 2000 ms.
     */
    public void showOperateToast(@NonNull final String type, final long id) {
        if (!isViewAttached()) {
            return;
        }
        View view = View.inflate(getView().getTargetActivity(), R.layout.toast_horn_operate_suc, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_action = (TextView) view.findViewById(R.id.tv_action);

        tv_action.setText(R.string.check_detail);
        tv_content.setText("reply".equals(type) ? R.string.horn_reply_suc : R.string.horn_send_suc);

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(getView().getTargetActivity(), v, String.format(UrlConstants.HORN_DETAIL_URL, id));
            }
        });

        new XnToast<>(getView().getTargetActivity())
                .setWidth(DensityUtils.dpToPx(118.0F))
                .setGravity(Gravity.BOTTOM | Gravity.CENTER)
                .setView(view)
                .setDuration(2000)
                .show();
    }

    public HornApi getHornService() {
        return hornService;
    }

    /**
     * The outcome is reported before the data check, so a response with type 0 but null data is
     * still reported as a success and closes the message dialog, while the server message appears
     * as a toast. Only a full success adds the text to HornManager's local messages, forwards to
     * callback, refreshes props in the background and shows the operate toast.
     */
    public void sendComment(final long itemId, final String content, final String comicId, final String comicName,
                            final String chapterId, final String chapterName, final DataCallback<DetailMsg> callback) {
        showLoadingWithMessage(getView().getTargetActivity(), R.string.msg_sending);
        hornService.sendHornMessage(tag, itemId, content, comicId, comicName, chapterId, chapterName, new DataCallback<DetailMsg>() {
            @Override
            public void onSuccess(DetailMsg data, int type, String message) {
                dismissDialog();
                boolean isSucceed = type == 0;
                afterPostResult(isSucceed, itemId);
                if (data != null && isSucceed) {
                    HornManager.getInstance().addLocalMessage(content);
                    if (callback != null) {
                        callback.onSuccess(data, type, message);
                    }
                    loadHornProps(false);
                    showOperateToast("post", data.getId());
                } else {
                    ToastHelper.getInstance().showToastText(message);
                }
            }

            @Override
            public void onFailure(int type, int code, String message) {
                dismissDialog();
                // Codes 3000 and 3002 each map to their own failure string; any other code gets
                // the generic failure string.
                if (code == 3000) {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure_sensitive);
                } else if (code == 3002) {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure_forbidden);
                } else {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure);
                }
                afterPostResult(false, itemId);
            }
        });
    }

    /**
     * Unlike sendComment, callback is told first on every success response, including when data is
     * false; afterReplyResult then reports data as the outcome.
     */
    public void publishComment(final long comment_id, final String content, String uid, final DataCallback<Boolean> callback) {
        showLoadingWithMessage(getView().getTargetActivity(), R.string.msg_publishing);
        hornService.commitCommentSimple(tag, comment_id, content, uid, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, int type, String message) {
                dismissDialog();
                if (callback != null) {
                    callback.onSuccess(data, type, message);
                }
                if (!data) {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure);
                }
                afterReplyResult(data, comment_id);
            }

            @Override
            public void onFailure(int type, int code, String message) {
                dismissDialog();
                if (code == 3000) {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure_sensitive);
                } else if (code == 3002) {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure_forbidden);
                } else {
                    ToastHelper.getInstance().showToast(R.string.comment_publish_failure);
                }
                afterReplyResult(false, comment_id);
            }
        });
    }

    /**
     * Reply reports carry no item id (-1), but they do carry the comment id from mDetailMsg.
     */
    private void afterReplyResult(boolean isSucceed, long itemId) {
        if (isSucceed) {
            dismissMessageDialog();
            showOperateToast("reply", itemId);
        }
        reportHornEventNoDuration("reply", isSucceed);
    }

    /**
     * Post reports carry the consumed prop id; for posts, sendComment shows the operate toast
     * itself once the data is known.
     */
    private void afterPostResult(boolean isSucceed, long itemId) {
        if (isSucceed) {
            dismissMessageDialog();
        }
        reportHornEvent("post", itemId, isSucceed);
    }

    /**
     * Does nothing when no message dialog has been registered or when it is already closed.
     */
    public void dismissMessageDialog() {
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }
    }

    /**
     * On success the expired prop becomes the valid one, so the send dialog opens with its id; if
     * mInvalidHornProp was null, tryShowSendDialog returns false and the over dialog shows again.
     */
    public void reviveHornProp(long id) {
        hornService.handleOverdueHorn(tag, id, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, int type, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // 复活后直接进入发布框，如果没有有效的，则弹出过期框
                mValidHornProp = mInvalidHornProp;
                if (tryShowSendDialog()) {
                    return;
                }
                showOverDialog();
            }

            @Override
            public void onFailure(int type, int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showToast(R.string.horn_revive_fail);
            }
        });
    }

    /**
     * The bought prop from the response becomes the valid prop; a null response falls through to
     * the over dialog.
     */
    public void buyHornProp() {
        hornService.buyHorn(tag, new DataCallback<HornPropBean>() {
            @Override
            public void onSuccess(HornPropBean data, int type, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // 购买后直接进入发布框，如果没有有效的，则弹出过期框
                mValidHornProp = data;
                if (tryShowSendDialog()) {
                    return;
                }
                showOverDialog();
            }

            @Override
            public void onFailure(int type, int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showToast(R.string.horn_buy_fail);
            }
        });
    }

    /**
     * The result is shown only from the dismiss listener, after the loading dialog has closed, so
     * the HornMessageDialog or toast appears once the loading dialog has gone.
     */
    public void receiveHornProp() {
        showLoadingWithIconAndMessage(getView().getTargetActivity(), R.drawable.anime_refresh_header, R.string.horn_receiveing);
        hornService.getRecommendHorn(tag, new DataCallback<DetailMsg>() {
            @Override
            public void onSuccess(final DetailMsg detail, int type, final String message) {
                if (!isViewAttached()) {
                    return;
                }
                mDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The view may detach while the loading dialog is closing, so attachment
                        // is checked again here.
                        if (!isViewAttached()) {
                            return;
                        }
                        showReceiveResult(detail, message);
                    }
                };
                dismissLoadingDialog(mDismissListener);
            }

            @Override
            public void onFailure(int type, int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                dismissDialog();
                ToastHelper.getInstance().showToastText(message);
            }
        });
    }

    /**
     * A null detail means nothing was received, so the server message is shown instead.
     */
    private void showReceiveResult(DetailMsg msg, String message) {
        if (msg != null) {
            new HornMessageDialog(getView().getTargetActivity(), msg).show();
        } else {
            ToastHelper.getInstance().showToastText(message);
        }
    }

    /**
     * Returns false and does nothing when there is no valid prop. When the view has a ReadBean,
     * the comic fields are overwritten from it, so the reading screen's current chapter takes
     * precedence over a DetailMsg set earlier; otherwise the earlier values stay.
     */
    private boolean tryShowSendDialog() {
        if (mValidHornProp != null) {
            if (getView().getReadBean() != null) {
                mComicId = getView().getReadBean().comicId;
                mComicName = getView().getReadBean().comicName;
                mChapterId = getView().getReadBean().getChapterTopicId();
                mChapterName = getView().getReadBean().getChapterName();
            }
            HornSendDialogFragment.start(getView().getTargetActivity(), mValidHornProp.getId(), mComicId, mComicName, mChapterId, mChapterName, this);
            return true;
        }
        return false;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }


    public String getSourceTag() {
        return mSourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.mSourceTag = sourceTag;
    }

    /**
     * Reads the comic and chapter fields last set by setDetailMsg or tryShowSendDialog. itemId is
     * added only when it is above zero, so the -1 from reportHornEventNoDuration leaves it out.
     * The comment id is added only for "reply" when a DetailMsg is stored.
     */
    public void reportHornEvent(String commentAction, long itemId, boolean isSucceed) {
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setCommentType("trumpet")
                .setCommentAction(commentAction)
                .setCid(mComicId)
                .setComicName(mComicName)
                .setChapterId(mChapterId)
                .setChapterName(mChapterName)
                .setSucceed(isSucceed);
        if (itemId > 0) {
            paramsBuilder.setConsumedItemId(itemId);
        }
        if (mDetailMsg != null && "reply".equals(commentAction)) {
            paramsBuilder.setCommentId(String.valueOf(mDetailMsg.getId()));
        }
        ReportHelper.getInstance().report(paramsBuilder.toJsonObject());
    }

    public void reportHornEventNoDuration(String commentAction, boolean isSucceed) {
        reportHornEvent(commentAction, -1L, isSucceed);
    }

    /**
     * Uses the same title as reportPopClosed, so the view and close events of one pop-up share a
     * title; Tname.pop_view_pv marks this one as a view.
     */
    public void reportPopView() {
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTitle("小喇叭已使用完")
                .setTnameInfo(Tname.pop_view_pv)
                .toJsonObject());
    }

    /**
     * Same title as reportPopView, marked by Tname.pop_view_click; elementText records which
     * element was clicked.
     */
    public void reportPopClosed(String elementText) {
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTitle("小喇叭已使用完")
                .setTnameInfo(Tname.pop_view_click)
                .setElementText(elementText)
                .toJsonObject());
    }

    /**
     * This dialog is what dismissMessageDialog closes after a successful post or reply.
     */
    public void setMessageDialog(HornMessageDialog messageDialog) {
        mMessageDialog = messageDialog;
    }

    /**
     * Preloads props in the background when the user is already logged in, so the first horn click
     * can use the cache; mLoggedIn is refreshed on every attach.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        // 已经登录，就预加载一次喇叭数据
        mLoggedIn = UserManager.getInstance().isLoggedIn();
        if (mLoggedIn) {
            loadHornProps(false);
        }
    }

    /**
     * The presenter uses getTargetActivity to start each dialog, activity and toast, and
     * getReadBean, which may be null, for the comic and chapter passed to the send dialog.
     */
    public interface HornView extends MvpView {

        Activity getTargetActivity();

        ReadBean getReadBean();
    }


}
