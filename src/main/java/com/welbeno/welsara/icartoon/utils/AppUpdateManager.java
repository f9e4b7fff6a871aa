/*
 * Checks the server for a newer build and leads the user to it through an app store, an in-app APK
 * download or a prompt dialog. checkUpdate resets the per-check flags and sends the installed
 * version, channel and uid. On success it first lets tryStoreAutoUpgrade hand off to a store. Only
 * when that declines and the server's VersionCode is higher does dispatchUpdate choose between
 * downloadApk, checkNetworkAndUpdate and showUpdateDialog. These steps talk through the
 * singleton's fields installReady, apkPath, useDownloadManager and storePackage, which the
 * dialog's update button reads in a fixed priority order.
 */
package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiUrls;
import app.api.AppConstants;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.queue.DownloadManager;
import com.welbeno.welsara.ActivityStackManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UpdateVersionBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.UpdateDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.Md5Utils;
import com.cytatro.utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import utils.DateUtils3;

public class AppUpdateManager {
	/**
	 * Created lazily by getInstance, so every caller shares the same dialog and flags.
	 */
	private static AppUpdateManager instance;
	private UpdateDialog updateDialog;
	/**
	 * Holds the installed version name read in checkUpdate, not the server's; it is sent as the
	 * version parameter and attached to dialog click reports.
	 */
	private String latestVersion;
	/**
	 * True when the APK check result was 1; the update button then fires the apk-ready action
	 * instead of installing from apkPath.
	 */
	private boolean installReady;
	private String apkPath;
	/**
	 * Upgrade mode copied from the last successful response and 0 before one arrives; 0 suppresses
	 * the dialog, and values up to 2 let dismissDialogIfNeeded close it.
	 */
	private int upWay;
	/**
	 * Stops downloadApk from starting a second download; both download callbacks clear it.
	 */
	private boolean downloading;
	/**
	 * Set when the network does not meet the server's NetWork rule, so the update button queues
	 * the download instead of installing.
	 */
	private boolean useDownloadManager;
	/**
	 * Written only by compareWithBaseVersion and never reset, so it keeps its last result.
	 */
	private boolean needUpdate;

	/**
	 * Store package for the channel, or empty; when non-empty the update button opens the store
	 * and skips every other path.
	 */
	private String storePackage;

	/**
	 * Holds the time of the last store hand-off, written by saveStoreUpgradeTime and read by
	 * isStoreUpgradeAllowed.
	 */
	public static final String SP_KEY_LAST_STORE_UPGRADE_TIME = "sp_last_store_auto_upgrade_time";



	private AppUpdateManager() {
	}

	public static AppUpdateManager getInstance() {
		if (instance == null) {
			instance = new AppUpdateManager();
		}
		return instance;
	}

	/**
	 * 比较传入的版本号与基准版本 3.6.13
	 */
	public void compareWithBaseVersion(String versionName) {
		if (TextUtils.isEmpty(versionName)) {
			return;
		}
		String[] curVersion = versionName.split("\\.");
		String[] baseVersion = "3.6.13".split("\\.");

		if (curVersion == null || curVersion.length <= 0 || baseVersion == null || baseVersion.length <= 0) {
			return;
		}

		// Only the segments both versions share are compared, so "3.6" against "3.6.13" finds no
		// difference and needUpdate keeps its previous value.
		int count = curVersion.length >= baseVersion.length ? baseVersion.length : curVersion.length;
		
		for (int i = 0; i < count; i++) {
			// The first differing segment decides: "3.7.0" stops at index 1 comparing "7" with
			// "6", and needUpdate is true only if compareDecimal returns 1 there.
			int result = DecimalUtils.compareDecimal(curVersion[i], baseVersion[i]);
			if (result != 0) {
				needUpdate = result == 1;
				break;
			}
		}
		
	}

	/**
	 * 检查当前是否可以调用应用市场升级
	 * @return boolean true => 可以调用 false => 最近已调用过
	 */
	public boolean isStoreUpgradeAllowed() {
		long lastUpgradeTime = PrefsUtils.getInstance().getDefaultLong(App.getInstance(), SP_KEY_LAST_STORE_UPGRADE_TIME, 0L);
		// lastUpgradeTime <= 0 表示从未调用过
		if (lastUpgradeTime <= 0) {
			return true;
		}
		// Otherwise DateUtils3.isRecentTime decides, so a hand-off saved by saveStoreUpgradeTime
		// blocks further ones while it counts as recent.
		return !DateUtils3.isRecentTime(lastUpgradeTime);
	}

