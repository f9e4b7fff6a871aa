/*
 * Binds the activity's annotated fields to views found under a root view; the Utils.findRequired
 * calls fail when an id is missing or the view has the wrong type. It also routes the edit box's
 * editor actions to the activity's onEditorAction. unbind reverses this, clearing every bound
 * field and the listener.
 */
package com.welbeno.welsara.shelevs.books;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class PersonalBookAddComicActivity_ViewBinding implements Unbinder {
  private PersonalBookAddComicActivity target;

  private View editTextView;

  @UiThread
  public PersonalBookAddComicActivity_ViewBinding(PersonalBookAddComicActivity target) {
    // This form searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalBookAddComicActivity_ViewBinding(final PersonalBookAddComicActivity target,
      View source) {
    this.target = target;

    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    View view;
    // The edit box is also kept in editTextView, so unbind can still remove its listener after
    // target.editText is cleared.
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onEditorAction'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity's return value decides whether the action is consumed.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalBookAddComicActivity target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.toolBar = null;
    target.editText = null;
    target.ivSearch = null;
    target.refreshHeader = null;
    target.recyclerView = null;
    target.classicsFooter = null;
    target.refresh = null;
    target.loadingView = null;

    ((TextView) editTextView).setOnEditorActionListener(null);
    editTextView = null;
  }
}
