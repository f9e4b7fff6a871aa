/*
 * Hosts a BooksFragment in a full-screen activity whose toolbar's right-hand text acts as the
 * fragment's edit button. All setup happens in initParams: it inflates the layout, binds views,
 * styles the toolbar and status bar, then installs the fragment in fl_content. The fragment and
 * the toolbar talk both ways. The fragment shows or hides the button through editBtnListener, and
 * a tap on the button calls the fragment's onEditClicked.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.VisibilityListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class BooksActivity extends SwipeBackActivity {

    @BindView(R.id.header_line)
    View mHeaderLine;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    private BooksFragment fragment;
    /**
     * Handed to the fragment so it can toggle the toolbar's right text; false maps to GONE, which
     * removes the text from the layout instead of leaving empty space.
     */
    private VisibilityListener editBtnListener = new VisibilityListener() {
        @Override
        public void setVisible(boolean visible) {
            myToolBar.setTextRightVisibility(visible ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 启动方法
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BooksActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.ism_activity_fragment);
        // Binding must follow setContentView because the views are looked up in the window, and
        // every line below uses the bound fields.
        ButterKnife.bind(this);
        mHeaderLine.setVisibility(View.VISIBLE);
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.txt_books_title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        // The fragment is created and assigned before the click listener below is installed, so
        // onEditClicked always has an instance to call.
        fragment = BooksFragment.newInstance("书单-浮层");
        fragment.setEditBtnVisibleListener(editBtnListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        myToolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onEditClicked();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The third argument of setStatusBarFlags is true unless DataSourceManager reports the
        // second style.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        boolean isNewStyle = !DataSourceManager.getInstance().isStyleSecond();
        StatusBarUtils.setStatusBarFlags(this, true, isNewStyle);
    }

    /**
     * Empty because all views and listeners are set up in initParams.
     */
    @Override
    public void initViews(Bundle bundle) {

    }

    @Override
    public void bindListeners(Bundle bundle) {

    }
}
