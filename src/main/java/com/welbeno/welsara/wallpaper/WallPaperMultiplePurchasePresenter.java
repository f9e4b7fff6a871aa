/*
 * Backs the multi-wallpaper purchase activity. It takes refreshed wallpaper lists from
 * WallpaperRepository messages and app-wide EventBus intents, and forwards them to the view. It
 * also posts the purchase and shows a result toast. The comic id, referrer and SourcePageInfo are
 * set by the host and used later for purchase requests and reports. EventBus registration happens
 * in onCreate and repository registration in onViewAttached, and both are undone in onDestroy.
 */
package com.welbeno.welsara.wallpaper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallPaperMultiplePurchasePresenter extends IPresenter<WallPaperMultiplePurchaseActivity> implements MessageReceiver {

	/**
	 * 点击跳转的时候的漫画 Id
	 */
	private String comicId;

	/**
	 * 壁纸点击Pv 启动参数
	 */
	private String referrer;

	/**
	 * 支付页面漫画来源bean
	 */
	private SourcePageInfo sourceInfo;

	@Override
	protected void onViewAttached() {
		super.onViewAttached();
		// Listens only for message type 1, which is the one code handled in onMessageReceive.
		WallpaperRepository.getInstance().addListenerForTypes(this, new int[]{1});

	}

	public void setupToolbar(MyToolBar toolBar, SourcePageInfo sourceInfo) {
		applyToolbarStyle(toolBar);
		// The title is replaced only when a non-empty comic name is present; otherwise the toolbar
		// keeps its existing text.
		if (sourceInfo != null && !TextUtils.isEmpty(sourceInfo.getSourceComicName())) {
			toolBar.setTextCenter(sourceInfo.getSourceComicName());
		}
	}

	private void applyToolbarStyle(MyToolBar toolBar) {
		ToolbarThemeHelper.applyToolbarTheme(toolBar, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCanBus(Intent intent) {
		// Events that arrive after the view detaches, or intents with no action, are dropped so
		// that getView is never called without a view.
		if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		String action = intent.getAction();
		switch (action) {
		case "ACTION_AUTO_REGISTER_REFRESH_INFO":
			getView().refreshBottomView();
			break;
		// A successful recharge only hides the recharge view; the bottom bar is refreshed by the
		// other action.
		case "RECHARGE_DIAMOND_SUCCESS":
			getView().hideRechargeView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(LifecycleOwner owner) {
		super.onCreate(owner);
		// Paired with the unregister in onDestroy so the bus stops delivering to this presenter
		// once it is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes the listener added in onViewAttached, so repository messages stop arriving.
		WallpaperRepository.getInstance().removeListener(this);
	}

	/**
	 * 接收消息通知
	 */
	@Override
	public void onMessageReceive(Object registeredTarget, int msgCode, Object... messages) {
		if (!isViewAttached()) return;
		// Messages from any other sender are ignored even when the code matches.
		if (!(registeredTarget instanceof WallpaperRepository)) return;
		switch (msgCode) {
		case 1:
			if (messages == null || messages.length <= 0) {
				return;
			}
			// The first payload is cast to a raw List with no element check and passed unchanged
			// to the view.
			List lists = (List) messages[0];
			getView().updateWallpapers(lists);
			break;

		default:
			break;
		}
	}

	/**
	 * 壁纸的购买
	 * 
	 * @param comicId 要购买的漫画id
	 * @param wallpaperPayBeans 要购买的壁纸集合
	 */
	public void purchaseWallpapers(String comicId, List<WallpaperPayBean> wallpaperPayBeans) {
		// Ids are collected in the same order as the beans, so an empty input posts an empty id
		// list.
		List<Long> wallpaperIds = new ArrayList<>();
		for (WallpaperPayBean bean : wallpaperPayBeans) {
			wallpaperIds.add(bean.wallpaperId);
		}
		WallpaperRepository.getInstance().postPurchase(comicId, wallpaperIds, true, sourceInfo, new SimpleResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				// A null or false result is treated as a failure, the same as onFail.
				if (result != null && result) {
					showPurchaseResult(true);
					getView().removePurchased(wallpaperPayBeans);
				} else {
					showPurchaseResult(false);
					// Passing null means that nothing was bought, and it lets the view reset
					// without removing items.
					getView().removePurchased(null);
				}
			}

			@Override
			public void onFail(Throwable e) {
				showPurchaseResult(false);
				getView().removePurchased(null);
			}
		});
		// The buy report is sent as soon as the request is posted, before any result comes back,
		// so it is sent whether or not the purchase succeeds.
		WallpaperReportUtils.reportWallpaperBuy(wallpaperPayBeans, referrer, sourceInfo, true);
	}

	/**
	 * 购买结果显示
	 */
	public void showPurchaseResult(boolean success) {
		View view;
		if (success) {
			// Uses the application context with no parent, because the view is only a toast body.
			view = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_success, null);
		} else {
			view = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_failed, null);
		}
		// Shown for 1500 and centred with no offset.
		ZyToast toast = ZyToast.create(getView(), view, 1500);
		toast.setToastGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void reportPayment(WallpaperPayBean wallpaperPayBean,int position,String isFree){
		// The stored referrer is added to every click report.
		WallpaperReportUtils.reportWallpaperClickPosition(wallpaperPayBean,position,isFree,referrer);
	}

	public String getReferrer() {
		return referrer;
	}

	public String getComicId() {
		return comicId;
	}

	public void setComicId(String comicId) {
		this.comicId = comicId;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setSourceInfo(SourcePageInfo sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	public void applyStatusBarStyle(View parent, boolean isWallPaper, BaseActivity activity) {
		ToolbarThemeHelper.applyViewBackgroundTheme(parent, isWallPaper, activity);
	}


}