    /**
    * 移除升级弹窗
    */
	public void dismissDialogIfNeeded(){
		// upWay comes from the last successful check, so before any response it is 0 and the
		// dialog is closed.
		if (upWay <= 2){
			dismissDialog();
		}
	}
	
	/**
	 * 检查升级
	 */
	public void checkUpdate(final Activity activity, final ResultCallback<UpdateVersionBean> callback) {
		// Each check starts from clean flags so an earlier response cannot leak into this one;
		// upWay is not reset and keeps its old value until the new response arrives.
		latestVersion = ToastHelper.getInstance().getVersionName();
		installReady = false;
		useDownloadManager = false;
		downloading = false;
		storePackage = "";
		CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/getIsUpgrade"))
				.add("version", latestVersion)
				.add("versionCode", String.valueOf(ToastHelper.getInstance().getVersionCode()))
				.add("uid", UserManager.getInstance().getUid())
				.add("platform", "android")
				.add("UpChannels", ComicUtils.getChannel(activity))
				.setCacheType(0).setTag(activity)
				.get().setCallBack(new JsonCallBack<BaseResult<UpdateVersionBean>>() {
			@Override
			public void onSuccess(BaseResult<UpdateVersionBean> baseResult) {
				// A null result or null data ends the check silently and the callback is not
				// called.
				if (baseResult != null && baseResult.data != null) {
					UpdateVersionBean bean = baseResult.data;
					// 升级方式
					upWay = bean.UpWay;
					// tryStoreAutoUpgrade always runs first, and when it returns true the in-app
					// flow is skipped even if the server's VersionCode is higher.
					if (!tryStoreAutoUpgrade(activity, bean)
							&& ToastHelper.getInstance().getVersionCode() < bean.VersionCode) {
						dispatchUpdate(activity, bean);
					}
					// The callback gets the bean whether or not an update was offered.
					if (callback != null) {
						callback.onSuccess(bean);
					}

				}
			}
		});
	}

	/**
	 * 检查升级应用
	 */
	public void checkUpdateQuietly(Activity activity) {
		checkUpdate(activity, null);
	}


	/**
	 * 下载 apk
	 * @param activity Activity
	 * @param bean UpdateVersionBean
	 */
	private void  downloadApk(final Activity activity, final UpdateVersionBean bean) {
		// Returning while a download runs keeps repeated checks from starting parallel downloads
		// of the same APK.
		if (downloading) {
			return;
		}
		final String url = bean.ApkPathNew;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A finished download is remembered under its URL as the key, so an unchanged URL reuses
		// the file.
		final String existPath = PreferenceUtils.getString(url, "", activity.getApplicationContext());
		File file = new File(existPath);
		if (file.exists()) {
			int installResult = ToastHelper.getInstance().checkApkFile(activity, existPath);
			// A check result of 0 deletes the cached file and falls through to a fresh download;
			// any other result shows the dialog at once.
			if (installResult == 0) {
				file.delete();
			} else {
				installReady = installResult == 1;
				apkPath = existPath;
				showUpdateDialog(activity, bean);
				return ;
			}
		}
		String[] last = url.split("/");
		// The URL's last segment is used when it ends in .apk, e.g. ".../app-3.7.apk" gives
		// "app-3.7.apk"; otherwise VersionCode 372 gives "372.apk".
		String fileName = bean.VersionCode + ".apk";
		if (last.length > 0) {
			String temp = last[last.length - 1];
			if (!TextUtils.isEmpty(temp) && temp.endsWith(".apk")) {
				fileName = temp;
			}
		}
		downloading = true;
		CanOkHttp.getInstance().setTag(activity)
				.startDownload(url, new CanSimpleCallBack() {
					@Override
					public void onProgress(long p, long maxp, boolean isCompleted) {
					}

					@Override
					public void onFileSuccess(int statusCode, String msg, String filePath) {
						downloading = false;
						File apkFile = new File(filePath);
						int result = ToastHelper.getInstance().checkApkFile(activity, filePath);
						// Files under /data/data get mode 644 so a process other than the app can
						// read them; an interrupted wait restores the thread's interrupt flag.
						if (filePath.startsWith("/data/data")) {
							try {
								String[] command = {"chmod", "644", filePath};
								ProcessBuilder builder = new ProcessBuilder(command);//设置读权限
								Process process = builder.start();
								try {
									process.waitFor();
								} catch (InterruptedException ie) {
									Thread.currentThread().interrupt();
								} finally {
									process.destroy();
								}
							} catch (IOException e) {
								e.printStackTrace();
								// When chmod cannot be started, a result of 2 is treated as 1, so
								// installReady becomes true.
								if (result == 2) {
									result = 1;
								}
							}
						}
						// Only a file that exists and did not fail the check with 0 is remembered
						// and offered; otherwise nothing is shown.
						if (apkFile.exists() && result != 0) {
							installReady = result == 1;
                            apkPath = filePath;
							PreferenceUtils.putString(url, filePath, activity.getApplicationContext());
							showUpdateDialog(activity, bean);
						}
					}

					@Override
					public void onFailure(int errorType, int errorCode, String errorMsg) {
						// A failure only frees the guard; no dialog appears and a later check may
						// try again.
						downloading = false;
					}
				}, fileName);
	}

