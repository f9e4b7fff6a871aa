/*
 * Hosts the comic picker for a chasing slot. It reads the chasing record and the already bound
 * comic ids from the launching intent, adds ChasingSelectFragment under a tag, and hands those
 * values to its fragments through getters. initParams creates selectFragment, which bindListeners
 * later adds, so initParams must run first. Back presses first remove a search fragment found by
 * SEARCH_FRAGMENT_TAG before leaving, and a down touch outside the focused EditText hides the soft
 * keyboard.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.presenter.ChasingSearchPresenter;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;

public class ChasingSelectActivity extends BaseMvpSwipeBackActivity<ChasingSelectActivity, ChasingSearchPresenter> {

    private static final String EXTRA_BEAN = "INTENT_BEAN";
    private static final String EXTRA_BIND_COMIC_IDS = "INTENT_BIND_COMIC_IDS";
    public static final String SELECT_FRAGMENT_TAG = "CatchUpSelectFragment";
    public static final String SEARCH_FRAGMENT_TAG = "CatchUpSearchFragment";

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    private ChasingBean chasingBean;
    private ChasingSelectFragment selectFragment;
    private ArrayList<String> bindComicIds;

    /**
     * Puts the bean as a serializable extra and the id list as a string list extra, under the keys
     * that bindListeners reads back.
     */
    public static void startActivity(Context context, ChasingBean chasingBean, ArrayList<String> bindComicIds) {
        Intent intent = new Intent(context, ChasingSelectActivity.class);
        intent.putExtra(EXTRA_BEAN, chasingBean);
        intent.putStringArrayListExtra(EXTRA_BIND_COMIC_IDS, bindComicIds);
        ComicUtils.startActivity(context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_chasing_search);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.chasing_search_title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        selectFragment = ChasingSelectFragment.getInstance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击非 editText 区域，隐藏软键盘
            if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
                KeyboardUtils.hideSoftInput(this);// 隐藏软键盘
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, with an EditText at (0,100) that is 300 by 50, a touch at (150,120)
     * gives false and (150,200) gives true. The comparisons are strict, so a touch exactly on an
     * edge counts as outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // 这里判断获取到焦点的 EditText 是否是需要判断的 editText
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // 判断当前位置的坐标是否处于 editText 上面
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // 如果获取的 View 不是 EditText，返回 false
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(ChasingSelectActivity.this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void onBackPressed() {
        // The search fragment is layered over the select fragment, so back first removes it and
        // keeps the activity open. commitAllowingStateLoss lets the removal go through even after
        // state has been saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            KeyboardUtils.hideSoftInput(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // A missing extra leaves the field null, and the fragments then receive that null through
        // the getters.
        if (getIntent().hasExtra(EXTRA_BEAN)) {
            chasingBean = (ChasingBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        }
        if (getIntent().hasExtra(EXTRA_BIND_COMIC_IDS)) {
            bindComicIds = getIntent().getStringArrayListExtra(EXTRA_BIND_COMIC_IDS);
        }
        // After recreation the fragment manager restores the tagged fragment, and this check keeps
        // a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(SELECT_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, selectFragment, SELECT_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isNeedScrollFinishPage() {
        return true;
    }

    @Override
    protected Class<ChasingSearchPresenter> getPresenterClass() {
        return ChasingSearchPresenter.class;
    }

    public ArrayList<String> getBindComicIds() {
        return bindComicIds;
    }

    public ChasingBean getChasingBean() {
        return chasingBean;
    }

}
