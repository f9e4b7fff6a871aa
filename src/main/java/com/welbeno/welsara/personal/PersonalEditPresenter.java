/*
 * Relays profile-edit and account-binding actions to UserManager or to HTTP endpoints, then
 * reports each outcome through the attached view and toasts. Every request carries this.toString()
 * as its tag, which is what lets onDestroy cancel the ones still in flight. Callbacks check
 * isViewAttached before touching the view, and most of them call setSaveEnabled(false) once a
 * request settles. A successful bind is also broadcast on the default EventBus.
 */
package com.welbeno.welsara.personal;

import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BindUserBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;
import com.cytatro.inteface.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;

public class PersonalEditPresenter extends PersonalEditContract.Presenter {

    @Override
    public void saveUserInfo(boolean withImg, EditUserBean editUserBean) {
        // With a null bean or a detached view the method returns before any request or view
        // change.
        if (editUserBean == null || !isViewAttached()) {
            return;
        }
        // The flag is set true here and set back to false by both callbacks, but only when the
        // view is still attached at callback time.
        getView().setSaveEnabled(true);
        UserManager.getInstance().updateUserInfo(this.toString(), editUserBean, new ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean mData) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setSaveEnabled(false);
                if (mData) {
                    ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                    // withImg is passed to the view only on success; on a false result just the
                    // failure toast is shown.
                    getView().showSaveLoading(withImg);
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setSaveEnabled(false);
                // The throwable's own message is shown as is, with no fallback text.
                ToastHelper.getInstance().showToastMsg(throwable.getMessage());
            }
        });
    }

    /**
     * data must be non-null because data.id is read with no check; the server receives only the
     * picture id as pic_id.
     */
    public void uploadAvatar(SamanAvatarBean data) {
        CanOkHttp.getInstance().url(ApiUrls.getUrl("upload/v1/edit_head_pic")).setCacheType(0)
                .setTag(this.toString())
                .add("pic_id", data.id)
                .post().setCallBack(new CanSimpleCallBack() {

                @Override
                public void onResponse(Object response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().setSaveEnabled(false);
                    // If parsing yields null, nothing is shown and only the save flag has been
                    // reset.
                    ResultBean bean = ComicUtils.parseResultBean(response);
                    if (bean != null) {
                        // Status 0 hands the same bean back to the view; any other status shows
                        // the server message when there is one and otherwise stays silent.
                        if (bean.status == 0) {
                            getView().showAvatarPicked(data);
                        } else if (!TextUtils.isEmpty(bean.msg)) {
                            ToastHelper.getInstance().showToastMsg(bean.msg);
                        }
                    }
                }

                @Override
                public void onFailure(int errorType, int errorCode, String errorMessage) {
                    // This only shows a toast: it neither checks the view nor resets the save
                    // flag.
                    ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels every call that was sent with this presenter's toString tag, so late
        // responses from this class do not reach a dead view.
        CanCallManager.cancelCallByTag(this.toString());
    }

    @Override
    public void updateProfile(String type, String uid, String openid, String targetType, String token) {
        // The bind request combines the caller's account fields with the device id from
        // ComicUtils.
        CanOkHttp.getInstance().url(ApiUrls.getUrl("userapi/info/v1/binduser")).setCacheType(0)
                .setTag(this.toString())
                .add("type", type)
                .add("openid", openid)
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", uid)
                .add("target_type", targetType)
                .add("target_token", token)
                .post().setCallBack(new CanSimpleCallBack() {

                @Override
                public void onResponse(Object response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().setSaveEnabled(false);
                    ResultBean bean = ComicUtils.parseResultBean(response);
                    if (bean != null) {

                        if (bean.status == 0) {
                            // Only the bound platform's field is set to "*". An unrecognised
                            // targetType leaves every field unset, but the event below is still
                            // posted.
                            BindUserBean bindUserBean = new BindUserBean();
                            if ("qq".equals(targetType)) {
                                bindUserBean.qq = "*";
                            } else if ("weixin".equals(targetType)) {
                                bindUserBean.weixin = "*";
                            } else if ("sina".equals(targetType)) {
                                bindUserBean.sina = "*";
                            }
                            // Subscribers receive an Intent that carries the action string and the
                            // bean under "intent_bean".
                            EventBus.getDefault()
                                    .post(new Intent("ACTION_UPDATE_BIND_USER")
                                            .putExtra("intent_bean", bindUserBean));
                            ToastHelper.getInstance().showToast(R.string.account_bind_success);
                            getView().showToast(targetType);
                            ReportHelper.getInstance().report("绑定账户成功", "UserAccount", targetType);
                        } else if (!TextUtils.isEmpty(bean.msg)) {
                            ToastHelper.getInstance().showToastMsg(bean.msg);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.account_bind_fail);
                        }
                    } else {
                        ToastHelper.getInstance().showToast(R.string.account_bind_fail);
                    }
                }

                @Override
                public void onFailure(int errorType, int errorCode, String errorMessage) {
                    // The toast comes before the attach check, so it still shows after the view
                    // has gone; only the flag reset is skipped.
                    ToastHelper.getInstance().showToast(R.string.account_bind_fail);
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().setSaveEnabled(false);
                }
            });
    }

    /**
     * The url argument is not used; when attached, the method resets the flag and reports success.
     */
    public void onAvatarSaved(String url) {
        if (!isViewAttached()) {
            return;
        }
        getView().setSaveEnabled(false);
        getView().onSaveSuccess();
    }

    @Override
    public void setGender(int gender) {
        // The codes map as follows: 0 reports a save failure, 1 hides loading, 2 opens account
        // binding, and any other value does nothing. There is no attach check, so the caller must
        // invoke this only while the view is attached.
        switch (gender) {
            case 0:
                getView().onSaveFailed();
                break;
            case 1:
                getView().hideLoading();
                break;

            case 2:
                openBindAccount();
                break;
            default:
                break;
        }


    }

    @Override
    public void setBirthday(String birthday) {
        // The birthday string is passed as the argument to uploadHeadPic, and the resulting
        // UploadDataBean goes to the view on success.
        UserManager.getInstance().uploadHeadPic(this.toString(), birthday, new ResultCallback<UploadDataBean>() {


            @Override
            public void onSuccess(UploadDataBean data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setSaveEnabled(false);
                getView().onUploadSuccess(data);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showToastMsg(throwable.getMessage());
                getView().setSaveEnabled(false);
            }
        });
    }

    private void openBindAccount() {
        // Opens the bind-account screen with intent_goto 0, using the view's context and no shared
        // view.
        Intent intent = new Intent(getView().getContext(), BindUserAccountEdtActivity.class);
        intent.putExtra("intent_goto", 0);

        ComicUtils.startActivity(null, getView().getContext(), intent);
    }
}