	/**
	 * Clearing the reference lets showUpdateDialog build a fresh dialog next time.
	 */
	private void dismissDialog() {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	/**
	 * 处理是否更新，升级 apk 的逻辑
	 * -- 下载应用
	 * -- 跳转应用市场
	 * -- 弹框提示用户更新
	 * @param activity Activity 用户更新的 Activity
	 * @param bean  UpdateVersionBean 版本升级信息
	 */
	private void dispatchUpdate(final Activity activity, final UpdateVersionBean bean) {
		// 0.是应用内更新，升级包 (DownWay = 0)
		// 1.是应用市场更新 (DownWay = 1)
		if (bean.DownWay == 0) {
			checkNetworkAndUpdate(activity, bean);
		} else if (1 == bean.DownWay){
			// storePackage is filled only for a mapped channel with its store found by
			// getInstalledPackage; an empty result falls back to the in-app download path. DownWay
			// values other than 0 and 1 do nothing.
			String pkg = ComicUtils.getChannel(activity);
			if (storePackages.containsKey(pkg)) {
				storePackage = ToastHelper.getInstalledPackage(activity, storePackages.get(pkg));
			}
			if (TextUtils.isEmpty(storePackage)) {
				checkNetworkAndUpdate(activity, bean);
			} else {
				showUpdateDialog(activity, bean);
			}
		}
	}

	/**
	 * Built once per instance when the singleton is constructed.
	 */
	private Map<String, String> storePackages = buildStorePackageMap();

	/**
	 * Returns a new map on each call, mapping 12 channel keys to store packages; "tencent" and
	 * "xndm" share one package.
	 */
	public static HashMap<String, String> buildStorePackageMap() {
		HashMap<String, String> map = new HashMap<>();
		map.put("qihoo", "com.qihoo.appstore");
		map.put("tencent", "com.tencent.android.qqdownloader");
		map.put("baidu", "com.baidu.appsearch");
		map.put("xiaomi", "com.xiaomi.market");
		map.put("huawei", "com.huawei.appmarket");
		map.put("lenovo", "com.lenovo.leos.appstore");
		map.put("oppo", "com.oppo.market");
		map.put("meizu", "com.meizu.mstore");
		map.put("ali", "com.pp.assistant");
		map.put("anzhi", "com.hiapk.marketpho");
		map.put("vivo", "com.bbk.appstore");
		map.put("xndm", "com.tencent.android.qqdownloader");
		return map;
	}

	/**
	 * 更新弹窗
	 */
	private void showUpdateDialog(final Activity activity, final UpdateVersionBean bean) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// upWay 0 means no prompt, so a prepared download or store choice is never shown.
		if (upWay == 0) {
			return;
		}
		String desc = bean.UpNotes;
		if(TextUtils.isEmpty(desc)){desc = activity.getString(R.string.msg_update_desc);}
		// A dialog already showing is kept, so repeated calls do not stack dialogs.
		if (updateDialog == null || !updateDialog.isShowing()) {

			//优先使用当前栈顶未结束的 Activity 显示弹窗
			Activity mActivity = activity;
			if(null != App.getInstance() && null != App.getInstance().getActivityCallbacks()){
				ActivityStackManager activityStackManager = App.getInstance().getActivityCallbacks();
				Activity currentActivity = activityStackManager.getCurrentActivity();
				if(currentActivity != null	&& ! currentActivity.isFinishing()){
					mActivity = currentActivity;
				}
			}

			updateDialog = new UpdateDialog(mActivity);
			// UpWay of 5 or more hides the close button, and onUpdate then leaves the dialog open,
			// so the prompt cannot be closed from the dialog.
			updateDialog.setCloseVisible(bean.UpWay < 5 );
			updateDialog.setDesc(desc);
			updateDialog.setListener(new UpdateDialog.UpdateListener() {
				@Override
				public void onUpdate() {
					ReportHelper.getInstance().reportClick("立即升级", "updateDialog", latestVersion);

					if (bean.UpWay < 5 ){
						dismissDialog();
					}

					//跳转到应用市场
					if (!TextUtils.isEmpty(storePackage)) {
						AppUtils.goToMarket(activity, storePackage);
						return;
					}
					// The store, the ready action, the download queue and a direct install from
					// apkPath are tried in that order; the first that applies returns, and all use
					// the original activity rather than mActivity.
					if (installReady) {
						ToastHelper.getInstance().handleAction(AppConstants.apkReadyAction);
						return;
					}
					if (useDownloadManager) {
						String saveDir = ComicUtils.getDownloadDir(activity);
						// Saves into ComicUtils.getDownloadDir with a null listener, so the dialog
						// gets no progress.
						DownloadManager.Request request = new DownloadManager.Request(bean.ApkPathNew, saveDir);
						App.getInstance().getDownloadManager().enqueue(request, null);
						return;
					}
					Md5Utils.installApk(activity, new File(apkPath), false);
				}

				@Override
				public void onCancel() {
					dismissDialog();
					ReportHelper.getInstance().reportClick("暂不提示", "updateDialog", latestVersion);
				}
			});
			if (updateDialog == null || updateDialog.isShowing()) {
				return;
			}
			updateDialog.showManager();
		}
	}

