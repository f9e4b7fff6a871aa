/*
 * Keeps the current account, either a signed-in user or a device guest, as one process-wide
 * instance. The account is filled lazily from an ACache entry and from preferences, and read-only
 * helpers derive login, VIP, coin and avatar state from that single UserBean. updateUser is the
 * central write path: it sets uid, openid and userType, runs the invitation and teenager-mode
 * checks, and detects a new account or VIP change to signal booleanLiveData and start refetches.
 * It then copies coins into the cached init data and persists everything on a background job.
 * Avatar upload, profile edits and follow changes report through callbacks and post Intent events
 * on the default EventBus, and a successful profile edit feeds back into updateUser.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupPolicy;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.StorageCacheUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelApi;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.livedata.UnPeekLiveData;
import com.cytatro.utils.SingletonCache;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.api.ApiUrls;
import app.api.AppConstants;

/**
 * 用户管理
 */
public class UserManager {

    /**
     * Null until getUser loads it from the cache or updateUser assigns it. Most getters go through
     * getUser rather than this field, so they trigger the one-time cache read on first use.
     */
    private UserBean user;
    /**
     * Assigned by updateUser, or lazily by getUid through loadCurrentUid; an empty value is what
     * triggers that lazy load.
     */
    private String uid;// 用户和游客uid
    /**
     * Assigned only inside the saveUser background job, for users whose type is "device". The
     * previous value is what gets written to GUEST_USER_ID_KEY when it changes.
     */
    private String guestUid;// 游客uid
    /**
     * Restored from preferences in loadCachedUserInfo's job and written back in saveUser.
     * getOpenid falls back to the bean when this is empty.
     */
    private String openid;// 用户和游客openid
    /**
     * getUserType falls back to the bean's type when this is empty, and to "device" when no user
     * is loaded.
     */
    private String userType;// 用户类型
    /**
     * In-memory copy; saveMkxqBean also writes it under the "user_mkxq" cache key, which
     * getMkxqBean reads while this is null.
     */
    private UserMkxqBean mkxqBean;
    /**
     * Only written by setPendingFlag and read by isPending; nothing else in this class touches it.
     */
    private boolean pendingFlag;
    /**
     * Exposed only through getters; this class never sets a value on it or on energyCoinLiveData.
     */
    private UnPeekLiveData<Integer> countLiveData = new UnPeekLiveData<>();
    /**
     * Set to true by updateUser whenever isUserChanged reports a change, and never set to false
     * here, so it works as a change pulse rather than as a login state.
     */
    private UnPeekLiveData<Boolean> booleanLiveData = new UnPeekLiveData<>();
    private UnPeekLiveData<MineEnergyCoin> energyCoinLiveData = new UnPeekLiveData<>();

    public static final String PHONE_KEY = "key_user_phone";
    public static final String VIP_KEY = "key_user_vip";
    /**
     * Used as a prefix: the current uid is appended, so each account gets its own
     * background-picture entry.
     */
    public static final String NATIVE_BG_PIC_KEY = "KEY_SAVE_NATIVE_BGPIC";
    public static final String SETPUSH_REWARD_KEY = "key_save_setpush_reward";
    public static final String USER_TYPE_KEY = "key_save_user_type";
    public static final String LAST_USER_TYPE_KEY = "KEY_SAVE_LAST_USER_TYPE";
    /**
     * Holds the guest uid that was replaced most recently; saveGuestUserId writes it and
     * getSavedGuestUserId reads it.
     */
    public static final String GUEST_USER_ID_KEY = "KEY_SAVE_GUEST_USER_ID";
    public static final String USER_OPENID_KEY = "key_save_user_openid";
    /**
     * Action of the Intent posted on EventBus after a successful follow or unfollow, with extras
     * "action" (the add boolean) and "uid".
     */
    public static final String ADD_OR_DEL_FANS_EVENT = "EVENT_ADD_OR_DEL_FANS";
    /**
     * Mirrors the "SAVE_NEED_SELECT_SEX" preference, which defaults to true; while it is true,
     * updateUser skips fetching notices after a user change.
     */
    private boolean needSelectSex = true;

    /**
     * Changed only by refreshLastUserType; saveLastUserType writes a preference and leaves this
     * field alone.
     */
    private String lastUserType;

    /**
     * Restored from PHONE_KEY in loadCachedUserInfo's job, so it may be null just after startup.
     */
    private String userPhone;
    /**
     * Makes getUser read the disk cache at most once, even when that read yields null or throws.
     */
    private boolean userLoaded;

