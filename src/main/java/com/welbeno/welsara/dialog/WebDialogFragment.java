/*
 * Full-screen dialog fragment that shows one web page in a WebView built in code, with a toolbar
 * whose title follows the page title. start either adds a new instance under TAG with the title
 * and URL, or, when one is already attached, updates that instance, reloads the URL and shows it.
 * onViewCreated styles the status bar and window, sets up the toolbar, then attaches the WebView
 * to rootView and loads mUrl. onDestroy detaches and destroys the WebView.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.dialog.BaseFullScreenDialogFragment;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class WebDialogFragment extends BaseFullScreenDialogFragment {

    private static final String TAG = "WebDialog";
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    private String mTitle;
    private String mUrl;
    private WebView mWebView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the view hierarchy before it is destroyed, and nulling the
        // field makes initWebView build a new one if it runs again.
        ViewUtils.removeFromParent(mWebView);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_web;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only BaseActivity hosts apply their status bar and toolbar styling to this dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarStyle(mStatusBar);
            ((BaseActivity) getActivity()).setMyToolBar(myToolBar);
        }
        setWindowParams();
        setToolBar();
        initWebView();
    }

    private void initWebView() {
        // The WebView survives view recreation; only the first call builds it and its chrome
        // client.
        if (mWebView == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView = new WebView(getContext());
            mWebView.setLayoutParams(params);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only a non-empty page title replaces the toolbar title, so the title given
                    // to start stays when the page reports none.
                    if (myToolBar != null && !TextUtils.isEmpty(title)) {
                        myToolBar.setTitle(title);
                    }
                }
            });
        }
        // Detaching and then adding again makes sure the WebView sits in the current rootView,
        // even after the view has been recreated.
        ViewUtils.removeFromParent(mWebView);
        if (rootView.indexOfChild(mWebView) == -1) {
            rootView.addView(mWebView);
        }
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl) && mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void setToolBar() {
        myToolBar.setTitle(mTitle);
        myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismiss from throwing after the activity has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void setWindowParams() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Removes the dim behind the full-screen window; the last flag depends on the app style
        // reported by DataSourceManager.
        window.setDimAmount(0f);
        StatusBarUtils.applySystemUiFlags(window, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    public void setWebInfo(String title, String url) {
        mTitle = title;
        mUrl = url;
    }

    public static void start(Context context, String url) {
        // With an empty title, the toolbar stays blank until the page reports its own title.
        start(context, "", url);
    }

    public static void start(Context context, String title, String url) {
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity.isFinishing()) {
                return;
            }
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            Fragment web = fm.findFragmentByTag(TAG);
            if (web instanceof WebDialogFragment) {
                WebDialogFragment webDialog = (WebDialogFragment) web;
                webDialog.setWebInfo(title, url);
                if (webDialog.myToolBar != null) {
                    webDialog.myToolBar.setTitle(title);
                }
                // A reused dialog reloads at once only if its WebView exists; otherwise
                // initWebView loads the stored URL when the view is created.
                if (webDialog.mWebView != null && !TextUtils.isEmpty(url)) {
                    webDialog.mWebView.loadUrl(url);
                }
                // show makes a hidden instance visible again.
                fm.beginTransaction().show(web).commitNowAllowingStateLoss();
            } else {
                WebDialogFragment webDialog = new WebDialogFragment();
                webDialog.setWebInfo(title, url);
                fm.beginTransaction().add(webDialog, TAG).commitNowAllowingStateLoss();
            }
        }
    }
}