	private void checkNetworkAndUpdate(Activity activity, UpdateVersionBean bean) {
		// 直接升级 应用 (NetWork == 0)
		if (bean.NetWork == 0) {
			downloadApk(activity, bean);
			return;
		}
		// NetWork != 0 需要检查网络状态
		int netType = ToastHelper.getInstance().getNetworkType();
		// NetWork 1 needs netType exactly 1 and NetWork 2 needs netType above 1; e.g. NetWork 2
		// with netType 1 falls through to the dialog with useDownloadManager set.
		if (1 == bean.NetWork && 1 == netType) {
			downloadApk(activity, bean);
		} else if (2 == bean.NetWork && netType > 1) {
			downloadApk(activity, bean);
		} else {
			useDownloadManager = true;
			showUpdateDialog(activity, bean);
		}
	}

	/**
	 * False until compareWithBaseVersion has seen a version whose first differing segment compares
	 * as 1.
	 */
	public boolean isNeedUpdate() {
		return needUpdate;
	}

	/**
	 * 尝试通过应用商店自动升级
	 * @return boolean true => 已唤起应用商店
	 */
	private boolean tryStoreAutoUpgrade(Activity activity, UpdateVersionBean bean) {
		List<UpdateVersionBean.StoreAutoUpgrade> storeAutoUpgrades = bean.storeAutoUpgrade;
		if (CollectionUtils.isListEmpty(storeAutoUpgrades)) {
			return false;
		}
		if (!isStoreUpgradeAllowed()) {
			return false;
		}
		// Only the first entry for this channel with a versionCode above the installed one counts;
		// the time is saved even when the launch returns false, which blocks retries while
		// isRecentTime holds but lets the normal update flow run.
		for (UpdateVersionBean.StoreAutoUpgrade upgrade: storeAutoUpgrades) {
			if (Objects.equals(upgrade.channel, "vivo") &&
					upgrade.versionCode > ToastHelper.getInstance().getVersionCode()) {
				boolean result = launchVivoStore(activity);
				saveStoreUpgradeTime();
				return result;
			}
		}
		return false;
	}

	/**
	 * 唤起 vivo 应用商店更新
	 */
	private boolean launchVivoStore(Activity activity) {
		long vivoPkgVersionCode =  ToastHelper.getInstance().getAppVersionCode("com.bbk.appstore");
		// A store app below this version code is not launched and false is returned.
		if (vivoPkgVersionCode < 3100) {
			return false;
		}
		Intent intent = new Intent();
		// The link carries this app's package name, and the intent is pinned to the store package
		// so no other app handles it.
		intent.setData(Uri.parse("vivomarket://details?id=" + activity.getPackageName() + "&th_name=self_update"));
		intent.setPackage("com.bbk.appstore");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		ComicUtils.startActivity(activity, intent);
		// True is returned once the start call is made, without checking its outcome.
		return true;
	}

	/**
	 * 保存调用应用商店升级的时间
	 */
    public void saveStoreUpgradeTime() {
		// Stores ServerTimeLogic time rather than the device clock.
		PrefsUtils.getInstance().putDefaultLong(App.getInstance(), SP_KEY_LAST_STORE_UPGRADE_TIME,
				ServerTimeLogic.getNowTime());
    }
}