    /**
     * Runs once, through SingletonHolder. loadCachedUserInfo only submits a job, so openid,
     * userType and userPhone may still be empty when getInstance first returns.
     */
    private UserManager() {
        needSelectSex = PreferenceUtils.getBoolean("SAVE_NEED_SELECT_SEX", true, App.getInstance());
        // userType has not been assigned yet at this point, so lastUserType starts as null until
        // refreshLastUserType runs.
        lastUserType = userType;
        loadCachedUserInfo();
    }

    /**
     * Holder idiom: the instance is built when this class is first loaded by getInstance, and
     * class initialization runs once, so concurrent first calls get the same object.
     */
    private static final class SingletonHolder {
        private static final UserManager instance = new UserManager();
    }

    public static UserManager getInstance() {
        return SingletonHolder.instance;
    }

    // 构建挂件路径
    public static String buildPendantUrl(String url) {
        // A null or empty name gives "" instead of the bare base path; any other name is appended
        // unescaped.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return "http://images.comics.example/icon/pendant/" + url;
    }

    /**
     * Returns the bean's pendant as is, which may be null; only the no-user case maps to "".
     * buildPendantUrl treats both as empty.
     */
    public String getPendant() {
        UserBean userBean = getUser();
        if (userBean != null) {
            return userBean.pendant;
        }
        return "";
    }

    public long getPurifyExpireTime() {
        UserBean user = getUser();
        return user != null ? user.getPurifyExpireTime() : 0;
    }

    /**
     * Persists at once so the value survives restarts; loadUserConfig and the constructor read the
     * same key back.
     */
    public void setNeedSelectSex(boolean needSelectSex) {
        this.needSelectSex = needSelectSex;
        PreferenceUtils.putBoolean("SAVE_NEED_SELECT_SEX", needSelectSex, App.getInstance());
    }

    public int getStarCoins() {
        UserBean userBean = getUser();
        if (userBean != null) {
            return userBean.starCoins;
        }
        return 0;
    }

    /**
     * uid和openid、userType的存储
     *
     * @param userBean 用户信息
     */
    public void updateUser(UserBean userBean) {
        // A null bean clears the identity fields to empty strings, so getUid, getOpenid and
        // getUserType fall through to their other sources.
        if (userBean != null) {
            uid = userBean.Uid;
            openid = userBean.openid;
            userType = userBean.type;
        } else {
            uid = "";
            openid = "";
            userType = "";
        }
        // Both checks see the incoming bean before this.user is replaced. checkTeenagerMode may
        // start a settings screen from this call.
        tryCompleteInvitation(userBean);
        checkTeenagerMode(userBean);

        // Must run before the assignment below, since isUserChanged compares the incoming bean
        // with the old this.user. For example, old Uid "a" and new Uid "b" gives true, while the
        // same Uid with the same isvip gives false. A null bean always gives false, so logout
        // fires neither the LiveData nor the refetches.
        boolean userChanged = isUserChanged(userBean);
        user = userBean;
        if (userChanged) {
            booleanLiveData.setValue(true);
        }
        if (userChanged) {
            // After a change, init data, the welfare dashboard and advertisements are fetched
            // again for the new identity; notices are fetched only once sex selection is no longer
            // needed.
            SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(null);
            SingletonCache.get(NoticeWelfareLogic.class).fetchWelfareDashboard();
            if (!isNeedSelectSex()) {
                SingletonCache.get(NoticeWelfareLogic.class).fetchNotices("1", 7, null);
            }
            AdvertiseManager.getInstance().fetchAdvertises();
        }
        // Runs synchronously, copying coins and diamonds into whatever init data is cached at this
        // moment.
        syncTicketCoins(userBean);
        // The save job reads uid, openid and userType when it runs, not when it is submitted, so
        // it stores the latest values set by any later updateUser.
        saveUser(userBean);
    }

    /**
     * Writes false for a non-empty key. isPrefEnabled reads the same keys with a default of true,
     * so a key counts as enabled until this is called.
     */
    public void resetBooleanPref(String key) {
        if (!TextUtils.isEmpty(key)) {
            PreferenceUtils.putBoolean(key, false, App.getInstance());
        }
    }

