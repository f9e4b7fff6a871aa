/*
 * Collects the grant state of a fixed set of runtime permissions and hands it to the permission
 * settings screen. showSystemPermissionStatus builds one bean per permission from
 * getPermissionList, labels it through getPermissionName and checks it against the attached
 * activity. This runs inside an Observable composed with RxUtils.computationToMain. The finished
 * list reaches the activity's showPermissionList only if the view is still attached when the
 * result arrives. The subscription is registered with RxUtils under a fixed key.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.Manifest;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.ui.read.bean.SystemPermissionInfoBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import annotations.NonNullParam;

import permission.PermissionClassifier;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SetSystemPermissionPresenter extends IPresenter<SetSystemPermissionActivity> {

    /**
     * Beans are built in this order and passed on in the same order: phone state, external
     * storage, camera.
     */
    private List<String> getPermissionList() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        return permissions;
    }

    /**
     * Maps a permission to its display string. A null or empty value and any permission not listed
     * here both fall back to the unknown label; for example, passing RECORD_AUDIO yields
     * system_permission_unknown.
     */
    private String getPermissionName(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return ResourceUtils.getString(R.string.system_permission_unknown);
        }
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return ResourceUtils.getString(R.string.system_permission_read_phone_state);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return ResourceUtils.getString(R.string.system_permission_read_external_storage);
            case Manifest.permission.CAMERA:
                return ResourceUtils.getString(R.string.system_permission_CAMERA);
            default:
                return ResourceUtils.getString(R.string.system_permission_unknown);
        }
    }

    public void showSystemPermissionStatus() {
        LogUtils.log("jdoe Enter  SetSystemPermissionPresenter showSystemPermissionStatus");
        Observable.create(new ObservableOnSubscribe<List<SystemPermissionInfoBean>>() {
            @Override
            public void subscribe(@NonNullParam ObservableEmitter<List<SystemPermissionInfoBean>> e) {
                try {
                    LogUtils.log("jdoe Enter  SetSystemPermissionPresenter showSystemPermissionStatus subscribe");
                    List<String> permissions = getPermissionList();
                    List<SystemPermissionInfoBean> systemPermissionInfoBeans = new ArrayList<>();
                    // The view is read once and reused as the context for every grant check in the
                    // loop.
                    SetSystemPermissionActivity setSystemPermissionActivity = getView();
                    if (CollectionUtils.isListNotEmpty(permissions)) {
                        for (String permission : permissions) {
                            SystemPermissionInfoBean systemPermissionInfoBean = new SystemPermissionInfoBean();
                            systemPermissionInfoBean.mManifestPermission = permission;
                            systemPermissionInfoBean.mManifestPermissionName = getPermissionName(permission);
                            systemPermissionInfoBean.isGranted = PermissionClassifier.isPermissionGranted(setSystemPermissionActivity,
                                    permission);
                            systemPermissionInfoBeans.add(systemPermissionInfoBean);
                        }
                    }
                    // Skips emission if the subscription was disposed while the checks ran.
                    if (e.isDisposed()) {
                        return;
                    }
                    e.onNext(systemPermissionInfoBeans);
                    e.onComplete();
                } catch (Throwable throwable) {
                    // Any failure while building the list is routed to onError instead of escaping
                    // subscribe.
                    e.onError(throwable);
                }
            }
        }).compose(RxUtils.<List<SystemPermissionInfoBean>>computationToMain()).subscribe(new Observer<List<SystemPermissionInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored under this method's name so RxUtils can dispose the work by that key.
                if (!d.isDisposed()) {
                    RxUtils.addDisposable("showSystemPermissionStatus", d);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNullParam List<SystemPermissionInfoBean> systemPermissionInfoBeans) {
                // The work may finish after the activity is gone, so delivery is skipped unless
                // the view is still attached.
                if (isViewAttached()) {
                    LogUtils.log("jdoe Enter  SetSystemPermissionPresenter showSystemPermissionStatus onNext");
                    getView().showPermissionList(systemPermissionInfoBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
