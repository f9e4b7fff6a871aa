/*
 * Binds ComicRecommendView's title and recycler fields to the views with matching ids, and throws
 * at once if either is missing or has the wrong type. With one argument, the view searches itself.
 * unbind nulls both fields and drops the target, so a second call throws IllegalStateException.
 */
package com.welbeno.welsara.newdetail.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.cytatro.widget.recyclerView.NestRecyclerView;

public class ComicRecommendView_ViewBinding implements Unbinder {
    private ComicRecommendView target;

  @UiThread
  public ComicRecommendView_ViewBinding(ComicRecommendView target) {
    this(target, target);
  }

  @UiThread
  public ComicRecommendView_ViewBinding(ComicRecommendView target, View source) {
      this.target = target;

      target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_book, "field 'recyclerView'", NestRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicRecommendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
  }
}