    public void saveMkxqBean(UserMkxqBean mkxqBean) {
        // The memory copy is set synchronously; the disk write happens later on the thread pool.
        this.mkxqBean = mkxqBean;
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache mCache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                if (mCache != null) {
                    mCache.put("user_mkxq", mkxqBean);
                }
                return false;
            }
        });
    }

    /**
     * 获取用户头像地址
     *
     * @param uid           用户uid
     * @param picReviewing  是否审核中
     * @param defaultResImg 默认头像
     * @return 头像地址
     */
    public String getHeadPicUrl(String uid, @DrawableRes int defaultResImg, boolean picReviewing) {
        String url = ComicUtils.buildHeadUrl(uid, picReviewing);
        // A defaultResImg of 0 means no fallback image, so the fallback cases below then return
        // "".
        String defaultHeadUrl = defaultResImg == 0 ? "" : StorageCacheUtils.toResUri(defaultResImg);
        // An empty uid is checked first, then an empty built URL; both return the fallback.
        if (TextUtils.isEmpty(uid)) {
            return defaultHeadUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return defaultHeadUrl;
        }
        // 获取当前用户的本地头像，用做显示
        if (uid.equals(getUid())) {
            // For the current uid, a guest who is not logged in always gets the fallback instead
            // of a remote avatar.
            if (!getInstance().isLoggedIn()) {
                return defaultHeadUrl;
            }
            String nativeHeadPic = SetConfigBean.getNativeHeadPic(App.getInstance(), uid);
            //头像审核中
            if (!isPicReviewing() || TextUtils.isEmpty(nativeHeadPic) || !new File(nativeHeadPic.replace("file://", "")).exists())
                return url;
            return nativeHeadPic;
        }
        return url;
    }

    public UserBean getUser() {
        // One-shot lazy load of the "user" cache entry. Any exception, including a failed cast,
        // leaves user null, and because userLoaded is already true it stays null until updateUser
        // assigns one.
        if (user == null && !userLoaded) {
            userLoaded = true;
            try {
                ACache mCache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                if (mCache != null) {
                    user = (UserBean) mCache.getAsObject("user");
                }
            } catch (Exception ignored) {
            }
        }
        return user;
    }

    public void refreshLastUserType() {
        // lastUserType is left unchanged when no user is loaded.
        UserBean userBean = getUser();
        if (userBean != null) {
            lastUserType = userBean.type;
        }
    }

    public UserBean getUserOrDefault() {
        UserBean user = getUser();
        // The fresh bean is not stored, so changes made to it are not kept.
        return user == null ? new UserBean() : user;
    }

    public void setUserPhone(String phone) {
        // The preference is written only when the number differs from the in-memory field; the
        // field is updated either way.
        if (!TextUtils.equals(this.userPhone, phone)) {
            saveUserPhone(phone);
        }
        userPhone = phone;
    }

    public void uploadHeadPic(String url, final String localPath, final ResultCallback<UploadDataBean> resultCallback) {

        // Sends type and openid as form fields with the file as part "head"; the url argument is
        // used only as the request tag.
        CanOkHttp.getInstance()
                .add("type", getUserType())
                .add("openid", getOpenid())
                .setTag(url)
                .uploadFile(ApiUrls.buildSecureUrl("upload/v1/pic"), "head", localPath,
                        new CanSimpleCallBack() {
                            @Override
                            public void onResponse(Object o) {
                                super.onResponse(o);

                                try {
                                    ResultBean bean = ComicUtils.parseResultBean(o);
                                    if (bean != null && bean.code == 0 && !TextUtils.isEmpty(bean.data)) {
                                        String fileHeadPath = "file://" + localPath;

                                        SetConfigBean.putNativeHeadPic(App.getInstance(), getUid(), fileHeadPath);
                                        UploadDataBean uploadDataBean = JSON.parseObject(bean.data, UploadDataBean.class);
                                        uploadDataBean.msg = bean.msg;
                                        UserManager.getInstance().getUser().hasPicReviewing = 1;
                                        if (resultCallback != null)
                                            resultCallback.onSuccess(uploadDataBean);
                                        // Posted after the callback, so the caller hears of
                                        // success first.
                                        EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                    } else if (resultCallback != null) {
                                        resultCallback.onFail(new Throwable(
                                                App.getInstance().getString(R.string.msg_modify_filed_try_later)));
                                    }
                                } catch (Exception e) {
                                    // Any exception, such as a JSON parse failure, is reported
                                    // with the same generic message as a rejected response.
                                    if (resultCallback != null) {
                                        resultCallback.onFail(new Throwable(
                                                App.getInstance().getString(R.string.msg_modify_filed_try_later)));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int type, int errorCode, String msg) {
                                super.onFailure(type, errorCode, msg);
                                if (resultCallback != null) {
                                    resultCallback.onFail(new Throwable(App.getInstance().getString(R.string.msg_modify_filed_try_later)));
                                }
                            }
                        });
    }

    public void updateUserInfo(String tag, final EditUserBean editUserBean, final ResultCallback<Boolean> callback) {
        // Cache type 0 and the token go with every edit; the optional fields below are added only
        // when they pass their checks.
        CanOkHttp okHttp = CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/setuserbulkinfo")).setTag(tag)
                .add("openid", UserManager.getInstance().getOpenid())
                .add("type", UserManager.getInstance().getUserType())
                .add("token", UserManager.getInstance().getAccessToken())
                .add("entrance_type", editUserBean.entrance_type);

        if (!TextUtils.isEmpty(editUserBean.name)) {
            okHttp.add("nickname", editUserBean.name);
        }

        // A negative sex means unset, so 0 is a real value and is sent.
        if (editUserBean.sex >= 0) {
            okHttp.add("sex", editUserBean.sex);
        }

        if (!TextUtils.isEmpty(editUserBean.description)) {
            okHttp.add("signature", editUserBean.description);
        }

        // age holds a millisecond timestamp and is sent in seconds as a string, so 946684800000
        // becomes "946684800".
        if (editUserBean.age > 0) {
            okHttp.add("birthday", editUserBean.age / 1000 + "");
        }
        okHttp.setMaxRetry(3).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                super.onResponse(o);
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(o);
                    if (resultBean != null) {
                        // Success here is status 0, whereas uploadHeadPic checks code.
                        if (resultBean.status == 0) {
                            // The local bean is patched with the same fields; name and signature
                            // are replaced only when they are non-blank after trimming.
                            boolean userInserted = getUser() != null;
                            if (userInserted) {
                                if (editUserBean.age > 0) {
                                    user.Ubirthday = editUserBean.age;
                                }
                                if (editUserBean.name != null && !TextUtils.isEmpty(editUserBean.name.trim())) {
                                    user.Uname = editUserBean.name;
                                }

                                if (editUserBean.description != null && !TextUtils.isEmpty(editUserBean.description.trim())) {
                                    user.Usign = editUserBean.description;
                                }

                                if (editUserBean.sex >= 0) {
                                    user.Usex = editUserBean.sex;
                                }
                                // Same Uid and same VIP flag, so this counts as no user change:
                                // the bean is saved and coins synced, but nothing is refetched.
                                updateUser(user);

                                Intent intent = new Intent("ACTION_AUTO_REGISTER_REFRESH_INFO");
                                intent.putExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", false);
                                intent.putExtra("ACTION_AUTO_REFRESH_TYPE", 5);
                                EventBus.getDefault().post(intent);

                            }
                            // Reached even when no user was loaded and nothing was patched
                            // locally.
                            callback.onSuccess(true);

                        } else {
                            String msg = resultBean.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = App.getInstance().getString(R.string.msg_modify_failed);
                            }
                            callback.onFail(new Throwable(msg));
                        }
                    } else {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_modify_failed)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_modify_failed)));
                    }
                }
            }

            @Override
            public void onFailure(int type, int errCode, String mgs) {
                super.onFailure(type, errCode, mgs);
                if (callback != null) {
                    // The server message wins; an empty one falls back to the generic failure
                    // text.
                    String msg = TextUtils.isEmpty(mgs) ? App.getInstance().getString(R.string.msg_modify_failed) : mgs;
                    callback.onFail(new Throwable(msg));
                }
            }
        });
    }

    public String getUid() {
        // Lookup order: the field, then the id saved through SetConfigBean (stored into the
        // field), then the cached bean's Uid, then "". Only the second step writes the field.
        if (TextUtils.isEmpty(uid)) {
            loadCurrentUid();
        }
        if (!TextUtils.isEmpty(uid)) return uid;

        UserBean user = getUser();
        if (user != null) {
            String userUid = user.Uid;
            if (!TextUtils.isEmpty(userUid)) {
                return userUid;
            }
        }
        return "";
    }

    public int getUserLevel() {
        UserBean user = getUser();
        return user != null ? user.Ulevel : 0;
    }

    public UserMkxqBean getMkxqBean() {
        // While the field is null the cached copy is returned without being stored back, so each
        // such call reads the cache again.
        if (mkxqBean == null) {
            ACache mCache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
            if (mCache != null) {
                return (UserMkxqBean) mCache.getAsObject("user_mkxq");
            }
        }
        return mkxqBean;
    }

    public String getUserName() {
        UserBean user1 = getUser();
        if (user1 != null) {
            String userName = user1.Uname;
            if (!TextUtils.isEmpty(userName)) return userName;
        }
        return "";
    }

    /**
     * 接口调用token
     */
    public String getAccessToken() {
        UserBean user1 = getUser();
        return user1 != null ? user1.accessToken : "";
    }

    public String getUserType() {
        if (!TextUtils.isEmpty(userType)) {
            return userType;
        }
        // Returns the bean's type even when it is null; "device" is the default only when no user
        // is loaded at all.
        UserBean user = getUser();
        if (user != null) {
            return user.type;
        }
        return "device";
    }

    public int getVipLevel() {
        UserBean user = getUser();
        return user != null ? user.viplevel : 0;
    }

    public boolean isPicReviewing() {
        UserBean userBean = getUser();
        if (userBean != null) {
            return userBean.hasPicReviewing == 1;
        }
        return false;
    }

    public boolean isAutoRenew() {
        UserBean user1 = getUser();
        return user1 != null && user1.getIsAutoRenew() == 1;
    }

    /**
     * 是否 mkxq 用户
     */
    public boolean isMkxq() {
        UserBean user = getUser();
        return user != null && user.ismkxq == 1;
    }

    public boolean isDeviceUser() {
        UserBean userBean = getUser();
        // Compared case-insensitively, as in isLoggedIn; isMkxqUser does the same with "mkxq".
        return userBean != null && "device".equalsIgnoreCase(userBean.type);
    }

    public boolean isDiamondsVip() {
        UserBean userBean = getUser();
        return userBean != null && userBean.isDiamondsVip();
    }

    public boolean isGoldVip() {
        UserBean userBean = getUser();
        return userBean != null && userBean.isGoldVip();
    }

    public boolean isMkxqUser() {
        UserBean user = getUser();
        return user != null && "mkxq".equalsIgnoreCase(user.type);
    }

    public boolean isShowPurificationCard() {
        UserBean user = getInstance().getUser();
        return user != null && user.show_purification_card == 1;
    }

    public boolean isMermail() {
        UserBean user = getUser();
        return user != null && user.isMermail();
    }

    public boolean isVipChanged(UserBean bean) {
        // Reads the field directly rather than getUser, so it is false before the cached user is
        // loaded, and false whenever either side is null.
        UserBean user = this.user;
        return bean != null && user != null && user.isvip != bean.isvip;
    }

    public boolean isLevelQualified() {
        UserBean user = getUser();
        // When AppConstants.cachedIntD6 is nonzero, isUserVip must also hold; otherwise any loaded
        // user passes on level alone. Either way Ulevel must reach AppConstants.defaultPageIndex,
        // so with a threshold of 3, level 3 passes and level 2 fails.
        if (!(AppConstants.cachedIntD6 == 0)) {
            if (isUserVip() && user.Ulevel >= AppConstants.defaultPageIndex) {
                return true;
            }
        } else {
            if (user != null && user.Ulevel >= AppConstants.defaultPageIndex) {
                return true;
            }
        }
        return false;
    }

    public boolean isNewUser() {
        UserBean user = getUser();
        return user != null && user.isNewUser();
    }

    public void loadCachedUserInfo() {
        // Does nothing once uid is set, so the work happens only before the first identity is
        // known.
        if (!TextUtils.isEmpty(uid)) return;
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                // getUid may load the saved id here; with none saved, UserLoginHelper is asked for
                // device user info.
                String uid = getUid();
                if (TextUtils.isEmpty(uid)) {
                    SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(null, null);
                }

                // openid, userType and the phone are restored off the main thread in this same
                // job.
                openid = PreferenceUtils.getString(USER_OPENID_KEY, "", App.getInstance().getApplicationContext());
                userType = PreferenceUtils.getString(USER_TYPE_KEY, "", App.getInstance().getApplicationContext());

                userPhone = getSavedUserPhone();
                return false;
            }
        });
    }

    public boolean isPurifyValid() {
        UserBean user = getUser();
        return user != null && user.isPurifyValid();
    }

    /**
     * @param add     是关注还是取消关注
     * @param userId  关注的用户uid
     * @param setTag  唯一标示
     */
    public void changeFans(Object setTag, String userId, boolean add,
                           final SimpleResultCallback<Boolean> callback) {
        // Checks the field, not getUser, and returns without calling the callback when no user is
        // in memory.
        if (user == null) {
            return;
        }

        CanOkHttp okHttp = CanOkHttp.getInstance();
        // add selects both the endpoint and the action value, "add" or "del".
        if (add) {
            okHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/addfans"));
        } else {
            okHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/cancelfans"));
        }
        okHttp.add("type", user.type).add("action", add ? "add" : "del").add("openid", user.openid)
                .add("deviceid", ComicUtils.getDeviceId()).add("myuid", ComicUtils.getUserId(user))
                .add("userid", userId).setTag(setTag).setCacheType(0).post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> response) {
                        // On status 0 the event is posted before the callback. Any other status
                        // reports the server message, or a generic connection-failure text when
                        // that is empty.
                        if (response.status == 0) {
                            Intent intent = new Intent(ADD_OR_DEL_FANS_EVENT);
                            intent.putExtra("action", add);
                            intent.putExtra("uid", userId);
                            EventBus.getDefault().post(intent);
                            if (callback != null)
                                callback.onSuccess(true);
                        } else {
                            if (callback != null) {
                                String msg = response.msg;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = App.getInstance().getString(R.string.msg_connect_failed1);
                                }
                                callback.onFail(new Throwable(msg));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int errorCode, String msg) {
                        super.onFailure(code, errorCode, msg);
                        // A transport failure forwards the library's message unchanged, which may
                        // be empty.
                        if (callback != null)
                            callback.onFail(new Throwable(msg));
                    }
                });
    }

    public boolean isThirdPartyLogin() {
        UserBean user = getUser();
        // True only for the three social login keys from LoginType; any other type, including
        // "device", gives false.
        return user != null && (TextUtils.equals(user.type, LoginType.QQ.getKey())
                || TextUtils.equals(user.type, LoginType.WEIXIN.getKey())
                || TextUtils.equals(user.type, LoginType.SINA.getKey()));
    }

    public int getDiamonds() {
        UserBean user = getUser();
        return user != null ? user.diamonds : 0;
    }

    public boolean isPrefEnabled(String key) {
        // An unset key counts as enabled; an empty key returns false without reading preferences.
        if (!TextUtils.isEmpty(key))
            return PreferenceUtils.getBoolean(key, true, App.getInstance());
        return false;
    }

    public int getEnergyCoins() {
        UserBean user = getUser();
        return user != null ? user.energyCoins : 0;
    }

    /**
     * @return 是否已登录（非游客用户）
     */
    public boolean isLoggedIn() {
        UserBean user1 = getUser();
        // A guest is a bean whose type is "device" in any letter case; a logged-in user also needs
        // a non-empty type and a non-empty Uid.
        return user1 != null
                && !TextUtils.isEmpty(user1.type)
                && !"device".equalsIgnoreCase(user1.type)
                && !TextUtils.isEmpty(user1.Uid);
    }

    public boolean isValidVip() {
        UserBean user = getUser();
        return user != null && user.isValidVip();
    }

    public boolean isUserVip() {
        UserBean user = getUser();
        if (user != null) {
            return user.checkUserVip();
        }
        return false;
    }

    public String getOpenid() {
        // Unlike getUserType there is no guest default: the bean's openid, possibly null, or ""
        // without a user.
        if (!TextUtils.isEmpty(openid)) return openid;
        UserBean user1 = getUser();
        if (user1 != null) {
            return user1.openid;
        }
        return "";
    }

    private void loadCurrentUid() {
        // May leave uid empty when nothing is saved, and getUid then falls through to the bean.
        uid = SetConfigBean.getCurrentUserId(App.getInstance().getApplicationContext());
    }

    /**
     * 将用户的金币、钻石同步到初始化数据的漫画券信息中
     */
    private void syncTicketCoins(UserBean userBean) {
        AppInitDataBean initDataBean = SingletonCache.get(NoticeWelfareLogic.class).getAppInitData();
        // Changes the cached init data in place; nothing happens for a null bean or when no init
        // data or tickets are cached.
        if (userBean != null && initDataBean != null && initDataBean.getComic_tickets() != null) {
            initDataBean.getComic_tickets().coins = userBean.coins;
            initDataBean.getComic_tickets().diamonds = userBean.diamonds;
        }
    }

    private void saveUser(final UserBean userBean) {
        // Every write runs on the pool thread. For a null bean (logout) the now-empty uid, openid
        // and userType are still written, and the "user" entry is put with null.
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                if (userBean != null) {
                    // The bean is stamped with the current device id before it is cached.
                    userBean.deviceid = ComicUtils.getDeviceId();
                    // For guests, when the guest uid changes, the previous one is written to
                    // GUEST_USER_ID_KEY before it is replaced. On the first guest save that
                    // previous value is still null and nothing is written.
                    if (TextUtils.equals("device", userBean.type)) {
                        if (guestUid != null && !TextUtils.equals(guestUid, userBean.Uid)) {
                            saveGuestUserId(guestUid);
                        }
                        guestUid = userBean.Uid;
                    }
                }

                // These fields are read when the job runs, so the latest values from updateUser
                // are the ones saved.
                SetConfigBean.putCurrentUserId(App.getInstance().getApplicationContext(), uid);
                PreferenceUtils.putString(USER_OPENID_KEY, openid, App.getInstance().getApplicationContext());
                PreferenceUtils.putString(USER_TYPE_KEY, userType, App.getInstance().getApplicationContext());
                ACache mCache = ComicUtils.getUserCache(App.getInstance().getApplicationContext());
                if (mCache != null) {
                    mCache.put("user", userBean);
                }
                return false;
            }
        });
    }

    /**
     * 检查青少年模式
     */
    private void checkTeenagerMode(@Nullable UserBean user) {
        // Syncs the status from the bean first, so the checks below see it.
        TeenagerModeHelper.syncStatusFromUser(user);
        // 非青少年模式
        if (!TeenagerModeHelper.isTeenagerModeOn()) {
            return;
        }
        // 青少年模式已开启
        if (SingletonCache.get(NoticeWelfareLogic.class).isTeenagerModelEnabled()) {
            // With the mode on and enabled in init data, the settings screen is started on the top
            // activity with argument 7 unless already open; with it disabled there, the mode is
            // switched off through TeenagerModelApi.
            if (!TeenagerModeHelper.isSettingPageOpen()) {
                TeenagerSettingActivity.start(App.getInstance().getActivityCallbacks().getTopActivity(), 7);
            }
        } else {
            TeenagerModelApi.updateModelStatus(false, null);
        }
    }

    /**
     * 检查是否需要补交邀请关系
     */
    private void tryCompleteInvitation(@Nullable UserBean user) {
        boolean needCompleteInvitation = user != null
                // 不是来自游客
                && !"device".equalsIgnoreCase(user.type)
                && user.isNeedCompleteInvitation();
        if (!needCompleteInvitation) {
            return;
        }
        // Uses the in-memory phone, which may still be null if loadCachedUserInfo's job has not
        // run.
        String phone = getUserPhone();
        SingletonCache.get(NoticeWelfareLogic.class).completeInvitation(App.getInstance().getApplicationContext(),
                user.Uname, phone, user.type, user.openid);
    }

    /**
     * 用户是否变化（新登录、切换账号或 VIP 状态变化）
     **/
    private boolean isUserChanged(UserBean user) {
        // Counts going from no user to a user, a different Uid, or a changed isvip flag; a null
        // argument never counts.
        return (this.user == null && user != null) || (this.user != null && user != null && !TextUtils.equals(this.user.Uid, user.Uid)) || isVipChanged(user);
    }

    /**
     * 将旧的游客 id 保存在本地
     */
    private void saveGuestUserId(String oldGuestUid) {
        // Called only from saveUser, with the guest uid that is about to be replaced.
        PreferenceUtils.putString(GUEST_USER_ID_KEY, oldGuestUid, App.getInstance());
    }

    public void saveLastUserType(String lastUserType) {
        // Writes only the preference. getLastUserType returns the field and getSavedLastUserType
        // returns this preference.
        PreferenceUtils.putString(LAST_USER_TYPE_KEY, lastUserType, App.getInstance());
    }

    /**
     * 获取用户手机号码
     */
    public String getUserPhone() {
        // May be null until loadCachedUserInfo's job restores it; getSavedUserPhone reads the
        // preference directly.
        return userPhone;
    }

    public void saveRecommendTabMale(String gender) {
        PreferenceUtils.putString("SAVE_RECOMMEND_TAB_MALE", gender, App.getInstance());
    }

    public String getRecommendTabMale() {
        return PreferenceUtils.getString("SAVE_RECOMMEND_TAB_MALE", "", App.getInstance());
    }

    /**
     * 保存用户手机号码
     */
    public void saveUserPhone(String phone) {
        PreferenceUtils.putString(PHONE_KEY, phone, App.getInstance());
    }

    public void saveSetpushReward() {
        PreferenceUtils.putBoolean(SETPUSH_REWARD_KEY, true, App.getInstance());
    }

    public String getHeadPic(@DrawableRes int defaultResId) {
        return getHeadPicWithFlag(defaultResId, false);
    }

    public String getHeadPicWithFlag(@DrawableRes int defaultResId, boolean picReviewing) {
        return getHeadPicUrl(getUid(), defaultResId, picReviewing);
    }

    public String getHeadPicFor(String uid) {
        return getHeadPicForKey(uid, 0);
    }

    public String getHeadPicForKey(String uid, @DrawableRes int defaultResId) {
        return getHeadPicUrl(uid, defaultResId, false);
    }

    public void resetMaleTabFlag() {
        // Shares its key with isMaleTabFlagOnSaved, whose default is true, so this is the call
        // that turns the flag off.
        PreferenceUtils.putBoolean(AppConstants.saveUserEndItChannelKey, false, App.getInstance());
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * 获取当前用户指定漫画的用户组id
     *
     * @param comicId 指定的漫画id
     */
    public int getUserGroupId(String comicId) {
        // getCharacterGroupInfo is marked @NonNull, so the field is read without a null check.
        return getCharacterGroupInfo(comicId).user_group_id;
    }

    /**
     * 获取当前用户指定漫画的规则组信息
     *
     * @param comicId 指定的漫画id
     */
    @NonNull
    public UserCharacterGroupInfo getCharacterGroupInfo(String comicId) {
        // With no user loaded, the Uid of a fresh UserBean is passed.
        return queryCharacterGroupInfo(getUserOrDefault().Uid, comicId);
    }

    /**
     * 获取某个用户指定漫画的规则组信息
     *
     * @param userId  指定的用户id
     * @param comicId 指定的漫画id
     */
    @NonNull
    public UserCharacterGroupInfo queryCharacterGroupInfo(String userId, String comicId) {
        return UserCharacterGroupManager.getInstance().getAnyInfoOf(userId, comicId);
    }

    /**
     * 获取用户漫画规则的策略
     */
    @NonNull
    public UserCharacterGroupPolicy getCharacterGroupPolicy() {
        return UserCharacterGroupManager.getInstance().getPolicy();
    }

    public UnPeekLiveData<MineEnergyCoin> getEnergyCoinLiveData() {
        return energyCoinLiveData;
    }

    public String getPendantUrl() {
        return buildPendantUrl(getPendant());
    }

    public UnPeekLiveData<Integer> getCountLiveData() {
        return countLiveData;
    }

    public UnPeekLiveData<Boolean> getBooleanLiveData() {
        return booleanLiveData;
    }

    public boolean isNeedSelectSex() {
        return needSelectSex;
    }

    public boolean isPending() {
        return this.pendingFlag;
    }

    public boolean hasSetpushReward() {
        return PreferenceUtils.getBoolean(SETPUSH_REWARD_KEY, false, App.getInstance());
    }

    public String getSavedUserPhone() {
        return PreferenceUtils.getString(PHONE_KEY, "", App.getInstance());
    }

    public boolean isMaleTabFlagOnSaved() {
        return PreferenceUtils.getBoolean(AppConstants.saveUserEndItChannelKey, true, App.getInstance());
    }

    public String getGuestUid() {
        return guestUid;
    }

    public String getSavedGuestUserId() {
        return PreferenceUtils.getString(GUEST_USER_ID_KEY, "", App.getInstance());
    }

    public String getSavedLastUserType() {
        return PreferenceUtils.getString(LAST_USER_TYPE_KEY, "", App.getInstance());
    }

    public String getLastUserType() {
        return this.lastUserType;
    }

    public String getNativeBgPic() {
        // Keyed per account: with uid "42" the key is NATIVE_BG_PIC_KEY followed by "42"; an empty
        // uid leaves the bare prefix.
        return PreferenceUtils.getString(NATIVE_BG_PIC_KEY + getUid(), "", App.getInstance());
    }

    public void saveNativeBgPic(String backPic) {
        PreferenceUtils.putString(NATIVE_BG_PIC_KEY + getUid(), backPic, App.getInstance());
    }

    public UserBean getUserBean() {
        return getUser();
    }

    public String getUserId() {
        return getUid();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isVip() {
        return isUserVip();
    }

    /**
     * 2 for a diamond VIP, 1 for a gold VIP, 0 for none.
     */
    public int getVipType() {
        // Diamond is tested first, so a user who is both diamond and gold gets 2.
        return isDiamondsVip() ? 2 : (isGoldVip() ? 1 : 0);
    }

    public String getUserHeadUrl(String uid) {
        return getHeadPicFor(uid);
    }

    public UnPeekLiveData<MineEnergyCoin> getMineEnergyCoin() {
        return getEnergyCoinLiveData();
    }

    /**
     * Follows (add) or unfollows the user.
     */
    public void followUser(Context context, String userId, boolean add, SimpleResultCallback<Boolean> callback) {
        // The context is passed on only as the request tag.
        changeFans(context, userId, add, callback);
    }

    /**
     * Reads again the user settings kept in preferences.
     */
    public void loadUserConfig() {
        // Rereads only the select-sex flag, the same read the constructor does.
        needSelectSex = PreferenceUtils.getBoolean("SAVE_NEED_SELECT_SEX", true, App.getInstance());
    }

    /**
     * Drops the signed-in user; the app continues as a guest.
     */
    public void logout() {
        // Empties uid, openid and userType and saves that state; since a null user is never a
        // change, booleanLiveData is not set and nothing is refetched.
        updateUser(null);
    }
}
