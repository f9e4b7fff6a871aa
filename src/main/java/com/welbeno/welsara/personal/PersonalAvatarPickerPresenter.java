/*
 * Loads the standard avatar library over HTTP, hands the parsed list to a ResultCallback, and
 * holds the UI helpers the picker activity calls during setup: toolbar styling, the status bar
 * background and a dismissible top hint. The top hint's visibility is kept in a boolean preference
 * that starts true and is set to false only by hideTopHint, so once closed it stays hidden on
 * later openings. A server reply ends in onSuccess with the avatar list or null, or in onFail with
 * a Throwable whose message the activity shows.
 */
package com.welbeno.welsara.personal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;
import com.welbeno.welsara.personal.bean.UserSettingStandardLibrary;
import com.cytatro.inteface.ResultCallback;

import java.util.List;

import app.api.ApiUrls;

/**
 * Presenter of the avatar picker: loads the standard avatar library and sets up the toolbar and top hint.
 */
public class PersonalAvatarPickerPresenter extends IPresenter<AvatarContract.AvatarView> {

    /**
     * Preference key for the top hint. updateTopHintVisibility reads it with a default of true,
     * and hideTopHint writes false.
     */
    private static final String topHintKey = "PersonalAvatarPicker_SHOW_TOP_HINT_KEY";
    private String requestTag = "PersonalAvatarPickerPresenter";

    public void updateTopHintVisibility(View view, Context context) {
        view.setVisibility(PreferenceUtils.getBoolean(topHintKey, true, context) ? View.VISIBLE : View.GONE);
    }

    public void hideTopHint(View view, Context context) {
        PreferenceUtils.putBoolean(topHintKey, false, context);
        view.setVisibility(View.GONE);
    }

    public void loadStandardLibrary(ResultCallback<List<SamanAvatarBean>> callback) {
        // Cache type 0 and a retry limit of 3 are passed to the HTTP client as they are. The URL
        // comes from ApiUrls.buildSecureUrl with the library path.
        CanOkHttp.getInstance()
                .setTag(requestTag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/get_standard_library"))
                .setMaxRetry(3)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int code, int netcode, String msg) {
                        super.onFailure(code, netcode, msg);
                        if (callback != null) {
                            // Only failure code 2 gets the network error text; any other code
                            // passes an empty message. When the grid is empty, the activity then
                            // shows its error state with no text.
                            callback.onFail(new Throwable(code == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                        }
                    }

                    @Override
                    public void onResponse(Object body) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            // The body is parsed into a ResultBean. Status 0 means success: its
                            // data string is parsed into UserSettingStandardLibrary, and
                            // head_pic_list goes to onSuccess. A non-zero status fails with the
                            // server's msg, or with the network error text when msg is empty. A
                            // null ResultBean or any thrown exception fails with the network error
                            // text.
                            ResultBean resultBean = ComicUtils.parseResultBean(body);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    UserSettingStandardLibrary libraryBean = JSON.parseObject(resultBean.data, UserSettingStandardLibrary.class);
                                    if (libraryBean != null) {
                                        callback.onSuccess(libraryBean.head_pic_list);
                                    } else {
                                        // A null library still reports success, with null. The
                                        // activity treats this like an empty list and keeps any
                                        // items already shown.
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(resultBean.msg) ? App.getInstance().getString(R.string.msg_network_error) : resultBean.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }
                });
    }

    public void setupToolBar(MyToolBar toolBar, Activity activity) {
        toolBar.setTextCenter(ResourceUtils.getString(R.string.hint_pick_avatar));
        // The left button finishes the activity passed in directly, without going through the view
        // interface.
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Applies one of two fixed color sets. With isStyleSecond the bar gets the color_FB91AA
        // background, white text and the svg_back icon. Otherwise it gets a white background,
        // colorBlack3 text and svg_back2.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.color_FB91AA));
            toolBar.setNavigationIcon(R.mipmap.svg_back);
            toolBar.setTitleTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
            toolBar.setLeftTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
            toolBar.setTextRightColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
            toolBar.setRightTitleTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
        } else {
            toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
            toolBar.setNavigationIcon(R.mipmap.svg_back2);
            toolBar.setTitleTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorBlack3));
            toolBar.setTextRightColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorBlack3));
            toolBar.setRightTitleTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorBlack3));
            toolBar.setLeftTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorBlack3));
        }
    }

    public void setStatusBar(View view, boolean lightStatusBar, BaseActivity baseActivity) {
        // Delegates to ToolbarThemeHelper; the picker activity passes false for lightStatusBar.
        ToolbarThemeHelper.applyViewBackgroundTheme(view, lightStatusBar, baseActivity);
    }
}
